/*
 * Shows a list of question/answer maps as an accordion in which at most one answer is expanded at
 * a time. currentItem holds the expanded position. Tapping a row header toggles it and calls
 * notifyDataSetChanged, so every visible row re-renders as expanded or collapsed. When a ListView
 * was passed to the constructor, the list then scrolls to the tapped row.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.Map;

import calderio.j5.R;

public class ShowHideAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private Context context;
	private LayoutInflater inflater;
	private ListView listviewOperate;
	/**
	 * -1 means no row is expanded; since positions start at 0, it never matches a row.
	 */
	private int currentItem = -1;

	public ShowHideAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ShowHideAdapter(List<Map<String, Object>> list, Context context,
			ListView listviewOperate) {
		this.list = list;
		this.context = context;
		this.listviewOperate = listviewOperate;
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

	public class HideHolder {
		public RelativeLayout linearShow;
		public ImageView imgPull;
		public TextView tvProblem;
		public TextView tvShowHide;
		public RelativeLayout tvRelative;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HideHolder ho = new HideHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hide_item_show, null);
			ho.linearShow = (RelativeLayout) convertView
					.findViewById(R.id.linearShow);
			ho.tvProblem = (TextView) convertView.findViewById(R.id.tvProblem);
			ho.imgPull = (ImageView) convertView.findViewById(R.id.imgChange);
			ho.tvRelative=(RelativeLayout) convertView.findViewById(R.id.Relative);
			ho.tvShowHide = (TextView) convertView
					.findViewById(R.id.tvShowHide);
			// AutoUtils scales the row's sizes once per inflation; recycled rows were already
			// scaled.
			AutoUtils.autoSize(convertView);
			convertView.setTag(ho);
		} else {
			ho = (HideHolder) convertView.getTag();
		}
		// The position is stored on the header because a recycled header is rebound to other
		// positions; the click handler reads it back from the tag.
		ho.linearShow.setTag(position);
		// Concatenating with an empty string turns a missing key into the text "null" rather than
		// passing null to setText.
		ho.tvProblem.setText("" + list.get(position).get("problem"));
		ho.tvShowHide.setText("" + list.get(position).get("answer"));
		if (currentItem == position) {
			ho.tvShowHide.setVisibility(View.VISIBLE);
			ho.imgPull.setImageResource(R.drawable.question_arrow_up);
		} else {
			ho.tvShowHide.setVisibility(View.GONE);
			ho.imgPull.setImageResource(R.drawable.question_arrow_down);
		}
		ho.linearShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				// Tapping the expanded row collapses it; tapping any other row moves the expansion
				// there, which collapses the previous one.
				if (tag == currentItem)
					currentItem = -1;
				else
					currentItem = tag;
				notifyDataSetChanged();
				if (listviewOperate != null) {
					// The scroll is posted so it runs on a later pass of the UI thread's queue,
					// after the current click handling and the data-change notification.
					listviewOperate.post(new Runnable() {

						@Override
						public void run() {
							listviewOperate.smoothScrollToPosition(position);
						}
					});
				}
			}
		});

		return convertView;
	}
}
