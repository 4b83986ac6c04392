/*
 * Feeds a list widget with rows that each show a background picture picked by position and a play
 * button. The map list only sets the row count, and the row content comes from the fixed drawable
 * array. A tap on the button shows a short toast with the row's position. Recycled rows are found
 * through the view tag, which holds the MusicHolder built when the row was first inflated.
 */
package calderio.j5.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import calderio.j5.R;

@SuppressLint("ServiceCast")
public class MusicHelpSleepAdapter extends BaseAdapter
{
	public List<Map<String, Object>> list;
	/**
	 * Eight backgrounds, the same four pictures repeated twice; getView indexes this array by list
	 * position, so the list should hold at most eight entries.
	 */
	private int[] music_bg=new int[]{R.drawable.sleep_music_fire,R.drawable.sleep_music_flowingwater,R.drawable.sleep_music_page,R.drawable.sleep_music_rain,
			R.drawable.sleep_music_fire,R.drawable.sleep_music_flowingwater,R.drawable.sleep_music_page,R.drawable.sleep_music_rain};

	public Context context;
	public LayoutInflater inflater;
	public List<Map<String, Object>> getList()
	{
		return list;
	}
	public void setList(List<Map<String, Object>> list)
	{
		this.list = list;
	}
	public MusicHelpSleepAdapter(List<Map<String, Object>> list, Context context)
	{
		this.list = list;
		this.context = context;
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
		public ImageView ivTest;
		public ImageView ivStartMusic;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		MusicHolder holder = new MusicHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.music_item, null);
			holder.ivTest = (ImageView) convertView.findViewById(R.id.ivTest);
			holder.ivStartMusic = (ImageView) convertView.findViewById(R.id.ivStartMusic);
			// Storing the holder as the tag lets the else branch skip the findViewById lookups
			// when a row is recycled.
			convertView.setTag(holder);
		}
		else
		{
			holder = (MusicHolder) convertView.getTag();
		}

		holder.ivTest.setBackgroundResource(music_bg[position]);
		// A new listener is set on every bind, so a recycled button reports the position of the
		// row it now shows rather than its old one.
		holder.ivStartMusic.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Toast.makeText(context, ""+position, Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}

}
