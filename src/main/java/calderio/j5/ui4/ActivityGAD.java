/*
 * Runs a seven-step questionnaire in which each step swaps in its own layout, records the chosen
 * option (0–3) in a field, and writes it to per-card SharedPreferences. Choosing an option posts
 * handler message 17, whose arg1 is the next step number, 500 ms later; the Next button advances
 * at once, and Previous rebuilds the earlier step with its stored answer re-checked. Answering
 * step seven calls F_Result, which sums the answers, maps the sum to one of four labels, shows it
 * with a timestamp, and inserts or updates a SleepInfo row through PaitentDBhelper. Every screen
 * change and onDestroy remove pending message 17, so a queued advance cannot rebuild a screen the
 * user has already left.
 */
package calderio.j5.ui4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import calderio.j5.model.SleepInfo;

	public class ActivityGAD extends Activity {
		int score=-1;
		String freqAdvice = "",timeAdvice="",strengthAdvice="";
		String resultSleep,resultSleepForDatabase;
		private SharedPreferences.Editor editor;
		private SharedPreferences  shareExamination;
		private PaitentDBhelper dataBase;
		/**
		 * Each answer is -1 until an option is chosen and then 0–3 by option position; F_score is
		 * their sum, so it is 0–21 once all seven are set and -1 otherwise.
		 */
		int F_answer1=-1,F_answer2=-1,F_answer3=-1,F_answer4=-1,F_answer5=-1,F_answer6=-1,
		F_answer7=-1,F_score=-1;
		String F_date,date;
		String strCurrentAnswer="";
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to run before any setContentView, which holds here because
			// the first layout is only set inside F_Question1 below.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
			// Loaded once and reused by every step's toast when the user tries to move on without
			// an answer.
			strCurrentAnswer = getResources().getString(R.string.toast_for_answer_current);
			dataBase = new PaitentDBhelper(this);
			
			// The file name includes the card name, so each card keeps its own saved answers; the
			// single editor is shared by all listeners.
			shareExamination = getSharedPreferences("examination"+LoginByWebService.szCardName, Context.MODE_PRIVATE);
			editor = shareExamination.edit();
			F_Question1();
		}

		@Override
		protected void onDestroy() {
			// Drops a queued advance so the handler does not call setContentView on an activity
			// that is being destroyed.
			handler.removeMessages(17);
			super.onDestroy();
		}

		/**
		 * Must be called after each setContentView, because the back view is looked up in
		 * whichever layout is current.
		 */
		private void backMethod() {
			LinearLayout mBackTV = (LinearLayout) findViewById(R.id.back);
			// Runs on every screen change, so tapping Next or Previous within 500 ms of a
			// selection cancels the auto-advance that selection queued, and the user is not moved
			// a second time.
			handler.removeMessages(17);
			mBackTV.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					handler.removeMessages(17);
					finish();
				}
					});
		}
		
		private void F_Question1(){
			setContentView(R.layout.f_question_1);
			backMethod();
			Button mNextBtn1 = (Button) findViewById(R.id.f_next1);
			RadioGroup mRG1 = (RadioGroup) findViewById(R.id.f_radio_group1);
			RadioButton mRadio1 = (RadioButton) findViewById(R.id.f_a1);
			RadioButton mRadio2 = (RadioButton) findViewById(R.id.f_b1);
			RadioButton mRadio3 = (RadioButton) findViewById(R.id.f_c1);
			RadioButton mRadio4 = (RadioButton) findViewById(R.id.f_d1);
			
			// The stored answer is re-checked before the listener is attached, so restoring a
			// selection after Previous does not fire onCheckedChanged or queue an auto-advance.
			switch (F_answer1) {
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
			
			mRG1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// A checkedId that matches none of the four options, such as -1 when the group
					// is cleared, leaves the previous answer unchanged.
					switch (checkedId) {
				case R.id.f_a1:
					F_answer1 = 0;
					break;
				case R.id.f_b1:
					F_answer1 = 1;
					break;
				case R.id.f_c1:
					F_answer1 = 2;
					break;
				case R.id.f_d1:
					F_answer1 = 3;
					break;
				default:
					break;
				}
					// commit writes synchronously on each selection, so the saved value always
					// matches the field even if the activity is killed right after.
					editor.putInt("F_answer1", F_answer1);
					editor.commit();
					// This branch is only reached when no option id matched and no answer had been
					// recorded earlier.
					if(F_answer1 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				Message msg = new Message();
		 				msg.arg1 = 2;
		 				msg.what = 17;
		 				// Delayed by half a second so the checked option stays visible before the
		 				// handler switches to step 2 (arg1).
		 				handler.sendMessageDelayed(msg, 500);
		 			}
				}
			});
			
			mNextBtn1.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					// Saves again on Next, then advances at once only if an answer exists;
					// otherwise the toast is shown and the screen stays.
					editor.putInt("F_answer1", F_answer1);
					editor.commit();
					if(F_answer1 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				F_Question2();
		 			}
					
				}
					});

		}
		
		private void F_Question2(){
			setContentView(R.layout.f_question_2);
			backMethod();
			Button mPreviousBtn2 = (Button) findViewById(R.id.f_previous2);
			Button mNextBtn2 = (Button) findViewById(R.id.f_next2);
			RadioGroup mRG2 = (RadioGroup) findViewById(R.id.f_radio_group2);
			RadioButton mRadio1 = (RadioButton) findViewById(R.id.f_a2);
			RadioButton mRadio2 = (RadioButton) findViewById(R.id.f_b2);
			RadioButton mRadio3 = (RadioButton) findViewById(R.id.f_c2);
			RadioButton mRadio4 = (RadioButton) findViewById(R.id.f_d2);
			
			// Same restore, listener and navigation pattern as step 1; only the ids, the answer
			// field and the arg1 target differ.
			switch (F_answer2) {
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
			
			mRG2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
				case R.id.f_a2:
					F_answer2 = 0;
					break;
				case R.id.f_b2:
					F_answer2 = 1;
					break;
				case R.id.f_c2:
					F_answer2 = 2;
					break;
				case R.id.f_d2:
					F_answer2 = 3;
					break;
				default:
					break;
				}
					editor.putInt("F_answer2", F_answer2);
					editor.commit();
					if(F_answer2 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				Message msg = new Message();
		 				// arg1 3 routes to F_Question3 through F_Question in the handler.
		 				msg.arg1 = 3;
		 				msg.what = 17;
		 				handler.sendMessageDelayed(msg, 500);
		 			}
				}

			});
		
			// Going back needs no answer; the earlier step's stored value is re-checked when its
			// layout is rebuilt.
			mPreviousBtn2.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					F_Question1();
				}
					});
			mNextBtn2.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					editor.putInt("F_answer2", F_answer2);
					editor.commit();
					if(F_answer2 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				F_Question3();
		 			}
				}
					});
		}
		
		private void F_Question3(){
			setContentView(R.layout.f_question_3);
			backMethod();
			Button mPreviousBtn3 = (Button) findViewById(R.id.f_previous3);
			Button mNextBtn3 = (Button) findViewById(R.id.f_next3);
			RadioGroup mRG3 = (RadioGroup) findViewById(R.id.f_radio_group3);
			RadioButton mRadio1 = (RadioButton) findViewById(R.id.f_a3);
			RadioButton mRadio2 = (RadioButton) findViewById(R.id.f_b3);
			RadioButton mRadio3 = (RadioButton) findViewById(R.id.f_c3);
			RadioButton mRadio4 = (RadioButton) findViewById(R.id.f_d3);
			
			// Restores step 3's answer before its listener is attached, for the same reason as in
			// step 1.
			switch (F_answer3) {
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
			
			mRG3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
				case R.id.f_a3:
					F_answer3 = 0;
					break;
				case R.id.f_b3:
					F_answer3 = 1;
					break;
				case R.id.f_c3:
					F_answer3 = 2;
					break;
				case R.id.f_d3:
					F_answer3 = 3;
					break;
				default:
					break;
				}
					editor.putInt("F_answer3", F_answer3);
					editor.commit();
					if(F_answer3 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				Message msg = new Message();
		 				// Queues the move to step 4.
		 				msg.arg1 = 4;
		 				msg.what = 17;
		 				handler.sendMessageDelayed(msg, 500);
		 			}
				}

			});
		
			mPreviousBtn3.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					F_Question2();
				}
					});
			mNextBtn3.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					// Persists and validates like the other Next buttons before calling
					// F_Question4.
					editor.putInt("F_answer3", F_answer3);
					editor.commit();
					if(F_answer3 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				F_Question4();
		 			}
				}
					});
		}
		private void F_Question4(){
			setContentView(R.layout.f_question_4);
			backMethod();
			Button mPreviousBtn4 = (Button) findViewById(R.id.f_previous4);
			Button mNextBtn4 = (Button) findViewById(R.id.f_next4);
			RadioGroup mRG4 = (RadioGroup) findViewById(R.id.f_radio_group4);
			RadioButton mRadio1 = (RadioButton) findViewById(R.id.f_a4);
			RadioButton mRadio2 = (RadioButton) findViewById(R.id.f_b4);
			RadioButton mRadio3 = (RadioButton) findViewById(R.id.f_c4);
			RadioButton mRadio4 = (RadioButton) findViewById(R.id.f_d4);
			
			// Restores step 4's answer, if any.
			switch (F_answer4) {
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
			
			mRG4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
				case R.id.f_a4:
					F_answer4 = 0;
					break;
				case R.id.f_b4:
					F_answer4 = 1;
					break;
				case R.id.f_c4:
					F_answer4 = 2;
					break;
				case R.id.f_d4:
					F_answer4 = 3;
					break;
				default:
					break;
				}
					editor.putInt("F_answer4", F_answer4);
					editor.commit();
					if(F_answer4 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				Message msg = new Message();
		 				// Queues the move to step 5.
		 				msg.arg1 = 5;
		 				msg.what = 17;
		 				handler.sendMessageDelayed(msg, 500);
		 			}
				}

			});
		
			mPreviousBtn4.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					F_Question3();
				}
					});
			mNextBtn4.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					editor.putInt("F_answer4", F_answer4);
					editor.commit();
					if(F_answer4 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				F_Question5();
		 			}
				}
					});
		}

		private void F_Question5(){
			setContentView(R.layout.f_question_5);
			backMethod();
			Button mPreviousBtn5 = (Button) findViewById(R.id.f_previous5);
			Button mNextBtn5 = (Button) findViewById(R.id.f_next5);
			RadioGroup mRG5 = (RadioGroup) findViewById(R.id.f_radio_group5);
			RadioButton mRadio1 = (RadioButton) findViewById(R.id.f_a5);
			RadioButton mRadio2 = (RadioButton) findViewById(R.id.f_b5);
			RadioButton mRadio3 = (RadioButton) findViewById(R.id.f_c5);
			RadioButton mRadio4 = (RadioButton) findViewById(R.id.f_d5);
			
			// Restores step 5's answer, if any.
			switch (F_answer5) {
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
			
			mRG5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
				case R.id.f_a5:
					F_answer5 = 0;
					break;
				case R.id.f_b5:
					F_answer5 = 1;
					break;
				case R.id.f_c5:
					F_answer5 = 2;
					break;
				case R.id.f_d5:
					F_answer5 = 3;
					break;
				default:
					break;
				}
					editor.putInt("F_answer5", F_answer5);
					editor.commit();
					if(F_answer5 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				Message msg = new Message();
		 				// Queues the move to step 6.
		 				msg.arg1 = 6;
		 				msg.what = 17;
		 				handler.sendMessageDelayed(msg, 500);
		 			}
				}

			});
		
			mPreviousBtn5.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					F_Question4();
				}
					});
			mNextBtn5.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					editor.putInt("F_answer5", F_answer5);
					editor.commit();
					if(F_answer5 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				F_Question6();
		 			}
				}
					});
		}
		
		private void F_Question6(){
			setContentView(R.layout.f_question_6);
			backMethod();
			Button mPreviousBtn6 = (Button) findViewById(R.id.f_previous6);
			Button mNextBtn6 = (Button) findViewById(R.id.f_next6);
			RadioGroup mRG6 = (RadioGroup) findViewById(R.id.f_radio_group6);
			RadioButton mRadio1 = (RadioButton) findViewById(R.id.f_a6);
			RadioButton mRadio2 = (RadioButton) findViewById(R.id.f_b6);
			RadioButton mRadio3 = (RadioButton) findViewById(R.id.f_c6);
			RadioButton mRadio4 = (RadioButton) findViewById(R.id.f_d6);
			
			// Restores step 6's answer, if any.
			switch (F_answer6) {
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
			
			mRG6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
				case R.id.f_a6:
					F_answer6 = 0;
					break;
				case R.id.f_b6:
					F_answer6 = 1;
					break;
				case R.id.f_c6:
					F_answer6 = 2;
					break;
				case R.id.f_d6:
					F_answer6 = 3;
					break;
				default:
					break;
				}
					editor.putInt("F_answer6", F_answer6);
					editor.commit();
					if(F_answer6 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				Message msg = new Message();
		 				// Queues the move to step 7, the last arg1 value F_Question handles.
		 				msg.arg1 = 7;
		 				msg.what = 17;
		 				handler.sendMessageDelayed(msg, 500);
		 			}
				}

			});
		
			mPreviousBtn6.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					F_Question5();
				}
					});
			// Next on step 6 is the final Next button; step 7's layout has none.
			mNextBtn6.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					editor.putInt("F_answer6", F_answer6);
					editor.commit();
					if(F_answer6 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				F_Question7();
		 			}
				}
					});
		}		
		
		private void F_Question7(){
			setContentView(R.layout.f_question_7);
			backMethod();
			Button mPreviousBtn7 = (Button) findViewById(R.id.f_previous7);
			RadioGroup mRG7 = (RadioGroup) findViewById(R.id.f_radio_group7);
			RadioButton mRadio1 = (RadioButton) findViewById(R.id.f_a7);
			RadioButton mRadio2 = (RadioButton) findViewById(R.id.f_b7);
			RadioButton mRadio3 = (RadioButton) findViewById(R.id.f_c7);
			RadioButton mRadio4 = (RadioButton) findViewById(R.id.f_d7);
			
			// Restoring the answer here before the listener is attached also keeps a return to
			// step 7 from jumping straight to the result.
			switch (F_answer7) {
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
			
			// The last question has no "next" button: answering it shows the result
			mRG7.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
				case R.id.f_a7:
					F_answer7 = 0;
					break;
				case R.id.f_b7:
					F_answer7 = 1;
					break;
				case R.id.f_c7:
					F_answer7 = 2;
					break;
				case R.id.f_d7:
					F_answer7 = 3;
					break;
				default:
					break;
				}
					editor.putInt("F_answer7", F_answer7);
					editor.commit();
					if(F_answer7 == -1){
		 				Toast.makeText(ActivityGAD.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
		 			}else{
		 				// Called immediately with no delay, so no handler message is involved in
		 				// reaching the result.
		 				F_Result();
		 			
		 			}
				}

			});
		
			// Previous stays usable from step 7, but once the result is shown only the back view
			// and the Again button remain.
			mPreviousBtn7.setOnClickListener(new OnClickListener(){ //监听事件
				public void onClick(View view){
					F_Question6();
				}
					});
			
		}
		
		private void F_Result(){
			// Every path here requires each answer to be 0–3, so the sum is 0–21; for answers
			// 1,2,0,3,1,1,2 it is 10, which falls in the 10–14 band.
			F_score = F_answer1+F_answer2+F_answer3+F_answer4+F_answer5+F_answer6+F_answer7;
			setContentView(R.layout.f_result);
			backMethod();
			// Formatted once and used as the displayed time, the stored date and time, and the
			// lookup key below.
			date = getSysTime(System.currentTimeMillis());
			TextView mFinishTmeTV = (TextView) findViewById(R.id.f_finish_time);
			TextView mShowScoreTV = (TextView) findViewById(R.id.f_show_score);
			
			// The four ranges 0–4, 5–9, 10–14 and 15–21 cover the whole 0–21 sum without gaps, so
			// exactly one label is assigned.
			if (F_score>=0&&F_score<=4) {
				resultSleep="没有焦虑";
			}else if (F_score>=5&&F_score<=9) {
				resultSleep="轻度焦虑";
				
			}else if (F_score>=10&&F_score<=14) {
				resultSleep="中度焦虑";
				
			}else if (F_score>=15&&F_score<=21) {
				resultSleep="重度焦虑";
				
			}
			mFinishTmeTV.setText(date);
			mShowScoreTV.setText("\t\t\t得分："+F_score +"\n"+"\t\t\t评估结果:"+resultSleep);
			SleepInfo sleepInfo = new SleepInfo();
			// Assessment sort and patient name come from static fields of SleepQuality, and the
			// card from LoginByWebService, so they must be set before this screen is reached.
			sleepInfo.setAccessSort(SleepQuality.strAccessSort);
			sleepInfo.setName(SleepQuality.strPatient);
			sleepInfo.setCardName(LoginByWebService.szCardName);
			sleepInfo.setScore(F_score);
			sleepInfo.setDate(date);
			sleepInfo.setAdviceNum("");
			sleepInfo.setFreq("");
			sleepInfo.setSleepQuality(resultSleep);
			sleepInfo.setStrength("");
			sleepInfo.setStrength("");
			sleepInfo.setTime(date);
			
			 // Splitting on "/" keeps only the yyyy.MM.dd part of the timestamp, so at most one
			 // record per day, card, patient and sort is kept: the first result of a day is
			 // inserted and later ones update it.
			 if (!dataBase.findSleepnfoDoctor(date.split("/")[0],
						LoginByWebService.szCardName,
						SleepQuality.strPatient,SleepQuality.strAccessSort))
				{
					dataBase.saveSleepInfo(sleepInfo);
					
					} 
			 else
				{
					//数据库更新添加数据
					Calendar calendar = Calendar.getInstance();
					// The update is keyed by separate year, month and day strings from Calendar
					// rather than by the formatted date string.
					String year = calendar.get(Calendar.YEAR)+"";
					// MONTH is zero-based; the addition runs before string concatenation, so month
					// index 4 yields "5", without a leading zero.
					String month = calendar.get(Calendar.MONTH)+1+"";
					String day = calendar.get(Calendar.DATE)+"";
					
					// The final argument tags the record as this questionnaire's result so the
					// update targets that kind of entry.
					dataBase.updateSleepInfo(sleepInfo,year,month,day,"焦虑自评(GAD-7)");
					
				}
			final Button mAgainBtn = (Button) findViewById(R.id.again);
			mAgainBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resets all answers so step 1 opens with nothing checked; the preference
					// values keep the old answers until new selections overwrite them.
					F_answer1=-1;
					F_answer2=-1;
					F_answer3=-1;
					F_answer4=-1;
					F_answer5=-1;
					F_answer6=-1;
					F_answer7=-1;
					F_score=-1;
					F_Question1();
				}
			});
		}
		
		
		/**
		 * Handler dispatch target for arg1 values 2–7; no message carries 1, and any other value
		 * is ignored.
		 */
		private void F_Question(int position) {
			switch (position) {
			case 2:
				F_Question2();
				break;

			case 3:
				F_Question3();
				break;
			case 4:
				F_Question4();
				break;
			case 5:
				F_Question5();
				break;
			case 6:
				F_Question6();
				break;
			case 7:
				F_Question7();
				break;
			default:
				break;
			}
		}
		
		/**
		 * Created as a field on the main thread, so it binds to the main looper and its callbacks
		 * may change the views.
		 */
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 17:
	 				// arg1 holds the number of the step to show, set by the selection listener
	 				// that queued the message.
	 				F_Question(msg.arg1);
	 				break;
				default:
					break;
				}
			}
		};
		
		@SuppressLint("SimpleDateFormat")
		private String getSysTime(Long time) {
			SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy.MM.dd/HH:mm");// 设置日期格式
			Date curDate = new Date(time);
			String dateText = formatter.format(curDate);
			return dateText;		
			}  
	}
