package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import calderio.j5.R;
import calderio.j5.utils.OkUtil;

/**
 * 帖子列表中的图片网格：每格一张帖子图片（地址为服务器上的相对路径）
 */
public class NoScrollGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> imageUrls;

	public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false applies the grid's layout params without attaching the
			// view, which the grid does itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.post_detail_gridview_item, parent, false);
		}
		ImageView imageView = BaseViewHolder.get(convertView, R.id.img);
		// The view is reused, so the load for the current position replaces whatever the recycled
		// ImageView showed before.
		OkUtil.display(imageView, "http://media.example:8098" + imageUrls.get(position));
		return convertView;
	}

}
