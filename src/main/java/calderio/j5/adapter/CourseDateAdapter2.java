/*
 * Turns a list of per-period symptom counts into grid cells. Each cell colours a ButtonView1 by
 * whether each symptom crossed the course threshold, scaled to the cell's span of days, and takes
 * its label from list2 at the same position. list and list2 must be the same length because
 * getView reads both by position. The public constructor uses seven-day cells, and the package
 * constructor lets a subclass choose another span.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import calderio.j5.R;
import calderio.j5.view.ButtonView1;

/**
 * 月视图：一格一周。list 中每个 int[] 是这一周里各症状出现的天数（MonthFragment 按周相加），
 * list2 是对应的标签（"第1周"...）。
 */
public class CourseDateAdapter2 extends BaseAdapter {
	/** 疗程天数 */
	static final int COURSE_DAYS = 28;
	/** 一个疗程中某症状出现超过 9 天即为主要症状（同 MonthFragment.getSymptomResult） */
	static final int COURSE_LIMIT = 9;

	private List<int[]> list;
	private List<String> list2;
	private LayoutInflater inflater;
	/** 一格的天数 */
	private int days;

	public CourseDateAdapter2(List<int[]> list, List<String> list2, Context context) {
		this(list, list2, context, 7);
	}

	/**
	 * Package-private so that only same-package subclasses can change the span.
	 */
	CourseDateAdapter2(List<int[]> list, List<String> list2, Context context, int days) {
		this.list = list;
		this.list2 = list2;
		this.days = days;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 把 days 天内各症状的出现天数换成格子的颜色值：出现的比例超过疗程的标准（9/28）为 1（有症状），
	 * 否则为 0。一周（7 天）中出现 3 天及以上为 1。
	 */
	static int[] toLevels(int[] counts, int days) {
		int[] levels = new int[counts.length];
		for (int i = 0; i < counts.length; i++) {
			// Compares count/days with 9/28 by cross-multiplying in integers, so no rounding
			// occurs. With days = 7, a count of 2 gives 56 > 63, false, so 0; a count of 3 gives
			// 84 > 63, so 1. With days = 28 a symptom needs more than 9 days.
			levels[i] = counts[i] * COURSE_DAYS > COURSE_LIMIT * days ? 1 : 0;
		}
		return levels;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh holder is built on every call, but for a recycled view it is replaced by the one
		// stored in the tag.
		CourseHolder holder = new CourseHolder();
		if (view == null) {
			view = inflater.inflate(R.layout.course_item1, null);
			holder.bvCustom = (ButtonView1) view.findViewById(R.id.rela);
			holder.tvSouwDate = (TextView) view.findViewById(R.id.tvSouwDate);
			view.setTag(holder);
			AutoUtils.autoSize(view);
		} else {
			holder = (CourseHolder) view.getTag();
		}
		// Levels are recomputed on each bind and never cached, so changes to the counts show after
		// notifyDataSetChanged.
		holder.bvCustom.setBackgroundByNum(toLevels(list.get(position), days));
		holder.tvSouwDate.setText(list2.get(position));
		return view;
	}

	public class CourseHolder {
		public ButtonView1 bvCustom;
		public TextView tvSouwDate;
	}

}
