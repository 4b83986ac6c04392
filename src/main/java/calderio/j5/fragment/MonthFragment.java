/*
 * Builds a month view of the selected course's day records and shows it as four weekly totals in a
 * horizontal list. On view creation it reads the shared course data held in SymptomFragment2, then
 * fills the static lists of QuarterFragment and WeekFragment and this class's own list. After that
 * it sets the symptom summary text and binds the adapter. An icon toggles the list container
 * between two heights scaled to the screen, and an item click is forwarded to a listener
 * registered by the host.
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

import java.util.ArrayList;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.CourseDateAdapter2;
import calderio.j5.view.HorizontalListView;

/**
 * 月fragment
 */

public class MonthFragment extends Fragment {

    private View myView;
    private HorizontalListView daylistview;
    private CourseDateAdapter2 adapterMonth;
    /**
     * Public and static, so the four weekly totals are shared by every instance and replaced each
     * time a view is built.
     */
    public static List<int[]> list = new ArrayList<>();
    /**
     * Column labels for the adapter, one per week, rebuilt to exactly four entries on each view
     * creation.
     */
    private List<String> list2 = new ArrayList<>();
    private ImageView ivUnfoldAndHide;
    private LinearLayout llTest;
    private boolean isHide = true;
    private int getPosition = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Position the list scrolls to; this needs arguments to be set on the fragment, and a
        // missing "month" key gives 0.
        getPosition = getArguments().getInt("month",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_month,container,false);
        initView(myView);
        return myView;
    }

    private void initView(View view) {
        daylistview = (HorizontalListView) view.findViewById(R.id.daylistview);
        ivUnfoldAndHide = (ImageView) view.findViewById(R.id.ivUnfoldAndHide);
        // The data steps must run before changeBgByWeek, because the adapter is built from list
        // and list2, which they fill.
        llTest = (LinearLayout) view.findViewById(R.id.llTest);
        //从3级页面获取数据
        getCourrseDateByWeek();
        //切换背景
        changeBgByWeek();
        initListener();
    }

    private void initListener() {
        //点击展开或收起
        ivUnfoldAndHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按屏幕高度更新布局的高度
                DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
                int screenHeight = dm.heightPixels;
                // Heights are scaled from a 667-pixel reference height using integer arithmetic,
                // e.g. a 1334-pixel screen gives 770 when expanded and 630 when collapsed.
                if (isHide){
                    isHide = false;
                    ivUnfoldAndHide.setImageDrawable(getResources().getDrawable(R.drawable.diary_hide));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, screenHeight*385/667);
                    llTest.setLayoutParams(params);
                    //更新数据
                    adapterMonth.notifyDataSetChanged();
                }else {
                    isHide = true;
                    ivUnfoldAndHide.setImageDrawable(getResources().getDrawable(R.drawable.diary_unfold));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, screenHeight*315/667);
                    llTest.setLayoutParams(params);
                }
            }
        });
    }

    public interface OnSwitchpaperListener {
        public void testCallback(int n);
    }

    /**
     * Must be called before a list item is clicked, since the item click handler calls the
     * listener without a null check.
     */
    public void setOnSwichtpaerListener(OnSwitchpaperListener mbtnListener) {
        this.mbtnListener = mbtnListener;
    }

    private OnSwitchpaperListener mbtnListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    private void getCourrseDateByWeek() {
        //将季度数据进行转换
        QuarterFragment.list=dealDataForQuarter(SymptomFragment2.courseList);
        //设置问题结果
        SymptomFragment2.tvSymptomResult.setText(getSymptomResult());

        //需要有效的周数据
        list = dealDataForMonth(SymptomFragment2.courseList.get(SymptomFragment2.selectCourse));

        // WeekFragment receives the raw day rows of the selected course, not totals.
        WeekFragment.list = SymptomFragment2.courseList.get(SymptomFragment2.selectCourse);
        list2.clear();
        for (int i = 0; i < 4; i++) {
            String str = "第" + (i + 1) + "周";
            list2.add(str);
        }
    }

    //将数据转换成4周的形式
    private List<int[]> dealDataForMonth(List<int[]> list) {
        List<int[]> list1 = new ArrayList<>();
        int[] week1 = new int[10];
        int[] week2 = new int[10];
        int[] week3 = new int[10];
        int[] week4 = new int[10];
        // Rows 0 to 6 go to week1, 7 to 13 to week2, 14 to 20 to week3 and 21 to 27 to week4; rows
        // past 27 are ignored. Each row needs at least 10 elements. Only rows whose first element
        // is below 2 are added, so week1[0] sums those first elements across the qualifying days.
        for (int i = 0 ; i < 28; i++) {
            int[] temp = list.get(i);
            if(i<7){
                if (temp[0] < 2) {
                    week1[0] += temp[0];
                    week1[1] += temp[1];
                    week1[2] += temp[2];
                    week1[3] += temp[3];
                    week1[4] += temp[4];
                    week1[5] += temp[5];
                    week1[6] += temp[6];
                    week1[7] += temp[7];
                    week1[8] += temp[8];
                    week1[9] += temp[9];
                }
            }else if (i>6 && i<14){
                if (temp[0] < 2) {
                    week2[0] += temp[0];
                    week2[1] += temp[1];
                    week2[2] += temp[2];
                    week2[3] += temp[3];
                    week2[4] += temp[4];
                    week2[5] += temp[5];
                    week2[6] += temp[6];
                    week2[7] += temp[7];
                    week2[8] += temp[8];
                    week2[9] += temp[9];
                }
            }else if (i>13 && i<21){
                if (temp[0] < 2) {
                    week3[0] += temp[0];
                    week3[1] += temp[1];
                    week3[2] += temp[2];
                    week3[3] += temp[3];
                    week3[4] += temp[4];
                    week3[5] += temp[5];
                    week3[6] += temp[6];
                    week3[7] += temp[7];
                    week3[8] += temp[8];
                    week3[9] += temp[9];
                }
            }else {
                if (temp[0] < 2) {
                    week4[0] += temp[0];
                    week4[1] += temp[1];
                    week4[2] += temp[2];
                    week4[3] += temp[3];
                    week4[4] += temp[4];
                    week4[5] += temp[5];
                    week4[6] += temp[6];
                    week4[7] += temp[7];
                    week4[8] += temp[8];
                    week4[9] += temp[9];
                }
            }

        }
        list1.add(week1);
        list1.add(week2);
        list1.add(week3);
        list1.add(week4);
        return list1;
    }

    /**
     * Produces one 10-element total per course over its first 28 rows, using the same
     * first-element filter as dealDataForMonth. The output index therefore matches the course
     * index in courseList.
     */
    private List<int[]> dealDataForQuarter(List<List<int[]>> list1){
        List<int[]> list2 = new ArrayList<>();
        for (int n = 0 ;n< list1.size();n++){
            int[] week = new int[10];
            for (int i = 0 ; i < 28; i++) {
                int[] temp = list1.get(n).get(i);
                if (temp[0] < 2) {
                    week[0] += temp[0];
                    week[1] += temp[1];
                    week[2] += temp[2];
                    week[3] += temp[3];
                    week[4] += temp[4];
                    week[5] += temp[5];
                    week[6] += temp[6];
                    week[7] += temp[7];
                    week[8] += temp[8];
                    week[9] += temp[9];
                }
            }
            list2.add(week);
        }
        return list2;
    }

    private void changeBgByWeek() {
        adapterMonth = new CourseDateAdapter2(list, list2, getActivity());
        daylistview.setAdapter(adapterMonth);
        // Scrolls to the position passed in the "month" argument after the adapter is set.
        daylistview.setSelection(getPosition);
        daylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is ignored; every click reports 0.
                mbtnListener.testCallback(0);//只是用到接口的方法
            }
        });
    }
    //获取当前季度的主要影响因素
    private String getSymptomResult() {
        // Uses the selected course's 28-day total, which is valid only after QuarterFragment.list
        // has been refreshed in getCourrseDateByWeek.
        int[] temp = QuarterFragment.list.get(SymptomFragment2.selectCourse);
        String result = "您的失眠症状主要表现为";
        List<Integer> dangerIndex = new ArrayList<>();
        //遍历判断各项指标的情况
        for (int i = 0 ; i < temp.length;i++){
            // An index counts as a main factor when its total is above 9, so a total of exactly 9
            // is not reported.
            if (temp[i]>9){
                //该指标有问题
                dangerIndex.add(i);
            }
        }
        //当没有影响因素时
        if (dangerIndex.size() == 0){
            return "您的睡眠症状良好，没有比较明显的影响因素";
        }else{
            //当有问题的时候进行循环读取
            for (int i = 0 ;i < dangerIndex.size();i ++){
                //不是最后一个添加分割号
                if(i != dangerIndex.size()-1)
                    result = result +SymptomFragment2.symptoms[dangerIndex.get(i)]+"、";
                else {
                    result = result +SymptomFragment2.symptoms[dangerIndex.get(i)];
                }

            }
        }
        return result;
    }
}
