/*
 * Runs a nine-question self-assessment as a series of layouts swapped within one activity, then
 * scores it and stores the result. Each question page restores any earlier choice, records a new
 * choice as 0 to 3 in an E_answerN field, and also writes it to per-card SharedPreferences. A
 * choice schedules a 500 ms message that the Handler turns into the next page, and the Next button
 * jumps there at once; backMethod, called by every page, drops any pending jump. After question 9
 * the nine answers are summed (0 to 27), mapped to a fixed label per band, shown with the finish
 * time, and saved or updated as a SleepInfo row through PaitentDBhelper.
 */
package calderio.j5.ui4;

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
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.model.SleepInfo;

public class ActivityPHQ_9 extends Activity {
	int score = -1;
	/**
	 * freqAdvice, timeAdvice and strengthAdvice only receive these initial empty strings in this
	 * class; the SleepInfo built in E_Result gets literal empty strings instead.
	 */
	String freqAdvice = "";
	String timeAdvice = "";
	String strengthAdvice = "";
	/**
	 * Band label chosen in E_Result from E_score; it stays null until the first result page is
	 * built.
	 */
	String resultSleep;
	String resultSleepForDatabase;
	String date;
	String E_date;
	// PHQ-9 answers, -1 means not answered yet
	int E_answer1 = -1;
	int E_answer2 = -1;
	int E_answer3 = -1;
	int E_answer4 = -1;
	int E_answer5 = -1;
	int E_answer6 = -1;
	int E_answer7 = -1;
	int E_answer8 = -1;
	int E_answer9 = -1;
	/**
	 * Sum of the nine answers, set in E_Result; reset to -1 by the "again" button.
	 */
	int E_score = -1;
	/**
	 * Preferences file named "examination" plus the card name, so each card keeps its own stored
	 * answers; opened once in onCreate.
	 */
	private SharedPreferences shareExamination;
	/**
	 * Single editor shared by every page; each write is followed by commit(), so the answer is
	 * stored synchronously before the page may change.
	 */
	private SharedPreferences.Editor editor;
	private PaitentDBhelper dataBase;

	/**
	 * Toast text for a missing answer, loaded in onCreate before any question page can show it.
	 */
	String strCurrentAnswer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title window feature must be requested before the first setContentView, which
		// happens inside E_Question1 below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

		strCurrentAnswer = getResources().getString(R.string.toast_for_answer_current);
		dataBase = new PaitentDBhelper(this);
		// LoginByWebService.szCardName must already be set when this activity starts, because it
		// is read here to name the preferences file.
		shareExamination = getSharedPreferences("examination" + LoginByWebService.szCardName, Context.MODE_PRIVATE);
		editor = shareExamination.edit();
		// Always starts at question 1 with all answers at -1; the answers stored in preferences
		// are written in this class but not read back into the fields.
		E_Question1();

	}

	@Override
	protected void onDestroy() {
		// Drops any delayed page switch still queued, so the Handler does not call setContentView
		// on an activity that is being destroyed.
		handler.removeMessages(16);
		super.onDestroy();
	}

	/**
	 * Called at the start of every page builder, because each setContentView replaces the view
	 * tree and the back view must be looked up and wired again.
	 */
	private void backMethod() {
		// A new page is showing, so any pending delayed page switch no longer applies.
		handler.removeMessages(16);
		// The id R.id.back is looked up in the current layout, so each question and result layout
		// has to contain a LinearLayout with that id.
		LinearLayout mBackTV = (LinearLayout) findViewById(R.id.back);
		mBackTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * First page and template for the others. It has no Previous button, and a choice here queues
	 * the switch to page 2.
	 */
	private void E_Question1() {
		setContentView(R.layout.e_question_1);
		backMethod();
		Button mNextBtn1 = (Button) findViewById(R.id.e_next1);
		RadioGroup mRG1 = (RadioGroup) findViewById(R.id.e_radio_group1);
		RadioButton mRadio1 = (RadioButton) findViewById(R.id.e_a1);
		RadioButton mRadio2 = (RadioButton) findViewById(R.id.e_b1);
		RadioButton mRadio3 = (RadioButton) findViewById(R.id.e_c1);
		RadioButton mRadio4 = (RadioButton) findViewById(R.id.e_d1);
		// The saved answer is restored before the listener is attached below, so setChecked does
		// not fire onCheckedChanged and does not schedule an automatic advance when the user
		// returns with Previous.
		switch (E_answer1) {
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
		}
		mRG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The four option ids map to scores 0 to 3 in on-screen order; an id matching none
				// of them leaves the old value in place.
				switch (checkedId) {
				case R.id.e_a1:
					E_answer1 = 0;
					break;
				case R.id.e_b1:
					E_answer1 = 1;
					break;
				case R.id.e_c1:
					E_answer1 = 2;
					break;
				case R.id.e_d1:
					E_answer1 = 3;
					break;
				}
				editor.putInt("E_answer1", E_answer1);
				editor.commit();
				// The toast runs only when checkedId matched no option and the question had no
				// earlier answer, so the field is still -1.
				if (E_answer1 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					// what 16 tells the Handler to switch page, and arg1 is the target question.
					// Picking option C here sets E_answer1 to 2 and shows question 2 after 500 ms,
					// unless a page change in between clears the message.
					Message msg = new Message();
					msg.arg1 = 2;
					msg.what = 16;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mNextBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Next button stores the answer again, so it works even if the page was
				// reached with a restored answer and no new click.
				editor.putInt("E_answer1", E_answer1);
				editor.commit();
				if (E_answer1 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					// Going forward directly runs backMethod inside E_Question2, which removes the
					// delayed message, so page 2 is not built a second time.
					E_Question2();
				}
			}
		});
	}

	/**
	 * Same pattern as question 1, plus a Previous button that rebuilds question 1 without checking
	 * or storing anything.
	 */
	private void E_Question2() {
		setContentView(R.layout.e_question_2);
		backMethod();
		Button mPreviousBtn2 = (Button) findViewById(R.id.e_previous2);
		Button mNextBtn2 = (Button) findViewById(R.id.e_next2);
		RadioGroup mRG2 = (RadioGroup) findViewById(R.id.e_radio_group2);
		RadioButton mRadio1 = (RadioButton) findViewById(R.id.e_a2);
		RadioButton mRadio2 = (RadioButton) findViewById(R.id.e_b2);
		RadioButton mRadio3 = (RadioButton) findViewById(R.id.e_c2);
		RadioButton mRadio4 = (RadioButton) findViewById(R.id.e_d2);
		switch (E_answer2) {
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
		}
		mRG2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.e_a2:
					E_answer2 = 0;
					break;
				case R.id.e_b2:
					E_answer2 = 1;
					break;
				case R.id.e_c2:
					E_answer2 = 2;
					break;
				case R.id.e_d2:
					E_answer2 = 3;
					break;
				}
				editor.putInt("E_answer2", E_answer2);
				editor.commit();
				if (E_answer2 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					Message msg = new Message();
					// arg1 3 makes the Handler open question 3 after the delay.
					msg.arg1 = 3;
					msg.what = 16;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back leaves E_answer2 set, so question 2 will show it checked if the user
				// comes forward again.
				E_Question1();
			}
		});
		mNextBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("E_answer2", E_answer2);
				editor.commit();
				if (E_answer2 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					E_Question3();
				}
			}
		});
	}

	/**
	 * Question 3 page; its auto-advance targets question 4, and Previous and Next move one page
	 * either way.
	 */
	private void E_Question3() {
		setContentView(R.layout.e_question_3);
		backMethod();
		Button mPreviousBtn3 = (Button) findViewById(R.id.e_previous3);
		Button mNextBtn3 = (Button) findViewById(R.id.e_next3);
		RadioGroup mRG3 = (RadioGroup) findViewById(R.id.e_radio_group3);
		RadioButton mRadio1 = (RadioButton) findViewById(R.id.e_a3);
		RadioButton mRadio2 = (RadioButton) findViewById(R.id.e_b3);
		RadioButton mRadio3 = (RadioButton) findViewById(R.id.e_c3);
		RadioButton mRadio4 = (RadioButton) findViewById(R.id.e_d3);
		switch (E_answer3) {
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
		}
		mRG3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.e_a3:
					E_answer3 = 0;
					break;
				case R.id.e_b3:
					E_answer3 = 1;
					break;
				case R.id.e_c3:
					E_answer3 = 2;
					break;
				case R.id.e_d3:
					E_answer3 = 3;
					break;
				}
				editor.putInt("E_answer3", E_answer3);
				editor.commit();
				if (E_answer3 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					Message msg = new Message();
					// Queues question 4 for 500 ms later.
					msg.arg1 = 4;
					msg.what = 16;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				E_Question2();
			}
		});
		mNextBtn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("E_answer3", E_answer3);
				editor.commit();
				if (E_answer3 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					E_Question4();
				}
			}
		});
	}

	/**
	 * Question 4 page, same flow as the earlier pages.
	 */
	private void E_Question4() {
		setContentView(R.layout.e_question_4);
		backMethod();
		Button mPreviousBtn4 = (Button) findViewById(R.id.e_previous4);
		Button mNextBtn4 = (Button) findViewById(R.id.e_next4);
		RadioGroup mRG4 = (RadioGroup) findViewById(R.id.e_radio_group4);
		RadioButton mRadio1 = (RadioButton) findViewById(R.id.e_a4);
		RadioButton mRadio2 = (RadioButton) findViewById(R.id.e_b4);
		RadioButton mRadio3 = (RadioButton) findViewById(R.id.e_c4);
		RadioButton mRadio4 = (RadioButton) findViewById(R.id.e_d4);
		switch (E_answer4) {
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
		}
		mRG4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.e_a4:
					E_answer4 = 0;
					break;
				case R.id.e_b4:
					E_answer4 = 1;
					break;
				case R.id.e_c4:
					E_answer4 = 2;
					break;
				case R.id.e_d4:
					E_answer4 = 3;
					break;
				}
				editor.putInt("E_answer4", E_answer4);
				editor.commit();
				if (E_answer4 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					Message msg = new Message();
					// Picking option C here stores 2 in E_answer4 and queues arg1 5, so
					// E_Question5 runs and its backMethod clears any other pending switch.
					msg.arg1 = 5;
					msg.what = 16;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				E_Question3();
			}
		});
		mNextBtn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("E_answer4", E_answer4);
				editor.commit();
				if (E_answer4 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					E_Question5();
				}
			}
		});
	}

	/**
	 * Question 5 page; the auto-advance targets page 6.
	 */
	private void E_Question5() {
		setContentView(R.layout.e_question_5);
		backMethod();
		Button mPreviousBtn5 = (Button) findViewById(R.id.e_previous5);
		Button mNextBtn5 = (Button) findViewById(R.id.e_next5);
		RadioGroup mRG5 = (RadioGroup) findViewById(R.id.e_radio_group5);
		RadioButton mRadio1 = (RadioButton) findViewById(R.id.e_a5);
		RadioButton mRadio2 = (RadioButton) findViewById(R.id.e_b5);
		RadioButton mRadio3 = (RadioButton) findViewById(R.id.e_c5);
		RadioButton mRadio4 = (RadioButton) findViewById(R.id.e_d5);
		switch (E_answer5) {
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
		}
		mRG5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.e_a5:
					E_answer5 = 0;
					break;
				case R.id.e_b5:
					E_answer5 = 1;
					break;
				case R.id.e_c5:
					E_answer5 = 2;
					break;
				case R.id.e_d5:
					E_answer5 = 3;
					break;
				}
				editor.putInt("E_answer5", E_answer5);
				editor.commit();
				if (E_answer5 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					Message msg = new Message();
					// Queues question 6.
					msg.arg1 = 6;
					msg.what = 16;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				E_Question4();
			}
		});
		mNextBtn5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("E_answer5", E_answer5);
				editor.commit();
				if (E_answer5 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					E_Question6();
				}
			}
		});
	}

	/**
	 * Question 6 page; the auto-advance targets page 7.
	 */
	private void E_Question6() {
		setContentView(R.layout.e_question_6);
		backMethod();
		Button mPreviousBtn6 = (Button) findViewById(R.id.e_previous6);
		Button mNextBtn6 = (Button) findViewById(R.id.e_next6);
		RadioGroup mRG6 = (RadioGroup) findViewById(R.id.e_radio_group6);
		RadioButton mRadio1 = (RadioButton) findViewById(R.id.e_a6);
		RadioButton mRadio2 = (RadioButton) findViewById(R.id.e_b6);
		RadioButton mRadio3 = (RadioButton) findViewById(R.id.e_c6);
		RadioButton mRadio4 = (RadioButton) findViewById(R.id.e_d6);
		switch (E_answer6) {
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
		}
		mRG6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.e_a6:
					E_answer6 = 0;
					break;
				case R.id.e_b6:
					E_answer6 = 1;
					break;
				case R.id.e_c6:
					E_answer6 = 2;
					break;
				case R.id.e_d6:
					E_answer6 = 3;
					break;
				}
				editor.putInt("E_answer6", E_answer6);
				editor.commit();
				if (E_answer6 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					Message msg = new Message();
					// Queues question 7.
					msg.arg1 = 7;
					msg.what = 16;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				E_Question5();
			}
		});
		mNextBtn6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("E_answer6", E_answer6);
				editor.commit();
				if (E_answer6 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					E_Question7();
				}
			}
		});
	}

	/**
	 * Question 7 page; the auto-advance targets page 8.
	 */
	private void E_Question7() {
		setContentView(R.layout.e_question_7);
		backMethod();
		Button mPreviousBtn7 = (Button) findViewById(R.id.e_previous7);
		Button mNextBtn7 = (Button) findViewById(R.id.e_next7);
		RadioGroup mRG7 = (RadioGroup) findViewById(R.id.e_radio_group7);
		RadioButton mRadio1 = (RadioButton) findViewById(R.id.e_a7);
		RadioButton mRadio2 = (RadioButton) findViewById(R.id.e_b7);
		RadioButton mRadio3 = (RadioButton) findViewById(R.id.e_c7);
		RadioButton mRadio4 = (RadioButton) findViewById(R.id.e_d7);
		switch (E_answer7) {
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
		}
		mRG7.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.e_a7:
					E_answer7 = 0;
					break;
				case R.id.e_b7:
					E_answer7 = 1;
					break;
				case R.id.e_c7:
					E_answer7 = 2;
					break;
				case R.id.e_d7:
					E_answer7 = 3;
					break;
				}
				editor.putInt("E_answer7", E_answer7);
				editor.commit();
				if (E_answer7 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					Message msg = new Message();
					// Queues question 8.
					msg.arg1 = 8;
					msg.what = 16;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				E_Question6();
			}
		});
		mNextBtn7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("E_answer7", E_answer7);
				editor.commit();
				if (E_answer7 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					E_Question8();
				}
			}
		});
	}

	/**
	 * Question 8 page; its Next button leads to the final question.
	 */
	private void E_Question8() {
		setContentView(R.layout.e_question_8);
		backMethod();
		Button mPreviousBtn8 = (Button) findViewById(R.id.e_previous8);
		Button mNextBtn8 = (Button) findViewById(R.id.e_next8);
		RadioGroup mRG8 = (RadioGroup) findViewById(R.id.e_radio_group8);
		RadioButton mRadio1 = (RadioButton) findViewById(R.id.e_a8);
		RadioButton mRadio2 = (RadioButton) findViewById(R.id.e_b8);
		RadioButton mRadio3 = (RadioButton) findViewById(R.id.e_c8);
		RadioButton mRadio4 = (RadioButton) findViewById(R.id.e_d8);
		switch (E_answer8) {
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
		}
		mRG8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.e_a8:
					E_answer8 = 0;
					break;
				case R.id.e_b8:
					E_answer8 = 1;
					break;
				case R.id.e_c8:
					E_answer8 = 2;
					break;
				case R.id.e_d8:
					E_answer8 = 3;
					break;
				}
				editor.putInt("E_answer8", E_answer8);
				editor.commit();
				if (E_answer8 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					Message msg = new Message();
					// Queues question 9; E_Question has a case for each index from 2 to 9.
					msg.arg1 = 9;
					msg.what = 16;
					handler.sendMessageDelayed(msg, 500);
				}
			}
		});
		mPreviousBtn8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				E_Question7();
			}
		});
		mNextBtn8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putInt("E_answer8", E_answer8);
				editor.commit();
				if (E_answer8 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					E_Question9();
				}
			}
		});
	}

	/**
	 * Last question: there is no Next button, and choosing an option opens the result page at
	 * once, with no delay.
	 */
	private void E_Question9() {
		setContentView(R.layout.e_question_9);
		backMethod();
		Button mPreviousBtn9 = (Button) findViewById(R.id.e_previous9);
		RadioGroup mRG9 = (RadioGroup) findViewById(R.id.e_radio_group9);
		RadioButton mRadio1 = (RadioButton) findViewById(R.id.e_a9);
		RadioButton mRadio2 = (RadioButton) findViewById(R.id.e_b9);
		RadioButton mRadio3 = (RadioButton) findViewById(R.id.e_c9);
		RadioButton mRadio4 = (RadioButton) findViewById(R.id.e_d9);
		switch (E_answer9) {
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
		}
		mRG9.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.e_a9:
					E_answer9 = 0;
					break;
				case R.id.e_b9:
					E_answer9 = 1;
					break;
				case R.id.e_c9:
					E_answer9 = 2;
					break;
				case R.id.e_d9:
					E_answer9 = 3;
					break;
				}
				editor.putInt("E_answer9", E_answer9);
				editor.commit();
				if (E_answer9 == -1) {
					Toast.makeText(ActivityPHQ_9.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
				} else {
					// Reaching here requires questions 1 to 8 to have been answered, because each
					// forward move above was blocked while its answer was -1, so every term of the
					// sum in E_Result is 0 to 3.
					E_Result();
				}
			}
		});
		mPreviousBtn9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				E_Question8();
			}
		});
	}

	private void E_Result() {
		// Nine answers of 0 to 3 give a total from 0 to 27. For example, answers 1,0,2,3,1,0,2,1,0
		// sum to 10, which falls in the 10 to 14 band.
		E_score = E_answer1 + E_answer2 + E_answer3 + E_answer4 + E_answer5 + E_answer6 + E_answer7 + E_answer8 + E_answer9;
		setContentView(R.layout.e_result);
		backMethod();
		// The time string has the form yyyy.MM.dd/HH:mm, and it is both shown and stored.
		date = getSysTime(System.currentTimeMillis());
		TextView mFinishTmeTV = (TextView) findViewById(R.id.e_finish_time);
		TextView mShowScoreTV = (TextView) findViewById(R.id.e_show_score);

		// The five bands 0–4, 5–9, 10–14, 15–19 and 20–27 cover every total from 0 to 27 with no
		// gaps or overlap, and each band sets its own label.
		if (E_score >= 0 && E_score <= 4) {
			resultSleep = "没有抑郁";
		} else if (E_score >= 5 && E_score <= 9) {
			resultSleep = "轻度抑郁";
		} else if (E_score >= 10 && E_score <= 14) {
			resultSleep = "中度抑郁";
		} else if (E_score >= 15 && E_score <= 19) {
			resultSleep = "中重度抑郁";
		} else if (E_score >= 20 && E_score <= 27) {
			resultSleep = "重度抑郁";
		}
		mFinishTmeTV.setText(date);
		mShowScoreTV.setText("\t\t\t得分：" + E_score + "\n\t\t\t评估结果：" + resultSleep);

		SleepInfo _SleepInfo = new SleepInfo();
		_SleepInfo.setAccessSort(SleepQuality.strAccessSort);
		_SleepInfo.setName(SleepQuality.strPatient);
		_SleepInfo.setCardName(LoginByWebService.szCardName);
		_SleepInfo.setScore(E_score);
		_SleepInfo.setDate(date);
		_SleepInfo.setAdviceNum("");
		_SleepInfo.setFreq("");
		_SleepInfo.setSleepQuality(resultSleep);
		_SleepInfo.setStrength("");
		// setStrength is called twice with the same empty value; only the value set last is kept.
		_SleepInfo.setStrength("");
		// The time field gets the same full date-and-time string as the date field.
		_SleepInfo.setTime(date);
		// Keeps only the day part before the slash (yyyy.MM.dd) so the lookup matches any earlier
		// record from the same day for this card, patient and assessment kind.
		String date_temp = date.split("/")[0];
		// findSleepnfoDoctor returning false means no record exists for that day, so a new row is
		// inserted; otherwise the existing row is updated in the branch below.
		if (!dataBase.findSleepnfoDoctor(date_temp, LoginByWebService.szCardName, SleepQuality.strPatient, SleepQuality.strAccessSort)) {
			dataBase.saveSleepInfo(_SleepInfo);
		} else {
			Calendar calendar = Calendar.getInstance();
			String year = new StringBuilder().append(calendar.get(Calendar.YEAR)).toString();
			// Calendar.MONTH counts from 0, hence the +1. These year, month and day strings are
			// not zero-padded, unlike the yyyy.MM.dd day string used for the lookup above.
			String month = new StringBuilder().append((calendar.get(Calendar.MONTH) + 1)).toString();
			String day = new StringBuilder().append(calendar.get(Calendar.DATE)).toString();
			// The last argument is a fixed assessment name passed to the database helper together
			// with the current year, month and day.
			dataBase.updateSleepInfo(_SleepInfo, year, month, day, "抑郁自评（PHQ-9）");
		}

		Button mAgainBtn = (Button) findViewById(R.id.again);
		mAgainBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the in-memory answers are cleared; the values already committed to
				// preferences stay until each question is answered again.
				E_answer1 = -1;
				E_answer2 = -1;
				E_answer3 = -1;
				E_answer4 = -1;
				E_answer5 = -1;
				E_answer6 = -1;
				E_answer7 = -1;
				E_answer8 = -1;
				E_answer9 = -1;
				E_score = -1;
				// Restarting at question 1 with every answer at -1 means no option is pre-checked
				// and each page must be answered again before moving forward.
				E_Question1();
			}
		});

	}

	/**
	 * Dispatch used by the Handler; indexes 2 to 9 open that question, and any other index does
	 * nothing. Question 1 and the result page are never reached through here.
	 */
	private void E_Question(int index) {
		switch (index) {
		case 2:
			E_Question2();
			break;
		case 3:
			E_Question3();
			break;
		case 4:
			E_Question4();
			break;
		case 5:
			E_Question5();
			break;
		case 6:
			E_Question6();
			break;
		case 7:
			E_Question7();
			break;
		case 8:
			E_Question8();
			break;
		case 9:
			E_Question9();
			break;
		}
	}

	/**
	 * Created as an instance field on the main thread, so it runs on the main looper and may
	 * change the layout directly. Only what 16 is handled; other messages are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				E_Question(msg.arg1);
				break;
			}
		}
	};

	/**
	 * 得到系统时间
	 */
	private String getSysTime(Long cl) {
		String str = null;
		// The pattern puts the date before a slash and the hour and minute after it; E_Result
		// relies on that slash to split out the day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd/HH:mm");
		Long param = cl;
		Date curDate = new Date(param);
		str = formatter.format(curDate);
		return str;
	}

}
