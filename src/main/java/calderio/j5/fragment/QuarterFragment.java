/*
 * Shows one horizontal row of treatment-course items and lets the user grow or shrink its
 * container. onCreate reads the index to preselect from the "quarter" argument. onCreateView
 * builds one label "第N疗程" per entry of the static list, binds both lists to CourseDateAdapter3 and
 * selects that index. A tap stores the position in SymptomFragment2.selectCourse and calls the
 * listener registered through setOnSwichtpaerListenerQuarter, which therefore has to be set before
 * the first tap.
 */
package calderio.j5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.CourseDateAdapter3;
import calderio.j5.view.HorizontalListView;

/**
 * <p>文件描述：症状版块：症状疗程</p>
 */

public class QuarterFragment extends Fragment {
    /* 第几个疗程*/
    private int getPosition = 0;
    /* 横向列表*/
    private HorizontalListView daylistview;
    /* 父布局*/
    private LinearLayout llTest;
    /* 当前疗程界面*/
    private View myView;
    /**
     * Toggle that expands or collapses llTest; its icon shows the action it will perform next.
     */
    private ImageView ivUnfoldAndHide;
    /* 接受症状模块任务的数据 */
    public static List<int[]> list = new ArrayList<int[]>();
    /**
     * Created in changeBgByWeek and refreshed only when the row expands.
     */
    private CourseDateAdapter3 adapterQuarter;
    /* 疗程名称*/
    private List<String> list2 = new ArrayList<String>();
    /**
     * Called with 0 after each item tap, once the selected position has been stored.
     */
    private setOnSwichtpaerListenerQuarter mbtnListener;

    /**
     * True means collapsed; the first tap expands.
     */
    private boolean isHide = true;

    /*  初始化监听器 */
    public void setOnSwichtpaerListenerQuarter(
            setOnSwichtpaerListenerQuarter btnListener) {
        mbtnListener = btnListener;
    }

    /* 定义接口*/
    public interface setOnSwichtpaerListenerQuarter {
        /**
         * Receives a position argument, though this fragment always passes 0.
         */
        public void testCallback(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be non-null; a missing "quarter" key falls back to the first course.
        getPosition = bundle.getInt("quarter", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_quarter, container, false);
        initView(myView);
        return myView;
    }

    /**
     * Labels must be built before the adapter is created, since the adapter takes both lists.
     */
    private void initView(View v) {
        daylistview = (HorizontalListView) v.findViewById(R.id.daylistview);
        ivUnfoldAndHide = (ImageView) v.findViewById(R.id.ivUnfoldAndHide);
        llTest = (LinearLayout) v.findViewById(R.id.llTest);
        getCourrseDateByWeek();
        changeBgByWeek();
        initListener();
    }

    private void initListener() {
        ivUnfoldAndHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Heights scale from a 667-unit reference: on a 1334-pixel screen, expanded is
                // 1334*385/667 = 770 and collapsed is 1334*315/667 = 630. The multiplication comes
                // first, so integer division does not truncate the ratio to 0.
                int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
                LinearLayout.LayoutParams params2;
                if (isHide) {
                    isHide = false;
                    ivUnfoldAndHide.setImageDrawable(getResources().getDrawable(R.drawable.diary_hide));
                    params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            screenHeight * 385 / 667);
                    llTest.setLayoutParams(params2);
                    adapterQuarter.notifyDataSetChanged();

                } else {
                    isHide = true;
                    ivUnfoldAndHide.setImageDrawable(getResources().getDrawable(R.drawable.diary_unfold));
                    params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            screenHeight * 315 / 667);
                    llTest.setLayoutParams(params2);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //activity的生命周期
    }

    /**
     * Rebuilds the labels from scratch so their count always matches list. For example, three
     * entries give "第1疗程", "第2疗程" and "第3疗程".
     */
    private void getCourrseDateByWeek() {
        list2.clear();
        for (int i = 0; i < list.size(); i++) {
            String gettime = "";
            gettime = "第" + (i + 1) + "疗程";
            list2.add(gettime);
        }
    }

    private void changeBgByWeek() {
        adapterQuarter = new CourseDateAdapter3(list, list2, getActivity()); //疗程初始化
        daylistview.setAdapter(adapterQuarter);
        // Preselects the course index passed in the arguments.
        daylistview.setSelection(getPosition);
        daylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stores the tapped course in a static field read elsewhere, before the listener
                // is told.
                SymptomFragment2.selectCourse = position; //第几个疗程
                mbtnListener.testCallback(0);
            }
        });
    }

}
