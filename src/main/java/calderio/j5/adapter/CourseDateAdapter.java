/*
 * Shows one row per "yyyy-MM-dd" date string from course_item, marking each date as either
 * upcoming or today-or-earlier. For today or earlier, it also shows whether the date appears in
 * the list taken from ActivityCESAutoLayout.listtime. getView first writes the day offset into
 * lasttime, then chooses backgrounds and an icon from it, and finally prints the date as
 * month.day. The row at index 13 also carries a fixed course label.
 */
package calderio.j5.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import calderio.j5.R;
import calderio.j5.andjia.ActivityCESAutoLayout;

public class CourseDateAdapter extends BaseAdapter {
	/**
	 * savetimelist takes the list object that ActivityCESAutoLayout.listtime refers to when the
	 * adapter is created. Changes made to that same object are seen here, but a later reassignment
	 * of the static field is not.
	 */
	private List<String> list,savetimelist = ActivityCESAutoLayout.listtime;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Whole days from today to the current row's date, written by getView just before it is read.
	 */
	private long lasttime; 
	
	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public CourseDateAdapter(List<String> list, Context context) {
		this.list = list;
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
			view = inflater.inflate(R.layout.course_item, null);
			holder.tvCourse = (TextView) view.findViewById(R.id.tvCourse);
			holder.tvfirst = (TextView) view.findViewById(R.id.tvfirst);
			holder.tvtwice = (TextView) view.findViewById(R.id.tvtwice);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.tvSouwDate = (TextView) view.findViewById(R.id.tvSouwDate);
			AutoUtils.autoSize(view);
			view.setTag(holder);
		} else {
			holder = (CourseHolder) view.getTag();
		}

		if (position == 13) {
			holder.tvCourse.setText("疗程的1/2");
		} else {
			holder.tvCourse.setText("");
		}

		// Today is formatted and reparsed so it sits at midnight like the parsed row date. The
		// difference then divides into whole days: tomorrow gives 1, today gives 0, yesterday
		// gives -1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String dateStr = sdf.format(date);
		Date date_now;
		try {
			date_now = sdf.parse(dateStr);
			Date dateL = sdf.parse(list.get(position));
			long dateTime_now = date_now.getTime();
			long dateTimeL = dateL.getTime();
			lasttime = (long) ((dateTimeL - dateTime_now) / (60 * 60 * 24 * 1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Zero or negative means today or earlier. Such rows get white backgrounds, and the loop
		// shows doliaoliao if the date is in savetimelist and nodoliaoliao otherwise. If
		// savetimelist is empty, the icon stays as the recycled view had it. Later dates get gray
		// backgrounds and the empty icon.
		if (lasttime <= 0) {
			holder.tvfirst.setBackgroundResource(R.drawable.white_bg);
			holder.tvtwice.setBackgroundResource(R.drawable.white_bg);
			for (int j = 0; j < savetimelist.size(); j++) {
				if (list.get(position).equals(savetimelist.get(j))) {
					holder.img.setImageResource(R.drawable.doliaoliao);
					break;
				}
				holder.img.setImageResource(R.drawable.nodoliaoliao);
			}
		} else {
			holder.tvfirst.setBackgroundResource(R.drawable.icon_liaoliao_gray_bg);
			holder.tvtwice.setBackgroundResource(R.drawable.icon_liaoliao_gray_bg);
			holder.img.setImageResource(R.drawable.icon_liaoliao_empty);
		}

		// Splits on '-' and shows the second and third fields, so "yyyy-MM-dd" becomes "MM.dd". A
		// string with fewer than three parts throws here.
		String[] mytime = list.get(position).toString().split("\\-");
		holder.tvSouwDate.setText(mytime[1] + "." + mytime[2]);
		return view;
	}

	public class CourseHolder {
		public ImageView img;
		public TextView tvfirst, tvCourse, tvSouwDate, tvtwice;
	}

}
