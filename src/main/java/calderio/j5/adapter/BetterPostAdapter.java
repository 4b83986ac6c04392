/*
 * Shows a fixed list of ten articles, each row built from the same position in four parallel
 * arrays: time strings, title and detail string resources, and drawable images. Rows keep their
 * child views in a Holder tag for reuse. Each bound image is decoded from resources and cropped to
 * a strip before display.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.utils.DensityUtils;

public class BetterPostAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Already formatted display strings, shown as they are; each must line up by index with
	 * titles, details and imgs.
	 */
	private String[] times = { "2016年12月29日17:32", "2016年12月13日10:26",
			"2016年12月09日11:28", "2016年12月09日11:10", "2016年06月24日13:29",
			"2016年05月18日11:25", "2016年05月11日16:05", "2016年04月13日09:24",
			"2016年03月21日09:11", "2016年03月08日09:18" };
	private int[] titles = { R.string.m_title1, R.string.m_title2,
			R.string.m_title3, R.string.m_title4, R.string.m_title5,
			R.string.m_title6, R.string.m_title7, R.string.m_title8,
			R.string.m_title9, R.string.m_title10 };
	private int[] details = { R.string.m_detail1, R.string.m_detail2,
			R.string.m_detail3, R.string.m_detail4, R.string.m_detail5,
			R.string.m_detail6, R.string.m_detail7, R.string.m_detail8,
			R.string.m_detail9, R.string.m_detail10 };
	private int[] imgs = { R.drawable.better_post_1, R.drawable.better_post_2,
			R.drawable.better_post_3, R.drawable.better_post_4,
			R.drawable.better_post_5, R.drawable.better_post_6,
			R.drawable.better_post_7, R.drawable.better_post_8,
			R.drawable.better_post_9, R.drawable.better_post_10 };

	public BetterPostAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count comes from titles, so the other three arrays need at least as many entries
		// or getView indexes past their end.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just its position, since the row data lives in the arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.better_post_adapter_item, null);
			holder.ivTheme = (ImageView) convertView
					.findViewById(R.id.ivTheme);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvDetail = (TextView) convertView
					.findViewById(R.id.tvDetail);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvTime.setText(times[position]);
		holder.tvTitle.setText(titles[position]);
		holder.tvDetail.setText(details[position]);
		holder.ivTheme.setImageResource(imgs[position]);

		// 从本地读取图片
        int height=BitmapFactory.decodeResource(context.getResources(), imgs[position]).getWidth();
        BitmapDrawable bd = (BitmapDrawable) this.context.getResources().getDrawable(imgs[position]);  
        Bitmap bm = bd.getBitmap();  
        // Cuts a region that starts 10 pixels down from the top, spans the full image width and is
        // as tall as DensityUtils.dp2px gives for 160. It replaces the image set by
        // setImageResource above. The source bitmap must be at least 10 pixels plus that height
        // tall, or createBitmap throws.
        holder.ivTheme.setImageBitmap(Bitmap.createBitmap(bm, 0, 10, height, DensityUtils.dp2px(context, 160)));  
		return convertView;
	}

	public class Holder {
		public ImageView ivTheme;
		public TextView tvTime;
		public TextView tvTitle;
		public TextView tvDetail;
	}
}
