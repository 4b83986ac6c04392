/*
 * Builds the treatment diary screen from two SharedPreferences values stored per card name:
 * "course" and "courseEndDate". On every resume, a non-empty course whose end date is today or
 * later shows the course layout. That layout has two tab buttons that switch between a symptom
 * fragment and a course-detail fragment inside flDiary. Otherwise the no-course layout is shown,
 * whose button opens ActivitySetCourse. The activity also passes every touch event to registered
 * MyOnTouchListener objects before normal dispatch.
 */
package calderio.j5.andjia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import calderio.j5.R;
import calderio.j5.fragment.CourseDetailFragment2;
import calderio.j5.fragment.SymptomFragment2;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.utils.ActivityCollector;

public class ActivityDiary2 extends FragmentActivity implements OnClickListener {

    private LinearLayout llHasCourse, llNoCourse;
    private ImageButton imgBack;
    private Button btnNewCourse, btnSymptom, btnCourse;
    private TextView tvTitle;
    private FragmentManager fragmentManager;
    private CourseDetailFragment2 courseDetailFragmentnt;
    private SymptomFragment2 symptomFragment;
    /**
     * This one pattern is used both to format today and to parse the stored end date, so the
     * string comparison in compareToCourseEndDate only works if the end date was saved as
     * yyyy-MM-dd.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * This flag is set in onResume and also gates the two tab buttons, so taps do nothing while no
     * course is stored.
     */
    private boolean isCourse = false;
    private String strCourse = "", strCourseEndDate = "";
    private SharedPreferences freeStimulateInfo;
    private PaitentDBhelper dataBase;
    public static final int DIARY_COURSE = 401;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.activity_diary);
        ActivityCollector.addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        dataBase = new PaitentDBhelper(this);
        initView();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ActivityDiary2=============", "onResume");
        // The preference file is named after the card name, so each account keeps its own course
        // and end date.
        freeStimulateInfo = getSharedPreferences("" + Login.szCardName, Context.MODE_PRIVATE);
        freeStimulateInfo = getSharedPreferences("" + Login.szCardName, Context.MODE_PRIVATE);
        strCourse = freeStimulateInfo.getString("course", "");
        strCourseEndDate = freeStimulateInfo.getString("courseEndDate", "");
        if (strCourse.equals(""))
            isCourse = false;
        else
            isCourse = true;
        if (isCourse) { // 设置了疗程 && 在疗程期内 -- 显示疗程显示布局
            // compareToCourseEndDate returns 0 while the course is still running.
            if (compareToCourseEndDate(strCourseEndDate) == 0) {
                llHasCourse.setVisibility(View.VISIBLE);
                llNoCourse.setVisibility(View.INVISIBLE);
                // The symptom tab is selected again on every resume, so returning to this screen
                // always shows symptoms first.
                setChioceItem(0);
            } else { // 设置了疗程 && 不在疗程期 -- 显示没有疗程显示布局
                llHasCourse.setVisibility(View.INVISIBLE);
                llNoCourse.setVisibility(View.VISIBLE);
            }
        } else { // 没有疗程 -- 显示没有疗程显示布局
            llHasCourse.setVisibility(View.INVISIBLE);
            llNoCourse.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imgBack = (ImageButton) findViewById(R.id.imgBack);
        btnNewCourse = (Button) findViewById(R.id.btnNewCourse);
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager restores fragments under these
        // tags. Looking them up here lets setChioceItem show the existing ones instead of adding
        // duplicates; on a first launch both are null.
        symptomFragment = (SymptomFragment2) fragmentManager.findFragmentByTag("symptom");
        courseDetailFragmentnt = (CourseDetailFragment2) fragmentManager.findFragmentByTag("course");
        btnSymptom = (Button) findViewById(R.id.btnSymptom);
        btnCourse = (Button) findViewById(R.id.btnCourse);
        llHasCourse = (LinearLayout) findViewById(R.id.llHasCourse);
        llNoCourse = (LinearLayout) findViewById(R.id.llNoCourse);
    }

    private void initListener() {
        tvTitle.setText("疗疗日记");
        imgBack.setOnClickListener(this);
        btnNewCourse.setOnClickListener(this);
        btnSymptom.setOnClickListener(this);
        btnCourse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnNewCourse:
                Intent NewCourseIntent = new Intent(ActivityDiary2.this, ActivitySetCourse.class);
                startActivity(NewCourseIntent);
                break;
            case R.id.btnSymptom:
                if (isCourse) {
                    setChioceItem(0);
                }
                break;
            case R.id.btnCourse:
                if (isCourse) {
                    setChioceItem(1); // 疗程医嘱
                }
                break;
        }
    }

    /**
     * Index 0 selects the symptom tab and 1 selects the course tab. Both buttons are reset to gray
     * and both fragments are hidden in the same transaction before the chosen one is highlighted
     * and then added on first use or shown, so only one fragment is visible. Any other index
     * leaves both hidden.
     */
    @SuppressLint("NewApi")
    private void setChioceItem(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开启一个Fragment事务
        clearFragment();
        hideFragment(fragmentTransaction);//隐藏所有 Fragment
        switch (index) {
            case 0:
                btnSymptom.setTextColor(getResources().getColor(R.color.common_title));
                if (symptomFragment == null) {
                    symptomFragment = new SymptomFragment2();
                    fragmentTransaction.add(R.id.flDiary, symptomFragment, "symptom");
                } else {
                    fragmentTransaction.show(symptomFragment);
                }
                break;
            case 1:
                btnCourse.setTextColor(getResources().getColor(R.color.common_title));
                if (courseDetailFragmentnt == null) {
                    courseDetailFragmentnt = new CourseDetailFragment2();
                    fragmentTransaction.add(R.id.flDiary, courseDetailFragmentnt, "course");
                } else {
                    fragmentTransaction.show(courseDetailFragmentnt);
                }
                break;
            default:
        }
        fragmentTransaction.commit(); // 提交事务
    }

    /**
     * Fragments that were never created are skipped, since hide needs an existing instance.
     */
    private void hideFragment(FragmentTransaction ft) {
        //如果不为空，就先隐藏起来
        if (symptomFragment != null) {
            ft.hide(symptomFragment);
        }
        if (courseDetailFragmentnt != null) {
            ft.hide(courseDetailFragmentnt);
        }
    }

    @SuppressLint("NewApi")
    private void clearFragment() {
        // Both tab labels are reset to gray so that setChioceItem can highlight just the selected
        // one.
        btnSymptom.setTextColor(getResources().getColor(R.color.light_gray));
        btnCourse.setTextColor(getResources().getColor(R.color.light_gray));
    }

    // 比较疗程截止日期和当前日期。
    private int compareToCourseEndDate(String endDate) {
        // Returns 0 when the end date is today or later and 1 when it is earlier or cannot be
        // parsed.
        Date now = new Date();
        // This equality check is needed because parse yields midnight of the given day. For
        // today's date that instant is already past, so without this check the last day of the
        // course would count as ended.
        if (endDate.equals(dateFormat.format(now))) return 0;
        try {
            Date courseEndDate = dateFormat.parse(endDate);
            // A future end date parses to a midnight later than now, so it returns 0.
            if (now.getTime() < courseEndDate.getTime()) {
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees the event first and its boolean return is ignored. The
        // event then goes through normal dispatch, so listeners observe touches but cannot consume
        // them.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    /**
     * Listeners are kept in registration order and called in that order.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<>(10);

    public void registerMyOnTouchListener(MyOnTouchListener onTouchListener) {
        // The same listener can be added twice, in which case it is called twice for each event.
        onTouchListeners.add(onTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener onTouchListener) {
        // This removes only the first matching entry, so a listener registered twice needs two
        // unregister calls.
        onTouchListeners.remove(onTouchListener);
    }
}
