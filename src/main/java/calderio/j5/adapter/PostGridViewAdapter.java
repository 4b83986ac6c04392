/*
 * Fills a grid of post images, resizing each cell from the screen width and the total image count
 * before loading its image from the server. The screen size is read from the WindowManager on
 * every bind and stored in the two screen fields. Cells are reused through the GridViewHolder kept
 * in the view tag.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calderio.j5.R;
import calderio.j5.utils.OkUtil;

/**
 * @Description 帖子详情图片
 * 
 */
public class PostGridViewAdapter extends BaseAdapter
{
	private List<String> list;
	private Context context;
	private LayoutInflater inflater;
	private int mScreenWidth;
	private int mScreenHeight;

	public PostGridViewAdapter(List<String> list, Context context)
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

	public class GridViewHolder
	{
		public ImageView img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GridViewHolder holder = new GridViewHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.post_detail_gridview_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GridViewHolder) convertView.getTag();
		}

		// A null or empty path leaves the cell without a new image and with its layout unchanged,
		// so a recycled cell keeps whatever it showed before.
		if (list.get(position) == null || list.get(position).toString().equals(""))
		{

		}
		else
		{
			// 获得窗口管理器
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			mScreenWidth = wm.getDefaultDisplay().getWidth();
			mScreenHeight = wm.getDefaultDisplay().getHeight();

			// One image spans the full width at 320 px high, two images take half the width each
			// at 240 px, and three or more take a third at 150 px. On a 1080 px wide screen, three
			// images get 360 px wide cells.
			if (list.size() == 1)
			{
				ViewGroup.LayoutParams linearParams = holder.img.getLayoutParams(); // 取控件当前的布局参数
				linearParams.width = (int) mScreenWidth;
				linearParams.height = 320;
				holder.img.setLayoutParams(linearParams);
			}
			else if (list.size() == 2)
			{
				ViewGroup.LayoutParams linearParams = holder.img.getLayoutParams(); // 取控件当前的布局参数
				linearParams.width = (int) mScreenWidth / 2;
				linearParams.height = 240;
				holder.img.setLayoutParams(linearParams);
			}
			else if (list.size() > 3 || list.size() == 3)
			{
				ViewGroup.LayoutParams linearParams = holder.img.getLayoutParams(); // 取控件当前的布局参数
				linearParams.width = (int) mScreenWidth / 3;
				linearParams.height = 150;
				holder.img.setLayoutParams(linearParams);
			}
			// The path is appended to a fixed server prefix and loaded into the cell by
			// OkUtil.display.
			OkUtil.display(holder.img, "http://media.example:8098" + list.get(position).toString());
		}
		return convertView;
	}

}
