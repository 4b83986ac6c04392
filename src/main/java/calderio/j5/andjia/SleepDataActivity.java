/*
 * Shows a patient's questionnaire scores over time as a line chart. onCreate reads the records for
 * Login.szCardName and takes the newest and oldest record dates. calendarDateSum then fills
 * dateSum with every calendar day between those two dates, newest first. initView calls getData,
 * which queries each day for each of four scales, and hands the four score lists to the chart;
 * they line up with dateSum. Clicks either open PSQIDetailActivity for one scale or switch the
 * chart's range.
 */
package calderio.j5.andjia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.SleepInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.view.LineChartSurfaceView;

public class SleepDataActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton imgBack;
	private LineChartSurfaceView llcv;
	private ImageView btnPSQI, btnPHQ_9, btnGAD_7, btnPHQ_15;
	private ImageView btnQuarter, btnHalfYear, btnYear;
	/**
	 * Day strings in year-month-day form with no zero padding, newest first; getData and the chart
	 * both use this order as the x positions.
	 */
	private ArrayList<String> dateSum = new ArrayList<String>();
	private Calendar mCalendar;
	private String mLatestDate;
	private String mFirstDate;
	private int mDayLatest;
	private int mMonthLatest;
	private int mYearLatest;
	private int mDayFirst;
	private int mMonthFirst;
	private int mYearFirst;
	private PaitentDBhelper dataBase;// 数据库操作类
	private SleepInfo mLatestSleepInfo;
	private SleepInfo mFirstSleepInfo;
	/**
	 * Filled by findLatestOne; the code reads index 0 as the newest record and the last index as
	 * the oldest.
	 */
	private ArrayList<SleepInfo> mListSleefInfo = new ArrayList<SleepInfo>();
	// 量表的中文名称，下标 1~4 用于按类别查询
	String[] sortsPatient = {"补充", "匹兹堡睡眠指数（PSQI）", "抑郁自评（PHQ-9）",
			"焦虑自评(GAD-7)", "躯体症状(PHQ-15)" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sleep_data);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();
		dataBase = new PaitentDBhelper(this);
		mListSleefInfo = dataBase.findLatestOne(Login.szCardName);
		// With no records, dateSum stays empty and mCalendar stays unset, so getData returns four
		// empty lists and the chart gets no points.
		if (mListSleefInfo.size() > 0) {
			mLatestSleepInfo = mListSleefInfo.get(0);
			mFirstSleepInfo = mListSleefInfo.get(mListSleefInfo.size() - 1);

			// The text before the first space must hold at least three dash-separated numbers, or
			// the split or parseInt below throws.
			mLatestDate = mLatestSleepInfo.getDate().split(" ")[0];
			String[] latest = mLatestDate.split("-");
			// parseInt drops leading zeros, so a stored month of 03 becomes 3; this keeps
			// firstDate in calendarDateSum in the same unpadded form as the calendar-built strings
			// it is compared with.
			mYearLatest = Integer.parseInt(latest[0]);
			mMonthLatest = Integer.parseInt(latest[1]);
			mDayLatest = Integer.parseInt(latest[2]);

			mFirstDate = mFirstSleepInfo.getDate().split(" ")[0];
			String[] first = mFirstDate.split("-");
			mYearFirst = Integer.parseInt(first[0]);
			mMonthFirst = Integer.parseInt(first[1]);
			mDayFirst = Integer.parseInt(first[2]);

			mCalendar = Calendar.getInstance();
			// Calendar months are zero-based, hence the minus one; calendarDateSum walks this
			// calendar backwards and leaves it on the first date.
			mCalendar.set(mYearLatest, mMonthLatest - 1, mDayLatest);

			// Must run before initView, because getData iterates dateSum.
			calendarDateSum();
		}
		initView();
		initListener();

		// The views are assigned only in initView, so this call has to come after it; the quarter
		// range starts highlighted.
		btnQuarter.setSelected(true);
	}

	/**
	 * Returns four lists in the order PSQI, PHQ-9, GAD-7, PHQ-15, each one score per dateSum entry
	 * and at the same index, at the cost of four database queries per day.
	 */
	private List<List<Integer>> getData() {
		List<List<Integer>> dataSum = new ArrayList<List<Integer>>();
		List<Integer> mListPSQI = new ArrayList<Integer>();
		List<Integer> mListPHQ_9 = new ArrayList<Integer>();
		List<Integer> mListGAD_7 = new ArrayList<Integer>();
		List<Integer> mListPHQ_15 = new ArrayList<Integer>();
		for (int i = 0; i < dateSum.size(); i++) {
			// Yields year, month and day strings exactly as stored in dateSum, unpadded.
			String[] arrical = dateSum.get(i).split("-");
			ArrayList<SleepInfo> mListSleefInfo = new ArrayList<SleepInfo>();

			mListSleefInfo = dataBase.findSleepnfoDoctor(arrical[0],
					arrical[1], arrical[2], Login.szCardName, "",
					sortsPatient[1]);
			// Only the first matching record of a day is used; a day with none adds 0, which keeps
			// every list as long as dateSum.
			if (mListSleefInfo.size() > 0) {
				mListPSQI.add(mListSleefInfo.get(0).getScore());
			} else {
				mListPSQI.add(0);
			}
			mListSleefInfo.clear();

			mListSleefInfo = dataBase.findSleepnfoDoctor(arrical[0],
					arrical[1], arrical[2], Login.szCardName, "",
					sortsPatient[2]);
			if (mListSleefInfo.size() > 0) {
				mListPHQ_9.add(mListSleefInfo.get(0).getScore());
			} else {
				mListPHQ_9.add(0);
			}
			mListSleefInfo.clear();

			mListSleefInfo = dataBase.findSleepnfoDoctor(arrical[0],
					arrical[1], arrical[2], Login.szCardName, "",
					sortsPatient[3]);
			if (mListSleefInfo.size() > 0) {
				mListGAD_7.add(mListSleefInfo.get(0).getScore());
			} else {
				mListGAD_7.add(0);
			}
			mListSleefInfo.clear();

			mListSleefInfo = dataBase.findSleepnfoDoctor(arrical[0],
					arrical[1], arrical[2], Login.szCardName, "",
					sortsPatient[4]);
			if (mListSleefInfo.size() > 0) {
				mListPHQ_15.add(mListSleefInfo.get(0).getScore());
			} else {
				mListPHQ_15.add(0);
			}

		}

		dataSum.add(mListPSQI);
		dataSum.add(mListPHQ_9);
		dataSum.add(mListGAD_7);
		dataSum.add(mListPHQ_15);

		return dataSum;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		// The "which" values 1 to 4 match the sortsPatient indices used for the same scales in
		// getData.
		case R.id.btnPSQI:
			startActivity(new Intent(SleepDataActivity.this,
					PSQIDetailActivity.class).putExtra("which", 1));
			break;
		case R.id.btnPHQ_9:
			startActivity(new Intent(SleepDataActivity.this,
					PSQIDetailActivity.class).putExtra("which", 2));
			break;
		case R.id.btnGAD_7:
			startActivity(new Intent(SleepDataActivity.this,
					PSQIDetailActivity.class).putExtra("which", 3));
			break;
		case R.id.btnPHQ_15:
			startActivity(new Intent(SleepDataActivity.this,
					PSQIDetailActivity.class).putExtra("which", 4));
			break;
		// Each range button passes its code to the chart and leaves exactly one of the three
		// buttons selected.
		case R.id.btnQuarter:
			llcv.setShowType(1);
			btnQuarter.setSelected(true);
			btnHalfYear.setSelected(false);
			btnYear.setSelected(false);
			break;
		case R.id.btnHalfYear:
			llcv.setShowType(2);
			btnQuarter.setSelected(false);
			btnHalfYear.setSelected(true);
			btnYear.setSelected(false);
			break;
		case R.id.btnYear:
			llcv.setShowType(4);
			btnQuarter.setSelected(false);
			btnHalfYear.setSelected(false);
			btnYear.setSelected(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("评估报告");

		imgBack = (ImageButton) findViewById(R.id.imgBack);
		llcv = (LineChartSurfaceView) findViewById(R.id.llcv);
		btnQuarter = (ImageView) findViewById(R.id.btnQuarter);
		btnHalfYear = (ImageView) findViewById(R.id.btnHalfYear);
		btnYear = (ImageView) findViewById(R.id.btnYear);
		btnPSQI = (ImageView) findViewById(R.id.btnPSQI);
		btnPHQ_9 = (ImageView) findViewById(R.id.btnPHQ_9);
		btnGAD_7 = (ImageView) findViewById(R.id.btnGAD_7);
		btnPHQ_15 = (ImageView) findViewById(R.id.btnPHQ_15);

		List<List<Integer>> dataSUm = getData();

		// The chart takes the lists in getData's order, followed by dateSum as the labels.
		llcv.setBloodPressure((List<Integer>) dataSUm.get(0),
				(List<Integer>) dataSUm.get(1), (List<Integer>) dataSUm.get(2),
				(List<Integer>) dataSUm.get(3), dateSum);

	}

	@Override
	public void initListener() {
		imgBack.setOnClickListener(this);
		btnQuarter.setOnClickListener(this);
		btnHalfYear.setOnClickListener(this);
		btnYear.setOnClickListener(this);
		btnPSQI.setOnClickListener(this);
		btnPHQ_9.setOnClickListener(this);
		btnGAD_7.setOnClickListener(this);
		btnPHQ_15.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	private void setFactorSelectedBackground(Button button, boolean factor) {
		if (factor) {
			button.setSelected(true);
		} else {
			button.setSelected(false);
		}
	}

	// 从日历当前日期逐日往前，直到首条记录的日期
	private void calendarDateSum() {
		dateSum.clear();
		// Always true right after the clear; it seeds the list with the calendar's starting day,
		// the newest date.
		if (dateSum.size() == 0) {
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			int month = mCalendar.get(Calendar.MONTH) + 1;
			int year = mCalendar.get(Calendar.YEAR);
			String date = year + "-" + month + "-" + day;
			dateSum.add(date);
		}

		String firstDate = mYearFirst + "-" + mMonthFirst + "-" + mDayFirst;
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		int month = mCalendar.get(Calendar.MONTH) + 1;
		int year = mCalendar.get(Calendar.YEAR);
		String latestDate = year + "-" + month + "-" + day;
		// The loop stops only on an exact string match, so the first date must not lie after the
		// latest one. For example, if the first record is two days older than the latest, the loop
		// runs twice and dateSum ends with three entries.
		while (!firstDate.equals(latestDate)) {
			mCalendar.add(Calendar.DATE, -1);
			int day1 = mCalendar.get(Calendar.DAY_OF_MONTH);
			int month1 = mCalendar.get(Calendar.MONTH) + 1;
			int year1 = mCalendar.get(Calendar.YEAR);
			String date1 = year1 + "-" + month1 + "-" + day1;
			dateSum.add(date1);
			latestDate = mCalendar.get(Calendar.YEAR) + "-"
					+ (mCalendar.get(Calendar.MONTH) + 1) + "-"
					+ mCalendar.get(Calendar.DAY_OF_MONTH);

		}
		// Logs how many days were generated.
		Log.e("dateSum", dateSum.size() + "");

	}

}
