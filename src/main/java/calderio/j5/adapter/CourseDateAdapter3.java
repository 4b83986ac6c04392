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
 * 疗程视图：一格一个疗程。list 中每个 int[] 是这个疗程 28 天里各症状出现的天数，
 * list2 是对应的标签（"第1疗程"...）。出现超过 9 天的症状标为 1（见 CourseDateAdapter2.toLevels）。
 */
public class CourseDateAdapter3 extends BaseAdapter {
	private List<int[]> list;
	private List<String> list2;
	private LayoutInflater inflater;

	public CourseDateAdapter3(List<int[]> list, List<String> list2, Context context) {
		this.list = list;
		this.list2 = list2;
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
		holder.bvCustom.setBackgroundByNum(
				CourseDateAdapter2.toLevels(list.get(position), CourseDateAdapter2.COURSE_DAYS));
		holder.tvSouwDate.setText(list2.get(position));
		return view;
	}

	public class CourseHolder {
		public ButtonView1 bvCustom;
		public TextView tvSouwDate;
	}

}
