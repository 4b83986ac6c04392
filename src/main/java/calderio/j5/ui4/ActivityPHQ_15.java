/*
 * Runs a fifteen-question, three-option questionnaire one page at a time, stores the total score,
 * and shows the result. Each page has the same flow: setContentView swaps in that page's layout,
 * backMethod rewires the back area and cancels any pending page switch, and any saved answer is
 * restored before the listeners are attached. Picking an option stores 0, 1 or 2 in an I_answerN
 * field, commits it to a per-card SharedPreferences file, and posts a delayed what=20 message that
 * the handler turns into a call to I_Question for the next page. Question 4 is shown only when the
 * stored sex is "女"; other users go from 3 to 5 with answer 4 fixed at 0. I_Result adds up the
 * fields and either saves or updates a SleepInfo row for the current day.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.model.LoginInfo;
import calderio.j5.model.SleepInfo;

/**
 * One activity hosts every page, so all page state lives in its fields. Each page reads its
 * I_answerN field to restore the selection, and the Previous and Next buttons reach the other
 * pages through direct method calls.
 */
public class ActivityPHQ_15 extends Activity {
	String I_date;
	private PaitentDBhelper dataBase;
	int score=-1;
	String freqAdvice="", timeAdvice="", strengthAdvice="";
	/**
	 * Each answer is -1 until chosen, and then holds the index of the chosen option: 0, 1 or 2.
	 * I_score stays -1 until I_Result sums the fifteen fields, and the Again button sets it back
	 * to -1.
	 */
	int I_answer1=-1, I_answer2=-1, I_answer3=-1, I_answer4=-1, I_answer5=-1, I_answer6=-1, I_answer7=-1, I_answer8=-1, I_answer9=-1, I_answer10=-1,
			I_answer11=-1, I_answer12=-1, I_answer13=-1, I_answer14=-1, I_answer15=-1, I_score=-1;
	/**
	 * The answers are written through this editor and committed at once, but this class never
	 * reads them back; the in-memory fields decide what each page shows.
	 */
	private SharedPreferences shareExamination;
	private SharedPreferences.Editor editor;
	String resultSleep;
	private LoginInfo loginInfo;
	String resultSleepForDatabase;
	private String sexTemp;
	/**
	 * Text for the toast shown when Next is pressed before any option on the page has been picked.
	 */
	String strCurrentAnswer="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before any content view is set, which happens in
		// I_Question1 below, so this call must stay ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen); 

		strCurrentAnswer=getResources().getString(R.string.toast_for_answer_current);
		
		dataBase = new PaitentDBhelper(ActivityPHQ_15.this);
		// The preferences file name ends with the card name, so each card gets its own stored
		// answers. Mode 0 is Context.MODE_PRIVATE.
		shareExamination = getSharedPreferences("examination"+LoginByWebService.szCardName, 0);
		editor = shareExamination.edit();
		
		loginInfo = dataBase.findLoginInfoByCardName(LoginByWebService.szCardName);
		sexTemp=loginInfo.getSex();
		// When no sex is stored, it falls back to "女", which takes the branch that includes
		// question 4.
		if (sexTemp==null){sexTemp="女";}

		// The questionnaire always starts on page 1. The answer fields start at -1, so no option
		// is preselected.
		I_Question1();

	}
	@Override
	protected void onDestroy() {
		// A page switch posted within the last 500 ms would otherwise still run after the activity
		// is gone.
		handler.removeMessages(20);
		super.onDestroy();
	}

	/**
	 * Has to run after every setContentView, because each new layout brings its own back view with
	 * no listener. It also clears queued what=20 messages, so a page reached with Next or Previous
	 * cannot be replaced by a switch posted earlier.
	 */
	private void backMethod(){
		// Any page switch still pending from an earlier page is dropped, so it cannot replace the
		// page that is now shown.
		handler.removeMessages(20);
		LinearLayout mBackTV=(LinearLayout)findViewById(R.id.back);
		mBackTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityPHQ_15.this.finish();
			}
		});
	}
	
	/**
	 * First page. Its pattern repeats on every page up to 14: restore the selection, auto-advance
	 * 500 ms after a pick, and let Next move on only once an answer exists. Page 1 has no Previous
	 * button.
	 */
	private void I_Question1(){
		setContentView(R.layout.i_question_1);
		backMethod();
		Button mNextBtn1=(Button)findViewById(R.id.i_next1);
		RadioGroup mRG1=(RadioGroup)findViewById(R.id.i_radio_group1);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a1);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b1);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c1);
		// The saved selection is restored before the change listener is set, so bringing back an
		// answer does not fire an auto-advance. Only 0, 1 and 2 match a case, so -1 leaves every
		// option unchecked.
		switch(I_answer1){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		// A checked id that matches none of the three options leaves I_answer1 as it was, which is
		// why the -1 test below is still needed.
		mRG1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a1:
					I_answer1=0;
					break;
				case R.id.i_b1:
					I_answer1=1;
					break;
				case R.id.i_c1:
					I_answer1=2;
					break;
				}
				editor.putInt("I_answer1", I_answer1);
				editor.commit();
				// Reached only if the field is still -1 after the switch, meaning no known option
				// has ever been recorded for this page.
				if (I_answer1==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					// what=20 sends the message to the handler's page switch, and arg1 names the
					// page to open. The 500 ms delay keeps the new selection visible briefly
					// before the layout is replaced.
					Message msg = new Message();
					msg.arg1 = 2;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		// Moves on at once. If a pick's delayed message is still queued, the next page's
		// backMethod removes it, so the page is not built twice.
		mNextBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				editor.putInt("I_answer1", I_answer1);
				editor.commit();
				if (I_answer1==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question2();
				}
			}
		});
	}
	
	/**
	 * Same flow as page 1. A pick here schedules page 3, and Previous returns to page 1.
	 */
	private void I_Question2(){
		setContentView(R.layout.i_question_2);
		backMethod();
		Button mNextBtn2=(Button)findViewById(R.id.i_next2);
		Button mPreviousBtn2=(Button)findViewById(R.id.i_previous2);
		RadioGroup mRG2=(RadioGroup)findViewById(R.id.i_radio_group2);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a2);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b2);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c2);
		switch(I_answer2){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a2:
					I_answer2=0;
					break;
				case R.id.i_b2:
					I_answer2=1;
					break;
				case R.id.i_c2:
					I_answer2=2;
					break;
				}
				editor.putInt("I_answer2", I_answer2);
				editor.commit();
				if (I_answer2==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 3;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer2", I_answer2);
				editor.commit();
				if (I_answer2==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question3();
				}
			}
		});
		// Going back saves nothing new. The answer stays in I_answer2, so it is still checked when
		// this page is rebuilt.
		mPreviousBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question1();
			}
		});
	}
	
	private void I_Question3(){
		setContentView(R.layout.i_question_3);
		backMethod();
		Button mNextBtn3=(Button)findViewById(R.id.i_next3);
		Button mPreviousBtn3=(Button)findViewById(R.id.i_previous3);
		RadioGroup mRG3=(RadioGroup)findViewById(R.id.i_radio_group3);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a3);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b3);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c3);
		switch(I_answer3){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a3:
					I_answer3=0;
					break;
				case R.id.i_b3:
					I_answer3=1;
					break;
				case R.id.i_c3:
					I_answer3=2;
					break;
				}
				editor.putInt("I_answer3", I_answer3);
				editor.commit();
				if (I_answer3==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					// Only users whose sex is "女" get question 4. Everyone else skips from here
					// straight to page 5.
					if (sexTemp.equals("女")){
						Message msg = new Message();
						msg.arg1 = 4;
						msg.what = 20;
						handler.sendMessageDelayed(msg, 500);
					}else{
						// Question 4 is set to 0 for the skipped path, so it adds nothing to the
						// total instead of the -1 that means unanswered. It is also committed so
						// the stored answers stay complete.
						I_answer4=0;
						editor.putInt("I_answer4", I_answer4);
						editor.commit();
						Message msg = new Message();
						msg.arg1 = 5;
						msg.what = 20;
						handler.sendMessageDelayed(msg, 500);
					}					
				}
			}
		});
		
		mNextBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer3", I_answer3);
				editor.commit();
				if (I_answer3==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					// Next applies the same sex branch as the auto-advance above, without the
					// delay.
					if (sexTemp.equals("女")){
						I_Question4();
					}else{
						I_Question5();
					}					
				}
			}
		});
		mPreviousBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question2();
			}
		});
	}
	
	/**
	 * Reached only on the "女" path: from page 3, from the handler with arg1 4, or from Previous on
	 * page 5.
	 */
	private void I_Question4(){
		setContentView(R.layout.i_question_4);
		backMethod();
		Button mNextBtn4=(Button)findViewById(R.id.i_next4);
		Button mPreviousBtn4=(Button)findViewById(R.id.i_previous4);
		RadioGroup mRG4=(RadioGroup)findViewById(R.id.i_radio_group4);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a4);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b4);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c4);
		switch(I_answer4){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a4:
					I_answer4=0;
					break;
				case R.id.i_b4:
					I_answer4=1;
					break;
				case R.id.i_c4:
					I_answer4=2;
					break;
				}
				editor.putInt("I_answer4", I_answer4);
				editor.commit();
				if (I_answer4==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					// Both paths from question 3, through this page or past it, end up on page 5.
					Message msg = new Message();
					msg.arg1 = 5;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer4", I_answer4);
				editor.commit();
				if (I_answer4==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question5();
				}
			}
		});
		mPreviousBtn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question3();
			}
		});
	}
	
	/**
	 * Page 5 is where both branches of question 3 meet again, so its Previous button has to pick
	 * the right earlier page.
	 */
	private void I_Question5(){
		setContentView(R.layout.i_question_5);
		backMethod();
		Button mNextBtn5=(Button)findViewById(R.id.i_next5);
		Button mPreviousBtn5=(Button)findViewById(R.id.i_previous5);
		RadioGroup mRG5=(RadioGroup)findViewById(R.id.i_radio_group5);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a5);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b5);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c5);
		switch(I_answer5){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a5:
					I_answer5=0;
					break;
				case R.id.i_b5:
					I_answer5=1;
					break;
				case R.id.i_c5:
					I_answer5=2;
					break;
				}
				editor.putInt("I_answer5", I_answer5);
				editor.commit();
				if (I_answer5==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 6;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer5", I_answer5);
				editor.commit();
				if (I_answer5==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question6();
				}				
			}
		});
		mPreviousBtn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back along the same branch that led here. Without this test, a user who
				// never saw question 4 would be sent to it.
				if (sexTemp.equals("女")){
					I_Question4();
				}else{
					I_Question3();
				}				
			}
		});
		
	}
	
	/**
	 * Same flow as page 2. A pick schedules page 7, and Previous returns to page 5.
	 */
	private void I_Question6(){
		setContentView(R.layout.i_question_6);
		backMethod();
		Button mNextBtn6=(Button)findViewById(R.id.i_next6);
		Button mPreviousBtn6=(Button)findViewById(R.id.i_previous6);
		RadioGroup mRG6=(RadioGroup)findViewById(R.id.i_radio_group6);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a6);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b6);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c6);
		switch(I_answer6){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a6:
					I_answer6=0;
					break;
				case R.id.i_b6:
					I_answer6=1;
					break;
				case R.id.i_c6:
					I_answer6=2;
					break;
				}
				editor.putInt("I_answer6", I_answer6);
				editor.commit();
				if (I_answer6==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 7;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mNextBtn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer6", I_answer6);
				editor.commit();
				if (I_answer6==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question7();
				}								
			}
		});
		mPreviousBtn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question5();				
			}
		});
	}
	
	/**
	 * Same flow. A pick schedules page 8, and Previous returns to page 6.
	 */
	private void I_Question7(){
		setContentView(R.layout.i_question_7);
		backMethod();
		Button mNextBtn7=(Button)findViewById(R.id.i_next7);
		Button mPreviousBtn7=(Button)findViewById(R.id.i_previous7);
		RadioGroup mRG7=(RadioGroup)findViewById(R.id.i_radio_group7);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a7);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b7);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c7);
		switch(I_answer7){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG7.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a7:
					I_answer7=0;
					break;
				case R.id.i_b7:
					I_answer7=1;
					break;
				case R.id.i_c7:
					I_answer7=2;
					break;
				}
				
				editor.putInt("I_answer7", I_answer7);
				editor.commit();
				if (I_answer7==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 8;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer7", I_answer7);
				editor.commit();
				if (I_answer7==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question8();
				}
			}
		});
		mPreviousBtn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question6();
			}
		});
	}
	
	/**
	 * Same flow. A pick schedules page 9, and Previous returns to page 7.
	 */
	private void I_Question8(){
		setContentView(R.layout.i_question_8);
		backMethod();
		Button mNextBtn8=(Button)findViewById(R.id.i_next8);
		Button mPreviousBtn8=(Button)findViewById(R.id.i_previous8);
		RadioGroup mRG8=(RadioGroup)findViewById(R.id.i_radio_group8);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a8);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b8);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c8);
		switch(I_answer8){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG8.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a8:
					I_answer8=0;
					break;
				case R.id.i_b8:
					I_answer8=1;
					break;
				case R.id.i_c8:
					I_answer8=2;
					break;
				}
				editor.putInt("I_answer8", I_answer8);
				editor.commit();
				if (I_answer8==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 9;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer8", I_answer8);
				editor.commit();
				if (I_answer8==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question9();
				}
			}
		});
		mPreviousBtn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question7();
			}
		});
	}
	
	/**
	 * Same flow. A pick schedules page 10, and Previous returns to page 8.
	 */
	private void I_Question9(){
		setContentView(R.layout.i_question_9);
		backMethod();
		Button mNextBtn9=(Button)findViewById(R.id.i_next9);
		Button mPreviousBtn9=(Button)findViewById(R.id.i_previous9);
		RadioGroup mRG9=(RadioGroup)findViewById(R.id.i_radio_group9);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a9);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b9);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c9);
		switch(I_answer9){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG9.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a9:
					I_answer9=0;
					break;
				case R.id.i_b9:
					I_answer9=1;
					break;
				case R.id.i_c9:
					I_answer9=2;
					break;
				}
				editor.putInt("I_answer9", I_answer9);
				editor.commit();
				if (I_answer9==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 10;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer9", I_answer9);
				editor.commit();
				if (I_answer9==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question10();
				}								
			}
		});
		mPreviousBtn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question8();
			}
		});
	}
	
	/**
	 * Same flow. A pick schedules page 11, and Previous returns to page 9.
	 */
	private void I_Question10(){
		setContentView(R.layout.i_question_10);
		backMethod();
		Button mNextBtn10=(Button)findViewById(R.id.i_next10);
		Button mPreviousBtn10=(Button)findViewById(R.id.i_previous10);
		RadioGroup mRG10=(RadioGroup)findViewById(R.id.i_radio_group10);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a10);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b10);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c10);
		switch(I_answer10){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG10.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a10:
					I_answer10=0;
					break;
				case R.id.i_b10:
					I_answer10=1;
					break;
				case R.id.i_c10:
					I_answer10=2;
					break;
				}
				editor.putInt("I_answer10", I_answer10);
				editor.commit();
				if (I_answer10==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 11;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer10", I_answer10);
				editor.commit();
				if (I_answer10==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question11();
				}				
			}
		});
		mPreviousBtn10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question9();
			}
		});
	}
	
	/**
	 * Same flow. A pick schedules page 12, and Previous returns to page 10.
	 */
	private void I_Question11(){
		setContentView(R.layout.i_question_11);
		backMethod();
		Button mNextBtn11=(Button)findViewById(R.id.i_next11);
		Button mPreviousBtn11=(Button)findViewById(R.id.i_previous11);
		RadioGroup mRG11=(RadioGroup)findViewById(R.id.i_radio_group11);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a11);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b11);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c11);
		switch(I_answer11){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG11.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a11:
					I_answer11=0;
					break;
				case R.id.i_b11:
					I_answer11=1;
					break;
				case R.id.i_c11:
					I_answer11=2;
					break;
				}
				editor.putInt("I_answer11", I_answer11);
				editor.commit();
				if (I_answer11==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 12;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer11", I_answer11);
				editor.commit();
				if (I_answer11==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question12();
				}
			}
		});
		mPreviousBtn11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question10();
			}
		});
	}
	
	/**
	 * Same flow. A pick schedules page 13, and Previous returns to page 11.
	 */
	private void I_Question12(){
		setContentView(R.layout.i_question_12);
		backMethod();
		Button mNextBtn12=(Button)findViewById(R.id.i_next12);
		Button mPreviousBtn12=(Button)findViewById(R.id.i_previous12);
		RadioGroup mRG12=(RadioGroup)findViewById(R.id.i_radio_group12);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a12);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b12);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c12);
		switch(I_answer12){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG12.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a12:
					I_answer12=0;
					break;
				case R.id.i_b12:
					I_answer12=1;
					break;
				case R.id.i_c12:
					I_answer12=2;
					break;
				}				
				editor.putInt("I_answer12", I_answer12);
				editor.commit();
				if (I_answer12==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 13;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer12", I_answer12);
				editor.commit();
				if (I_answer12==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question13();
				}				
			}
		});
		mPreviousBtn12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question11();
			}
		});
	}
	
	/**
	 * Same flow. A pick schedules page 14, and Previous returns to page 12.
	 */
	private void I_Question13(){
		setContentView(R.layout.i_question_13);
		backMethod();
		Button mNextBtn13=(Button)findViewById(R.id.i_next13);
		Button mPreviousBtn13=(Button)findViewById(R.id.i_previous13);
		RadioGroup mRG13=(RadioGroup)findViewById(R.id.i_radio_group13);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a13);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b13);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c13);
		switch(I_answer13){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG13.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a13:
					I_answer13=0;
					break;
				case R.id.i_b13:
					I_answer13=1;
					break;
				case R.id.i_c13:
					I_answer13=2;
					break;
				}
				
				editor.putInt("I_answer13", I_answer13);
				editor.commit();	
				
				if (I_answer13==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 14;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer13", I_answer13);
				editor.commit();
				if (I_answer13==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question14();
				}								
			}
		});
		mPreviousBtn13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question12();
			}
		});
	}
	
	/**
	 * Same flow. A pick schedules the last page, 15, and Previous returns to page 13.
	 */
	private void I_Question14(){
		setContentView(R.layout.i_question_14);
		backMethod();
		Button mNextBtn14=(Button)findViewById(R.id.i_next14);
		Button mPreviousBtn14=(Button)findViewById(R.id.i_previous14);
		RadioGroup mRG14=(RadioGroup)findViewById(R.id.i_radio_group14);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a14);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b14);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c14);
		switch(I_answer14){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG14.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a14:
					I_answer14=0;
					break;
				case R.id.i_b14:
					I_answer14=1;
					break;
				case R.id.i_c14:
					I_answer14=2;
					break;
				}
				editor.putInt("I_answer14", I_answer14);
				editor.commit();
				if (I_answer14==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer+"", Toast.LENGTH_SHORT).show();
				}else{
					Message msg = new Message();
					msg.arg1 = 15;
					msg.what = 20;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		
		mNextBtn14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("I_answer14", I_answer14);
				editor.commit();
				if (I_answer14==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					I_Question15();
				}				
			}
		});
		mPreviousBtn14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question13();
			}
		});
	}
	
	/**
	 * Last question page. It has no Next button, only Previous; choosing an option is the only way
	 * to reach the result.
	 */
	private void I_Question15(){
		setContentView(R.layout.i_question_15);
		backMethod();
		Button mPreviousBtn15=(Button)findViewById(R.id.i_previous15);
		RadioGroup mRG15=(RadioGroup)findViewById(R.id.i_radio_group15);
		RadioButton mRadio1=(RadioButton)findViewById(R.id.i_a15);
		RadioButton mRadio2=(RadioButton)findViewById(R.id.i_b15);
		RadioButton mRadio3=(RadioButton)findViewById(R.id.i_c15);
		// If the user returns here after the result has been shown, restoring the answer happens
		// before the listener exists. So it does not re-run I_Result, and only a new pick does.
		switch(I_answer15){
		case 0:
			mRadio1.setChecked(true);
			break;
		case 1:
			mRadio2.setChecked(true);
			break;
		case 2:
			mRadio3.setChecked(true);
			break;
		}
		mRG15.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.i_a15:
					I_answer15=0;
					break;
				case R.id.i_b15:
					I_answer15=1;
					break;
				case R.id.i_c15:
					I_answer15=2;
					break;
				}
				editor.putInt("I_answer15", I_answer15);
				editor.commit();
				if (I_answer15==-1){
					Toast.makeText(ActivityPHQ_15.this,strCurrentAnswer, Toast.LENGTH_SHORT).show();
				}else{
					// Unlike the other pages, the result opens at once, with no delayed message.
					// Changing the pick on this page recomputes and saves the result each time.
					I_Result();
				}
			}
		});

		mPreviousBtn15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_Question14();
			}
		});
	}
	
	/**
	 * Adds up the answers, shows the finish time and score, and stores one SleepInfo record per
	 * day for this card, patient and category.
	 */
	private void I_Result(){
		// With every question answered, each term is 0 to 2, so the total is 0 to 30. For example,
		// eleven answers of 1 and four answers of 2 give 11 + 8 = 19. On the path without question
		// 4 that term is 0, so the maximum is 28.
		I_score=I_answer1+I_answer2+I_answer3+I_answer4+I_answer5+I_answer6+I_answer7+I_answer8+I_answer9+I_answer10+I_answer11+I_answer12+I_answer13+I_answer14+I_answer15;
		setContentView(R.layout.i_result);
		backMethod();
		// The timestamp is taken once and used for the on-screen time, the record's date and time,
		// and the day key below, so all three agree.
		date = getSysTime(System.currentTimeMillis());
		TextView mFinishTmeTV=(TextView)findViewById(R.id.g_finish_time);
		TextView mShowScoreTV=(TextView)findViewById(R.id.g_show_score);
		mFinishTmeTV.setText(date);
		// Tabs indent the score line, and the literal label comes before the number.
		mShowScoreTV.setText("\t\t\t"+"得分："+I_score);
		// The record takes its category and patient from SleepQuality's static fields and the card
		// from LoginByWebService. The advice, frequency, quality and strength fields are set to
		// empty strings.
		SleepInfo _SleepInfo = new SleepInfo();
		_SleepInfo.setAccessSort(SleepQuality.strAccessSort);
		_SleepInfo.setName(SleepQuality.strPatient);
		_SleepInfo.setCardName(LoginByWebService.szCardName);
		_SleepInfo.setScore(I_score);
		_SleepInfo.setDate(date);
		_SleepInfo.setAdviceNum("");
		_SleepInfo.setFreq("");
		_SleepInfo.setSleepQuality("");
		_SleepInfo.setStrength("");
		_SleepInfo.setStrength("");
		_SleepInfo.setTime(date);
		
		// split("/")[0] keeps the yyyy.MM.dd part of the timestamp, so the lookup checks whether a
		// record for this day already exists. If none does, a new one is saved; otherwise the
		// update branch runs.
		if (!dataBase.findSleepnfoDoctor(date.split("/")[0], LoginByWebService.szCardName, SleepQuality.strPatient, SleepQuality.strAccessSort)){
			dataBase.saveSleepInfo(_SleepInfo);
		}else{
			// The update is keyed by separate year, month and day strings. Calendar.MONTH starts
			// at 0, so 1 is added; January gives "1". These strings are not zero-padded, unlike
			// the MM and dd in the date text.
			Calendar calendar =Calendar.getInstance();
			String year=calendar.get(Calendar.YEAR)+"";
			String month=(calendar.get(Calendar.MONTH)+1)+"";
			String day=calendar.get(Calendar.DAY_OF_MONTH)+"";
			// The update also passes the literal category label as its last argument.
			dataBase.updateSleepInfo(_SleepInfo,year,month,day, "躯体症状(PHQ-15)");
		}
		
		Button mAgainBtn=(Button)findViewById(R.id.again);
		// Starting again resets only the in-memory answers. The preference entries keep their old
		// values until each question is answered again.
		mAgainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				I_answer1=-1;
				I_answer2=-1;
				I_answer3=-1;
				I_answer4=-1;
				I_answer5=-1;
				I_answer6=-1;
				I_answer7=-1;
				I_answer8=-1;
				I_answer9=-1;
				I_answer10=-1;
				I_answer11=-1;
				I_answer12=-1;
				I_answer13=-1;
				I_answer14=-1;
				I_answer15=-1;
				// Resetting the score to -1 puts the activity back in its state from onCreate
				// before page 1 is rebuilt.
				I_score=-1;
				I_Question1();
			}
		});
	}
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that creates it. The
	 * activity is created on the main thread, so the delayed page switches run there and may
	 * safely call setContentView.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				// arg1 carries the number of the page to open, as set by each page's change
				// listener.
				I_Question(msg.arg1);
				break;
			}
		}
	};

	/**
	 * Maps a page number from 2 to 15 to its page method. Any other number, including 1, which
	 * nothing schedules, does nothing.
	 */
	private void I_Question(int index){
		switch(index){
		case 2:
			I_Question2();
			break;
		case 3:
			I_Question3();
			break;
		case 4:
			I_Question4();
			break;
		case 5:
			I_Question5();
			break;
		case 6:
			I_Question6();
			break;
		case 7:
			I_Question7();
			break;
		case 8:
			I_Question8();
			break;
		case 9:
			I_Question9();
			break;
		case 10:
			I_Question10();
			break;
		case 11:
			I_Question11();
			break;
		case 12:
			I_Question12();
			break;
		case 13:
			I_Question13();
			break;
		case 14:
			I_Question14();
			break;
		case 15:
			I_Question15();
			break;
		}
	}
	/**
	 * Holds the timestamp that I_Result builds. It is null until the result page first opens.
	 */
	String date;
	/**
	 * Formats a millisecond time as year.month.day/hour:minute with the default locale and time
	 * zone. The slash is the separator that I_Result splits on to get the day.
	 */
	private String getSysTime(Long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd/HH:mm");
		Date curDate = new Date(time);
		String str = formatter.format(curDate);
		return str;
	}
	
}
