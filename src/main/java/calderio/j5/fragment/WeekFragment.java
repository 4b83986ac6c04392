/*
 * Lists the days of one 28-day course in a horizontal list inside a panel that can be expanded or
 * shrunk. When its view is built, it takes the course start date from SymptomFragment2's static
 * startDateList at selectCourse and builds the 28 dotted date strings into the static list2. It
 * then hands list and list2 to CourseDateAdapter1 and scrolls to the day index passed in the
 * "week" argument by the parent.
 */
package calderio.j5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import calderio.j5.R;
import calderio.j5.adapter.CourseDateAdapter1;
import calderio.j5.view.HorizontalListView;

public class WeekFragment extends Fragment {
    /**
     * Rows handed to the adapter along with list2; being static, they are shared by every
     * instance.
     */
    public static List<int[]> list = new ArrayList<>();
    /**
     * Rebuilt on every initView with 28 entries, one per course day.
     */
    public static List<String> list2 = new ArrayList<>();
    private CourseDateAdapter1 adapterWeek;
    private HorizontalListView daylistview;
    private ImageView ivUnfoldAndHide;
    private View myView;
    private LinearLayout llTest;
    /**
     * True while the panel has the shorter, collapsed height; each tap on the image flips it.
     */
    private boolean isHide = true;
    private int getPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递过来的值
        getPosition = getArguments().getInt("week", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_week, container, false);
        initView(myView);
        return myView;
    }

    private void initView(View myView) {
        daylistview = (HorizontalListView) myView.findViewById(R.id.daylistview);
        ivUnfoldAndHide = (ImageView) myView.findViewById(R.id.ivUnfoldAndHide);
        llTest = (LinearLayout) myView.findViewById(R.id.llTest);

        // This needs a non-empty startDateList and an in-range selectCourse; the parent only
        // creates this fragment after its empty check.
        String startDate = SymptomFragment2.startDateList.get(SymptomFragment2.selectCourse);
        list2 = getCourrseDateByWeek(startDate);
        changeBgByWeek();
        initListener();
    }

    private void initListener() {
        ivUnfoldAndHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
                int screenHeight = dm.heightPixels;
                if (isHide) {
                    isHide = false;
                    ivUnfoldAndHide.setImageDrawable(getResources().getDrawable(R.drawable.diary_hide));
                    // Heights scale a 667-unit reference to the screen, multiplying before
                    // dividing to keep integer precision; a 1334 px screen gives 800 px expanded
                    // and 630 px collapsed.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenHeight * 400 / 667);
                    llTest.setLayoutParams(params);
                    // The adapter is refreshed only when expanding.
                    adapterWeek.notifyDataSetChanged();
                } else {
                    isHide = true;
                    ivUnfoldAndHide.setImageDrawable(getResources().getDrawable(R.drawable.diary_unfold));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenHeight * 315 / 667);
                    llTest.setLayoutParams(params);
                }

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * @param courseStartDate 选中周至天要显示的值
     * @return 疗程内每天的日期
     */
    private List<String> getCourrseDateByWeek(String courseStartDate) {
        List<String> timeList = new ArrayList<>();

        String[] time = courseStartDate.split("\\-");
        int year = Integer.valueOf(time[0]);
        int month = Integer.valueOf(time[1]);
        int date = Integer.valueOf(time[2]);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Starting the day before and adding one day before each format makes entry 0 the start
        // day and entry 27 start + 27; a start on the 1st lists the 1st through the 28th.
        calendar.set(year, month - 1, date - 1);
        //计算疗程内每天的日期
        int courseWeek = 28;
        for (int i = 0; i < courseWeek; i++) {

            calendar.add(Calendar.DATE, 1);
            Date dateNum = calendar.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            dateFormat.setTimeZone(calendar.getTimeZone());
            timeList.add(dateFormat.format(dateNum));
        }

        return timeList;
    }

    private int[] methodForF(List<int[]> list, int position) {
        int[] listInit = new int[10];

        listInit[0] += list.get(position)[0];
        listInit[1] += list.get(position)[1];
        listInit[2] += list.get(position)[2];
        listInit[3] += list.get(position)[3];
        listInit[4] += list.get(position)[4];
        listInit[5] += list.get(position)[5];
        listInit[6] += list.get(position)[6];
        listInit[7] += list.get(position)[7];
        listInit[8] += list.get(position)[8];
        listInit[9] += list.get(position)[9];
        return listInit;
    }

    private void changeBgByWeek() {
        adapterWeek = new CourseDateAdapter1(list, list2, getActivity());
        daylistview.setAdapter(adapterWeek);
        // Scrolls to the day index received in onCreate.
        daylistview.setSelection(getPosition);

        daylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
}
