package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import calderio.j5.R;

/**
 * 横向文章列表：每项显示 map 中的 "title" 和 "content"
 */
public class HorListViewAdapter extends BaseAdapter {
	/**
	 * Binds each map in list to a row and shows its "title" and "content" values as text. Each row
	 * keeps its two TextViews in a tag holder, so the view lookups happen only when a row is first
	 * inflated.
	 */
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public HorListViewAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the parent does not apply the item root's layout
			// params.
			convertView = inflater.inflate(R.layout.better_post_adapter_item, null);
			holder = new Holder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		holder.tvTitle.setText(String.valueOf(list.get(position).get("title")));
		holder.tvDetail.setText(String.valueOf(list.get(position).get("content")));
		return convertView;
	}

	public class Holder {
		public TextView tvTitle;
		public TextView tvDetail;
	}
}
