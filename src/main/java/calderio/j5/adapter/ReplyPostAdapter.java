/*
 * Binds a list of PostInfo records to ListView rows, one row per post. Each row shows the author's
 * avatar, name, a relative posting time and a category-prefixed title. getView reuses recycled row
 * views through a holder kept as the view tag. setList only replaces the list reference and does
 * not notify the view.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import calderio.j5.R;
import calderio.j5.model.PostInfo;
import calderio.j5.utils.OkUtil;

public class ReplyPostAdapter extends BaseAdapter {
	private Context context;
	private List<PostInfo> list;
	private LayoutInflater inflater;

	public ReplyPostAdapter(Context context, List<PostInfo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public List<PostInfo> getList() {
		return list;
	}

	public void setList(List<PostInfo> list) {
		this.list = list;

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

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class FootPrintHolder {
		public ImageView imgHear;
		public TextView tvName;
		public TextView tvTime;
		public ImageView imgRed;
		public TextView tvTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh holder is filled only for a newly inflated row; for a recycled row it is
		// replaced by the holder stored in the view's tag.
		FootPrintHolder holder = new FootPrintHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.footprint_mypost_item, null);
			holder.imgHear = (ImageView) convertView.findViewById(R.id.imgheader);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.imgRed = (ImageView) convertView.findViewById(R.id.imgRed);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);

		} else {
			holder = (FootPrintHolder) convertView.getTag();
		}
		String Url = list.get(position).getHeaderImage();
		if (Url != null) {
			// Header image paths are relative and are prefixed with the server base; when the path
			// is null no load is started.
			OkUtil.display(holder.imgHear, "http://server.example:8098" + Url);
		}
		holder.tvName.setText(list.get(position).getPatientName());

		// 时间显示
		String time = list.get(position).getPostDate();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date past = dateFormat.parse(time);
			// Formatting and reparsing the current time truncates it to whole seconds, matching
			// the post date's precision.
			Date now = dateFormat.parse(dateFormat.format(new Date()));
			long del = now.getTime() - past.getTime();
			// Integer division floors the gap: 47 hours gives day 1 and 71 hours gives day 2. A
			// gap of 72 hours or more shows the raw date string instead of a count.
			long day = del / (24 * 60 * 60 * 1000);
			if (day >= 1 && day < 3) {
				holder.tvTime.setText(day + "天前");
			} else if (day >= 3) {
				holder.tvTime.setText(time);
			} else if (day < 1) {
				// Below one day the unit narrows step by step. For example, 90 minutes gives 1
				// hour, 59 minutes gives 59 minutes, and anything under a minute is shown in
				// seconds.
				long houy = del / (60 * 60 * 1000);
				if (houy > 0) {
					holder.tvTime.setText(houy + "小时前");
				} else {
					long minute = del / (60 * 1000);
					if (minute > 0) {
						holder.tvTime.setText(minute + "分前");
					} else {
						long s = del / 1000;
						holder.tvTime.setText(s + "秒前");
					}
				}
			}
		} catch (ParseException e) {
			// On a parse failure the row shows the raw date string.
			e.printStackTrace();
			holder.tvTime.setText(time);
		}

		// The red marker is hidden on every bind, so a recycled row never keeps it visible.
		holder.imgRed.setVisibility(View.INVISIBLE);
		String postType = list.get(position).getPostType();
		// Types other than "1" to "4" show the title without a prefix.
		if (postType.equals("1")) {
			holder.tvTitle.setText("【助眠干货】" + list.get(position).getPostTitle());
		} else if (postType.equals("2")) {
			holder.tvTitle.setText("【讨论疗疗】" + list.get(position).getPostTitle());
		} else if (postType.equals("3")) {
			holder.tvTitle.setText("【压力树洞】" + list.get(position).getPostTitle());
		} else if (postType.equals("4")) {
			holder.tvTitle.setText("【其他】" + list.get(position).getPostTitle());
		} else {
			holder.tvTitle.setText(list.get(position).getPostTitle());
		}

		return convertView;
	}

}
