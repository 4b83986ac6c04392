/*
 * Shows one treatment course at a time as a 28-day strip of daily records, taking course start
 * dates from the static lists in SymptomFragment2. onCreateView routes the host ActivityDiary2's
 * touch events into a GestureDetector, inflates the layout, and initListener fills a grid adapter
 * and a course-number strip. A course switch by tapping the strip or by a horizontal fling updates
 * selectCourse, rebuilds the 28 days from the database via getCourseData, and refreshes the course
 * label and the date range. The grid adapter reads the shared list field, so that list is cleared
 * and refilled in place rather than replaced.
 */
package calderio.j5.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import calderio.j5.R;
import calderio.j5.adapter.CourseSelectAdapter;
import calderio.j5.adapter.GridViewAdapter;
import calderio.j5.andjia.ActivityDiary2;
import calderio.j5.andjia.ActivitySetCourse;
import calderio.j5.andjia.Login;
import calderio.j5.domain.CourseDetailModel;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.view.HorizontalListView;

public class CourseDetailFragment2 extends Fragment implements View.OnClickListener,
		GestureDetector.OnGestureListener {
	private PaitentDBhelper dataBase;
	private HorizontalListView daylistview;
	private View myView;
	private HorizontalListView hlvCourse;
	private CourseSelectAdapter courseSelectAdapter;
	private List<String> courseSelectList = new ArrayList<String>();
	/**
	 * Outer list always holds at most one inner list, the 28 days of the selected course, and is
	 * the same object handed to adapterGridView.
	 */
	private List<List<CourseDetailModel>> list = new ArrayList<List<CourseDetailModel>>();
	private GridViewAdapter adapterGridView;
	/**
	 * Zero-based index into SymptomFragment2.startDateList; the initial 1 is overwritten in
	 * onCreateView.
	 */
	private int selectCourse = 1;
	private TextView tvCourseNum;
	private TextView tvShowDate;
	private TextView btnChangeCourse;
	private GestureDetector detector;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The detector reports back to this fragment's OnGestureListener methods, of which only
		// onFling acts.
		final GestureDetector mGestureDetector = new GestureDetector(
				getActivity(), this);
		// The host must be an ActivityDiary2, since the cast below throws otherwise; it forwards
		// its touch events through this listener.
		ActivityDiary2.MyOnTouchListener myOnTouchListener = new ActivityDiary2.MyOnTouchListener() {
			@Override
			public boolean onTouch(MotionEvent ev) {
				return mGestureDetector.onTouchEvent(ev);
			}
		};

		((ActivityDiary2) getActivity())
				.registerMyOnTouchListener(myOnTouchListener);

		dataBase = new PaitentDBhelper(getActivity());
		// Opens on the last course, so a list of 3 courses starts at index 2.
		selectCourse = SymptomFragment2.courseList.size() - 1;

		myView = inflater.inflate(R.layout.activity_course_detail_auto,
				container, false);
		initView(myView);

		return myView;
	}

	private void initView(View view) {
		tvCourseNum = (TextView) view.findViewById(R.id.tvCourseNum);
		tvShowDate = (TextView) view.findViewById(R.id.tvShowDate);
		btnChangeCourse = (TextView) view.findViewById(R.id.btnChangeCourse);

		hlvCourse = (HorizontalListView) view.findViewById(R.id.hlvCourse);
		daylistview = (HorizontalListView) view.findViewById(R.id.daylistview);

		initListener();
	}

	private void initListener() {
		// With no start dates, no adapters or listeners are set and the day list stays empty.
		if (SymptomFragment2.startDateList.isEmpty()) {
			return;
		}
		list.add(getCourseData(SymptomFragment2.startDateList.get(selectCourse)));

		adapterGridView = new GridViewAdapter(list, getActivity());
		daylistview.setAdapter(adapterGridView);

		btnChangeCourse.setOnClickListener(this);
		// One strip label per course, numbered from 1, so 3 start dates give "1", "2", "3".
		for (int i = 0; i < SymptomFragment2.startDateList.size(); i++) {
			courseSelectList.add("" + (i + 1));
		}
		courseSelectAdapter = new CourseSelectAdapter(courseSelectList,
				getActivity());
		hlvCourse.setAdapter(courseSelectAdapter);

		showCourseDate(selectCourse,
				SymptomFragment2.startDateList.get(selectCourse));
		// Label shows the 1-based course number, so index 0 displays course 1.
		tvCourseNum.setText("第" + (selectCourse + 1) + "疗程");
		hlvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped strip position, which matches the course index because labels
				// were added in startDateList order.
				selectCourse = arg2;
				selectCourseData(SymptomFragment2.startDateList
						.get(selectCourse));
				tvCourseNum.setText("第" + (selectCourse + 1) + "疗程");
				showCourseDate(selectCourse,
						SymptomFragment2.startDateList.get(selectCourse));

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnChangeCourse:
			startActivity(new Intent(getActivity(), ActivitySetCourse.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private List<CourseDetailModel> getCourseData(String startDatestr) {

		List<Integer> cureTimeList = new ArrayList<Integer>();
		cureTimeList = getCourrseByStartDate(startDatestr);
		List<Map<String, Object>> DateList = getCourrseDateByWeek(startDatestr);
		List<CourseDetailModel> list = getData(cureTimeList, DateList);

		return list;
	}

	private List<Map<String, Object>> getCourrseDateByWeek(String startDatestr) {
		List<Map<String, Object>> DateList = new ArrayList<Map<String, Object>>();

		// Start dates are split on "-" into year, month and day, so each needs at least three
		// numeric parts or parsing throws.
		String[] course = startDatestr.split("\\-");

		// 年
		int year = Integer.valueOf(course[0]);
		int month = Integer.valueOf(course[1]);
		int day = Integer.valueOf(course[2]);

		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); // 时区设置
		// Calendar months are zero-based, hence month - 1; day - 1 makes the first add in the loop
		// land on the start day itself.
		c.set(year, month - 1, day - 1);

		// Produces exactly 28 consecutive days, from the start day through start + 27.
		for (int i = 0; i < 28; i++) {
			c.add(Calendar.DATE, 1);
			Date dStart = c.getTime();
			DateFormat sdfstart = new SimpleDateFormat("yyyy.MM.dd");
			// The formatter must share the calendar's GMT+8 zone, or the printed day could differ
			// from the calendar's day near midnight.
			sdfstart.setTimeZone(c.getTimeZone());
			String strstart = sdfstart.format(dStart);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("year", strstart.split("\\.")[0]);
			map.put("month", strstart.split("\\.")[1]);
			map.put("day", strstart.split("\\.")[2]);
			DateList.add(map);
		}

		return DateList;
	}

	private List<Integer> getCourrseByStartDate(String startDatestr) {
		List<Integer> cureTimeList = new ArrayList<Integer>();

		String[] course = startDatestr.split("\\-");

		// 年
		int year = Integer.valueOf(course[0]);
		int month = Integer.valueOf(course[1]);
		int day = Integer.valueOf(course[2]);

		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); // 时区设置
		c.set(year, month - 1, day - 1);

		for (int i = 0; i < 28; i++) {
			c.add(Calendar.DATE, 1);
			Date dStart = c.getTime();
			DateFormat sdfstart = new SimpleDateFormat("yyyy.MM.dd");
			sdfstart.setTimeZone(c.getTimeZone());
			String strstart = sdfstart.format(dStart);

			// One database lookup per day for the logged-in card, giving 28 values in the same
			// order as getCourrseDateByWeek's dates.
			Integer info = Integer.valueOf(dataBase.findCureInfo2(Login.szCardName,
					strstart));
			cureTimeList.add(info);
		}

		return cureTimeList;
	}

	private List<CourseDetailModel> getData(List<Integer> cureTimeList,
			List<Map<String, Object>> DateList) {

		List<CourseDetailModel> courseDetailList = new ArrayList<CourseDetailModel>();

		// Relies on both input lists having at least 28 entries, which the two builders above
		// always produce.
		for (int i = 0; i < 28; i++) {

			CourseDetailModel model = new CourseDetailModel();
			model.setCureTime(cureTimeList.get(i));
			model.setYear(Integer.parseInt(DateList.get(i).get("year")
					.toString()));
			model.setMonth(Integer.parseInt(DateList.get(i).get("month")
					.toString()));
			model.setDay(DateList.get(i).get("day").toString());
			courseDetailList.add(model);
		}
		return courseDetailList;
	}

	private void selectCourseData(String startDatestr) {
		// Refilling the same list object keeps the adapter's reference valid before notifying it.
		list.clear();
		list.add(getCourseData(startDatestr));
		adapterGridView.notifyDataSetChanged();
	}

	private String getCourrseEndDate(String startDatestr) {
		String[] course = startDatestr.split("\\-");

		// 年
		int year = Integer.valueOf(course[0]);
		int month = Integer.valueOf(course[1]);
		int day = Integer.valueOf(course[2]);

		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); // 时区设置
		c.set(year, month - 1, day - 1);

		// Starting from day - 1 and adding 28 gives start + 27, the last day of the 28-day window
		// shown in the grid.
		c.add(Calendar.DATE, 28);

		Date d = c.getTime();
		DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		sdf.setTimeZone(c.getTimeZone());
		String str = sdf.format(d);
		return str;
	}

	private void showCourseDate(int course, String startDatestr) {

		String startDate = SymptomFragment2.startDateList.get(course);
		String endDate = getCourrseEndDate(startDatestr);

		// Start date gets its hyphens turned into dots and is joined to the already dotted end
		// date with a hyphen.
		tvShowDate.setText(startDate.replace("-", ".") + "-" + endDate);
	}

	public void flingLeft() {
		// Advances to the next course only while below courseList.size() - 1; otherwise a toast
		// says this is already the last page.
		if (selectCourse < SymptomFragment2.courseList.size() - 1) {
			selectCourse++;

			selectCourseData(SymptomFragment2.startDateList.get(selectCourse));
			tvCourseNum.setText("第" + (selectCourse + 1) + "疗程");
			showCourseDate(selectCourse,
					SymptomFragment2.startDateList.get(selectCourse));
		} else {
			Toast.makeText(getActivity(), "当前已经是最后一页了", Toast.LENGTH_SHORT).show();
		}
	}

	public void flingRight() {
		// Steps back only while above index 0; otherwise a toast says this is already the first
		// page.
		if (selectCourse > 0) {
			selectCourse--;

			selectCourseData(SymptomFragment2.startDateList.get(selectCourse));
			tvCourseNum.setText("第" + (selectCourse + 1) + "疗程");
			showCourseDate(selectCourse,
					SymptomFragment2.startDateList.get(selectCourse));
		} else {
			Toast.makeText(getActivity(), "当前已经是第一页了", Toast.LENGTH_SHORT).show();
		}

	}

	float previousX = 0;
	float previousY = 0;
	float currentX = 0;
	float currentY = 0;

	int num = 0;

	// 继承 OnGestureListener 后产生的
	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		try {

			// A finger moving right by more than 80 pixels, e.g. from x 100 to 250 (difference
			// -150), goes to the previous course; moving left by more than 80 goes to the next.
			if (e1.getX() - e2.getX() < -80) {
				if (!isHidden()) {
					flingRight();
				}
				// Returns true even when the fragment is hidden, so the fling still counts as
				// handled without changing the course.
				return true;
			} else if (e1.getX() - e2.getX() > 80) {
				if (!isHidden()) {
					flingLeft();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Horizontal movement of 80 pixels or less, or an exception, leaves the fling unhandled.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
