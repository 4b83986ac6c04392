/*
 * Shows a patient's assessment scores as a list with one row per day between a start date and an
 * end date. Each row holds a nested list of that day's stored records for the selected assessment
 * type. onCreate sets a default seven-day range ending today, and calendarDateSum turns the range
 * into the day labels in dateSum, which MyAdapter uses for its row count and row titles. For each
 * row, getView calls switchDate and multiAdapter, which call fillAdapter; fillAdapter queries the
 * local database and leaves a new SimpleAdapter in adapterSimple for that row to use. On the first
 * visit with a network, getSleepData downloads records through a SOAP call, saves the new ones
 * locally and sets a preference flag, so later visits read only the database.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.jsonParse.SleepJson;
import calderio.j5.model.SleepInfo;
import calderio.j5.utils.LvHeightUtil;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.widget.CustomProgressDialog;

import org.ksoap2.serialization.SoapObject;

public class SleepDataNew extends Activity {
	private ListView mDataList;
	private LinearLayout mBackBtn;
	MyAdapter adapter;

	private SimpleAdapter adapterSimple = null;
	PaitentDBhelper dataBase;
	/**
	 * The last accepted start and end dates, with months counted from 1. When a picked date is
	 * rejected, the date pickers restore calendar1 and calendar2 from these.
	 */
	int year1, month1, day1;
	int year2, month2, day2;
	/**
	 * calendarTemp1 and calendarTemp2 point to the same objects as calendar1 and calendar2, not to
	 * copies. So calendarDateSum moves the real range calendars and must undo every shift it
	 * makes.
	 */
	private Calendar calendar1, calendar2, calendarTemp1, calendarTemp2;
	String date1, date2;
	static final int ACCESS_SORT = 276;
	EditText start, stop;
	/**
	 * One label per day of the range, in y-m-d form without zero padding. Its size is the number
	 * of rows in the outer list.
	 */
	ArrayList<String> dateSum = new ArrayList<String>();
	String[] sortsPatient = { "匹兹堡睡眠指数（PSQI）", "抑郁自评（PHQ-9）", "焦虑自评(GAD-7)",
			"躯体症状(PHQ-15)"};
	private TextView tvAccessSort;
	String patient = "";
	/**
	 * Label of the selected assessment type. While it still holds the placeholder set in
	 * findViews, fillAdapter runs no query and every day shows a row of dashes.
	 */
	String accessSort = "";
	private SharedPreferences cardNameShPreferences;
	ArrayList<SleepInfo> mSleepDatasForSave;
	ArrayList<SleepInfo> mSleepDatasForGet;
	/**
	 * Once this flag is true, onCreate skips the download and shows only local data.
	 */
	private boolean isSleepDownload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.access_data_new);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_sleep_data);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		Home.isRestart = true;
		
		// The preferences file name includes the card name, so each card keeps its own download
		// flag.
		cardNameShPreferences = getSharedPreferences("freeStimulateInfo"+ LoginByWebService.szCardName, MODE_PRIVATE);
		isSleepDownload=cardNameShPreferences.getBoolean("isSleepDownload", false);
		
		adapter = new MyAdapter();
		findViews();
		calendar2 = Calendar.getInstance();
		calendar1 = Calendar.getInstance();
		calendar2.add(Calendar.DATE, 0);
		year2 = calendar2.get(Calendar.YEAR);
		month2 = calendar2.get(Calendar.MONTH) + 1;
		day2 = calendar2.get(Calendar.DATE);
		date2 = new StringBuilder().append(year2).append("-").append(month2)
				.append("-").append(day2).toString();
		stop.setText(date2);

		// The start defaults to six days before today. With the end at today, the range covers
		// seven days.
		calendar1.add(Calendar.DATE, -6);
		year1 = calendar1.get(Calendar.YEAR);
		month1 = calendar1.get(Calendar.MONTH) + 1;
		day1 = calendar1.get(Calendar.DATE);
		date1 = new StringBuilder().append(year1).append("-").append(month1)
				.append("-").append(day1).toString();
		start.setText(date1);

		// These are plain assignments of the same objects, so calendarDateSum works directly on
		// calendar1 and calendar2.
		calendarTemp2 = calendar2;
		calendarTemp1 = calendar1;
		// 获取上述两个日期之间的日期数
		calendarDateSum();
		dataBase = new PaitentDBhelper(this);

		mBackBtn = (LinearLayout) findViewById(R.id.back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SleepDataNew.this.finish();
			}
		});
		//无网络练习的情况
		if (LoginByWebService.szCardName.equals("ncc")|| !UiUtil.isNetworkAvailable(SleepDataNew.this)) {
			// When offline, or for the ncc card, the list is bound at once and every row reads
			// only from the database.
			mDataList.setAdapter(adapter);
		}else{
			if (isSleepDownload) {
				mDataList.setAdapter(adapter);
			}else {
				// The task only shows the progress dialog and closes it after at most 30 seconds.
				// The getSleepData callback closes it sooner when the answer arrives.
				mMainFrameTask = new MainFrameTask(this);
				mMainFrameTask.execute();
				createSleepEntity();
				// The broadcast is sent as soon as the request is started, not after the data has
				// been stored.
				Intent intent2 = new Intent(action);
				intent2.putExtra("sleepDataUpdate", "yes");
				sendBroadcast(intent2);
			}
		}
	}

	private void findViews() {
		mDataList = (ListView) findViewById(R.id.list1);
		start = (EditText) findViewById(R.id.start);
		stop = (EditText) findViewById(R.id.stop);
		tvAccessSort = (TextView) findViewById(R.id.tvAccessSort);

		// fillAdapter treats this exact string as "no type chosen".
		accessSort = "评估类型";
		patient = LoginByWebService.szCardName;
		tvAccessSort.setText(accessSort);
		tvAccessSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(ACCESS_SORT);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// The picker opens on today's date, not on the current start date.
				new DatePickerDialog(SleepDataNew.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								// set keeps the time-of-day fields. compareTo returns 1 when
								// calendar1 lies after the calendar it is compared with.
								calendar1.set(year, month, dayOfMonth);
								Calendar calendarCurrent = Calendar
										.getInstance();
								if (calendar1.compareTo(calendarCurrent) == 1) {
									// Reverting uses the saved fields. month1 counts from 1, so
									// one is subtracted for Calendar.
									calendar1.set(year1, month1 - 1, day1);
									Toast.makeText(SleepDataNew.this,
											"不允许选择今天之后的日期", Toast.LENGTH_SHORT)
											.show();
								} else {
									if (calendar1.compareTo(calendar2) == 1) {
										calendar1.set(year1, month1 - 1, day1);
										Toast.makeText(
												SleepDataNew.this,
												SleepDataNew.this
														.getResources()
														.getString(
																R.string.toast_for_begin_date),
												Toast.LENGTH_SHORT).show();
									} else {
										// DatePicker months start at 0. The value stored here
										// counts from 1, to match the labels and the saved fields.
										month = month + 1;
										date1 = new StringBuilder()
												.append(year).append("-")
												.append(month).append("-")
												.append(dayOfMonth).toString();
										start.setText(date1);
										year1 = year;
										month1 = month;
										day1 = dayOfMonth;
										// 获取两个日期之间的日期数
										calendarTemp1 = calendar1;
										calendarTemp2 = calendar2;
										calendarDateSum();
										// Rebuilds dateSum and redraws the list, so every visible
										// row queries again for the new range.
										adapter.notifyDataSetChanged();
									}
								}
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(SleepDataNew.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								calendar2.set(year, month, dayOfMonth);
								Calendar calendarCurrent = Calendar
										.getInstance();
								if (calendar2.compareTo(calendarCurrent) == 1) {
									calendar2.set(year2, month2 - 1, day2);
									Toast.makeText(SleepDataNew.this,
											"不允许选择今天之后的日期", Toast.LENGTH_SHORT)
											.show();
								} else {
									// An end date earlier than the current start is rejected, and
									// the previous end is restored.
									if (calendar1.compareTo(calendar2) == 1) {
										calendar2.set(year2, month2 - 1, day2);
										Toast.makeText(
												SleepDataNew.this,
												SleepDataNew.this
														.getResources()
														.getString(
																R.string.toast_for_end_date),
												Toast.LENGTH_SHORT).show();
									} else {
										month = month + 1;
										date2 = new StringBuilder()
												.append(year).append("-")
												.append(month).append("-")
												.append(dayOfMonth).toString();
										stop.setText(date2);

										year2 = year;
										month2 = month;
										day2 = dayOfMonth;

										calendarTemp1 = calendar1;
										calendarTemp2 = calendar2;
										// 获取两个日期之间的日期数
										calendarDateSum();
										adapter.notifyDataSetChanged();
									}
								}
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

	}

	/**
	 * 表示对adapterSimple数据源进行操作
	 * 
	 */
	private void fillAdapter(int year, int month, int date) {
		// Stays empty when no type has been chosen, which leads to the dash row below.
		ArrayList<SleepInfo> mDatas = new ArrayList<SleepInfo>();
		if (!accessSort.equals("评估类型"))// 评估类型
			mDatas = dataBase
					.findSleepnfoDoctor(new StringBuilder().append(year)
							.toString(),
							new StringBuilder().append(month).toString(),
							new StringBuilder().append(date).toString(),
							LoginByWebService.szCardName, "", accessSort);

		// 显示数据
		List<Map<String, Object>> myList = new ArrayList<Map<String, Object>>();
		// 添加的数据就是mDatas的每一项
		for (int i = 0; i < mDatas.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Stored dates have the form y.m.d/time, as built in getSleepData. The part after the
			// slash is the time shown in the row.
			map.put("time", mDatas.get(i).getDate().toString().split("/")[1]);
			map.put("score", new StringBuilder().append(mDatas.get(i).getScore())
						.append(getResources().getString(R.string.index))
						.toString());
			map.put("quality", mDatas.get(i).getSleepQuality());
			myList.add(map);
		}
		// With no records, a single row of dashes keeps the day visible in the list.
		if (mDatas.size() == 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", "--");
			map.put("score", "--");
			map.put("quality", "--");
			myList.add(map);
		}
		// The adapter is left in a field, not returned. getView reads it right after switchDate
		// and then clears it.
		adapterSimple = new SimpleAdapter(this, myList,
				R.layout.sleep_dedail_list_new, new String[] { "time", "score",
						"quality" },
				new int[] { R.id.z1, R.id.z2, R.id.z3 });
	}

	/**
	 * Counts the days from calendarTemp1 to calendarTemp2, both included, and fills dateSum with
	 * their labels. The loop stops when it reaches the label of the day after the end, so the
	 * start must not come after the end; the date pickers keep that order. For example, a start
	 * six days before the end gives seven labels and returns 7, and then the start calendar is
	 * moved back by 7 days.
	 */
	private int calendarDateSum() {
		dateSum.clear();
		int num = 0;
		Calendar calendarTemp3 = calendarTemp2;
		// This moves forward one day only to read the stop label, then moves back at once, because
		// calendarTemp3 is the end calendar itself.
		calendarTemp3.add(Calendar.DATE, 1);
		String temp2Date = new StringBuilder()
				.append(calendarTemp3.get(Calendar.YEAR)).append("-")
				.append(calendarTemp3.get(Calendar.MONTH) + 1).append("-")
				.append(calendarTemp3.get(Calendar.DATE)).toString();
		calendarTemp3.add(Calendar.DATE, -1);
		while (!temp2Date.equals(new StringBuilder()
				.append(calendarTemp1.get(Calendar.YEAR))
				.append("-")
				.append(calendarTemp1.get(Calendar.MONTH) + 1)
				.append("-")
				.append(calendarTemp1.get(Calendar.DATE)).toString())) {
			dateSum.add(new StringBuilder()
					.append(calendarTemp1.get(Calendar.YEAR))
					.append("-")
					.append(calendarTemp1.get(Calendar.MONTH) + 1)
					.append("-")
					.append(calendarTemp1.get(Calendar.DATE)).toString());
			// The loop compares labels, not Calendar objects, so the time of day plays no part in
			// where it stops.
			calendarTemp1.add(Calendar.DATE, 1);
			num++;
		}
		// 得到的num为两个日期之间的日期数
		calendarTemp1.add(Calendar.DATE, -num);
		return num;
	}

	/**
	 * 将操作过的adapter数据传递给多个adapter
	 * 
	 * @param position
	 */
	private void multiAdapter(int position) {
		Calendar c = Calendar.getInstance();
		// calendar is calendar1 itself. Moving it by position gives that row's day: position 2
		// means two days after the start. The shift is undone after the query, so the range stays
		// the same.
		Calendar calendar = calendar1;
		calendar.add(Calendar.DATE, position);
		fillAdapter(calendar.get(Calendar.YEAR),
				(calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DATE));
		calendar.add(Calendar.DATE, -position);
	}

	private void switchDate(int position) {
		multiAdapter(position);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case ACCESS_SORT:
			AlertDialog.Builder bBlood = new AlertDialog.Builder(this);
			// The checked item starts at index 1. Choosing any item stores its label, and every
			// row is redrawn with that type.
			bBlood.setSingleChoiceItems(sortsPatient, 1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							tvAccessSort.setText(sortsPatient[which]);
							accessSort = sortsPatient[which];
							adapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
			dialog = bBlood.create();
			break;
		}
		return dialog;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dateSum.size();
		}

		@Override
		public Object getItem(int position) {
			return dateSum.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and that day's records are fetched, so each
			// redraw queries the database once per visible day.
			View view = getLayoutInflater().inflate(
					R.layout.sleep_detail_new2, null);
			LinearLayout color_ll=(LinearLayout) view.findViewById(R.id.color_ll);
			// Even and odd rows get alternating background colors.
			if(position%2==0){
				color_ll.setBackgroundColor(getResources().getColor(R.color.lightblue));
			}else{
				color_ll.setBackgroundColor(getResources().getColor(R.color.lightsalmon));
			}
			
			TextView mDateTV = (TextView) view.findViewById(R.id.title);
			mDateTV.setText(dateSum.get(position));
			ListView mListLV = (ListView) view.findViewById(R.id.list);

			switchDate(position);
			mListLV.setAdapter(adapterSimple);
			// Because the field is cleared here, each row must get a new adapter from fillAdapter.
			adapterSimple=null;
			// A list nested inside a list row needs its height set explicitly to show all of its
			// entries.
			LvHeightUtil.setListViewHeightBasedOnChildren(mListLV);
			return view;
		}
	}
	
	/**
	 * Action of the broadcast sent when a download starts.
	 */
	String action = "sleepDataUpdate.action";
	private MainFrameTask mMainFrameTask = null;
	private CustomProgressDialog progressDialog = null;
	public class MainFrameTask extends
			AsyncTask<Integer, String, Integer> {
		/**
		 * The activity passed in is not kept.
		 */
		public MainFrameTask(SleepDataNew mainFrame) {
		}
		@Override
		protected void onCancelled() {
			stopProgressDialog();
			super.onCancelled();
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// The only background work is a 30-second wait. This limits how long the dialog
				// stays open if no answer comes.
				Thread.sleep(1000*30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			startProgressDialog();
		}
		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
		}
	}
	private void startProgressDialog(){
		// The dialog is created on first use and reused until stopProgressDialog clears it.
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在获取最新数据...");
        }
        progressDialog.show();
    }
	
	private void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            // Setting the field to null makes the next startProgressDialog create a new dialog.
            progressDialog = null;
        }
    }
	
	/**
	 * Builds a one-element request with the card name and an empty date, turns it into JSON and
	 * sends it. If serialization fails, the exception is only printed: the task's timeout closes
	 * the dialog and the list gets no adapter.
	 */
	private void createSleepEntity() {
		List<SleepJson> sleepEntitys = new ArrayList<SleepJson>();
		for (int i = 0; i < 1; i++) {
			SleepJson _SleepJson = new SleepJson();
			_SleepJson.setPatientID(LoginByWebService.szCardName);
			_SleepJson.setDate("");
			sleepEntitys.add(_SleepJson);
		}
		try {
			String pInquiryEntity = HttpJsonAdapter.getInstance().toJson(
					sleepEntitys);
			getSleepData(pInquiryEntity);
		} catch (BizException e) {
			e.printStackTrace();
		}
	}
	
	private void getSleepData(String pSleepEntity) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("JsonEvaluateData", pSleepEntity);
	    WebServiceUtils.callWebService("http://api.sleepcare.example:8098/MeetingOnlinePatient.asmx","APP_GetEvaluateData", properties,
	            new WebServiceUtils.WebServiceCallBack() {
	                @Override
	                public void callBack(SoapObject result) {
	                    // If the result is null, nothing is stored and the flag stays false, so
	                    // the next visit tries the download again. The list is still bound below.
	                    if (result != null){
							String str = result
									.getProperty("APP_GetEvaluateDataResult")
									.toString();
							Type listType = new TypeToken<LinkedList<SleepJson>>() {
							}.getType();
							Gson gson = new Gson();
							LinkedList<SleepJson> _SleepJsons = gson
									.fromJson(str, listType);
							// Records are converted only when the server returns more records than
							// the local table holds for this card.
							if (dataBase
									.getAllSleepInfo2(LoginByWebService.szCardName)
									.size() < _SleepJsons.size()) {
								mSleepDatasForGet = new ArrayList<SleepInfo>();
								for (int i = 0; i < _SleepJsons.size(); i++) {
									SleepJson _SleepJson = _SleepJsons.get(i);
									String Date1 = _SleepJson.getDate();
									// A date of Y-M-D with save time h:m:00 becomes Y.M.D/h:m. The
									// split on ":00" keeps only the text before the first match of
									// that string.
									String[] Dates = Date1.split("-");
									String Date2 = new StringBuilder().append(
											Dates[0]).append(".").append(Dates[1])
											.append(".").append(Dates[2])
											.toString();
									Date2 = new StringBuilder().append(Date2)
											.append("/")
											.append(_SleepJson.getSaveTime())
											.toString();
									Date2 = Date2.split(":00")[0];
									SleepInfo sl = new SleepInfo();
									sl.setCardName(LoginByWebService.szCardName);
									sl.setAdviceNum("");
									sl.setFreq("");
									// Type codes 1 to 4 choose a label by index. An empty type
									// counts as the first type, for both strength and access sort.
									if (_SleepJson.getType().equals("")) {
										sl.setStrength(sortsPatient[0]);
									} else
										sl.setStrength(sortsPatient[Integer
												.parseInt(_SleepJson.getType()) - 1]);
									sl.setTime("");
									sl.setScore(Integer.parseInt(_SleepJson
											.getScore()));
									sl.setSleepQuality(_SleepJson.getQuality());
									sl.setDate(Date2);
									switch (_SleepJson.getType().equals("") ? 1 : Integer.parseInt(_SleepJson.getType())) {
									case 1:
										sl.setAccessSort(sortsPatient[0]);
										break;
									case 2:
										sl.setAccessSort(sortsPatient[1]);
										break;
									case 3:
										sl.setAccessSort(sortsPatient[2]);
										break;
									case 4:
										sl.setAccessSort(sortsPatient[3]);
										break;
									}
									mSleepDatasForGet.add(sl);
								}
								if (mSleepDatasForGet.size() < 1) {
									stopProgressDialog();
								} else {
									// 添加到数据库中
									if (dataBase.getAllSleepInfo2(
											LoginByWebService.szCardName).size() < mSleepDatasForGet
											.size()) {
										for (int i = 0; i < mSleepDatasForGet
												.size(); i++) {
											SleepInfo findSleepInfo= dataBase
													.findSleepnfo2(
															LoginByWebService.szCardName,
															mSleepDatasForGet.get(i)
																	.getDate(),
															mSleepDatasForGet.get(i)
																	.getAccessSort());
											if (findSleepInfo == null) {
												dataBase.saveSleepInfo(mSleepDatasForGet
														.get(i));
											}
										}
									}
								}
							}
	                        // The flag is set whenever any result comes back, even if nothing new
	                        // was saved.
	                        SharedPreferences.Editor _Editor = cardNameShPreferences.edit();
							_Editor.putBoolean("isSleepDownload", true);
							_Editor.commit();
	                    }
						// The list is bound in every callback, whatever the result, so the local
						// data is shown after the request ends.
						mDataList.setAdapter(adapter);
						stopProgressDialog();
	                }
	            }
	             );
	}
	
	//转换时间
	private String getSysTime(Long time) {
		// Formats epoch milliseconds as year/month/day hours:minutes:seconds in the default time
		// zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(time);
		String str = formatter.format(curDate);
		return str;
	}
}
