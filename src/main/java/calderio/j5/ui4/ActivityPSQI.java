/*
 * Runs an eighteen-question sleep questionnaire inside one activity by swapping layouts with
 * setContentView, with one goToQuestionN method per page, and turns the answers into a seven-part
 * score. Each page restores its earlier answer from instance fields, records new answers in those
 * fields and in SharedPreferences, and adds matching advice strings to dataList; most Previous
 * buttons withdraw them again. Radio pages 5 to 18 move on through a delayed Handler message after
 * a selection, while Next buttons move on at once. goToResult calls getScore, which computes the
 * components, stores or updates a SleepInfo record through the database helper and broadcasts an
 * update, then shows the deduplicated advice list when the score is above 3.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.object4.AnswerInfo;
import calderio.j5.model.SleepInfo;

/**
 * Every answer is an int field that starts at -1, meaning not yet answered, and each page checks
 * for -1 before moving on. On radio pages the option indexes run from 0 to 3, and options 2 and 3
 * are the ones that add advice. Pages 1 to 4 use their own thresholds.
 */
public class ActivityPSQI extends Activity {
	/**
	 * These advice texts are shown on the result page. The pages add these exact String objects to
	 * dataList and later remove them by equality, so removeDuplicateWithOrder compares their text.
	 */
	public static String advice1 = "    提早上床睡觉时间，理想时间为21:00~23:00";
	public static String advice2 = "    在床上尽量不要玩手机或做其他影响大脑休息的事情。";
	public static String advice3 = "    每天尽可能的保证7~8小时的睡眠时间。";
	public static String advice4 = "    聆听平淡而有节律的声响，如催眠音乐等帮助睡眠。";
	public static String advice5 = "    睡前可散步或做一些运动（但不要过于剧烈），出汗后洗个热水澡或泡个热水脚舒缓神经肌肉，将有助于增加睡眠质量。";
	public static String advice6 = "    保持平常而自然的心态，出现失眠不必过分担心，越是紧张，越是强行入睡，结果适得其反。";
	public static String advice7 = "    先睡心、再睡眠，睡前不过度用脑，上床后排除一切杂念，不要把学习、工作或生活的压力带到睡眠中。";
	public static String advice8 = "    保持合适的睡姿，睡姿因人而异，以舒适为宜，但仰卧睡眠，人体肌肉不易放松，且手易搭胸，多生噩梦；俯卧睡眠压迫胸部，影响呼吸心跳。右侧卧位最为科学，心脏不受压迫，呼吸通畅，还有利于胃的排空。";
	public static String advice9 = "    睡前饮一小杯加糖的热牛奶，据研究表明，能增加人体胰岛素的分泌，增加氨酸进入脑细胞，促使人脑分泌睡眠的血清素，同时牛奶中含有微量吗啡样式物质，具有镇定安神作用，从而促使人体安稳入睡。";
	public static String advice10 = "    寻找并消除失眠的原因，稍加注意，不难发现，原因消除，失眠自愈，对因疾病引起的失眠症状，应及时就医。";
	public static String advice11 = "    睡前勿猛吃猛喝。在睡觉前大约两个小时吃少量的晚餐，不要喝太多的水，因为晚上不断上厕所会影响睡眠质量；晚上不要吃辛辣的富含油脂的食物，因为这些食物也会影响睡眠。";
	public static String advice12 = "    坚持有规律的作息时间，在周末不要睡得太晚。";
	public static String advice13 = "    保持室温稍凉，卧室温度稍低有助于睡眠。";
	public static String advice14 = "    尽量不要依赖安眠药，在服用安眠药之前一定要咨询医生，建议服用安眠药不要超过4周。";
	public static String advice15 = "    舒适的床，一张舒适的床给你提供一个良好的睡眠空间。";
	public static String advice16 = "    克服打鼾让别人让自己睡个好觉。打鼾是阻塞性睡眠性呼吸暂停的症状之一，它是一种睡眠障碍，会降低睡眠品质，打鼾还有可能是患有高血压和心血管疾病的警讯，情况严重者应及时就医。";
	public static String advice17 = "    夜间睡眠时减少声、光刺激，建议保持安静，关灯睡觉。";
	public static String advice18 = "    在气温较低的情况下注意适当保暖。";
	public static String advice19 = "    情绪要平稳，忌忧虑愤怒，要做到恬淡虚静，心神安定，睡前不要看惊险侦探之类的书籍、电影、电视。";
	public static String advice20 = "    睡中不蒙头。蒙头掩面，呼吸困难，容易吸入自己呼出的大量二氧化碳及身体蒸发出的有害物质，不利于身体健康。";
	public static String advice21 = "    分析查找造成疼痛困扰的原因，对因疾病引起的疼痛不适，应及时就医。";
	public static String advice22 = "    大睡要放在晚间。白天打盹可能会导致夜晚睡眠时间被“剥夺”，白天的睡眠时间严格控制在1个小时以内，且不能在下午三点后还睡觉。";
	public static String advice23 = "    选择锻炼时间，下午锻炼是帮助睡眠的最佳时间，而有规律的身体锻炼能提高夜间睡眠的质量。";
	/**
	 * getScore uses this helper to look up, insert or update the day's sleep record.
	 */
	private PaitentDBhelper dataBase;
	/**
	 * This editor belongs to the per-card preferences file opened in onCreate. Every put is
	 * followed by commit(), which writes synchronously before the page changes.
	 */
	private SharedPreferences.Editor editor;
	private LinearLayout mStartBgLL;
	private TextView mNoAccessTV;
	private TextView mGoodTV;
	private TextView mGeneralTV;
	private TextView mPoorTV;
	private TextView mVeryPoorTV;
	ArrayList<AnswerInfo> mAnswerForSave;
	/**
	 * getScore builds a new object here on every call and hands it to the database helper.
	 */
	SleepInfo sleepInfo;
	
	// 保存问卷中答案
	int answer1_hour = -1;
	int answer1_min = -1;
	/**
	 * This holds the category 0..3 derived from the bed-to-sleep minutes on page 2, not the raw
	 * time. answer2_hour and answer2_min keep the raw picker values that are shown and restored.
	 */
	int answer2 = -1;
	int answer2_hour = -1;
	int answer2_min = -1;
	int answer3_hour = -1;
	int answer3_min = -1;
	int answer4_hour = -1;
	int answer4_min = -1;
	/**
	 * This holds the category 0..3 for the hours of actual sleep on page 4. answer4_hour and
	 * answer4_min hold the values parsed from that page's text fields.
	 */
	int answer4 = -1;
	int answer5 = -1;
	int answer6 = -1;
	int answer7 = -1;
	int answer8 = -1;
	int answer9 = -1;
	int answer10 = -1;
	int answer11 = -1;
	int answer12 = -1;
	int answer13 = -1;
	int answer14 = -1;
	int answer15 = -1;
	int answer16 = -1;
	int answer17 = -1;
	int answer18 = -1;
	/**
	 * getScore fills the components A to G, each in 0..3 once every answer is set, and sums them
	 * into score. The again button resets all of them to -1.
	 */
	int A = -1;
	int B = -1;
	int C = -1;
	int D = -1;
	int E = -1;
	int F = -1;
	int G = -1;
	int score = -1;
	/**
	 * getScore picks these stimulation settings by score band and saves them with the record. All
	 * three are 无 for scores 0 to 3.
	 */
	String freqAdvice = "";
	String timeAdvice = "";
	String strengthAdvice = "";
	/**
	 * Advice is collected here in the order it is added. The same text can appear more than once,
	 * because both a radio selection and a Next tap can add it, and fillAdapter removes the
	 * repeats before display.
	 */
	ArrayList<String> dataList = new ArrayList<String>();
	private SimpleAdapter adapter = null;
	/**
	 * These are the rows of the result list, one map per advice with the keys id and advice.
	 * fillAdapter appends to this list, so it has to be cleared before the result page is built
	 * again.
	 */
	List<Map<String, Object>> dataResult = new ArrayList<Map<String, Object>>();
	/**
	 * 各个睡眠品质等级的人数
	 */
	int numGood = 0;
	int numGeneral = 0;
	int numPoor = 0;
	int numVeryPoor = 0;
	int numGoodReal = 0;
	int numGeneralReal = 0;
	int numPoorReal = 0;
	int numVeryPoorReal = 0;
	String strCurrentAnswer = "";
	/**
	 * Holds the display text of each answer, from index 0 for question 1 to index 17 for question
	 * 18.
	 */
	String[] answers = new String[18];
	String patientID = "000000199001010000";
	String questionNum = "5";
	String answer = "一般";
	String dateForAnswer = "2015-2-4";
	String isCommited = "0";
	/**
	 * getScore sets this finish time in yyyy.MM.dd/HH:mm form, and the result page shows it.
	 */
	String date;
	/**
	 * Holds the quality label from string resources for display. resultSleepForDatabase holds the
	 * matching label that is saved with the record.
	 */
	String resultSleep;
	String resultSleepForDatabase;
	// 用SharedPreferences记录答案
	private SharedPreferences shareExamination;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// The no-title request and this theme both come before goToQuestion1 calls
				// setContentView. requestWindowFeature fails once content has been set, so these
				// calls must stay ahead of the first page.
				this.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		//获取sharePreference的实例和编辑器
		shareExamination = getSharedPreferences("examination" + LoginByWebService.szCardName, Context.MODE_PRIVATE);
		// The file name includes the logged-in card name, so each card keeps its own stored
		// answers. Every page reuses this same editor.
		editor = shareExamination .edit();
		// The toast text shown when a page is left unanswered is loaded once here and reused by
		// the Next buttons.
		strCurrentAnswer = this.getResources().getString(R.string.toast_for_answer_current);
		dataBase = new PaitentDBhelper(ActivityPSQI.this); 
		// The activity always starts at page 1. On a fresh activity every answer field is still
		// -1, so nothing is pre-filled.
		goToQuestion1();
	}
	
	/**
	 * 点击返回时关闭当前界面
	 */
	private void backMethod()
	{
		// Every page calls this method right after setContentView. Dropping queued what=1 messages
		// stops a delayed move from an earlier radio selection from jumping away from the page
		// just shown, for example when Next was tapped within the 500 ms delay.
		handler.removeMessages(1);
		LinearLayout mBackTV = (LinearLayout) findViewById(R.id.back);
		// The current layout must contain a view with id back. The click also cancels any pending
		// page switch, so none runs after finish().
		mBackTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeMessages(1);
				finish();
			}
		});
	}
	

	/**
	 * 显示第1题
	 */
	public void goToQuestion1()
	{
		// Page 1 asks for bedtime. The picker reports only through its listener, so answer1_hour
		// stays -1 until the user moves it, and Next then shows a toast instead of moving on.
		setContentView(R.layout.question_1);
		backMethod();
		Button mNextBtn1 = (Button)findViewById(R.id.next1);
		Button mConfirm = (Button)findViewById(R.id.button1);
		TimePicker mTimePicker = (TimePicker)findViewById(R.id.timePicker1);
		mTimePicker.setIs24HourView(true);
		// The defaults are set before the listener is attached, so they do not fire onTimeChanged
		// and are not recorded as an answer.
		mTimePicker.setCurrentHour(21);
		mTimePicker.setCurrentMinute(30);
		final EditText mSleepTime = (EditText)findViewById(R.id.sleep_time);
		final EditText mSleepTime2 = (EditText)findViewById(R.id.sleep_time2);
		// Blocking descendant focus stops the picker's inner fields from taking keyboard focus.
		mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		mTimePicker.setOnTimeChangedListener(new OnTimeChangedListener()
		{
			@Override
			public void onTimeChanged(TimePicker view,int hourOfDay,int minute)
			{
				answer1_hour = hourOfDay;
				answer1_min = minute;
					// Hours and minutes below 10 get a leading zero, so 9:05 shows as 09 and 05.
					if (answer1_hour < 10) {
						mSleepTime.setText("0"+ answer1_hour);
					} else {
						mSleepTime.setText(answer1_hour+"");
					}
					if (answer1_min < 10) {
						mSleepTime2.setText("0"+ answer1_min);
					} else {
						mSleepTime2.setText(answer1_min+"");
					}
				
			}
		});
		// On re-entry the text fields are refilled from the stored answer. The picker itself is
		// back at 21:30 because the layout was inflated anew.
		if(answer1_hour > 0)
		{
			if (answer1_hour < 10) {
				mSleepTime.setText("0"+ answer1_hour);
			} else {
				mSleepTime.setText(answer1_hour+"");
			}
			if (answer1_min < 10) {
				mSleepTime2.setText("0"+ answer1_min);
			} else {
				mSleepTime2.setText(answer1_min+"");
			}
		}
		mNextBtn1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only hour 23 passes this test, which adds the bedtime advice and the schedule
				// advice. The check runs before the -1 test, and -1 never passes it.
				if(answer1_hour>22)
				{
					dataList.add(advice1);
					dataList.add(advice12);
				}
				// The time is written even when it is unanswered, so -1 can end up in preferences.
				editor.putInt("answer1_hour", answer1_hour);
				editor.putInt("answer1_min", answer1_min);
				editor.commit();
				if(answer1_hour == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The time is stored as hour:minute without padding, so 23:05 becomes 23:5.
					answers[0] = answer1_hour+":"+answer1_min;
					goToQuestion2();
				}
			}
		});
		// The confirm button repeats the Next logic, with a different toast text taken from
		// resources.
		mConfirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(answer1_hour>22)
				{
					dataList.add(advice1);
					dataList.add(advice12);
				}
				editor.putInt("answer1_hour", answer1_hour);
				editor.putInt("answer1_min", answer1_min);
				editor.commit();
				if(answer1_hour == -1)
				{
					Toast.makeText(ActivityPSQI.this, getResources().getString(R.string.toast_for_answer),Toast.LENGTH_SHORT).show();
				}
				else
				{
					answers[0] = answer1_hour+":"+answer1_min;
					goToQuestion2();
				}
			}
		});
	}
	
	/**
	 * Page 2 asks how long it takes to fall asleep, entered as hours and minutes on a picker that
	 * starts at 0:40. The answer is scored from the two text fields, not read from the picker
	 * directly.
	 */
	public void goToQuestion2()
	{
		setContentView(R.layout.question_2);
		backMethod();
		Button mPreviousBtn2 = (Button)findViewById(R.id.previous2);
		Button mNextBtn2 = (Button)findViewById(R.id.next2);
		Button mConfirm = (Button)findViewById(R.id.button2);
		final EditText mBedToSleep = (EditText)findViewById(R.id.bed_to_sleep);
		final EditText mBedToSleep2 = (EditText)findViewById(R.id.bed_to_sleep2);
		TimePicker mTimePicker = (TimePicker)findViewById(R.id.timePicker2);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(0);
		mTimePicker.setCurrentMinute(40);
		mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		mTimePicker.setOnTimeChangedListener(new OnTimeChangedListener()
		{
			@Override
			public void onTimeChanged(TimePicker view,int hourOfDay,int minute)
			{
				answer2_hour = hourOfDay;
				answer2_min = minute;
				// The values are shown without padding; Next parses them back as integers.
				mBedToSleep.setText(answer2_hour+ "");
				mBedToSleep2.setText(answer2_min+ "");
			}
		});
		// The text is restored when either part of a previous answer is above 0.
		if(answer2_hour>0||answer2_min>0)
		{
			mBedToSleep.setText(answer2_hour+ "");
			mBedToSleep2.setText(answer2_min+ "");
		}
		// Going back first rebuilds page 1 and then withdraws the advice that this page and page 1
		// added. ArrayList.remove drops only the first equal entry, so copies added by repeated
		// taps can remain until fillAdapter removes repeats.
		mPreviousBtn2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion1();
				if(answer1_hour>22)
				{
					dataList.remove(advice1);
					dataList.remove(advice12);
				}
				// answer2 == 3 is the same condition under which Next added advice2 and advice4.
				if(answer2 == 3)
				{
					dataList.remove(advice2);
					dataList.remove(advice4);
				}
			}
		});
		mNextBtn2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both fields must be non-blank. If either is empty, answer2 keeps its old value,
				// which is -1 on a first visit, and the toast is shown.
				if (validate(mBedToSleep.getText().toString(), mBedToSleep2.getText().toString())) {
					// Computes total minutes. For example, 0 h 40 gives 40, which falls in 31..60
					// and scores 2; 1 h 5 gives 65 and scores 3.
					int temp = Integer.parseInt(mBedToSleep.getText().toString())*60+Integer.parseInt(mBedToSleep2.getText().toString());
					if(temp<=15)
					{
						answer2 = 0;
					}
					else if(temp>=16&&temp<=30)
					{
						answer2 = 1;
					}
					else if(temp>=31&&temp<=60)
					{
						answer2 = 2;
					}
					else if(temp>60)
					{
						answer2 = 3;
					}
				}
				// Only category 3 adds advice on this page, and it adds two entries.
				if(answer2 == 3)
				{
					dataList.add(advice2);
					dataList.add(advice4);
				}
				editor.putInt("answer2", answer2);
				editor.commit();
				if(answer2 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The display text keeps the raw hours and minutes, while answer2 keeps only
					// the category.
					answers[1] = answer2_hour+"小时"+answer2_min+"分钟";
					goToQuestion3();
				}
			}
		});
		mConfirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (validate(mBedToSleep.getText().toString(), mBedToSleep2.getText().toString())) {
					int temp = Integer.parseInt(mBedToSleep.getText().toString())*60+Integer.parseInt(mBedToSleep2.getText().toString());
					if(temp<=15)
					{
						answer2 = 0;
					}
					else if(temp>=16&&temp<=30)
					{
						answer2 = 1;
					}
					else if(temp>=31&&temp<=60)
					{
						answer2 = 2;
					}
					else if(temp>60)
					{
						answer2 = 3;
					}
				}
				if(answer2 == 3)
				{
					dataList.add(advice2);
					dataList.add(advice4);
				}
				editor.putInt("answer2", answer2);
				editor.commit();
				if(answer2 == -1)
				{
					Toast.makeText(ActivityPSQI.this, getResources().getString(R.string.toast_for_answer),Toast.LENGTH_SHORT).show();
				}
				else
				{
					answers[1] = answer2_hour+"小时"+answer2_min+"分钟";
					goToQuestion3();
				}
			}
		});
	}
	
	/**
	 * 显示第3题
	 */
	public void goToQuestion3()
	{
		// Page 3 asks for get-up time and works like page 1: the picker defaults to 7:30, the text
		// is zero-padded, and answer3_hour stays -1 until the picker moves.
		setContentView(R.layout.question_3);
		backMethod();
		Button mPreviousBtn3 = (Button)findViewById(R.id.previous3);
		Button mNextBtn3 = (Button)findViewById(R.id.next3);
		Button mConfirm = (Button)findViewById(R.id.button3);
		final EditText mGetUp = (EditText)findViewById(R.id.get_up);
		final EditText mGetUp2 = (EditText)findViewById(R.id.get_up2);
		TimePicker mTimePicker = (TimePicker)findViewById(R.id.timePicker3);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(7);
		mTimePicker.setCurrentMinute(30);
		mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		mTimePicker.setOnTimeChangedListener(new OnTimeChangedListener()
		{
			@Override
			public void onTimeChanged(TimePicker view,int hourOfDay,int minute)
			{
				answer3_hour = hourOfDay;
				answer3_min = minute;
					if (answer3_hour < 10) {
						mGetUp.setText("0"+ answer3_hour);
					} else {
						mGetUp.setText(answer3_hour+"");
					}
					if (answer3_min < 10) {
						mGetUp2.setText("0"+ answer3_min);
					} else {
						mGetUp2.setText(answer3_min+"");
					}
			}
		});
		// The text is restored only when a stored get-up hour above 0 exists.
		if(answer3_hour > 0)
		{
			if (answer3_hour < 10) {
				mGetUp.setText("0"+ answer3_hour);
			} else {
				mGetUp.setText(answer3_hour+"");
			}
			if (answer3_min < 10) {
				mGetUp2.setText("0"+ answer3_min);
			} else {
				mGetUp2.setText(answer3_min+"");
			}
		}
		// Page 3 adds no advice, so going back only rebuilds page 2.
		mPreviousBtn3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion2();
			}
		});
		mNextBtn3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				editor.putInt("answer3_hour", answer3_hour);
				editor.putInt("answer3_min", answer3_min);
				editor.commit();
				if(answer3_hour == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The stored hour:minute text is unpadded, in the same form as page 1.
					answers[2] = answer3_hour+":"+answer3_min;
					goToQuestion4();
				}
			}
		});
		mConfirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				editor.putInt("answer3_hour", answer3_hour);
				editor.putInt("answer3_min", answer3_min);
				editor.commit();
				if(answer3_hour == -1)
				{
					Toast.makeText(ActivityPSQI.this, getResources().getString(R.string.toast_for_answer),Toast.LENGTH_SHORT).show();
				}
				else
				{
					answers[2] = answer3_hour+":"+answer3_min;
					goToQuestion4();
				}
			}
		});
	}
	
	/**
	 * 显示第4题
	 */
	public void goToQuestion4()
	{
		// Page 4 asks for hours and minutes of actual sleep, with a picker default of 7:10. The
		// values are shown unpadded so that Next can parse them.
		setContentView(R.layout.question_4);
		backMethod();
		Button mPreviousBtn4 = (Button)findViewById(R.id.previous4);
		Button mNextBtn4 = (Button)findViewById(R.id.next4);
		final EditText mGetUp = (EditText)findViewById(R.id.sleep_time);
		final EditText mGetUp2 = (EditText)findViewById(R.id.sleep_time2);
		Button mConfirm = (Button)findViewById(R.id.button4);
		TimePicker mTimePicker = (TimePicker)findViewById(R.id.timePicker4);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(7);
		mTimePicker.setCurrentMinute(10);
		mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		mTimePicker.setOnTimeChangedListener(new OnTimeChangedListener()
		{
			@Override
			public void onTimeChanged(TimePicker view,int hourOfDay,int minute)
			{
				answer4_hour = hourOfDay;
				mGetUp.setText(answer4_hour + "");
				answer4_min = minute;
				mGetUp2.setText(minute + "");
			}
		});
		if(answer4_hour > 0)
		{
			mGetUp.setText(answer4_hour + "");
			mGetUp2.setText(answer4_min + "");
		}
		mPreviousBtn4.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion3();
				// Only advice3 is tied to this page; it is added for categories 1 to 3.
				if(answer4>0)
				{
					dataList.remove(advice3);
				}
			}
		});
		mNextBtn4.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Scoring uses whole hours only: 7 or more gives 0, 6 gives 1, 5 gives 2, and
				// under 5 gives 3, so 6 h 50 scores 1. If either field is blank, the earlier
				// values stay.
				if (validate(mGetUp.getText().toString(), mGetUp2.getText().toString())) {
					answer4_hour = Integer.parseInt(mGetUp.getText().toString());
					answer4_min = Integer.parseInt(mGetUp2.getText().toString());
					if(answer4_hour>=7)
					{
						answer4 = 0;
					}
					else if(answer4_hour == 6)
					{
						answer4 = 1;
					}
					else if(answer4_hour == 5)
					{
						answer4 = 2;
					}
					else if(answer4_hour < 5)
					{
						answer4 = 3;
					}
				}
				if(answer4>0)
				{
					dataList.add(advice3);
				}
				editor.putInt("answer4_hour", answer4_hour);
				editor.putInt("answer4_min", answer4_min);
				// All three values are stored: the raw hours and minutes for restoring the page,
				// and the category that getScore uses as component C.
				editor.putInt("answer4", answer4);
				editor.commit();
				if(answer4_hour == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					answers[3] = answer4_hour+"小时"+answer4_min+"分钟";
					goToQuestion5();
				}
			}
		});
		mConfirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The confirm button repeats Next, but its toast text is a literal string rather
				// than a resource.
				if (validate(mGetUp.getText().toString(), mGetUp2.getText().toString())) {
					answer4_hour = Integer.parseInt(mGetUp.getText().toString());
					answer4_min = Integer.parseInt(mGetUp2.getText().toString());
					if(answer4_hour>=7)
					{
						answer4 = 0;
					}
					else if(answer4_hour == 6)
					{
						answer4 = 1;
					}
					else if(answer4_hour == 5)
					{
						answer4 = 2;
					}
					else if(answer4_hour < 5)
					{
						answer4 = 3;
					}
				}
				if(answer4>0)
				{
					dataList.add(advice3);
				}
				editor.putInt("answer4_hour", answer4_hour);
				editor.putInt("answer4_min", answer4_min);
				editor.putInt("answer4", answer4);
				editor.commit();
				if(answer4_hour == -1)
				{
					Toast.makeText(ActivityPSQI.this, "请先填写答案！",Toast.LENGTH_SHORT).show();
				}
				else
				{
					answers[3] = answer4_hour+"小时"+answer4_min+"分钟";
					goToQuestion5();
				}
			}
		});
	}
	
	/**
	 * Page 5 is the first radio page. Pages 6 to 18 repeat the same structure, each with its own
	 * answer field, answers index, advice and next-page number.
	 */
	public void goToQuestion5()
	{
		setContentView(R.layout.question_5);
		backMethod();
		Button mPreviousBtn5 = (Button)findViewById(R.id.previous5);
		Button mNextBtn5 = (Button)findViewById(R.id.next5);
		RadioGroup mRG5 = (RadioGroup)findViewById(R.id.radio_group5);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a5);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b5);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c5);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d5);
		// The saved option is checked before the change listener is attached, so restoring it does
		// not trigger a delayed move.
		switch (answer5)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG5.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				// Option ids map to 0..3, and the matching label goes into answers[4]. An unknown
				// id leaves the answer unchanged.
				switch(checkedId)
				{				
					case R.id.a5:
						answer5 = 0;
						answers[4] = "无";
						break;
					case R.id.b5:
						answer5 = 1;
						answers[4] = "1次/周";
						break;
					case R.id.c5:
						answer5 = 2;
						answers[4] = "1-2次/周";
						break;
					case R.id.d5:
						answer5 = 3;
						answers[4] = "≥3次/周";
						break;
					default:
						break;
				}
				// Options 2 and 3 add four advice entries. They are added again if Next is also
				// tapped, and fillAdapter removes the repeats.
				if(answer5 == 3||answer5 == 2)
				{
					dataList.add(advice4);
					dataList.add(advice5);
					dataList.add(advice6);
					dataList.add(advice9);
				}
				editor.putInt("answer5", answer5);
				editor.commit();
				if(answer5 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Selecting an option moves on after 500 ms through the handler, with arg1
					// naming the next page. If the user leaves first, backMethod on the new page
					// cancels the message.
					Message msg = new Message();
					msg.arg1 = 6;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn5.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Going back rebuilds page 4 and then withdraws this page's advice.
				goToQuestion4();
				if (answer5 == 3||answer5 == 2)
				{
					dataList.remove(advice4);
					dataList.remove(advice5);
					dataList.remove(advice6);
					dataList.remove(advice9);
				}
			}
		});
		// Next moves on at once. It re-adds the advice and re-saves the answer without changing
		// the score fields.
		mNextBtn5.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer5 == 3||answer5 == 2)
				{
					dataList.add(advice4);
					dataList.add(advice5);
					dataList.add(advice6);
					dataList.add(advice9);
				}
				editor.putInt("answer5", answer5);
				editor.commit();
				if(answer5 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion6();
				}
			}
		});
	}
	
	/**
	 * Page 6: options 2 and 3 add advice8, advice15 and advice17, and a selection schedules page
	 * 7.
	 */
	public void goToQuestion6()
	{
		setContentView(R.layout.question_6);
		backMethod();
		Button mPreviousBtn6 = (Button)findViewById(R.id.previous6);
		Button mNextBtn6 = (Button)findViewById(R.id.next6);
		RadioGroup mRG6 = (RadioGroup)findViewById(R.id.radio_group6);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a6);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b6);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c6);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d6);
		switch (answer6)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG6.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a6:
						answer6 = 0;
						answers[5] = "无";
						break;
					case R.id.b6:
						answer6 = 1;
						answers[5] = "1次/周";
						break;
					case R.id.c6:
						answer6 = 2;
						answers[5] = "1-2次/周";
						break;
					case R.id.d6:
						answer6 = 3;
						answers[5] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer6 == 3||answer6 == 2)
				{
					dataList.add(advice8);
					dataList.add(advice15);
					dataList.add(advice17);
				}
				editor.putInt("answer6", answer6);
				editor.commit();
				if(answer6 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 7;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn6.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Going back withdraws page 5's advice as well as this page's. Page 5's selection
				// or Next adds it again when the user comes back through page 5.
				goToQuestion5();
				if (answer5 == 3||answer5 == 2)
				{
					dataList.remove(advice4);
					dataList.remove(advice5);
					dataList.remove(advice6);
					dataList.remove(advice9);
				}
				if (answer6 == 3||answer6 == 2)
				{
					dataList.remove(advice8);
					dataList.remove(advice15);
					dataList.remove(advice17);
				}
			}
		});
		mNextBtn6.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer6 == 3||answer6 == 2)
				{
					dataList.add(advice8);
					dataList.add(advice15);
					dataList.add(advice17);
				}
				editor.putInt("answer6", answer6);
				editor.commit();
				if(answer6 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion7();
				}
			}
		});
	}
	
	/**
	 * Page 7: options 2 and 3 add advice11, and a selection schedules page 8.
	 */
	public void goToQuestion7()
	{
		setContentView(R.layout.question_7);
		backMethod();
		Button mPreviousBtn7 = (Button)findViewById(R.id.previous7);
		Button mNextBtn7 = (Button)findViewById(R.id.next7);
		RadioGroup mRG7 = (RadioGroup)findViewById(R.id.radio_group7);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a7);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b7);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c7);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d7);
		switch (answer7)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG7.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a7:
						answer7 = 0;
						answers[6] = "无";
						break;
					case R.id.b7:
						answer7 = 1;
						answers[6] = "1次/周";
						break;
					case R.id.c7:
						answer7 = 2;
						answers[6] = "1-2次/周";
						break;
					case R.id.d7:
						answer7 = 3;
						answers[6] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer7 == 3||answer7 == 2)
				{
					dataList.add(advice11);
				}
				editor.putInt("answer7", answer7);
				editor.commit();
				if(answer7 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 8;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn7.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion6();
				if (answer7 == 3||answer7 == 2)
				{
					dataList.remove(advice11);
				}
			}
		});
		mNextBtn7.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer7 == 3||answer7 == 2)
				{
					dataList.add(advice11);
				}
				editor.putInt("answer7", answer7);
				editor.commit();
				if(answer7 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion8();
				}
			}
		});
	}
	
	/**
	 * Page 8 works like page 7, with advice20 and page 9 as the next page.
	 */
	public void goToQuestion8()
	{
		setContentView(R.layout.question_8);
		backMethod();
		Button mPreviousBtn8 = (Button)findViewById(R.id.previous8);
		Button mNextBtn8 = (Button)findViewById(R.id.next8);
		RadioGroup mRG8 = (RadioGroup)findViewById(R.id.radio_group8);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a8);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b8);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c8);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d8);
		switch (answer8)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG8.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a8:
						answer8 = 0;
						answers[7] = "无";
						break;
					case R.id.b8:
						answer8 = 1;
						answers[7] = "1次/周";
						break;
					case R.id.c8:
						answer8 = 2;
						answers[7] = "1-2次/周";
						break;
					case R.id.d8:
						answer8 = 3;
						answers[7] = "≥3次/周";
						break;
					default:
						break;
				}
				// answer8 > 1 is the same test as options 2 or 3 used elsewhere.
				if(answer8>1)
				{
					dataList.add(advice20);
				}
				editor.putInt("answer8", answer8);
				editor.commit();
				if(answer8 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 9;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn8.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion7();
				if (answer8 == 3||answer8 == 2)
				{
					dataList.remove(advice20);
				}
			}
		});
		mNextBtn8.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer8 == 3||answer8 == 2)
				{
					dataList.add(advice20);
				}
				editor.putInt("answer8", answer8);
				editor.commit();
				if(answer8 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion9();
				}
			}
		});
	}
	
	/**
	 * Page 9: options 2 and 3 add advice16, and a selection schedules page 10.
	 */
	public void goToQuestion9()
	{
		setContentView(R.layout.question_9);
		backMethod();
		Button mPreviousBtn9 = (Button)findViewById(R.id.previous9);
		Button mNextBtn9 = (Button)findViewById(R.id.next9);
		RadioGroup mRG9 = (RadioGroup)findViewById(R.id.radio_group9);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a9);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b9);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c9);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d9);
		switch (answer9)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG9.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a9:
						answer9 = 0;
						answers[8] = "无";
						break;
					case R.id.b9:
						answer9 = 1;
						answers[8] = "1次/周";
						break;
					case R.id.c9:
						answer9 = 2;
						answers[8] = "1-2次/周";
						break;
					case R.id.d9:
						answer9 = 3;
						answers[8] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer9 == 3||answer9 == 2)
				{
					dataList.add(advice16);
				}
				editor.putInt("answer9", answer9);
				editor.commit();
				if(answer9 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 10;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn9.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion8();
				if (answer9 == 3||answer9 == 2)
				{
					dataList.remove(advice16);
				}
			}
		});
		mNextBtn9.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer9 == 3||answer9 == 2)
				{
					dataList.add(advice16);
				}
				editor.putInt("answer9", answer9);
				editor.commit();
				if(answer9 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion10();
				}
			}
		});
	}
	
	/**
	 * Page 10: options 2 and 3 add advice18, and a selection schedules page 11.
	 */
	public void goToQuestion10()
	{
		setContentView(R.layout.question_10);
		backMethod();
		Button mPreviousBtn10 = (Button)findViewById(R.id.previous10);
		Button mNextBtn10 = (Button)findViewById(R.id.next10);
		RadioGroup mRG10 = (RadioGroup)findViewById(R.id.radio_group10);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a10);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b10);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c10);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d10);
		switch (answer10)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG10.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a10:
						answer10 = 0;
						answers[9] = "无";
						break;
					case R.id.b10:
						answer10 = 1;
						answers[9] = "1次/周";
						break;
					case R.id.c10:
						answer10 = 2;
						answers[9] = "1-2次/周";
						break;
					case R.id.d10:
						answer10 = 3;
						answers[9] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer10 == 3||answer10 == 2)
				{
					dataList.add(advice18);
				}
				editor.putInt("answer10", answer10);
				editor.commit();
				if(answer10 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 11;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn10.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion9();
				if (answer10 == 3||answer10 == 2)
				{
					dataList.remove(advice18);
				}
			}
		});
		mNextBtn10.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer10 == 3||answer10 == 2)
				{
					dataList.add(advice18);
				}
				editor.putInt("answer10", answer10);
				editor.commit();
				if(answer10 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion11();
				}
			}
		});
	}
	
	/**
	 * Page 11: options 2 and 3 add advice13, and a selection schedules page 12.
	 */
	public void goToQuestion11()
	{
		setContentView(R.layout.question_11);
		backMethod();
		Button mPreviousBtn11 = (Button)findViewById(R.id.previous11);
		Button mNextBtn11 = (Button)findViewById(R.id.next11);
		RadioGroup mRG11 = (RadioGroup)findViewById(R.id.radio_group11);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a11);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b11);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c11);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d11);
		switch (answer11)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG11.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a11:
						answer11 = 0;
						answers[10] = "无";
						break;
					case R.id.b11:
						answer11 = 1;
						answers[10] = "1次/周";
						break;
					case R.id.c11:
						answer11 = 2;
						answers[10] = "1-2次/周";
						break;
					case R.id.d11:
						answer11 = 3;
						answers[10] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer11 == 3||answer11 == 2)
				{
					dataList.add(advice13);
				}
				editor.putInt("answer11", answer11);
				editor.commit();
				if(answer11 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 12;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn11.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion10();
				if (answer11 == 3||answer11 == 2)
				{
					dataList.remove(advice13);
				}
			}
		});
		mNextBtn11.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer11 == 3||answer11 == 2)
				{
					dataList.add(advice13);
				}
				editor.putInt("answer11", answer11);
				editor.commit();
				if(answer11 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion12();
				}
			}
		});
	}
	
	/**
	 * Page 12: options 2 and 3 add advice7, advice8 and advice19. advice8 is also added by page 6,
	 * so going back from here removes only one copy.
	 */
	public void goToQuestion12()
	{
		setContentView(R.layout.question_12);
		backMethod();
		Button mPreviousBtn12 = (Button)findViewById(R.id.previous12);
		Button mNextBtn12 = (Button)findViewById(R.id.next12);
		RadioGroup mRG12 = (RadioGroup)findViewById(R.id.radio_group12);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a12);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b12);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c12);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d12);
		switch (answer12)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG12.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a12:
						answer12 = 0;
						answers[11] = "无";
						break;
					case R.id.b12:
						answer12 = 1;
						answers[11] = "1次/周";
						break;
					case R.id.c12:
						answer12 = 2;
						answers[11] = "1-2次/周";
						break;
					case R.id.d12:
						answer12 = 3;
						answers[11] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer12 == 3||answer12 == 2)
				{
					dataList.add(advice7);
					dataList.add(advice8);
					dataList.add(advice19);
				}
				editor.putInt("answer12", answer12);
				editor.commit();
				if(answer12 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 13;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn12.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion11();
				if (answer12 == 3||answer12 == 2)
				{
					dataList.remove(advice7);
					dataList.remove(advice8);
					dataList.remove(advice19);
				}
			}
		});
		mNextBtn12.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer12 == 3||answer12 == 2)
				{
					dataList.add(advice7);
					dataList.add(advice8);
					dataList.add(advice19);
				}
				editor.putInt("answer12", answer12);
				editor.commit();
				if(answer12 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion13();
				}
			}
		});
	}
	
	/**
	 * Page 13: options 2 and 3 add advice21, and a selection schedules page 14.
	 */
	public void goToQuestion13()
	{
		setContentView(R.layout.question_13);
		backMethod();
		Button mPreviousBtn13 = (Button)findViewById(R.id.previous13);
		Button mNextBtn13 = (Button)findViewById(R.id.next13);
		RadioGroup mRG13 = (RadioGroup)findViewById(R.id.radio_group13);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a13);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b13);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c13);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d13);
		switch (answer13)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG13.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a13:
						answer13 = 0;
						answers[12] = "无";
						break;
					case R.id.b13:
						answer13 = 1;
						answers[12] = "1次/周";
						break;
					case R.id.c13:
						answer13 = 2;
						answers[12] = "1-2次/周";
						break;
					case R.id.d13:
						answer13 = 3;
						answers[12] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer13 == 3||answer13 == 2)
				{
					dataList.add(advice21);
				}
				editor.putInt("answer13", answer13);
				editor.commit();
				if(answer13 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 14;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn13.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion12();
				if (answer13 == 3||answer13 == 2)
				{
					dataList.remove(advice21);
				}
			}
		});
		mNextBtn13.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer13 == 3||answer13 == 2)
				{
					dataList.add(advice21);
				}
				editor.putInt("answer13", answer13);
				editor.commit();
				if(answer13 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion14();
				}
			}
		});
	}
	
	/**
	 * Page 14 adds no advice, so its Previous button only rebuilds page 13. Its answer still
	 * counts toward component E.
	 */
	public void goToQuestion14()
	{
		setContentView(R.layout.question_14);
		backMethod();
		Button mPreviousBtn14 = (Button)findViewById(R.id.previous14);
		Button mNextBtn14 = (Button)findViewById(R.id.next14);
		RadioGroup mRG14 = (RadioGroup)findViewById(R.id.radio_group14);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a14);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b14);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c14);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d14);
		switch (answer14)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG14.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a14:
						answer14 = 0;
						answers[13] = "无";
						break;
					case R.id.b14:
						answer14 = 1;
						answers[13] = "1次/周";
						break;
					case R.id.c14:
						answer14 = 2;
						answers[13] = "1-2次/周";
						break;
					case R.id.d14:
						answer14 = 3;
						answers[13] = "≥3次/周";
						break;
					default:
						break;
				}
				editor.putInt("answer14", answer14);
				editor.commit();
				if(answer14 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 15;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn14.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion13();
			}
		});
		mNextBtn14.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				editor.putInt("answer14", answer14);
				editor.commit();
				if(answer14 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion15();
				}
			}
		});
	}
	
	/**
	 * Page 15 rates overall quality from 很好 to 很差. Its index becomes component A unchanged.
	 */
	public void goToQuestion15()
	{
		setContentView(R.layout.question_15);
		backMethod();
		Button mPreviousBtn15 = (Button)findViewById(R.id.previous15);
		Button mNextBtn15 = (Button)findViewById(R.id.next15);
		RadioGroup mRG15 = (RadioGroup)findViewById(R.id.radio_group15);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a15);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b15);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c15);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d15);
		switch (answer15)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG15.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a15:
						answer15 = 0;
						answers[14] = "很好";
						break;
					case R.id.b15:
						answer15 = 1;
						answers[14] = "较好";
						break;
					case R.id.c15:
						answer15 = 2;
						answers[14] = "较差";
						break;
					case R.id.d15:
						answer15 = 3;
						answers[14] = "很差";
						break;
					default:
						break;
				}
				// Poor and very poor ratings add advice10.
				if(answer15 == 3||answer15 == 2)
				{
					dataList.add(advice10);
				}
				editor.putInt("answer15", answer15);
				editor.commit();
				if(answer15 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 16;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn15.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion14();
				if (answer15 == 3||answer15 == 2)
				{
					dataList.remove(advice10);
				}
			}
		});
		mNextBtn15.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer15 == 3||answer15 == 2)
				{
					dataList.add(advice10);
				}
				editor.putInt("answer15", answer15);
				editor.commit();
				if(answer15 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion16();
				}
			}
		});
	}
	
	/**
	 * Page 16: its index becomes component F unchanged, and options 2 and 3 add advice14.
	 */
	public void goToQuestion16()
	{
		setContentView(R.layout.question_16);
		backMethod();
		Button mPreviousBtn16 = (Button)findViewById(R.id.previous16);
		Button mNextBtn16 = (Button)findViewById(R.id.next16);
		RadioGroup mRG16 = (RadioGroup)findViewById(R.id.radio_group16);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a16);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b16);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c16);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d16);
		switch (answer16)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG16.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a16:
						answer16 = 0;
						answers[15] = "无";
						break;
					case R.id.b16:
						answer16 = 1;
						answers[15] = "1次/周";
						break;
					case R.id.c16:
						answer16 = 2;
						answers[15] = "1-2次/周";
						break;
					case R.id.d16:
						answer16 = 3;
						answers[15] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer16 == 3||answer16 == 2)
				{
					dataList.add(advice14);
				}
				editor.putInt("answer16", answer16);
				editor.commit();
				if(answer16 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 17;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn16.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion15();
				if (answer16 == 3||answer16 == 2)
				{
					dataList.remove(advice14);
				}
			}
		});
		mNextBtn16.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer16 == 3||answer16 == 2)
				{
					dataList.add(advice14);
				}
				editor.putInt("answer16", answer16);
				editor.commit();
				if(answer16 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion17();
				}
			}
		});
	}
	
	/**
	 * Page 17 is the first of the two answers summed into component G. Options 2 and 3 add
	 * advice22 and advice23.
	 */
	public void goToQuestion17()
	{
		setContentView(R.layout.question_17);
		backMethod();
		Button mPreviousBtn17 = (Button)findViewById(R.id.previous17);
		Button mNextBtn17 = (Button)findViewById(R.id.next17);
		RadioGroup mRG17 = (RadioGroup)findViewById(R.id.radio_group17);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a17);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b17);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c17);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d17);
		switch (answer17)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG17.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a17:
						answer17 = 0;
						answers[16] = "无";
						break;
					case R.id.b17:
						answer17 = 1;
						answers[16] = "1次/周";
						break;
					case R.id.c17:
						answer17 = 2;
						answers[16] = "1-2次/周";
						break;
					case R.id.d17:
						answer17 = 3;
						answers[16] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer17 == 3||answer17 == 2)
				{
					dataList.add(advice22);
					dataList.add(advice23);
				}
				editor.putInt("answer17", answer17);
				editor.commit();
				if(answer17 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 18;
					msg.what = 1;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn17.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion16();
				if (answer17 == 3||answer17 == 2)
				{
					dataList.remove(advice22);
					dataList.remove(advice23);
				}
			}
		});
		mNextBtn17.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer17 == 3||answer17 == 2)
				{
					dataList.add(advice22);
					dataList.add(advice23);
				}
				editor.putInt("answer17", answer17);
				editor.commit();
				if(answer17 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToQuestion18();
				}
			}
		});
	}
	
	/**
	 * Page 18 is the last page. It adds the same advice as page 17, and a selection goes straight
	 * to the result.
	 */
	public void goToQuestion18()
	{
		setContentView(R.layout.question_18);
		backMethod();
		Button mPreviousBtn18 = (Button)findViewById(R.id.previous18);
		Button mNextBtn18 = (Button)findViewById(R.id.next18);
		RadioGroup mRG18 = (RadioGroup)findViewById(R.id.radio_group18);
		RadioButton mRadio1 = (RadioButton)findViewById(R.id.a18);
		RadioButton mRadio2 = (RadioButton)findViewById(R.id.b18);
		RadioButton mRadio3 = (RadioButton)findViewById(R.id.c18);
		RadioButton mRadio4 = (RadioButton)findViewById(R.id.d18);
		switch (answer18)
		{
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		case 3:
			mRadio4.setChecked(true);
			break;
		default:
			break;
		}
		mRG18.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group,int checkedId)
			{
				switch(checkedId)
				{				
					case R.id.a18:
						answer18 = 0;
						answers[17] = "无";
						break;
					case R.id.b18:
						answer18 = 1;
						answers[17] = "1次/周";
						break;
					case R.id.c18:
						answer18 = 2;
						answers[17] = "1-2次/周";
						break;
					case R.id.d18:
						answer18 = 3;
						answers[17] = "≥3次/周";
						break;
					default:
						break;
				}
				if(answer18 == 3||answer18 == 2)
				{
					dataList.add(advice22);
					dataList.add(advice23);
				}
				editor.putInt("answer18", answer18);
				editor.commit();
				if(answer18 == -1)
				{
					Toast.makeText(ActivityPSQI.this, strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					Message msg = new Message();
					msg.arg1 = 19;
					msg.what = 1;
					// Without a delay, the result is shown on the next pass of the main looper
					// rather than after 500 ms.
					handler.sendMessage(msg);
				}
			}
		});
		mPreviousBtn18.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToQuestion17();
				// Page 17 adds the same two entries; this removes one copy of each.
				if (answer18 == 3||answer18 == 2)
				{
					dataList.remove(advice22);
					dataList.remove(advice23);
				}
			}
		});
		mNextBtn18.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (answer18 == 3||answer18 == 2)
				{
					dataList.add(advice22);
					dataList.add(advice23);
				}
				editor.putInt("answer18", answer18);
				editor.commit();
				if(answer18 == -1)
				{
					Toast.makeText(ActivityPSQI.this,strCurrentAnswer,Toast.LENGTH_SHORT).show();
				}
				else
				{
					goToResult();
				}
			}
		});
	}
	
	/**
	 * getScore must run first because it sets score, date and resultSleep, which the layout choice
	 * and the texts below read. It also saves the record, so every visit to this page writes to
	 * the database.
	 */
	public void goToResult()
	{
		getScore();
		
		// Scores above 3 use the layout with the advice list; scores of 0 to 3 use result2.
		if(score>3)
		{
			setContentView(R.layout.result);
		}
		else
		{
			setContentView(R.layout.result2);
		}
		backMethod();
		ImageView mGoodIV = (ImageView) findViewById(R.id.good);
		Button mBackQuestionBtn = (Button) findViewById(R.id.back_question);
		Button mAgainBtn = (Button) findViewById(R.id.again);
		mBackQuestionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back to the last page clears the list rows so that the next fillAdapter
				// does not append a second copy. dataList is kept, and its repeats are removed
				// again.
				goToQuestion18();
				dataResult.clear();
			}
		});
		mAgainBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Again resets every answer and score to -1 and empties both advice lists before
				// restarting at page 1. answers[] and the stored preferences are left as they are.
				answer1_hour = -1;
				answer1_min = -1;
				answer2 = -1;
				answer2_hour = -1;
				answer2_min = -1;
				answer3_hour = -1;
				answer3_min = -1;
				answer4_hour = -1;
				answer4_min = -1;
				answer4 = -1;
				answer5 = -1;
				answer6 = -1;
				answer7 = -1;
				answer8 = -1;
				answer9 = -1;
				answer10 = -1;
				answer11 = -1;
				answer12 = -1;
				answer13 = -1;
				answer14 = -1;
				answer15 = -1;
				answer16 = -1;
				answer17 = -1;
				answer18 = -1;
				A = -1;
				B = -1;
				C = -1;
				D = -1;
				E = -1;
				F = -1;
				G = -1;
				score = -1;
				dataList.clear();
				dataResult.clear();
				goToQuestion1();
			}
		});
		ListView myList = (ListView) findViewById(R.id.list_result);
		//获取sharePreference的实例和编辑器
		shareExamination = getSharedPreferences("examination" + LoginByWebService.szCardName, Context.MODE_PRIVATE);
		// Reopens the same per-card preferences file as onCreate and replaces the shared editor.
		editor = shareExamination.edit();
		TextView mFinishTmeTV = (TextView) findViewById(R.id.finish_time);
		TextView mShowScoreTV = (TextView)findViewById(R.id.show_score);
		mFinishTmeTV.setText(date);
		// The summary text is built from resource parts with the score and resultSleep in between.
		// Only the ending part depends on the score band.
		if(score>3)
		{
			mShowScoreTV.setText(getResources().getString(R.string.evaluating_part_1)+
				score+getResources().getString(R.string.evaluating_part_2)+resultSleep+getResources().getString(R.string.evaluating_part_3a));
		}
		else
		{
			mShowScoreTV.setText(getResources().getString(R.string.evaluating_part_1)+
					score+getResources().getString(R.string.evaluating_part_2)+resultSleep+getResources().getString(R.string.evaluating_part_3c));	
		}
		// The advice list is filled, and the image hidden, only for scores above 3. For scores of
		// 0 to 3, neither the list nor the image is touched.
		if(score>3)
		{
		mGoodIV.setVisibility(View.INVISIBLE);
		fillAdapter();
		myList.setAdapter(adapter);
		}
		
	}
	
	/**
	 * Turns the answers into components A to G, a total that is 0..21 when each component is set,
	 * stimulation settings and labels chosen by score band, and then a saved record and a
	 * broadcast.
	 */
	private void getScore()
	{
		// A is page 15's rating unchanged.
		A = answer15;
		// B combines the page 2 category with page 5. Sums of 0, 1–2, 3–4 and 5–6 map to 0, 1, 2
		// and 3, so 2 + 1 = 3 gives B = 2.
		int tempB = answer2+answer5;
		if(tempB==0)
		{
			B = 0;
		}
		else if(tempB==1||tempB==2)
		{
			B = 1;
		}
		else if(tempB==3||tempB==4)
		{
			B = 2;
		}
		else if(tempB==5||tempB==6)
		{
			B = 3;
		}
		// C is page 4's sleep-duration category.
		C = answer4;
		// Computes minutes in bed from bedtime to get-up time, adding a day so that a get-up time
		// before bedtime wraps. For example, 22:30 to 7:00 gives (7−22+24)·60 + (0−30) = 510.
		int bedMinutes = (answer3_hour-answer1_hour+24)*60+(answer3_min-answer1_min);
		// 午夜后上床时不再多算一天
		if(bedMinutes > 24*60)
		{
			// For example, 0:30 to 7:00 first gives 31·60 − 30 = 1830, which is reduced to 390.
			// The result always lies between 1 and 1440, so the division below never divides by
			// zero.
			bedMinutes -= 24*60;
		}
		// Computes sleep efficiency as a truncated integer percent. For example, 7 h 10 over 510
		// minutes gives 43000/510 = 84, which scores D = 1.
		int tempD = (answer4_hour*60+answer4_min)*100/bedMinutes;
		if(tempD>=85)
		{
			D = 0;
		}
		else if(tempD>=75&&tempD<85)
		{
			D = 1;
		}
		else if(tempD>=65&&tempD<75)
		{
			D = 2;
		}
		else if(tempD<65)
		{
			D = 3;
		}
		// E sums the nine answers of pages 6 to 14 into 0..27 and bands them as 0, 1–9, 10–18 and
		// 19–27, so a total of 11 gives E = 2.
		int tempE = answer6+answer7+answer8+answer9+answer10+answer11+answer12+answer13+answer14;
		if(tempE==0)
		{
			E = 0;
		}
		else if(tempE>=1&&tempE<=9)
		{
			E = 1;
		}
		else if(tempE>=10&&tempE<=18)
		{
			E = 2;
		}
		else if(tempE>=19&&tempE<=27)
		{
			E = 3;
		}
		// F is page 16's index unchanged.
		F = answer16;
		// G sums pages 17 and 18 and bands the result the same way as B.
		int tempG = answer17+answer18;
		if(tempG==0)
		{
			G = 0;
		}
		else if(tempG==1||tempG==2)
		{
			G = 1;
		}
		else if(tempG==3||tempG==4)
		{
			G = 2;
		}
		else if(tempG==5||tempG==6)
		{
			G = 3;
		}
		// Adds up the seven components. For example, 1+2+1+1+2+0+1 = 8.
		score = A+B+C+D+E+F+G;
		// Each band sets a frequency, a duration and a current string, plus two labels. A score of
		// 8 falls in 6..8, giving 0.5Hz, 15min, 200~250uA and the 4b labels. Bands 0–3 and 4–5
		// share the 4c labels but differ in settings.
		if(score>=0&&score<=3)
		{
			freqAdvice = "无";
			timeAdvice = "无";
			strengthAdvice = "无";
			resultSleep = getResources().getString(R.string.evaluating_part_4c);
			resultSleepForDatabase = getResources().getString(R.string.evaluating_part_4c_for_database);
		}
		else if(score>=4&&score<=5)
		{
			freqAdvice = "0.5Hz";
			timeAdvice = "10min";
			strengthAdvice = "150~200uA";
			resultSleep = getResources().getString(R.string.evaluating_part_4c);
			resultSleepForDatabase = getResources().getString(R.string.evaluating_part_4c_for_database);
		}
		else if(score>=6&&score<=8)
		{
			freqAdvice = "0.5Hz";
			timeAdvice = "15min";
			strengthAdvice = "200~250uA";
			resultSleep = getResources().getString(R.string.evaluating_part_4b);
			resultSleepForDatabase = getResources().getString(R.string.evaluating_part_4b_for_database);
		}
		else if(score>=9&&score<=10)
		{
			freqAdvice = "0.5Hz";
			timeAdvice = "20min";
			strengthAdvice = "200~250uA";
			resultSleep = getResources().getString(R.string.evaluating_part_4b);
			resultSleepForDatabase = getResources().getString(R.string.evaluating_part_4b_for_database);
		}
		else if(score>=11&&score<=13)
		{
			freqAdvice = "0.5Hz";
			timeAdvice = "30min";
			strengthAdvice = "250~300uA";
			resultSleep = getResources().getString(R.string.evaluating_part_4a);
			resultSleepForDatabase = getResources().getString(R.string.evaluating_part_4a_for_database);
		}
		else if(score>=14&&score<=15)
		{
			freqAdvice = "0.5Hz";
			timeAdvice = "40min";
			strengthAdvice = "250~300uA";
			resultSleep = getResources().getString(R.string.evaluating_part_4a);
			resultSleepForDatabase = getResources().getString(R.string.evaluating_part_4a_for_database);
		}
		else if(score>=16&&score<=18)
		{
			freqAdvice = "0.5Hz";
			timeAdvice = "60min";
			strengthAdvice = "300~350uA";
			resultSleep = getResources().getString(R.string.evaluating_part_4);
			resultSleepForDatabase = getResources().getString(R.string.evaluating_part_4_for_database);
		}
		else if(score>=19&&score<=21)
		{
			freqAdvice = "100Hz";
			timeAdvice = "60min";
			strengthAdvice = "200~250uA";
			resultSleep = getResources().getString(R.string.evaluating_part_4);
			resultSleepForDatabase = getResources().getString(R.string.evaluating_part_4_for_database);
		}
		//获取时间
		date = getSysTime(System.currentTimeMillis());
		//保存到数据库
		sleepInfo = new SleepInfo();
		// The date field and the time field both receive the same full timestamp string.
		sleepInfo.setDate(date);
		sleepInfo.setScore(score);
		sleepInfo.setSleepQuality(resultSleepForDatabase);
		sleepInfo.setFreq(freqAdvice);
		sleepInfo.setTime(date);
		sleepInfo.setStrength(strengthAdvice);
		sleepInfo.setAdviceNum("10");
		sleepInfo.setCardName(LoginByWebService.szCardName);
		sleepInfo.setAccessSort(SleepQuality.strAccessSort);
		sleepInfo.setName(SleepQuality.strPatient);
		// Looks up a record by the day part before the slash, in yyyy.MM.dd form, together with
		// card name, patient and access sort held by other classes. A new record is saved when
		// none matches; otherwise the existing one is updated.
		if(! dataBase.findSleepnfoDoctor(date.split("/")[0], LoginByWebService.szCardName,SleepQuality.strPatient, SleepQuality.strAccessSort))
		{
			dataBase.saveSleepInfo(sleepInfo);
		}
		else
		{
			//获取系统时间
			String year;
			String month;
			String day;
			// The update keys on year, month and day from Calendar. MONTH is zero-based, hence the
			// +1, and the parts are unpadded, so March is 3 rather than 03.
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR) + "";
			month = (calendar.get(Calendar.MONTH)+1) +"";
			day = calendar.get(Calendar.DAY_OF_MONTH) + "";
			dataBase.updateSleepInfo(sleepInfo, year, month,day, "匹兹堡睡眠指数（PSQI）");
		}
		//发送睡眠数据更新的广播
		Intent intent = new Intent("sleepDataUpdate.action");
		intent.putExtra("sleepDataUpdate","yes");
		sendBroadcast(intent);
	}
	
	/**
	 * 将毫秒数转换成字符串
	 * @param time
	 * @return str
	 */
	private String getSysTime(Long time)
	{
		// Formats the time in the default time zone. java.sql.Date extends java.util.Date, so the
		// hour and minute still format, and getScore splits on the slash to get the day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd/HH:mm");
		Date curDate = new Date(time);
		String str = formatter.format(curDate);
		return str;
	}
	
	private String getSysTime2(Long time)
	{
		// Produces the same millisecond time in day-only yyyy-MM-dd form.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(time);
		String str = formatter.format(curDate);
		return str;
	}
	
	/**
	 * 填充适配器
	 */
	private void fillAdapter() {
		// Repeats are removed in place first, so the numbering counts distinct advice. For
		// example, [x, y, x] becomes rows 1. x and 2. y.
		removeDuplicateWithOrder(dataList);
		for (int i = 0; i < dataList.size(); ++i) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", (i + 1) + ".");
			map.put("advice", dataList.get(i));
			dataResult.add(map);
		}
		// The id and advice keys bind to the tv_name and tv_age views of each row layout.
		adapter = new SimpleAdapter(this, dataResult,
				R.layout.simple_adapter_items, new String[] { "id", "advice" },
				new int[] { R.id.tv_name, R.id.tv_age });
	}
	
	/**
	 * 去除重复数据，并保持原有顺序
	 * @param arlList
	 */
	private void removeDuplicateWithOrder(ArrayList<?> arlList) {
		// HashSet.add returns false for an element already seen, so only first occurrences go into
		// newList, in their original order. Equality uses equals, so equal advice strings count as
		// repeats.
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = arlList.iterator(); iter.hasNext(); ) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		// The list is refilled in place so that callers holding dataList see the result.
		arlList.clear();
		arlList.addAll(newList);
	}
	
	/**
	 * 输入验证
	 */
	private Boolean validate(String user_code, String password) {
		// Returns true only when both strings are non-null and not blank after trimming. It does
		// not check that they are numbers.
		return !(user_code == null || user_code.trim().equals("") || password == null || password
				.trim().equals("")) ? true : false;
	}

	/**
	 * Handler用于延时切换到相应的问题界面.
	 */
	Handler handler = new Handler() {
		// Built as a field on the main thread, so its messages run on the UI looper. Only what = 1
		// is handled, and arg1 carries the page index.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				goToQuestion(msg.arg1);
				break;
			}
		}
	};

	/**
	 * 显示相应界面
	 * @param index
	 */
	private void goToQuestion(int index) {
		// Indexes 6 to 18 open the matching page and 19 opens the result. Any other value does
		// nothing, and pages 1 to 5 are never reached this way.
		switch (index) {
		case 6:
			goToQuestion6();
			break;
		case 7:
			goToQuestion7();
			break;
		case 8:
			goToQuestion8();
			break;
		case 9:
			goToQuestion9();
			break;
		case 10:
			goToQuestion10();
			break;
		case 11:
			goToQuestion11();
			break;
		case 12:
			goToQuestion12();
			break;
		case 13:
			goToQuestion13();
			break;
		case 14:
			goToQuestion14();
			break;
		case 15:
			goToQuestion15();
			break;
		case 16:
			goToQuestion16();
			break;
		case 17:
			goToQuestion17();
			break;
		case 18:
			goToQuestion18();
			break;
		case 19:
			goToResult();
			break;
		}
	}
}
