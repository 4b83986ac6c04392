/*
 * Supplies centred plain TextViews holding each course label from list; click handling is left to
 * whoever owns the list view.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 疗程选择条：每项显示一个疗程序号（"1"、"2"...），点击由调用方切换疗程
 */
public class CourseSelectAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public CourseSelectAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Recycled rows are always TextViews built here, so the cast holds; a null view means a
		// new one must be made.
		TextView tvCourse = (TextView) view;
		if (tvCourse == null) {
			tvCourse = new TextView(context);
			// 12dp converted to pixels using screen density, so a density of 2.0 gives 24px; the
			// vertical padding is half that.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			tvCourse.setPadding(padding, padding / 2, padding, padding / 2);
			tvCourse.setGravity(Gravity.CENTER);
		}
		tvCourse.setText(list.get(position));
		return tvCourse;
	}

}
