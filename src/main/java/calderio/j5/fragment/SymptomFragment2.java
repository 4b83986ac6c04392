/*
 * Shows a patient's symptom record for each treatment course under three tabs (week, month,
 * quarter), swapping one child fragment into a single container. When the view is built, it reads
 * every course start date for the logged-in card from the database. For each course it builds a
 * 28-row table of ten symptom values and keeps both lists in public static fields, which
 * WeekFragment reads together with selectCourse. Tab clicks and child callbacks all go through
 * mHandler as messages 1, 2 and 3. Each message updates the tab flags and the highlight, then
 * calls setChioceItem to replace the child fragment and refresh the course date range.
 */
package calderio.j5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import calderio.j5.R;
import calderio.j5.andjia.Login;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.SymptomInfo;

public class SymptomFragment2 extends Fragment implements View.OnClickListener {
    /**
     * @btnWeek 按钮1
     * @btnMonth 按钮2
     * @btnQuarter 按钮3
     * @tvCourseDate 疗程日期
     */
    private static final int BTN_WEEK = 1;
    /**
     * Together with BTN_WEEK, these are the message codes mHandler switches on; setChioceItem
     * numbers the same tabs one lower, 0 to 2.
     */
    private static final int BTN_MONTH = 2;
    private static final int BTN_QUARTER = 3;
    /**
     * @l1 按钮1后的背景
     * @l2 按钮2后的背景
     * @l3 按钮3后的背景
     * @myView 视图
     * @fragmentManager 管理自身fragment
     */
    private LinearLayout l1, l2, l3;
    private TextView btnWeek, btnMonth, btnQuarter, tvCourseDate;
    private View myView;
    private FragmentManager fragmentManager;
    //周
    private WeekFragment weekFragment;
    //月
    private MonthFragment monthFragment;
    //季度
    private QuarterFragment quarterFragment;
    //设置当前显示哪个Fragment
    private int positionWeek = 0;
    /**
     * positionMonth holds the position reported by the month child and is handed to the next
     * WeekFragment under key "week"; positionQuarter is reported by the quarter child and handed
     * to the next MonthFragment under key "month".
     */
    private int positionMonth = 0;
    private int positionQuarter = 0;
    //获取所有的疗程信息
    private PaitentDBhelper dataBase;
    private List<SymptomInfo> dateSum = new ArrayList<>();
    //存放所有的疗程信息
    public static List<List<int[]>> courseList = new ArrayList<>();
    /**
     * Index i of courseList is the 28-day table built from startDateList at index i. Both lists
     * are static, so every instance and other classes share them, and both are rebuilt on each
     * onCreateView.
     */
    public static List<String> startDateList = new ArrayList<>();
    //默认为最新的
    public static int selectCourse = 0;
    /**
     * Static handle to the current view's result text; it is reassigned in initView each time the
     * view is rebuilt.
     */
    public static TextView tvSymptomResult;
    /**
     * Exactly one flag is true, marking the tab on screen, and mHandler ignores a message for the
     * tab that is already current.
     */
    private boolean isWeek = true, isMonth = false, isQuarter = false;
    /**
     * Ten labels, the same count as the values in each day row of courseList.
     */
    public static String[] symptoms = {
            "做噩梦", "入睡困难", "易醒早醒",
            "呼吸不畅", "感觉冷", "咳嗽打鼾",
            "起夜", "疼痛不适", "感觉热", "其他"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before onCreateView, which uses it to load the courses.
        dataBase = new PaitentDBhelper(getActivity());
        dateSum = dataBase.getAllSymptomByID(Login.szCardName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载疗程开始时间
        courseList.clear();
        // getAllCourse replaces the static list, so its order fixes the course indices;
        // selectCourse is then set to the last index.
        startDateList = dataBase.getAllCourse(Login.szCardName);
        for (int i = 0; i < startDateList.size(); i++) {
            // Each course costs 28 single-day lookups, plus one full symptom query for the log
            // line in getCourrseByStartDate.
            courseList.add(getCourrseByStartDate(startDateList.get(i)));
        }

        // With no courses, selectCourse keeps its previous value. setChioceItem shows no child
        // view while startDateList is empty.
        if (courseList.size() > 0) {
            selectCourse = courseList.size() - 1;
        }
        myView = inflater.inflate(R.layout.fragment_symptom_auto, container, false);
        initView(myView);
        return myView;
    }

    /**
     * @param myView 管理自身的Fragment
     */
    private void initView(View myView) {
        // The child manager keeps the tab fragments inside this fragment, so they follow its
        // lifecycle.
        fragmentManager = getChildFragmentManager();
        btnWeek = (TextView) myView.findViewById(R.id.btnWeek);
        btnMonth = (TextView) myView.findViewById(R.id.btnMonth);
        btnQuarter = (TextView) myView.findViewById(R.id.btnQuarter);
        tvCourseDate = (TextView) myView.findViewById(R.id.tvCourseDate);
        tvSymptomResult = (TextView) myView.findViewById(R.id.tvSymptomResult);
        l1 = (LinearLayout) myView.findViewById(R.id.l1);
        l2 = (LinearLayout) myView.findViewById(R.id.l2);
        l3 = (LinearLayout) myView.findViewById(R.id.l3);

        isWeek = true;
        isMonth = false;
        isQuarter = false;
        // The month child is shown right away while the week flag and week highlight are set; the
        // message sent below settles the flags and highlight on month.
        setChioceItem(1);
        initListener();
        setButtonTextColor(btnWeek);
        setButtonColor(l1);
        // This message is handled on a later pass of the main looper, after the view is returned.
        // Because isMonth is still false, mHandler moves the flags and highlight to month and
        // calls setChioceItem(1) a second time.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * 按钮的监听事件
     */
    private void initListener() {
        btnWeek.setOnClickListener(this);
        btnMonth.setOnClickListener(this);
        btnQuarter.setOnClickListener(this);
    }

    /**
     * 按钮的点击效果
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Clicks don't change the view directly; they post to mHandler, so clicks and child
        // callbacks share one path.
        switch (view.getId()) {
            case R.id.btnWeek:
                mHandler.sendEmptyMessage(1);
                break;
            case R.id.btnMonth:
                mHandler.sendEmptyMessage(2);
                break;
            case R.id.btnQuarter:
                mHandler.sendEmptyMessage(3);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 设置按钮的背景颜色
     *
     * @param view
     */
    private void setButtonColor(View view) {
        // All three bars are reset first, so only the chosen one keeps the title colour.
        l1.setBackgroundColor(getResources().getColor(R.color.light_gray_4));
        l2.setBackgroundColor(getResources().getColor(R.color.light_gray_4));
        l3.setBackgroundColor(getResources().getColor(R.color.light_gray_4));
        view.setBackgroundColor(getResources().getColor(R.color.common_title));
    }

    /**
     * 设置按钮的文字颜色
     *
     * @param textView
     */
    private void setButtonTextColor(TextView textView) {
        btnWeek.setTextColor(getResources().getColor(R.color.light_gray_3));
        btnMonth.setTextColor(getResources().getColor(R.color.light_gray_3));
        btnQuarter.setTextColor(getResources().getColor(R.color.light_gray_3));
        textView.setTextColor(getResources().getColor(R.color.common_title));
    }

    /**
     * 设置显示默认的tab界面
     *
     * @param i
     */
    private void setChioceItem(int i) {
        // With no course there is no start date to index, so no transaction is made and the
        // container stays empty.
        if (startDateList.isEmpty()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Existing children are hidden first, and replace then swaps out whatever occupies the
        // container.
        hideFragment(fragmentTransaction);
        switch (i) {
            case 0:
                showCourseDate(selectCourse, startDateList.get(selectCourse));
                weekFragment = new WeekFragment();
                // The week child gets the position last reported by the month child, which
                // WeekFragment reads back in onCreate with the same key.
                weekFragment.setArguments(setBundlePosition("week", positionMonth));
                fragmentTransaction.replace(R.id.flZhengZhuang, weekFragment);
                break;
            case 1:
                showCourseDate(selectCourse, startDateList.get(selectCourse));
                monthFragment = new MonthFragment();
                monthFragment.setArguments(setBundlePosition("month", positionQuarter));
                fragmentTransaction.replace(R.id.flZhengZhuang, monthFragment);
                // Picking an entry in the month child stores its position and switches to the week
                // tab, which passes that position on.
                monthFragment.setOnSwichtpaerListener(new MonthFragment.OnSwitchpaperListener() {
                    @Override
                    public void testCallback(int position) {
                        positionMonth = position;
                        mHandler.sendEmptyMessage(1);
                    }
                });
                break;
            case 2:
                // The quarter tab spans all courses: index 0 supplies the start text and the last
                // start date supplies the end, 27 days after that course's start.
                showCourseDate(0, startDateList.get(startDateList.size() - 1));
                quarterFragment = new QuarterFragment();
                quarterFragment.setArguments(setBundlePosition("quarter", 0));
                fragmentTransaction.replace(R.id.flZhengZhuang, quarterFragment);
                // Picking an entry in the quarter child stores its position and switches to the
                // month tab, which passes it on under key "month".
                quarterFragment.setOnSwichtpaerListenerQuarter(new QuarterFragment.setOnSwichtpaerListenerQuarter() {
                    @Override
                    public void testCallback(int position) {
                        positionQuarter = position;
                        mHandler.sendEmptyMessage(2);
                    }
                });
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 传递给Fragment一个Bundle的方法
     *
     * @param pos
     * @param position
     * @return
     */
    private Bundle setBundlePosition(String pos, int position) {
        Bundle bundle = new Bundle();
        // The tab name is the key, and each child reads the value back with that key, defaulting
        // to 0.
        bundle.putInt(pos, position);
        return bundle;
    }

    /**
     * 相应的隐藏Fragment
     *
     * @param ft
     */
    private void hideFragment(FragmentTransaction ft) {
        // The fields hold only the last created child of each kind, and a null field means that
        // tab has not been shown yet.
        if (weekFragment != null) {
            ft.hide(weekFragment);
        }
        if (monthFragment != null) {
            ft.hide(monthFragment);
        }
        if (quarterFragment != null) {
            ft.hide(quarterFragment);
        }
    }

    /**
     * @param courseStartDate 选中周至天要显示的值
     * @return 定义的一个int二维表，大小为总的天数*定义的体质的类型
     */
    private List<int[]> getCourrseByStartDate(String courseStartDate) {
        // This queries every symptom record again only to log their count.
        Log.e("========", "" + dataBase.getAllSymptomByID(Login.szCardName).size());
        List<int[]> day = new ArrayList<>();

        // The date must have three dash-separated numeric parts; otherwise indexing throws
        // ArrayIndexOutOfBoundsException, or Integer.valueOf throws NumberFormatException.
        String[] time = courseStartDate.split("\\-");
        int year = Integer.valueOf(time[0]);
        int month = Integer.valueOf(time[1]);
        int date = Integer.valueOf(time[2]);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar months start at 0, hence month - 1. The day is set one before the start, so the
        // first add in the loop lands on the start day.
        calendar.set(year, month - 1, date - 1);
        // A course is a fixed 28 days: row 0 is the start day and row 27 is start + 27, each row
        // holding ten values.
        for (int i = 0; i < 28; i++) {
            int[] findDay = new int[10];

            calendar.add(Calendar.DATE, 1);

            Date dateNum = calendar.getTime();
            // The lookup key is this "yyyy-MM-dd" text in the same GMT+8 zone, so it has to match
            // how records are stored.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            dayFormat.setTimeZone(calendar.getTimeZone());
            String dateStr = dayFormat.format(dateNum);
            SymptomInfo symptomInfo = dataBase.findSymptomInfoByCardName(Login.szCardName, dateStr);

            // With no record the day gets 2 in all ten slots, or 3 if the day lies after the
            // current moment, which keeps missed past days apart from days not yet reached.
            if (symptomInfo == null) {
                findDay[9] = 2;
                findDay[8] = 2;
                findDay[7] = 2;
                findDay[6] = 2;
                findDay[5] = 2;
                findDay[4] = 2;
                findDay[3] = 2;
                findDay[2] = 2;
                findDay[1] = 2;
                findDay[0] = 2;

                if (calendar.after(Calendar.getInstance())) {
                    findDay[9] = 3;
                    findDay[8] = 3;
                    findDay[7] = 3;
                    findDay[6] = 3;
                    findDay[5] = 3;
                    findDay[4] = 3;
                    findDay[3] = 3;
                    findDay[2] = 3;
                    findDay[1] = 3;
                    findDay[0] = 3;
                }
            } else {
                // Stored values are copied in order, sym0 to slot 0 through sym9 to slot 9.
                findDay[0] = symptomInfo.getSym0();
                findDay[1] = symptomInfo.getSym1();
                findDay[2] = symptomInfo.getSym2();
                findDay[3] = symptomInfo.getSym3();
                findDay[4] = symptomInfo.getSym4();
                findDay[5] = symptomInfo.getSym5();
                findDay[6] = symptomInfo.getSym6();
                findDay[7] = symptomInfo.getSym7();
                findDay[8] = symptomInfo.getSym8();
                findDay[9] = symptomInfo.getSym9();
            }
            day.add(findDay);
        }

        return day;
    }

    /**
     * 输出当天日期
     */
    private void showSymptomLatestResult(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(Long.valueOf(System.currentTimeMillis()));
        Log.e("ss======", today);
    }
    /**
     * @param courseStartDate 选中周至天要显示的值
     * @return 疗程终止时间
     */
    private String getCourrseDateByWeek(String courseStartDate) {

        String[] time = courseStartDate.split("\\-");
        int year = Integer.valueOf(time[0]);
        int month = Integer.valueOf(time[1]);
        int date = Integer.valueOf(time[2]);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // The same day-before setup plus 28 days gives start + 27, the date of the last row in
        // getCourrseByStartDate; a start on the 1st yields the 28th.
        calendar.set(year, month - 1, date - 1);
        //计算疗程终止时间
        int courseWeek = 28;
        calendar.add(Calendar.DATE, courseWeek);
        Date dateNum = calendar.getTime();
        SimpleDateFormat endFormat = new SimpleDateFormat("yyyy.MM.dd");
        endFormat.setTimeZone(calendar.getTimeZone());
        return endFormat.format(dateNum);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * messages run there one after another.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case BTN_WEEK:
                    // A repeated click on the current tab does nothing.
                    if (!isWeek) {
                        isWeek = true;
                        isMonth = false;
                        isQuarter = false;
                        setButtonTextColor(btnWeek);
                        setButtonColor(l1);
                        setChioceItem(0);
                    }

                    break;
                case BTN_MONTH:
                    if (!isMonth) {
                        isWeek = false;
                        isMonth = true;
                        isQuarter = false;
                        setButtonTextColor(btnMonth);
                        setButtonColor(l2);
                        setChioceItem(1);
                    }

                    break;
                case BTN_QUARTER:
                    if (!isQuarter) {
                        isWeek = false;
                        isMonth = false;
                        isQuarter = true;
                        setButtonTextColor(btnQuarter);
                        setButtonColor(l3);
                        setChioceItem(2);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示疗程的开始至结束日期
     *
     * @param selectCourse 开始日期所在疗程的序号
     * @param startDate    用于计算结束日期的开始日期
     */
    private void showCourseDate(int selectCourse, String startDate) {
        // The parameter shadows the field. Start text comes from that index and the end from
        // startDate, which name the same course for week and month. Dashes become dots to match
        // the end date's "yyyy.MM.dd".
        String courseStartDate = startDateList.get(selectCourse);
        String courseEndDate = getCourrseDateByWeek(startDate);
        tvCourseDate.setText(courseStartDate.replace("-", ".") + "-" + courseEndDate);
    }
}
