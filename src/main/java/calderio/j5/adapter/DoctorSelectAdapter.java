/*
 * Lists four fixed consultation categories. Each row shows a title, a detail string resource and
 * an icon taken from three parallel arrays at the same index. Rows are inflated from
 * doctor_select_adapter_item, scaled once by AutoUtils and reused through a Holder kept in the
 * view tag.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import calderio.j5.R;

public class DoctorSelectAdapter extends BaseAdapter {
	/**
	 * titles, details and imgs are read with the same index, and getCount uses titles.length, so
	 * all three must keep the same length and order.
	 */
	private String[] titles = { "失眠", "抑郁", "焦虑", "其它" };
	private int[] details = { R.string.m_shimian, R.string.m_yiyu,
			R.string.m_jiaolv, R.string.m_qita };
	private int[] imgs = { R.drawable.icon_shimian, R.drawable.icon_yiyu,
			R.drawable.icon_jiaolv, R.drawable.icon_qita };
	private Context context;

	public DoctorSelectAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the position, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = new Holder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.doctor_select_adapter_item, null);
			holder.ivTheme = (ImageView) view.findViewById(R.id.ivTheme);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvDetail = (TextView) view.findViewById(R.id.tvDetail);
			AutoUtils.autoSize(view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.tvName.setText(titles[position]);
		// details holds string resource ids, so this resolves through the resource-id overload of
		// setText instead of printing the number.
		holder.tvDetail.setText(details[position]);
		holder.ivTheme.setImageResource(imgs[position]);
		return view;
	}

	public class Holder {
		public ImageView ivTheme;
		public TextView tvName, tvDetail;
	}
}
