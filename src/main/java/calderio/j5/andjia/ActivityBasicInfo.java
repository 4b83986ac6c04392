/*
 * Shows and edits the logged-in patient's profile, which lives in the shared object
 * MyselfFragment.loginInfo. onCreate takes a snapshot of the current values. onResume fills every
 * view from loginInfo again, so each return to this screen replaces the field text with the stored
 * values. Save compares the views with the snapshot and with a "photo" preference flag, then packs
 * one RegisterJson record, including the Base64 avatar, and sends it to a SOAP web service. On an
 * "OK" reply the edited values are copied back into loginInfo and the local database, and the
 * screen closes. The avatar is read from "<card name>.jpg" in the app's external music directory.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.fragment.MyselfFragment;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.RegisterJson;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.utils.CommonUtil;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WeiboDialogUtils;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;

/**
 * 用户个人资料
 */

public class ActivityBasicInfo extends Activity implements View.OnClickListener {
    private static final String TAG = "calderio.j5.andjia.ActivityBasicInfo";
    private ImageButton imgBack;
    private TextView tvSave, tvAccount, tvNickName;
    private XCRoundImageView imgHeader;
    private RelativeLayout Rlupdate;
    private EditText etSex, etEmail, etAddress, etAddressNote;
    private EditText EtBirth;
    public static String UpdatePath;//头像路径
    /**
     * These fields hold the profile as it was when onCreate ran; the save handler compares the
     * current text of each view against them to decide whether anything changed.
     */
    private String UpdateNickName;//昵称
    private String UpdateSex;//性别
    private String UpdateBirth;//出生日期
    private String UpdateEmail;//邮箱
    private String UpdateAddress;//地址
    private String UpdateNote;//备注

    private String UpdateName, nickName;//病人姓名
    private PaitentDBhelper dataBase;
    private Dialog mWeiboDialog;
    /**
     * This is the date the birth-date picker opens on. It starts at today and afterwards holds the
     * last date picked, with the month zero-based as Calendar and DatePicker use it.
     */
    private int year, monthOfYear, dayOfMonth;
    /**
     * This is the app-specific external directory where the avatar file is looked up. The same
     * path is used both for display in onResume and for upload in createJsonRegister.
     */
    private String MUSIC_PATH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic_info_new);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
// Translucent status bar
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        MUSIC_PATH = this.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();//获取SD卡路径
        dataBase = new PaitentDBhelper(this);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR); // 获取当前年份
        monthOfYear = c.get(Calendar.MONTH);// 获取当前月份
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        initViews();
        initListeners();
        // An empty user name is replaced by the same placeholder that onResume puts into
        // tvNickName, so the unchanged check in onClick still matches when the patient has no
        // nickname.
        UpdateNickName = MyselfFragment.loginInfo.getUserName().equals("") ? "暂无昵称" : MyselfFragment.loginInfo.getUserName();
        UpdateSex = MyselfFragment.loginInfo.getSex();
        UpdateBirth = MyselfFragment.loginInfo.getBirthday();
        UpdateEmail = MyselfFragment.loginInfo.getEmail();
        UpdateAddress = MyselfFragment.loginInfo.getAddress();
        UpdateNote = MyselfFragment.loginInfo.getPatientRemarks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //账号信息
        tvAccount.setText("账号:  " + MyselfFragment.loginInfo.getCardName());

        //用户头像是否已经更新
        Bitmap bitmap = CommonUtil.getBitmapByPath(MUSIC_PATH + File.separator + Login.szCardName + ".jpg");
        // The layout's default avatar is replaced only when a saved file was decoded into a
        // bitmap.
        if (bitmap != null) {
            imgHeader.setImageBitmap(bitmap);
        }
        // The nickname is read again on every resume, so a value changed in loginInfo while this
        // screen was hidden, for example by the nickname screen, is shown here.
        nickName = MyselfFragment.loginInfo.getUserName();
        //查看昵称是否更新
        if (nickName.equals("")) {
            tvNickName.setText("暂无昵称");
        } else {
            tvNickName.setText(nickName);
        }
        /**
         * 更新个人资料
         */
        etSex.setText(MyselfFragment.loginInfo.getSex());//性别
        // Each editable field is reset from loginInfo, so text typed before leaving the screen is
        // replaced by the stored value.
        EtBirth.setText(MyselfFragment.loginInfo.getBirthday());//生日
        etEmail.setText(MyselfFragment.loginInfo.getEmail());//邮箱
        etAddress.setText(MyselfFragment.loginInfo.getAddress());//地址
        etAddressNote.setText(MyselfFragment.loginInfo.getPatientRemarks());//备注
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("个人资料");
        imgBack = (ImageButton) findViewById(R.id.imgBack);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvAccount = (TextView) findViewById(R.id.tvAccount);//账号
        imgHeader = (XCRoundImageView) findViewById(R.id.imgHeader);//头像
        tvNickName = (TextView) findViewById(R.id.tvNickName);//昵称
        etSex = (EditText) findViewById(R.id.etSex);//性别
        EtBirth = (EditText) findViewById(R.id.EtBirth);//出生日期
        Rlupdate = (RelativeLayout) findViewById(R.id.Rlupdate);//更新昵称栏
        etEmail = (EditText) findViewById(R.id.etEmail);//邮箱
        etAddress = (EditText) findViewById(R.id.etAddress);//地址
        etAddressNote = (EditText) findViewById(R.id.etAddressNote);//备注

    }

    /**
     * Only these four views react to taps; sex, email, address and remarks are plain edit fields
     * whose text is read at save time.
     */
    private void initListeners() {
        imgBack.setOnClickListener(this);
        Rlupdate.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        EtBirth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();//返回
                break;

            case R.id.Rlupdate://修改昵称
                startActivity(new Intent(ActivityBasicInfo.this, UpdateNickNameActivity.class));
                break;
            case R.id.tvSave://保存
                // This reads the displayed nickname, which can be the placeholder, rather than the
                // nickName field.
                String nickName = tvNickName.getText().toString();
                final SharedPreferences shared = getSharedPreferences("photo", MODE_PRIVATE);
                // The photo is not one of the text fields, so a "1" stored under "yes" in the
                // "photo" preferences is what marks the avatar as changed.
                String is_change = shared.getString("yes", "0");
                // Upload is skipped only when all six texts equal the snapshot and the photo flag
                // is not "1". Editing just the email, for example, makes one comparison false and
                // triggers the upload.
                if (nickName.equals(UpdateNickName) && EtBirth.getText().toString().equals(UpdateBirth) && etSex.getText().toString().equals(UpdateSex) && etEmail.getText().toString().equals(UpdateEmail) && etAddress.getText().toString().equals(UpdateAddress) && etAddressNote.getText().toString().equals(UpdateNote) && !is_change.equals("1")) {
                    Toast.makeText(this, "修改资料再上传", 400).show();
                } else {
                    if (UiUtil.isNetworkAvailable(this)) {
                        // The loading dialog must exist before the request starts, because the
                        // web-service callback closes mWeiboDialog.
                        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "");
                        createJsonRegister();
                    } else {
                        Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.EtBirth://选择日期
                // The picker opens on the stored year, month and day. onDateSet saves the choice
                // so the next opening starts there.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityBasicInfo.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        ActivityBasicInfo.this.year = year;
                        ActivityBasicInfo.this.monthOfYear = monthOfYear;
                        ActivityBasicInfo.this.dayOfMonth = dayOfMonth;
                        // One is added because DatePicker months are zero-based. Picking the fifth
                        // of March in 1990 gives monthOfYear 2 and the text "1990-3-5", with no
                        // zero padding.
                        EtBirth.setText(ActivityBasicInfo.this.year + "-" + (ActivityBasicInfo.this.monthOfYear + 1) + "-" + ActivityBasicInfo.this.dayOfMonth);
                    }
                }, year, monthOfYear, dayOfMonth);
                //只选过去日期
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                // The maximum date was set to now just before showing, so only today or earlier
                // can be chosen.
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 获取图像的Byte[]
     */
    private byte[] getBitmapByte(Bitmap bitmap) {

        // The avatar is encoded as JPEG at quality 50 into memory. Closing a ByteArrayOutputStream
        // leaves its buffer readable, so toByteArray after close still returns the data.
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

    //JSON--个人资料信息的整合
    private void createJsonRegister() {

        // The texts of the six editable views are combined with the unedited profile values copied
        // from loginInfo, so the server receives a complete patient record.
        List<RegisterJson> registerJsonList = new ArrayList<>();

        // The loop runs exactly once, so the serialized list always contains a single record.
        for (int i = 0; i < 1; i++) {
            RegisterJson registerJson;
            String patientName = tvNickName.getText().toString();
            String patientSex = etSex.getText().toString();
            String birthday = EtBirth.getText().toString();
            String patientEmail = etEmail.getText().toString();
            String patientAddress = etAddress.getText().toString();
            String patientRemarks = etAddressNote.getText().toString();

            registerJson = new RegisterJson();

            // The card name is the patient ID and also the avatar file name.
            registerJson.setPatientID(Login.szCardName);
            registerJson.setPatientName(patientName);
            registerJson.setPatientSex(patientSex);
            registerJson.setBirthday(birthday);
            // The age is turned into a string by concatenating it with an empty string.
            registerJson.setAge("" + MyselfFragment.loginInfo.getAge());
            registerJson.setMarriage(MyselfFragment.loginInfo.getMarriage());
            registerJson.setNativePlace(MyselfFragment.loginInfo.getNativePlace());
            registerJson.setBloodModel(MyselfFragment.loginInfo.getBloodModel());
            registerJson.setFamilyPhone(MyselfFragment.loginInfo.getFamilyPhone());
            registerJson.setCellPhone(MyselfFragment.loginInfo.getPatientContactWay());
            registerJson.setEmail(patientEmail);
            registerJson.setVocation(MyselfFragment.loginInfo.getVocation());
            registerJson.setAddress(patientAddress);
            registerJson.setPatientHeight(MyselfFragment.loginInfo.getPatientHeight());
            registerJson.setPatientWeight(MyselfFragment.loginInfo.getPatientWeight());
            registerJson.setPatientRemarks(patientRemarks);
            // The city is a fixed constant rather than a value from the profile.
            registerJson.setCity("shanghai");

            // The avatar file is decoded again at save time, so whatever file is present now is
            // what gets uploaded.
            Bitmap bitmap = CommonUtil.getBitmapByPath(MUSIC_PATH + File.separator + Login.szCardName + ".jpg");
            if (bitmap != null) {
                //转换为byte[]字节数组
                byte[] bytesPhoto = getBitmapByte(bitmap);
                //Base64编码个人头像
                String photoBase64 = new String(Base64.encode(bytesPhoto));

                registerJson.setPicture(photoBase64);
            } else {
                // When no avatar file exists, an empty picture string is sent instead of image
                // data.
                registerJson.setPicture("");
            }
            registerJsonList.add(registerJson);
        }

        try {
            // If serialization throws BizException, the stack trace is printed and no request is
            // made.
            String strJSON = HttpJsonAdapter.getInstance().toJson(registerJsonList);
            updateBasicByWeb(strJSON);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    //上传个人资料
    private void updateBasicByWeb(String JsonContent) {
        //webservice
        String Methodname = "APP_SavePatientInfo";
        HashMap<String, String> paramMap = new HashMap<>();
        // The whole JSON array goes to the service method APP_SavePatientInfo as its single
        // parameter, JsonSaveInfo.
        paramMap.put("JsonSaveInfo", JsonContent);
        WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx", Methodname, paramMap,
                new WebServiceUtils.WebServiceCallBack() {

                    @Override
                    public void callBack(SoapObject result) {
                        // 处理webservice传过来结果
                        if (result != null) {
                            // The result property is itself a JSON string, which is parsed into
                            // RegisterJson only to read its state.
                            String contentWebService = result.getProperty("APP_SavePatientInfoResult").toString();
                            Log.e("contentWebService", "--" + contentWebService);
                            RegisterJson judgeJson;
                            String state;
                            try {
                                judgeJson = HttpJsonAdapter.getInstance().get(contentWebService, RegisterJson.class);
                                state = judgeJson.getState();
                                // The edited values are only committed to loginInfo and the local
                                // database once the server answers "OK". Because loginInfo is
                                // updated, a later visit snapshots the new values.
                                if (state.equals("OK")) {
                                    MyselfFragment.loginInfo.setUserName(tvNickName.getText().toString());
                                    MyselfFragment.loginInfo.setSex(etSex.getText().toString());
                                    MyselfFragment.loginInfo.setBirthday(EtBirth.getText().toString());
                                    MyselfFragment.loginInfo.setEmail(etEmail.getText().toString());
                                    MyselfFragment.loginInfo.setAddress(etAddress.getText().toString());
                                    MyselfFragment.loginInfo.setPatientRemarks(etAddressNote.getText().toString());
                                    dataBase.updateLoginInfo(MyselfFragment.loginInfo);
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    Toast.makeText(ActivityBasicInfo.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (state.equals("NO")) {
                                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                                    Toast.makeText(ActivityBasicInfo.this, "修改失败，请检查网络是否已经连接好", Toast.LENGTH_SHORT).show();
                                }

                            } catch (BizException e) {
                                e.printStackTrace();
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                Toast.makeText(ActivityBasicInfo.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null SOAP result means no reply was obtained. The dialog is closed
                            // and the no-network message is shown.
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            Toast.makeText(ActivityBasicInfo.this,
                                    ActivityBasicInfo.this.getResources().getString(R.string.toast_for_no_web), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
