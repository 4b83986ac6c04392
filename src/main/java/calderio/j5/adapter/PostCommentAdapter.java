/*
 * Binds PostCommentInfo entries to comment rows that show an avatar, author name, time and
 * URL-decoded content. Each row's views are looked up once and cached in a CommentHolder stored as
 * the view tag. Every getView call then refreshes all four views from the entry at that position.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import calderio.j5.R;
import calderio.j5.model.PostCommentInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.utils.OkUtil;

public class PostCommentAdapter extends BaseAdapter
{
	// 评论
	private List<PostCommentInfo> list;
	private Context Context;
	private LayoutInflater inflater;

	public PostCommentAdapter(Context context, List<PostCommentInfo> list)
	{
		Context = context;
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

	public class CommentHolder
	{
		public XCRoundImageView imgHead;
		public TextView tvName;
		public TextView tvTime;
		public TextView tvContent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CommentHolder holder = new CommentHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.comment_item, null);
			holder.imgHead = (XCRoundImageView) convertView.findViewById(R.id.imgHead);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			convertView.setTag(holder);
			
		}
		else
		{
			holder = (CommentHolder) convertView.getTag();
		}

		String content = list.get(position).getCommentContent();
		// Content is URL-decoded as UTF-8 before display, so a plus sign becomes a space. If
		// decoding throws, a recycled row keeps the content text it showed before.
		try {
			String decode = URLDecoder.decode(content, "UTF-8");
			holder.tvContent.setText(decode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The avatar path is appended to the same fixed server prefix before it is loaded.
		OkUtil.display(holder.imgHead, "http://media.example:8098"+list.get(position).getHeaderImage());
		
		String name=list.get(position).getPatientName();
		list.get(position).getPatientID();
		if (name.equals("")) {
			
		}
		holder.tvName.setText(list.get(position).getPatientName());
		holder.tvTime.setText(list.get(position).getCommentTime());
		
		return convertView;
	}

}
