/*
 * Lets a patient set a treatment course: a start date plus four daily times (getting up, two
 * treatments, going to bed), each picked on an hour wheel and a minute wheel. Tapping one of four
 * rows posts a Handler message that selects the row and shows the picker. The confirm button
 * checks the wheel value against that row's hour range, stores it and moves on to the next row. On
 * completion the end date is derived, the course is inserted or updated in the local database,
 * serialised to JSON and sent to a SOAP web service, and the values are saved to SharedPreferences
 * named after the logged-in card name. On a later launch those preferences restore the start date
 * and times while the course has not ended.
 */
package calderio.j5.andjia;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.model.CourseEleInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.wheelview.AbstractWheel;
import calderio.j5.wheelview.AbstractWheelView;
import calderio.j5.wheelview.OnWheelScrollListener;
import calderio.j5.wheelview.adapter.ArrayWheelAdapter;

import org.ksoap2.serialization.SoapObject;

/**
 * The lint suppressions cover the anonymous Handler subclass and the pattern-based
 * SimpleDateFormat created without a Locale.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class ActivitySetCourse extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ActivitySetCourse.class.getName();
	private ImageButton imgBack;
	private TextView btnComplete;
	private EditText etCourseDate;
	private ImageView imgCircle1,imgCircle2,imgCircle3,imgCircle4;
	private TextView tvGetup,tvLiaoliao1,tvLiaoliao2,tvGosleep;
	private TextView tvShowTime1,tvShowTime2,tvShowTime3,tvShowTime4;
	private Button btnSure;
	private RelativeLayout rlVisible;
	private LinearLayout ll;
    private AbstractWheelView min;
    private AbstractWheelView sec;
    private LayoutInflater inflater;
    private View view = null;
    // Message codes for mHandler; each one selects one of the four time rows, and the values only
    // need to differ from each other.
    private static final int BTN_RELATIVE_1 = 0x29;
    private static final int BTN_RELATIVE_2 = 0x2A;
    private static final int BTN_RELATIVE_3 = 0x2B;
    private static final int BTN_RELATIVE_4 = 0x2C;
    private PaitentDBhelper dataBase;
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	private int hourOfDay;
	private int minute;
	// Last value read from the hour wheel; -1 means no scroll has finished since the last confirm,
	// and setCourseInfo rejects that state.
	private int hour = -1;
	// Value of the sec wheel, whose items run 00 to 50 in steps of ten; it is used as the minutes
	// part of a time.
	private int seconds = 0; 
    // Confirmed hour and sec-wheel value for each slot (1 get up, 2 and 3 treatments, 4 bed). An
    // hour of 0 means the slot was not confirmed here, because every accepted range starts at 6 or
    // later.
    private int hour_1 = 0;
	private int seconds_1 = 0; 
    private int hour_2 = 0;
	private int seconds_2 = 0; 
    private int hour_3 = 0;
	private int seconds_3 = 0; 
    private int hour_4 = 0;
	private int seconds_4 = 0;      
	// Row (1 to 4) that the confirm button applies to; while it is 0, confirm only resets hour.
	private int onclickWho = 0;
    // Times as HH:mm text. onCreate loads them from preferences with defaults,
    // createJsonCourseInfo replaces them with confirmed picks, and completion then persists them.
    String strGetUpTime="";
    String strTreatmentOne="";
    String strTreatmentTwo="";
    String strGoToBed="";
    // The same yyyy-MM-dd pattern is used for the stored start and end dates, so they can be
    // parsed and compared with it.
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 判断是否原来有过疗程
    private boolean isCourse = false;
    private String strCourse="";
    private String strCourseEndDate="";
    private LinearLayout relative1,relative2,relative3,relative4;
    ArrayWheelAdapter<String> adapterHour;
    ArrayWheelAdapter<String> adapter;
    // Start and end dates as yyyy-MM-dd strings; the end date is only derived when the course is
    // completed.
    private String mCourseStartDate,mCourseEndDate;
    // Preferences kept per patient: the file name is the logged-in card name.
    private SharedPreferences freeStimulateInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	setContentView(R.layout.activity_set_course);
        ActivityCollector.addActivity(this);
        $makeTitleBarTransparent();
        dataBase = new PaitentDBhelper(this);
         inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        ll = (LinearLayout) findViewById(R.id.ll);
        // The wheel picker is inflated here, before initView; its wheels and adapters must exist
        // before the scroll listener reads them.
        ll.addView(getDataPick());   
        freeStimulateInfo = getSharedPreferences( Login.szCardName+"", MODE_PRIVATE);

        // Today's date is captured to build the default start date.
        final Calendar c = Calendar.getInstance();
		year=c.get(Calendar.YEAR);
		monthOfYear=c.get(Calendar.MONTH);
		dayOfMonth=c.get(Calendar.DAY_OF_MONTH);
		hourOfDay=c.get(Calendar.HOUR_OF_DAY);
		minute=c.get(Calendar.MINUTE);

    	initView();
    	initListener();

    	freeStimulateInfo = getSharedPreferences( Login.szCardName+"", MODE_PRIVATE);
    	strCourse = freeStimulateInfo.getString("course", "");
    	strCourseEndDate = freeStimulateInfo.getString("courseEndDate", "");
    	strGetUpTime=freeStimulateInfo.getString("getUpTime", "07:00");
    	strTreatmentOne=freeStimulateInfo.getString("treatmentOne", "09:00");
    	strTreatmentTwo=freeStimulateInfo.getString("treatMentTwo", "14:00");
    	strGoToBed=freeStimulateInfo.getString("goToBed", "22:00");
    	// A non-empty stored start date means a course was saved earlier.
    	if(strCourse.equals("")){
    		isCourse = false;
    	}else{
    		isCourse = true;
    	}
    	if(isCourse){
    		// An existing course is restored only while today is not past its end date. Otherwise,
    		// or with no course, the start date defaults to today. Calendar months are zero-based,
    		// so month index 0 becomes "01".
    		if(compareToCourseEndDate(strCourseEndDate) == 0){
    			mCourseStartDate = strCourse;
    			tvShowTime1.setText(strGetUpTime);
    			tvShowTime2.setText(strTreatmentOne);
    			tvShowTime3.setText(strTreatmentTwo);
    			tvShowTime4.setText(strGoToBed);
    		}else{
    			mCourseStartDate = String.format("%02d", year)+"-"+String.format("%02d", monthOfYear+1)+"-"+String.format("%02d", dayOfMonth);
    		}
    	}else{
    		mCourseStartDate = String.format("%02d", year)+"-"+String.format("%02d", monthOfYear+1)+"-"+String.format("%02d", dayOfMonth);
    	}
    	 
       etCourseDate.setText(mCourseStartDate);
    }
    @Override
	public void initData() {
		
	}
    @Override
    public void initView() {
    	imgBack = (ImageButton) findViewById(R.id.imgBack);
    	btnComplete = (TextView) findViewById(R.id.btnComplete);
		etCourseDate = (EditText) findViewById(R.id.etCourseDate);

		tvGetup = (TextView) findViewById(R.id.tvGetup);
		tvLiaoliao1 = (TextView) findViewById(R.id.tvLiaoliao1);
		tvLiaoliao2 = (TextView) findViewById(R.id.tvLiaoliao2);
		tvGosleep = (TextView) findViewById(R.id.tvGosleep);
		
		tvShowTime1 = (TextView) findViewById(R.id.tvShowTime1);
		tvShowTime2 = (TextView) findViewById(R.id.tvShowTime2);
		tvShowTime3 = (TextView) findViewById(R.id.tvShowTime3);
		tvShowTime4 = (TextView) findViewById(R.id.tvShowTime4);
		
		btnSure = (Button) findViewById(R.id.btnSure);
		
		imgCircle1 = (ImageView) findViewById(R.id.imgCircle1);
		imgCircle2 = (ImageView) findViewById(R.id.imgCircle2);
		imgCircle3 = (ImageView) findViewById(R.id.imgCircle3);
		imgCircle4 = (ImageView) findViewById(R.id.imgCircle4);
		
		imgCircle1.setImageResource(R.drawable.diary_form_circle_solid1);
		imgCircle2.setImageResource(R.drawable.diary_form_circle_solid1);
		imgCircle3.setImageResource(R.drawable.diary_form_circle_solid1);
		imgCircle4.setImageResource(R.drawable.diary_form_circle_solid1);
		
		rlVisible = (RelativeLayout) findViewById(R.id.rlVisible);
		
		relative1 = (LinearLayout) findViewById(R.id.relative1);
		relative2 = (LinearLayout) findViewById(R.id.relative2);
		relative3 = (LinearLayout) findViewById(R.id.relative3);
		relative4 = (LinearLayout) findViewById(R.id.relative4);


	}

	@Override
	public void initListener() {
        imgBack.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        etCourseDate.setOnClickListener(this);
        relative1.setOnClickListener(this);
		relative2.setOnClickListener(this);
        relative3.setOnClickListener(this);
        relative4.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			ActivitySetCourse.this.finish();
			break;
		case R.id.btnComplete:
			// Every field must be non-empty; the first empty one stops completion with a message.
			if(TextUtils.isEmpty(etCourseDate.getText())){
				$showMsg("疗程开始日期不能为空");
				return;
			}
			if(TextUtils.isEmpty(tvShowTime1.getText())){
				$showMsg("起床时间不能为空");
				return;
			}
			if(TextUtils.isEmpty(tvShowTime2.getText())){
				$showMsg("理疗时间1不能为空");
				return;
			}
			if(TextUtils.isEmpty(tvShowTime3.getText())){
				$showMsg("理疗时间2不能为空");
				return;
			}
			if(TextUtils.isEmpty(tvShowTime4.getText())){
				$showMsg("睡觉时间不能为空");
				return;
			}
			// The typed date is parsed back into a Calendar, so the end date is computed from its
			// year, month and day.
			mCourseStartDate = etCourseDate.getText().toString().trim();
			Calendar startCal = Calendar.getInstance();
			try {
				startCal.setTime(dateFormat.parse(mCourseStartDate));
			} catch (ParseException e) {
				$showMsg("疗程开始日期格式不正确");
				return;
			}
			mCourseEndDate = getCourseEndDate(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH));
			Log.e("mCourseEndDate====",mCourseEndDate);
			// createJsonCourseInfo runs before the preferences are written because it replaces the
			// time strings with confirmed picks; writing first would persist the older values.
			createJsonCourseInfo();
			SharedPreferences.Editor edit = freeStimulateInfo.edit();
			edit.putString("course", mCourseStartDate);
			edit.putString("courseEndDate", mCourseEndDate);
			edit.putString("getUpTime", strGetUpTime);
			edit.putString("treatmentOne", strTreatmentOne);
			edit.putString("treatMentTwo", strTreatmentTwo);
			edit.putString("goToBed", strGoToBed);
			// commit writes synchronously, so the values are stored before the activity finishes.
			edit.commit();
			ActivitySetCourse.this.finish();
			break;
		case R.id.etCourseDate:
			mCourseStartDate = etCourseDate.getText().toString().trim();
			break;
		case R.id.relative1:
			// Tapping a row records it as the target of the confirm button and posts a message
			// that selects the row and shows the picker.
			onclickWho = 0x1;
			mHandler.sendEmptyMessage(BTN_RELATIVE_1);
			break;
		case R.id.relative2:
			onclickWho = 0x2;
			mHandler.sendEmptyMessage(BTN_RELATIVE_2);
			break;
		case R.id.relative3:
			onclickWho = 0x3;
			mHandler.sendEmptyMessage(BTN_RELATIVE_3);
			break;
		case R.id.relative4:
			onclickWho = 0x4;
			mHandler.sendEmptyMessage(BTN_RELATIVE_4);
			break;
		// Confirm checks the current wheel value for the target row. On success it advances to the
		// next row, and after row 4 it hides the picker. A rejected value returns before hour is
		// reset, so the same pick can be adjusted and confirmed again.
		case R.id.btnSure:
			if(onclickWho == 0x1){
				boolean isOk = setCourseInfo(1,imgCircle1,tvShowTime1,tvGetup);
				if(isOk){
				onclickWho = 0x2;
				mHandler.sendEmptyMessage(BTN_RELATIVE_2);
				}else{
					return;
				}
			}else if(onclickWho == 0x2){
				boolean isOk = setCourseInfo(2,imgCircle2,tvShowTime2,tvLiaoliao1);
				if(isOk){
				onclickWho = 0x3;
				mHandler.sendEmptyMessage(BTN_RELATIVE_3);
				}else{
					return;
				}
			}else if(onclickWho == 0x3){
				boolean isOk = setCourseInfo(3,imgCircle3,tvShowTime3,tvLiaoliao2);
				if(isOk){
				onclickWho = 0x4;
				mHandler.sendEmptyMessage(BTN_RELATIVE_4);
				}else{
					return;
				}
			}else if(onclickWho == 0x4){
				boolean isOk = setCourseInfo(4,imgCircle4,tvShowTime4,tvGosleep);
				if(isOk){
				rlVisible.setVisibility(View.INVISIBLE);
				}else{
					return;
				}
			}
			// Clearing hour means the user must scroll a wheel again before confirming the next
			// row.
			hour = -1;
			break;
		default:
			break;
		}
	}
	    // Builds the picker view: an hour wheel from 00 to 23 and a wheel from 00 to 50 in tens.
	    // Each shows three items, and both share one scroll listener.
	    private View getDataPick() {
	        view = inflater.inflate(R.layout.wheel_date_picker, null);
	        min = (AbstractWheelView) view.findViewById(R.id.min);
            String[] hourItems = new String[]{"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
            adapterHour = new ArrayWheelAdapter<String>(this,hourItems);
            adapterHour.setTextSize(28);
            adapterHour.setTextColor(Color.rgb(112, 118, 120));
			min.setViewAdapter(adapterHour);
	        min.addScrollingListener(scrollListener);

	        sec = (AbstractWheelView) view.findViewById(R.id.sec);
            String[] minuteItems = new String[]{"00","10","20","30","40","50"};
            adapter = new ArrayWheelAdapter<String>(this,minuteItems);
			adapter.setTextSize(28);
			adapter.setTextColor(Color.rgb(112, 118, 120));
			sec.setViewAdapter(adapter);
	        sec.addScrollingListener(scrollListener);
	        min.setVisibleItems(3);
	        sec.setVisibleItems(3);
	        return view;
	    }
	    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
	        @Override
	        public void onScrollingStarted(AbstractWheel wheel) {
	        }

	        @Override
	        public void onScrollingFinished(AbstractWheel wheel) {
                // Both wheels are read whenever either one stops, so hour and seconds always match
                // the pair on screen; for example, wheels on "07" and "30" give hour 7 and seconds
                // 30.
                hour = Integer.parseInt((String) adapterHour.getItemText(min.getCurrentItem()));
                seconds =Integer.parseInt((String) adapter.getItemText(sec.getCurrentItem()));
	        } 
	    };
	    // Each message shows the picker and selects exactly one row, deselecting the other three.
	    private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case BTN_RELATIVE_1:
					rlVisible.setVisibility(View.VISIBLE);
					setFactorSelectedBackground(relative1, true);
					setFactorSelectedBackground(relative2,false);
					setFactorSelectedBackground(relative3,false);
					setFactorSelectedBackground(relative4,false);
					break;
				case BTN_RELATIVE_2:
					rlVisible.setVisibility(View.VISIBLE);
					setFactorSelectedBackground(relative1,false);
					setFactorSelectedBackground(relative2,true);
					setFactorSelectedBackground(relative3,false);
					setFactorSelectedBackground(relative4,false);
					break;

				case BTN_RELATIVE_3:
					rlVisible.setVisibility(View.VISIBLE);
					setFactorSelectedBackground(relative1,false);
					setFactorSelectedBackground(relative2,false);
					setFactorSelectedBackground(relative3,true);
					setFactorSelectedBackground(relative4,false);
					break;
				case BTN_RELATIVE_4:
					rlVisible.setVisibility(View.VISIBLE);
					setFactorSelectedBackground(relative1,false);
					setFactorSelectedBackground(relative2,false);
					setFactorSelectedBackground(relative3,false);
					setFactorSelectedBackground(relative4,true);
					break;
				}
			}
			
		};
		/**
		 * 切换选中和没选中状态的背景
		 * 
		 * @param flag
		 */
		private void setFactorSelectedBackground(LinearLayout tv, boolean flag) {
			if (flag) {
				tv.setSelected(true);
			} else {
				tv.setSelected(false);
			}
		}
		// Returns false with a message if no wheel value has been read, or if the hour falls
		// outside the row's inclusive range: 6–8, 9–11, 14–16 or 22–23. Only the hour is checked,
		// so 8:50 passes for getting up. On success it stores the pair in that slot, turns the
		// circle orange and shows the time as HH:mm.
		private boolean setCourseInfo(int num, ImageView imgYuan, TextView tvTime, TextView tvState){
			if(hour == -1){
				$showMsg("请先选择时间");
				return false;
			}
			switch (num){
			case 1:
				if(hour>8 || hour<6){
				$showMsg("早上起床时间建议设定在6:00-8:00之间");
				return false;
				}else{
				hour_1 = hour;
				seconds_1 = seconds;
				}
				break;
				case 2:
				if(hour>11 || hour<9){
				$showMsg("上午理疗时间建议设定在9:00-11:00之间");
				return false;
				}else{
				hour_2 = hour;
				seconds_2 = seconds;
				}
				break;
	            case 3:
				if(hour>16 || hour<14){
				$showMsg("下午理疗时间建议设定在14:00-16:00之间");
				return false;
				}else{
				hour_3 = hour;
				seconds_3 = seconds;
				}
				break;
	            case 4:
				if(hour>23 || hour<22){
				$showMsg("晚上睡觉时间建议设定在22:00-23:00之间");
				return false;
				}else{
				hour_4 = hour;
				seconds_4 = seconds;
				}
				break;
			}
			imgYuan.setImageResource(R.drawable.diary_form_circle_orange);
			tvTime.setText(String.format("%02d", hour)+":"+String.format("%02d", seconds));
			return true;
		}
		  // Adds 27 days to the start date, so the course spans 28 days counting both ends, and
		  // Calendar rolls over months and years. Example: day 10 of a 31-day month gives day 6 of
		  // the next month (10 + 27 = 37, and 37 − 31 = 6).
		  private String getCourseEndDate(int  year, int month, int dayOfMonth){
			  String mCourseEndDate;
              Calendar c = Calendar.getInstance();
              c.set(year, month, dayOfMonth);
              // 疗程结束日期：开始日期加27天
              c.add(Calendar.DAY_OF_MONTH, 27);
              int courseEndDateYear = c.get(Calendar.YEAR);
			  int courseEndDateMontch = c.get(Calendar.MONTH)+1;
			  int courseEndDateDay = c.get(Calendar.DAY_OF_MONTH);
			  mCourseEndDate = String.format("%02d", courseEndDateYear)+"-"+String.format("%02d", courseEndDateMontch)+"-"+String.format("%02d", courseEndDateDay);
			 return mCourseEndDate;
		  }
		  private void createJsonCourseInfo(){
			  // Only slots with a confirmed hour (above 0) replace the loaded strings, so an
			  // unconfirmed slot keeps its stored or default time, such as 07:00.
			  String strTempGetUpTime = String.format("%02d", hour_1)+":"+String.format("%02d", seconds_1);//起床时间
			  String strTempTreatmentOne = String.format("%02d", hour_2)+":"+String.format("%02d", seconds_2);//治疗1
			  String strTempTreatmentTwo = String.format("%02d", hour_3)+":"+String.format("%02d", seconds_3);//治疗2
			  String strTempGoToBed = String.format("%02d", hour_4)+":"+String.format("%02d", seconds_4);//睡觉
			  if(hour_1>0){
				  strGetUpTime=strTempGetUpTime;
			  }
			  if(hour_2>0){
				  strTreatmentOne=strTempTreatmentOne;
			  }
			  if(hour_3>0){
				  strTreatmentTwo=strTempTreatmentTwo;
			  }
			  if(hour_4>0){
				  strGoToBed=strTempGoToBed;
			  }
			// The list holds a single record, since the loop body runs once.
			List<CourseEleInfo> courseInfoList = new ArrayList<CourseEleInfo>();
				for(int i = 0; i < 1; i++){
					CourseEleInfo info = new CourseEleInfo();
					info.setPatientID(Login.szCardName);
					info.setTreatmentID("");
					info.setStartDate(mCourseStartDate);
					info.setEndDate(mCourseEndDate);
					info.setGetUpTime(strGetUpTime);
					info.setTreatTimeOne(strTreatmentOne);
					info.setTreatTimeTwo(strTreatmentTwo);
					info.setGoToBedTime(strGoToBed);
					courseInfoList.add(info);
	                // 插入前做个检查，看看本地数据库有没有该疗程相关的信息
					if(dataBase.getEleByCourse(Login.szCardName, mCourseStartDate) == null){
						Log.e(TAG, "----------insert");
						dataBase.saveCourseEle(info);
					}else{
						Log.e(TAG, "----------update");
						// Saving again with the same card name and start date updates the stored
						// record instead of adding a second one.
						dataBase.updateCourse(info);
					}		
				}
	            try {
					// The upload is sent after either an insert or an update; a JSON conversion
					// error is only printed, and the local record and preferences are still saved.
					String json = HttpJsonAdapter.getInstance().toJson(courseInfoList);
					uploadCourseInfo(json);
				} catch (BizException e) {
					e.printStackTrace();
				} 
		  }
		  // Sends the JSON under the key JsonTreatmentSetInfo to the APP_InsertTreatmentSet
		  // method. The reply arrives through the callback, and this method returns without
		  // waiting for it.
		  private void uploadCourseInfo(String json){
				Map<String, String> maps = new HashMap<String, String>();
				// 数据打包
				maps.put("JsonTreatmentSetInfo", json);
				String WsdlUrl = "http://service.example:8098/MeetingOnlinePatient.asmx";
				WebServiceUtils.callWebService(WsdlUrl, "APP_InsertTreatmentSet", maps,
						new WebServiceUtils.WebServiceCallBack() {
							public void callBack(SoapObject result) {
								if (result != null) {
									// The reply is read from the APP_InsertTreatmentSetResult
									// property and parsed as a CourseEleInfo to get its state;
									// parse errors are only printed.
									String strResult = result.getProperty("APP_InsertTreatmentSetResult").toString();
									CourseEleInfo info;
									try {
										info = HttpJsonAdapter.getInstance().get(strResult, CourseEleInfo.class);
										if(info.getState().equals("OK")){
									
										}else if(info.getState().equals("NO")){
									
										}
									} catch (BizException e) {
										e.printStackTrace();
									}
								}
							}
						});	
		  }
		  //判断当前时间是否超过该疗程结束日期
		  private int compareToCourseEndDate(String endDate) {
			  // Returns 0 while the course is still running and 1 once it has ended; an end date
			  // equal to today's date counts as running.
			  Date d1 = new Date();
			  String today = dateFormat.format(d1);

			  if(endDate.equals(today)) {
				  return 0;
			  }


			  // Otherwise the end date parses to midnight at the start of that day, so a current
			  // time earlier than it means the end is still ahead. For example, any moment on the
			  // day before the end date returns 0.
			  Date d2;
			 try {
				 d2 = dateFormat.parse(endDate);
				if(d1.getTime() < d2.getTime()) {
					return 0;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			 
			  // An end date already past, or one that fails to parse, gives 1.
			  return 1;
		  }
}
