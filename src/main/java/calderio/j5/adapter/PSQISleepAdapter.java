/*
 * Lists SleepInfo results, and each row shows a date, a time, a score and a result label whose
 * text is trimmed according to the questionnaire kind held in which. The kind is set in the
 * constructor. adapterNotifyData can change it together with the list and then refreshes the view.
 * getView passes the kind to showResult for each row.
 */
package calderio.j5.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import calderio.j5.R;
import calderio.j5.model.SleepInfo;

@SuppressLint("ServiceCast")
public class PSQISleepAdapter extends BaseAdapter
{
	public List<SleepInfo> list;
	public Context context;
	public LayoutInflater inflater;
	private int which = -1; // 1 psqi,2 抑郁 3焦虑

	public PSQISleepAdapter(List<SleepInfo> list, Context context, int which)
	{
		this.list = list;
		this.context = context;
		this.which = which;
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

	public class MusicHolder
	{
		public TextView tvPSQIDetailDate;
		public TextView tvPSQIDetailTime;
		public TextView tvPSQIDetailScore;
		public TextView tvPSQIDetailResult;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MusicHolder holder = new MusicHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.sleep_detail_new3, null);
			holder.tvPSQIDetailDate = (TextView) convertView.findViewById(R.id.tvPSQIDetailDate);
			holder.tvPSQIDetailTime = (TextView) convertView.findViewById(R.id.tvPSQIDetailTime);
			holder.tvPSQIDetailScore = (TextView) convertView.findViewById(R.id.tvPSQIDetailScore);
			holder.tvPSQIDetailResult = (TextView) convertView.findViewById(R.id.tvPSQIDetailResult);
			convertView.setTag(holder);
		}
		else
		{
			holder = (MusicHolder) convertView.getTag();
		}

		if (list != null)
		{
			SleepInfo sleepInfo = list.get(position);
			// Date and time come from splitting the stored date on a space, falling back to a
			// slash when that gives fewer than two parts; the date text must contain one of these
			// separators for temp[1] to exist.
			String[] temp = sleepInfo.getDate().split(" ");
			if (temp.length < 2)
			{
				temp = sleepInfo.getDate().split("/");
			}
			holder.tvPSQIDetailDate.setText(temp[0]);
			holder.tvPSQIDetailTime.setText(temp[1]);
			holder.tvPSQIDetailScore.setText(sleepInfo.getScore() + "");
			holder.tvPSQIDetailResult.setText(showResult(which, sleepInfo.getSleepQuality()));
		}

		return convertView;
	}

	/**
	 * Replaces the data and the kind together, so the rows never combine a new list with the old
	 * trimming rule.
	 */
	public void adapterNotifyData(List<SleepInfo> list, int which)
	{
		this.list = list;
		this.which = which;
		notifyDataSetChanged();
	}

	private String showResult(int which, String sleepQuality)
	{
		if (sleepQuality == null)
			return "";
		String result = sleepQuality;
		// Kind 1 drops the first four characters when its marker text appears, so a ten-character
		// label keeps its last six. Kinds 2 and 3 drop the last two characters instead. A label
		// without its marker is shown unchanged. Any other kind, including the default -1, gives
		// an empty label.
		switch (which)
		{
		case 1:
			if (sleepQuality.contains("睡眠质量"))
			{
				result = sleepQuality.substring(4, sleepQuality.length());
			}
			break;
		case 2:
			if (sleepQuality.contains("抑郁"))
			{
				result = sleepQuality.substring(0, sleepQuality.length() - 2);
			}

			break;
		case 3:
			if (sleepQuality.contains("焦虑"))
			{
				result = sleepQuality.substring(0, sleepQuality.length() - 2);
			}
			break;
		default:
			result = "";
			break;
		}
		return result;
	}

}
