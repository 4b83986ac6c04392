/*
 * Renders course days in course_item1 from two lists indexed by the same position. Each int array
 * is handed to a ButtonView1 to set its background, and the matching dotted date string supplies
 * the label. The row count comes from the int array list only, so the string list must be at least
 * as long. Rows are scaled once by AutoUtils and reused through a CourseHolder kept in the view
 * tag.
 */
package calderio.j5.adapter;

import android.annotation.SuppressLint;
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

public class CourseDateAdapter1 extends BaseAdapter {
	private List<int[]> list;
	private List<String> list2;
	private LayoutInflater inflater;
	private Context context;

	public List<int[]> getList() {
		return list;
	}

	public void setList(List<int[]> list) {
		this.list = list;
	}

	public CourseDateAdapter1(List<int[]> list, List<String> list2,
			Context context) {
		this.list = list;
		this.list2 = list2;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View view, ViewGroup parent) {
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
		holder.bvCustom.setBackgroundByNum(list.get(position));
		// The dot is escaped because split takes a regular expression. The second and third parts
		// are joined back with a dot, so each string needs at least three dot-separated parts.
		String[] mytime = list2.get(position).toString().split("\\.");

		holder.tvSouwDate.setText(mytime[1] + "." + mytime[2]);
		return view;
	}

	public class CourseHolder {
		public ButtonView1 bvCustom;
		public TextView tvSouwDate;
	}

}
