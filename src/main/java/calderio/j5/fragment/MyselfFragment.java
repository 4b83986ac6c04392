/*
 * Shows the logged-in user's profile page (avatar, name and points balance) with entries that open
 * other screens. onCreateView loads the cached LoginInfo for Login.szCardName from the local
 * database. onResume then either fetches the full profile from the SOAP web service, when that
 * record is missing or has no sex, or fetches only the points balance. Both callbacks post
 * VIEW_SHOW_WEB to mHandler, which redraws the avatar from the saved JPEG, the name and the
 * points. Changing the avatar chains three activity results: gallery or camera, then a square
 * crop, then saving the crop to the same JPEG path and uploading it Base64-encoded.
 */
package calderio.j5.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import calderio.j5.R;
import calderio.j5.andjia.ActivityBasicInfo;
import calderio.j5.andjia.BuyQuestionOrderActivity;
import calderio.j5.andjia.FootPrintActivity;
import calderio.j5.andjia.IntegraExplainActivity;
import calderio.j5.andjia.Login;
import calderio.j5.andjia.MyCollectActivity;
import calderio.j5.andjia.MySetActivity;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.NewPwdJson;
import calderio.j5.json.RegisterJson;
import calderio.j5.model.LoginInfo;
import calderio.j5.utils.CommonUtil;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WeiboDialogUtils;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;

/**
 * <p>文件描述：我的</p>
 */

public class MyselfFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyselfFragment";

    private View myselfView;
    private ImageView imgUerHead;
    private TextView tvPostNum, tvUserName, tvReply, tvShowNum;
    private Button btnCourseShop, btnCourseTask;
    private RelativeLayout relativeMyOrder, relativeMyCollect, relativeMyData, relativeMyBuyNotes, rlMyOrder, relativeMySet;

    /*选择拍照*/
    private static final int VIEW_SHOW_WEB = 31;
    /**
     * Request codes let onActivityResult tell the avatar steps apart: 0 and 1 come back from the
     * picker or camera and lead to the crop, and 2 comes back from the crop itself.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Full path of the avatar JPEG, named after the card name inside the app's external music
     * directory. The camera writes here and the cropped bitmap overwrites it. The handler and
     * updateHeader rebuild the same path from MUSIC_PATH and Login.szCardName rather than reading
     * this field.
     */
    private String fileName;
    /**
     * Assigned only when the camera result arrives, just before that file is handed to the crop.
     */
    private File creameFile;
    private String headerImgUri;
    /**
     * One field shared by all three web calls: each call creates a loading dialog here and its
     * callback closes whatever this field holds at that moment.
     */
    private Dialog mWeiboDialog;
    private PaitentDBhelper dataBase;
    /**
     * Assigned in onCreateView, so every path built from it assumes the view has been created.
     */
    private String MUSIC_PATH;

    /**
     * Index 0 opens the gallery and index 1 the camera; showDialog's switch depends on this order.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Static, so it is shared by every instance. It is null until the database lookup or the web
     * profile call fills it, and the profile callback replaces it with a new object.
     */
    public static LoginInfo loginInfo;
    /**
     * Stays null until a points call answers with state "OK"; the handler still writes it into
     * tvShowNum when it is null.
     */
    private String point; // 积分
    /**
     * 避免子线程错误更新Ui
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs when a web callback posts VIEW_SHOW_WEB. If no JPEG exists for the card name, the
        // current avatar is kept. The name line dereferences loginInfo, so a message must only be
        // posted once loginInfo is set.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case VIEW_SHOW_WEB:
                    String str = Login.szCardName;
                    Bitmap bitmap = CommonUtil.getBitmapByPath(MUSIC_PATH + File.separator + str + ".jpg");
                    if (bitmap != null) {
                        imgUerHead.setImageBitmap(bitmap);
                    }
                    tvUserName.setText(loginInfo.getUserName());
                    tvShowNum.setText(point);
                    break;
            }
        }
    };

    /**
     * On API 19 and above the status bar is made translucent. The avatar path and cached login
     * record are prepared before inflating, so onResume can decide which request to make.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        MUSIC_PATH = getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        fileName = MUSIC_PATH + File.separator + Login.szCardName + ".jpg";
        dataBase = new PaitentDBhelper(getActivity());
        loginInfo = dataBase.findLoginInfoByCardName(Login.szCardName);
        myselfView = inflater.inflate(R.layout.activity_myself_fragment, null);
        initView(myselfView);
        return myselfView;
    }

    /**
     * A missing record or a missing sex counts as an incomplete profile and triggers the full
     * fetch; otherwise only the points are refreshed. When offline, only a toast is shown and the
     * displayed data stays as it was.
     */
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the page's visible time is counted between resume
        // and pause.
        MobclickAgent.onPageStart(TAG); //统计页面
        if (loginInfo == null || loginInfo.getSex() == null) {
            if (UiUtil.isNetworkAvailable(getActivity())) {
                getUserInfo();
            } else {
                Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
            }
        } else {
            getPatientPoint(Login.szCardName);
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Looks up every view and routes clicks on the avatar, both buttons and the six rows to
     * onClick. tvPostNum, tvReply and tvShowNum get no listener.
     */
    void initView(View view) {
        imgUerHead = (ImageView) view.findViewById(R.id.imgUerHead);
        imgUerHead.setOnClickListener(this);
        tvPostNum = (TextView) view.findViewById(R.id.tvPostNum);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvReply = (TextView) view.findViewById(R.id.tvReply);
        tvShowNum = (TextView) view.findViewById(R.id.tvShowNum);
        btnCourseShop = (Button) view.findViewById(R.id.btnCourseShop);
        btnCourseShop.setOnClickListener(this);
        btnCourseTask = (Button) view.findViewById(R.id.btnCourseTask);
        btnCourseTask.setOnClickListener(this);
        relativeMyOrder = (RelativeLayout) view.findViewById(R.id.relativeMyOrder);
        relativeMyOrder.setOnClickListener(this);
        relativeMyCollect = (RelativeLayout) view.findViewById(R.id.relativeMyCollect);
        relativeMyCollect.setOnClickListener(this);
        relativeMyData = (RelativeLayout) view.findViewById(R.id.relativeMyData);
        relativeMyData.setOnClickListener(this);
        relativeMyBuyNotes = (RelativeLayout) view.findViewById(R.id.relativeMyBuyNotes);
        relativeMyBuyNotes.setOnClickListener(this);
        rlMyOrder = (RelativeLayout) view.findViewById(R.id.rlMyOrder);
        rlMyOrder.setOnClickListener(this);
        relativeMySet = (RelativeLayout) view.findViewById(R.id.relativeMySet);
        relativeMySet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The avatar opens the picker dialog, the course-shop button and the first order row only
        // show a toast, and every other handled view starts its own activity.
        switch (v.getId()) {
            case R.id.imgUerHead:// 个人头像
                showDialog();
                break;
            case R.id.btnCourseShop: // 我的课堂：课程商城
                Toast.makeText(getActivity(), "暂未开放", 1000).show();
                break;
            case R.id.btnCourseTask:// 我的课堂：课程任务
                startActivity(new Intent(getActivity(), IntegraExplainActivity.class));
                break;
            case R.id.relativeMyOrder:// 我的订单
                Toast.makeText(getActivity(), "暂未开放", 1000).show();
                break;
            case R.id.relativeMyCollect: // 我的收藏
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.relativeMyData: // 个人资料
                startActivity(new Intent(getActivity(), ActivityBasicInfo.class));
                break;
            case R.id.relativeMyBuyNotes: // 足迹
                startActivity(new Intent(getActivity(), FootPrintActivity.class));
                break;
            case R.id.rlMyOrder:// 购买问询订单
                startActivity(new Intent(getActivity(), BuyQuestionOrderActivity.class));
                break;
            case R.id.relativeMySet:// 设置
                startActivity(new Intent(getActivity(), MySetActivity.class));
                break;
        }
    }

    /**
     * Builds a one-element list holding a RegisterJson with only the patient ID set, serialises it
     * to a JSON array and sends that as the request parameter. If serialisation throws, the stack
     * trace is printed and no request or loading dialog is made.
     */
    private void getUserInfo() {
        List<RegisterJson> mRegisterJsons = new ArrayList<RegisterJson>();
        for (int i = 0; i < 1; i++) {
            RegisterJson registerJson = new RegisterJson();
            registerJson.setPatientID(Login.szCardName);
            mRegisterJsons.add(registerJson);
        }
        try {
            String registerMag = HttpJsonAdapter.getInstance().toJson(mRegisterJsons);
            getPatientInfo(registerMag);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取个人信息
     */
    private void getPatientInfo(String jsonPatientID) {
        // The dialog is created before the call and closed in both branches of the callback.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "");
        HashMap<String, String> propertys = new HashMap<String, String>();
        propertys.put("JsonPatientID", jsonPatientID);
        WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_GetPatientInfo", propertys, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String objectResult = result.getProperty("APP_GetPatientInfoResult").toString();
                    Type type = new TypeToken<LinkedList<RegisterJson>>() {
                    }.getType();
                    LinkedList<RegisterJson> listRegister = new Gson().fromJson(objectResult, type);
                    // An empty list leaves loginInfo and the database untouched and posts no
                    // refresh, but the dialog is still closed.
                    if (listRegister.size() > 0) {
                        RegisterJson registerJson = listRegister.get(0);
                        // Card name and password come from the Login statics, not from the
                        // response, and marriage is always stored as an empty string.
                        loginInfo = new LoginInfo();
                        loginInfo.setCardName(Login.szCardName);
                        loginInfo.setLoginPwd(Login.szPwdStr);
                        loginInfo.setUserName(registerJson.getPatientName());
                        loginInfo.setSex(registerJson.getPatientSex());
                        loginInfo.setMarriage("");
                        // An age that is not a plain integer, for example "25岁", throws here, so
                        // the age keeps LoginInfo's default while the remaining fields are still
                        // copied.
                        try {
                            loginInfo.setAge(Integer.parseInt(registerJson.getAge()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        loginInfo.setBirthday(registerJson.getBirthday());
                        loginInfo.setNativePlace(registerJson.getNativePlace());
                        loginInfo.setBloodModel(registerJson.getBloodModel());
                        loginInfo.setPatientContactWay(registerJson.getCellPhone());
                        loginInfo.setFamilyPhone(registerJson.getFamilyPhone());
                        loginInfo.setEmail(registerJson.getEmail());
                        loginInfo.setVocation(registerJson.getVocation());
                        loginInfo.setAddress(registerJson.getAddress());
                        loginInfo.setPatientHeight(registerJson.getPatientHeight());
                        loginInfo.setPatientWeight(registerJson.getPatientWeight());
                        loginInfo.setPatientRemarks(registerJson.getPatientRemarks());

                        // Inserts or updates by card name, so repeated fetches never create a
                        // second row for the same card.
                        if (dataBase.findLoginInfoByCardName(Login.szCardName) == null) {
                            dataBase.saveLoginInfo(loginInfo);
                        } else {
                            dataBase.updateLoginInfo(loginInfo);
                        }
                        // Posted only after the record is stored, so the handler reads the new
                        // loginInfo.
                        mHandler.sendEmptyMessage(VIEW_SHOW_WEB);
                    }
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                } else {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(getActivity(), R.string.toast_for_no_web, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 下载积分
     *
     * @param pPatientID 患者ID
     */
    private void getPatientPoint(String pPatientID) {
        // Uses the same shared loading dialog as the other calls; the callback closes it whatever
        // the outcome.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "");
        HashMap<String, String> propertys = new HashMap<String, String>();
        propertys.put("pPatientID", pPatientID);
        WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_DownLoadAccumulatePoint", propertys, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String objectResule = result.getProperty("APP_DownLoadAccumulatePointResult").toString();
                    try {
                        NewPwdJson newPwdJson = HttpJsonAdapter.getInstance().get(objectResule, NewPwdJson.class);
                        // On "OK" the description field carries the points text. "NO" and any
                        // other state leave point unchanged.
                        if (newPwdJson.getState().equals("OK")) {
                            point = newPwdJson.getDescription();
                        } else if (newPwdJson.getState().equals("NO")) {
                        }
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
                // Posted even when the result is null or parsing failed, so the name and the last
                // known points are still redrawn.
                mHandler.sendEmptyMessage(VIEW_SHOW_WEB);
                WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        });
    }


    /**
     * Builds a two-item list dialog whose item index selects the source, plus a cancel button that
     * only dismisses it.
     */
    private void showDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                // Below API 19 a generic content chooser filtered to images is
                                // used; from 19 on, the picker is aimed directly at the MediaStore
                                // image collection.
                                if (Build.VERSION.SDK_INT < 19) {
                                    intentFromGallery.setType("image/*"); // 设置文件类型
                                    intentFromGallery
                                            .setAction(Intent.ACTION_GET_CONTENT);
                                } else {
                                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    intentFromGallery.setAction(Intent.ACTION_PICK);
                                }
                                startActivityForResult(intentFromGallery,
                                        IMAGE_REQUEST_CODE);
                                break;
                            case 1:

                                Intent intentFromCapture = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);

                                // The camera writes the full-size photo to fileName, so the camera
                                // result needs no data intent; onActivityResult reopens the file
                                // by path.
                                intentFromCapture.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(fileName)));

                                startActivityForResult(intentFromCapture,
                                        CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不等于取消时候
        if (resultCode != getActivity().RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The gallery's chosen image arrives as a content URI in the result intent and
                    // goes straight to the crop.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    creameFile = new File(fileName);
                    startPhotoZoom(Uri.fromFile(creameFile));
                    break;
                // The crop's result carries the cropped bitmap in its extras.
                case RESULT_REQUEST_CODE:
                    // 有可能点击舍弃
                    if (data != null) {
                        // 拿到剪切数据
                        getImageToView(data);
                    }
                    break;
            }
        }
        // Always forwarded to the superclass after local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 封装了图片剪切
    public void startPhotoZoom(Uri uri) {
        // Requests a 1:1 crop scaled to 320×320 pixels. With return-data true the cropped bitmap
        // comes back inside the result extras under "data" instead of as a file, and arrives under
        // RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY : 裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    // 对截取完的图片的处理
    private void getImageToView(Intent data) {
        // Shows the bitmap immediately, then writes it over fileName, then uploads it. The order
        // matters because updateHeader reads the image back from that file, not from this bitmap.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bm = extras.getParcelable("data");
            imgUerHead.setImageBitmap(bm);
            saveImage(bm, fileName);
            updateHeader();
        }
    }

    //保存裁剪
    private void saveImage(Bitmap bmp, String fileName) {
        // Compresses as JPEG at quality 50, overwriting any existing file; failures are only
        // printed, and the on-screen avatar stays updated either way.
        File file = new File(fileName);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the just-saved JPEG, re-compresses it in memory and sends it Base64-encoded with the
     * patient ID. If the file cannot be read, an empty string is sent as the header.
     */
    private void updateHeader() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "");
        String imgString = "";
        Bitmap bitmap = CommonUtil.getBitmapByPath(MUSIC_PATH + File.separator + Login.szCardName + ".jpg");
        if (bitmap != null) {
            byte[] imgBytes = getBitmapByte(bitmap);
            imgString = new String(Base64.encode(imgBytes));
        }

        HashMap<String, String> propertys = new HashMap<String, String>();
        propertys.put("pPatientID", Login.szCardName);
        propertys.put("pHeader", imgString);
        WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_UpdateHeader", propertys, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String objectResult = result.getProperty("APP_UpdateHeaderResult").toString();
                    // The success toast is shown for any non-null result; the response text is
                    // only logged, not checked.
                    Log.e("contentWebService", "--" + objectResult);
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(getActivity(), "更新成功", Toast.LENGTH_SHORT).show();
                } else {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_for_no_web), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Compresses at quality 50 into memory. Closing a ByteArrayOutputStream has no effect, so
     * toByteArray still returns the full data afterwards.
     */
    private byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
