/*
 * Lets a user write a community post with a title, a body, one of four categories and photos, then
 * sends it to a SOAP web service. On start it asks the service for the user's profile. The
 * returned name goes into the post, and an empty result reveals a prompt to fill in personal
 * details. Picked photo paths live in the static lists of Bimp, shared with the grid adapter and
 * the picker screens, and are cleared on back or after a successful post. On submit, up to six
 * photos are downscaled, JPEG-compressed and Base64-encoded into the post, which is serialized as
 * a one-element JSON list and sent by sendPost. Its callback clears the form, broadcasts an
 * update, calls AddIntegral.oneDayOne at most once per calendar day and closes the screen.
 */
package calderio.j5.andjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.model.PostInfo;
import calderio.j5.model.UserInfo;
import calderio.j5.paintimg.Bimp;
import calderio.j5.paintimg.GridAdapter;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.AddIntegral;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WeiboDialogUtils;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;

/**
 * Also acts as the click listener for the back button, the four category chips, the post button
 * and the profile prompt. PopupWindows is an inner class so its buttons can reach this activity's
 * path field and startActivityForResult.
 */
public class PostMessageActivity extends Activity implements
		View.OnClickListener {
	private ImageButton imgBack;
	private TextView tvTitle, tvPost;
	private TextView tvHelpSleep, tvDiscussLL, tvHole, tvOther, tvNotifi;
	private EditText etTitle, etContext;
	/**
	 * Copied from Login.szCardName in onCreate, then used as the profile query key, as the prefix
	 * of each post ID and as the post's patient ID.
	 */
	private String userID;
	/**
	 * Created by sendPost before the request. Its callback closes it on the OK, NO, failed-parse
	 * and null-result paths.
	 */
	private Dialog mWeiboDialog;

	/**
	 * Set only by the profile callback in getUserName. Until that callback runs with a non-empty
	 * list it is null, and it is put into the post as such.
	 */
	private String patientName;
	/**
	 * Stays "1" until a category chip is tapped, and onClick then rewrites it.
	 */
	private String postType = "1"; // 1帮助睡眠，2讨论交流，3匿名树洞，4其他
	private String contentInfo; // URL编码后的帖子内容

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_post_message);
		ActivityCollector.addActivity(this);
		// 透明状态栏
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// initView must run before initListener, because initListener attaches this activity to
		// the views that initView looks up.
		initView();
		initListener();
		userID = Login.szCardName;

		// userID has to be set first, because getUserName sends it as pPatientID.
		getUserName();

	}

	/**
	 * Fetches the profile asynchronously and nothing waits for it, so the post button can be used
	 * before patientName is set. A null SOAP result changes nothing.
	 */
	private void getUserName() {
		HashMap<String, String> params = new HashMap<>();
		params.put("pPatientID", userID);
		WebServiceUtils.callWebService(
				"http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_GetCommunityPatientInfo", params,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							String userInfo = result.getProperty(
									"APP_GetCommunityPatientInfoResult")
									.toString();
							// Gson 对接收到的数据进行解析，存放到List中
							JsonReader json = new JsonReader(new StringReader(
									userInfo));
							// Lenient mode lets Gson accept a reply that is not strictly valid
							// JSON.
							json.setLenient(true);
							List<UserInfo> userInfos = new Gson().fromJson(
									json, new TypeToken<List<UserInfo>>() {
									}.getType());
							// An empty list is treated as "no profile yet", so the prompt that
							// opens ActivityBasicInfo is shown instead.
							if (userInfos.size() > 0) {
								tvNotifi.setVisibility(View.GONE);
								patientName = userInfos.get(0).getPatientName();
							} else {
								tvNotifi.setVisibility(View.VISIBLE);

							}
						}

					}
				});
	}

	private void initView() {
		imgBack = (ImageButton) findViewById(R.id.imgBack);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPost = (TextView) findViewById(R.id.tvPost);
		tvNotifi = (TextView) findViewById(R.id.tvNotifi);

		tvHelpSleep = (TextView) findViewById(R.id.tvHelpSleep);
		tvDiscussLL = (TextView) findViewById(R.id.tvDiscussLL);
		tvHole = (TextView) findViewById(R.id.tvHole);
		tvOther = (TextView) findViewById(R.id.tvOther);

		etTitle = (EditText) findViewById(R.id.etTitle);
		etContext = (EditText) findViewById(R.id.etContext);

		// 选择图片
		noScrollgridview = (GridView) findViewById(R.id.gridview);
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position equal to the number of bitmaps in Bimp.bmp opens the camera/gallery
				// popup. Any lower position is an existing photo and opens PhotoActivity with its
				// index as "ID".
				if (position == Bimp.bmp.size()) {
					new PopupWindows(PostMessageActivity.this, noScrollgridview);

				} else {
					Intent intent = new Intent(PostMessageActivity.this,
							PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
					Log.e("---dianji=---", "");
				}
			}
		});
	}

	private void initListener() {
		imgBack.setOnClickListener(this);
		tvHelpSleep.setOnClickListener(this);
		tvDiscussLL.setOnClickListener(this);
		tvHole.setOnClickListener(this);
		tvOther.setOnClickListener(this);
		tvPost.setOnClickListener(this);
		tvNotifi.setOnClickListener(this);

	}

	/**
	 * 选择图片
	 */
	private GridView noScrollgridview;
	/**
	 * Refreshed in onRestart, and notified whenever Bimp is cleared on back or after a successful
	 * post.
	 */
	private GridAdapter adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			// Bimp holds static state shared across screens, so it is emptied here. Otherwise
			// these photos would stay selected for the next post.
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
			adapter.notifyDataSetChanged();
			finish();
			break;
		case R.id.tvHelpSleep:// 帮助睡眠
			// Each category case sets postType, styles its own chip as selected and the other
			// three as unselected. The four cases differ only in which chip that is.
			postType = "1";
			tvHelpSleep.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_selected));
			tvDiscussLL.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvHole.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvOther.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvHelpSleep.setTextColor(getResources().getColor(
					R.color.tv_color_select));
			tvDiscussLL.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			tvHole.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			tvOther.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			break;
		case R.id.tvDiscussLL:// 讨论交流
			postType = "2";
			tvHelpSleep.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvDiscussLL.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_selected));
			tvHole.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvOther.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvHelpSleep.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			tvDiscussLL.setTextColor(getResources().getColor(
					R.color.tv_color_select));
			tvHole.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			tvOther.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			break;
		case R.id.tvHole:// 匿名树洞
			postType = "3";
			tvHelpSleep.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvDiscussLL.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvHole.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_selected));
			tvOther.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvHelpSleep.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			tvDiscussLL.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			tvHole.setTextColor(getResources().getColor(
					R.color.tv_color_select));
			tvOther.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			break;
		case R.id.tvNotifi:// 填写个人信息
			startActivity(new Intent(this, ActivityBasicInfo.class));
			break;
		case R.id.tvOther:// 其他
			postType = "4";
			tvHelpSleep.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvDiscussLL.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvHole.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_unselected));
			tvOther.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.factor_selected));
			tvHelpSleep.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			tvDiscussLL.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			tvHole.setTextColor(getResources().getColor(
					R.color.tv_color_unselect));
			tvOther.setTextColor(getResources().getColor(
					R.color.tv_color_select));
			break;
		case R.id.tvPost:// 发帖
			// Both fields are trimmed, so whitespace-only input counts as empty and is rejected
			// below.
			String title = etTitle.getText().toString().trim();
			String context = etContext.getText().toString().trim();
			try {
				// Only the body is URL-encoded; the title is sent as typed. UTF-8 is always
				// supported by Java, so the catch is not expected to run.
				contentInfo = URLEncoder.encode(context, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			Log.e("-----title---", title.length() + title + context);
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat dateTime = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// An empty title is checked before an empty body, so each tap shows at most one toast
			// and sends nothing.
			if (title.length() <= 0) {
				Toast.makeText(this, "请输入帖子标题", 1000).show();
				return;
			} else if (context.length() <= 0) {
				Toast.makeText(this, "请输入帖子内容", 1000).show();
				return;
			} else {
				List<PostInfo> jobList = new ArrayList<PostInfo>();
				// The loop body runs exactly once. It builds a single PostInfo that is sent inside
				// a list, so the JSON is a one-element array.
				for (int i = 0; i < 1; i++) {
					PostInfo postinfo = new PostInfo();
					// The post ID is the user ID with the current epoch milliseconds appended and
					// no separator: user "u1" at 42 ms gives "u142".
					postinfo.setPostID(userID + System.currentTimeMillis());
					postinfo.setPostType(postType);
					postinfo.setPostTitle(title);
					postinfo.setPostContent(contentInfo);
					postinfo.setPatientID(userID);
					postinfo.setPatientName(patientName);
					// The timestamp is formatted in the device's default time zone.
					postinfo.setPostDate(dateTime.format(new Date()));
					// The image count covers every path in Bimp.drr, the same list the branches
					// below read.
					postinfo.setImageCount(String.valueOf(Bimp.drr.size()));
					// Reset on every tap because imgPaths is a field. Without the reset, paths
					// from an earlier tap would be appended again and shift the indices.
					imgPaths = "path";
					for (int j = 0; j < Bimp.drr.size(); j++) {
						// Each picked path is appended after a line break (file names may hold "-"),
						// so splitting on it puts the images at index 1 and up. Example: starting
						// from "path" with "/a.jpg" and "/b.jpg" picked, the string splits into
						// ["path", "/a.jpg", "/b.jpg"].
						imgPaths = imgPaths + "\n" + Bimp.drr.get(j).toString();
					}
					// Each branch turns path[1] through path[n] into Base64 strings via
					// getSmallBitmap, getBitmapByte and Base64.encode. It fills PostImage1 through
					// PostImagen in order and sets the remaining slots to empty strings. The
					// branches cover one to six paths.
					if (Bimp.drr.size() > 0) {
						if (Bimp.drr.size() == 1) {
							Bitmap bm1 = getSmallBitmap(imgPaths.split("\n")[1]);
							byte[] b1 = getBitmapByte(bm1);
							String imgStr1 = new String(Base64.encode(b1));
							postinfo.setPostImage1(imgStr1);
							postinfo.setPostImage2("");
							postinfo.setPostImage3("");
							postinfo.setPostImage4("");
							postinfo.setPostImage5("");
							postinfo.setPostImage6("");
						} else if (Bimp.drr.size() == 2) {
							String[] path = imgPaths.split("\n");
							Bitmap bm1 = getSmallBitmap(path[1]);
							byte[] b1 = getBitmapByte(bm1);
							String imgStr1 = new String(Base64.encode(b1));

							Bitmap bm2 = getSmallBitmap(path[2]);
							byte[] b2 = getBitmapByte(bm2);
							String imgStr2 = new String(Base64.encode(b2));

							postinfo.setPostImage1(imgStr1);
							postinfo.setPostImage2(imgStr2);
							postinfo.setPostImage3("");
							postinfo.setPostImage4("");
							postinfo.setPostImage5("");
							postinfo.setPostImage6("");
						} else if (Bimp.drr.size() == 3) {
							String[] path = imgPaths.split("\n");
							Bitmap bm1 = getSmallBitmap(path[1]);
							byte[] b1 = getBitmapByte(bm1);
							String imgStr1 = new String(Base64.encode(b1));

							Bitmap bm2 = getSmallBitmap(path[2]);
							byte[] b2 = getBitmapByte(bm2);
							String imgStr2 = new String(Base64.encode(b2));

							Bitmap bm3 = getSmallBitmap(path[3]);
							byte[] b3 = getBitmapByte(bm3);
							String imgStr3 = new String(Base64.encode(b3));

							postinfo.setPostImage1(imgStr1);
							postinfo.setPostImage2(imgStr2);
							postinfo.setPostImage3(imgStr3);
							postinfo.setPostImage4("");
							postinfo.setPostImage5("");
							postinfo.setPostImage6("");
						} else if (Bimp.drr.size() == 4) {
							String[] path = imgPaths.split("\n");
							Bitmap bm1 = getSmallBitmap(path[1]);
							byte[] b1 = getBitmapByte(bm1);
							String imgStr1 = new String(Base64.encode(b1));

							Bitmap bm2 = getSmallBitmap(path[2]);
							byte[] b2 = getBitmapByte(bm2);
							String imgStr2 = new String(Base64.encode(b2));

							Bitmap bm3 = getSmallBitmap(path[3]);
							byte[] b3 = getBitmapByte(bm3);
							String imgStr3 = new String(Base64.encode(b3));

							Bitmap bm4 = getSmallBitmap(path[4]);
							byte[] b4 = getBitmapByte(bm4);
							String imgStr4 = new String(Base64.encode(b4));

							postinfo.setPostImage1(imgStr1);
							postinfo.setPostImage2(imgStr2);
							postinfo.setPostImage3(imgStr3);
							postinfo.setPostImage4(imgStr4);
							postinfo.setPostImage5("");
							postinfo.setPostImage6("");
						} else if (Bimp.drr.size() == 5) {
							String[] path = imgPaths.split("\n");
							Bitmap bm1 = getSmallBitmap(path[1]);
							byte[] b1 = getBitmapByte(bm1);
							String imgStr1 = new String(Base64.encode(b1));

							Bitmap bm2 = getSmallBitmap(path[2]);
							byte[] b2 = getBitmapByte(bm2);
							String imgStr2 = new String(Base64.encode(b2));

							Bitmap bm3 = getSmallBitmap(path[3]);
							byte[] b3 = getBitmapByte(bm3);
							String imgStr3 = new String(Base64.encode(b3));

							Bitmap bm4 = getSmallBitmap(path[4]);
							byte[] b4 = getBitmapByte(bm4);
							String imgStr4 = new String(Base64.encode(b4));
							Bitmap bm5 = getSmallBitmap(path[5]);
							byte[] b5 = getBitmapByte(bm5);
							String imgStr5 = new String(Base64.encode(b5));

							postinfo.setPostImage1(imgStr1);
							postinfo.setPostImage2(imgStr2);
							postinfo.setPostImage3(imgStr3);
							postinfo.setPostImage4(imgStr4);
							postinfo.setPostImage5(imgStr5);
							postinfo.setPostImage6("");
						} else if (Bimp.drr.size() == 6) {
							String[] path = imgPaths.split("\n");
							Bitmap bm1 = getSmallBitmap(path[1]);
							byte[] b1 = getBitmapByte(bm1);
							String imgStr1 = new String(Base64.encode(b1));

							Bitmap bm2 = getSmallBitmap(path[2]);
							byte[] b2 = getBitmapByte(bm2);
							String imgStr2 = new String(Base64.encode(b2));

							Bitmap bm3 = getSmallBitmap(path[3]);
							byte[] b3 = getBitmapByte(bm3);
							String imgStr3 = new String(Base64.encode(b3));

							Bitmap bm4 = getSmallBitmap(path[4]);
							byte[] b4 = getBitmapByte(bm4);
							String imgStr4 = new String(Base64.encode(b4));
							Bitmap bm5 = getSmallBitmap(path[5]);
							byte[] b5 = getBitmapByte(bm5);
							String imgStr5 = new String(Base64.encode(b5));
							Bitmap bm6 = getSmallBitmap(path[6]);
							byte[] b6 = getBitmapByte(bm6);
							String imgStr6 = new String(Base64.encode(b6));

							postinfo.setPostImage1(imgStr1);
							postinfo.setPostImage2(imgStr2);
							postinfo.setPostImage3(imgStr3);
							postinfo.setPostImage4(imgStr4);
							postinfo.setPostImage5(imgStr5);
							postinfo.setPostImage6(imgStr6);
						}
					} else {
						// With no photos, every image field is sent as an empty string.
						postinfo.setPostImage1("");
						postinfo.setPostImage2("");
						postinfo.setPostImage3("");
						postinfo.setPostImage4("");
						postinfo.setPostImage5("");
						postinfo.setPostImage6("");
					}
					jobList.add(postinfo);// 集合添加发帖信息
					try {
						// The list is serialized through HttpJsonAdapter. A BizException here is
						// only logged, and no request is made.
						String posts = HttpJsonAdapter.getInstance().toJson(
								jobList); // 设置好的发帖信息转Json数据
						// When UiUtil reports no network, nothing is sent and no message is shown.
						if (UiUtil.isNetworkAvailable(this)) {
							sendPost(posts);
						}
					} catch (BizException e) {
						e.printStackTrace();
					}

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the newline-joined paths of the last submit. Only the tvPost case reads or writes it.
	 */
	private String imgPaths = "path";

	// 传递发帖信息
	private void sendPost(String jsonPost) {
		// The dialog is created before the request so that the callback can close it.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "");
		HashMap<String, String> params = new HashMap<>();
		params.put("JsonPost", jsonPost);
		WebServiceUtils.callWebService(
				"http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_InsertPost", params,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							String userInfo = result.getProperty(
									"APP_InsertPostResult").toString();
							try {
								// The reply is parsed as a single PostInfo, and only its state is
								// read.
								PostInfo json = HttpJsonAdapter.getInstance()
										.get(userInfo, PostInfo.class);
								// On OK the form and the shared Bimp selection are cleared before
								// the screen finishes, so the next compose screen starts empty.
								if (json.getState().equals("OK")) {
									etTitle.setText("");
									etContext.setText("");
									Bimp.bmp.clear();
									Bimp.drr.clear();
									Bimp.max = 0;
									adapter.notifyDataSetChanged();
									// SqureActivity reloads its posts on this broadcast.
									sendBroadcast(new Intent("mianyouquan.fatie.genxin").putExtra("update", "yes"));

									// Daily guard: the last awarded day is kept under "date" in
									// the addIntegralSendPost preferences. The call runs only when
									// today's yyyy-MM-dd text differs from it. The default
									// placeholder never equals a formatted day, so the first
									// success always qualifies, and two posts on one day award
									// once.
									if (WifiOrIntent()) {
										@SuppressLint("SimpleDateFormat")
										String currentDate = new SimpleDateFormat(
												"yyyy-MM-dd").format(new Date());
										SharedPreferences sp = getSharedPreferences(
												"addIntegralSendPost", MODE_PRIVATE);
										String dateSp = sp.getString("date",
												"0000-00-00"); // 读取当前保存的时间
										if (!currentDate.equals(dateSp)) {
											AddIntegral.oneDayOne(Login.szCardName,
													"2");

											SharedPreferences.Editor editor = sp
													.edit();
											editor.putString("date", currentDate);
											// commit writes synchronously, so the new date is
											// stored before the screen finishes.
											editor.commit();
										}
									}
									// finish is called before the dialog is closed, but both
									// happen in the same callback.
									finish();

									WeiboDialogUtils
											.closeDialog(mWeiboDialog);

								} else if (json.getState().equals("NO")) {
									// On NO only the dialog closes. The form and photos are kept,
									// and no message is shown.
									WeiboDialogUtils
											.closeDialog(mWeiboDialog);

								}
							} catch (BizException e) {
								// A reply that cannot be parsed closes the dialog and shows a
								// failure toast.
								e.printStackTrace();
								WeiboDialogUtils.closeDialog(mWeiboDialog);
								Toast.makeText(PostMessageActivity.this, "发帖失败",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// A null SOAP result closes the dialog without a message.
							WeiboDialogUtils.closeDialog(mWeiboDialog);
						}

					}
				});

	}

	// 判断是否有网络
	public boolean WifiOrIntent() {
		// 获取手机的连接服务管理器，这里是连接管理器类
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when a ConnectivityManager exists, an active network is present,
		// isConnected is true and its state is CONNECTED. Every other case falls through to false.
		if (cm != null) {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				if (activeNetwork.getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public static byte[] getBitmapByte(Bitmap bitmap) {
		// Compresses as JPEG at quality 50 into memory. Closing a ByteArrayOutputStream has no
		// effect, so toByteArray still returns the data.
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

	public static Bitmap getSmallBitmap(String filePath) {
		// Two-pass decode. The first pass, with inJustDecodeBounds set, only fills outWidth and
		// outHeight without allocating pixels. The second pass decodes with the computed sample
		// size. decodeFile returns null when the file cannot be decoded.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Target bounds are 480 wide by 800 high.
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Sampling happens only when either side exceeds its target, and the smaller rounded ratio
		// is kept, so the image is downsampled less. Example: 3000 wide by 4000 high gives
		// round(4000/800)=5 and round(3000/480)=6, so 5. 1000 wide by 300 high gives 0 and 2, so
		// 0, which the decoder treats like 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the grid whenever this screen comes back into view, for example after
		// onActivityResult has added a camera path.
		adapter.update();
	}

	/**
	 * Request code for the camera capture started in Creamephoto.
	 */
	private static final int TAKEPICTURE = 0;
	/**
	 * Output file of the pending capture. It is set in Creamephoto before the camera starts and
	 * read back in onActivityResult.
	 */
	private String path = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKEPICTURE:
			// -1 is RESULT_OK. A cancelled capture, or a list already holding six paths, adds
			// nothing.
			if (Bimp.drr.size() < 6 && resultCode == -1) {
				Bimp.drr.add(path);
			}
			break;
		}
	}

	/**
	 * Bottom popup offering camera, gallery or cancel. It shows itself from the constructor, so
	 * creating one is enough to display it.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			// Full-screen size. The background drawable together with outside touch lets a tap
			// outside the content dismiss the popup.
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Anchored at the bottom of the parent grid's window.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The capture intent is started before the popup is dismissed.
					Creamephoto();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Gallery selection is handed to TestPicActivity, and this screen refreshes
					// its grid in onRestart when it returns.
					Intent intent = new Intent(PostMessageActivity.this,
							TestPicActivity.class);
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

		protected void Creamephoto() {
			// With EXTRA_OUTPUT the camera writes the full image to the given file instead of
			// returning a thumbnail, which is why onActivityResult only needs the stored path.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String savePath = Environment.getExternalStorageDirectory().getPath()
					+ "/NZJSleep/";
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				// mkdir creates only this last directory level below the external storage root.
				saveDir.mkdir();
			}
			// Files are named by epoch milliseconds, for example 42.jpg. path is overwritten on
			// each call, so only the latest capture's path is recorded.
			File file = new File(saveDir,
					String.valueOf(System.currentTimeMillis()) + ".jpg");
			path = file.getPath();
			Uri imageUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, TAKEPICTURE);
		}

	}

}
