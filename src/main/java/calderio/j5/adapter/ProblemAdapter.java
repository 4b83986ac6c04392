/*
 * Shows question rows from a list of maps, reading the keys state, title, info and time for each
 * position. The state value decides whether the status image is shown, and the other three values
 * are written as text. setList replaces the data without refreshing the view.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import calderio.j5.R;

public class ProblemAdapter extends BaseAdapter
{
	private Context context;
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public List<Map<String, Object>> getList()
	{
		return list;
	}

	public void setList(List<Map<String, Object>> list)
	{
		this.list = list;
	}

	public ProblemAdapter(Context context, List<Map<String, Object>> list)
	{
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	public class ProblemHolder
	{
		public ImageView imgShowState;
		public TextView title;
		public TextView patientInfo;
		public TextView time;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProblemHolder holder = new ProblemHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_ask_doctor, null);
			holder.imgShowState = (ImageView) convertView.findViewById(R.id.img_asking);
			holder.title = (TextView) convertView.findViewById(R.id.tv_problem_title);
			holder.patientInfo = (TextView) convertView.findViewById(R.id.tv_show_patientinfo);
			holder.time = (TextView) convertView.findViewById(R.id.tv_show_time);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ProblemHolder) convertView.getTag();
		}

		// The state value is turned into text by concatenation, so both the string "0" and the
		// number 0 hide the image. Any other value shows it, including a missing key, which reads
		// as "null".
		if ((list.get(position).get("state") + "").equals("0"))
		{
			holder.imgShowState.setVisibility(View.GONE);
		}
		else
		{
			holder.imgShowState.setVisibility(View.VISIBLE);
		}
		// A missing key shows as the text null because of the same concatenation.
		holder.title.setText(list.get(position).get("title") + "");
		holder.patientInfo.setText(list.get(position).get("info")+"");
		holder.time.setText(list.get(position).get("time")+"");
		return convertView;
	}

}
