/*
 * Lists comments held as maps with "name", "time" and "content" entries, one row each. Row views
 * are reused through a holder stored in the view tag. setList replaces the backing list without
 * notifying the view.
 */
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

public class commentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context Context;
	private List<Map<String, Object>> list;

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
		
	}

	public commentAdapter(Context context, List<Map<String, Object>> list) {
		inflater = LayoutInflater.from(context);
		this.Context = context;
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

	public class Holder {
		public TextView name;
		public TextView time;
		public TextView content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The new holder is replaced by the tagged one whenever the row view is recycled.
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_lv_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (list != null) {
			// Each value is cast to String, so any other type throws ClassCastException. A missing
			// key gives null, which TextView shows as empty text.
			holder.name.setText((String) list.get(position).get("name"));
			holder.time.setText((String) list.get(position).get("time"));
			holder.content.setText((String) list.get(position).get("content"));
		}

		return convertView;
	}

}
