/*
 * Renders each PostInfo as a feed card. A card shows the avatar, author name, raw post date, a pin
 * marker and a category-prefixed title. It also shows URL-decoded body text, browse/reply/favor
 * counts and up to six images in a non-scrolling grid. getView reuses row views through a holder
 * kept in the view tag and builds a new NoScrollGridAdapter for the image grid on every bind.
 * setList only replaces the list reference, so callers must notify the adapter themselves.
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import calderio.j5.R;
import calderio.j5.model.PostInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.utils.OkUtil;
import calderio.j5.view.NoScrollGridView;

public class SqurePostAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<PostInfo> list;
	private int mScreenWidth;
	private int mScreenHeight;

	public SqurePostAdapter(Context context, List<PostInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	public List<PostInfo> getList() {
		return list;
	}

	public void setList(List<PostInfo> list) {
		this.list = list;

	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	// 内部类
	public class postHolder {
		public XCRoundImageView imgHeader;// 头像
		public TextView tvUserName;// 用户名
		public TextView tvDateBefore;// 发帖时间
		public ImageView imgTop;// 置顶
		public ImageView imgCollection;// 收藏
		public TextView tvPostTitle;// 文章标题
		public TextView tvPostContent;// 文章内容
		public NoScrollGridView gridView;// 图片
		public TextView tvLookNum;// 浏览数
		public TextView tvReplyNum;// 回复数
		public TextView tvPraiseNum;// 点赞数
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The new holder is discarded for a recycled row in favour of the one stored in its tag.
		postHolder holder = new postHolder();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.square_item, null);
			holder.imgHeader = (XCRoundImageView) convertView.findViewById(R.id.imgHeader);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
			holder.tvDateBefore = (TextView) convertView.findViewById(R.id.tvDateBefore);
			holder.imgTop = (ImageView) convertView.findViewById(R.id.imgTop);
			holder.imgCollection = (ImageView) convertView.findViewById(R.id.imgCollection);
			holder.tvPostTitle = (TextView) convertView.findViewById(R.id.tvPostTitle);
			holder.tvPostContent = (TextView) convertView.findViewById(R.id.tvPostContent);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			holder.tvLookNum = (TextView) convertView.findViewById(R.id.tvLookNum);
			holder.tvReplyNum = (TextView) convertView.findViewById(R.id.tvReplyNum);
			holder.tvPraiseNum = (TextView) convertView.findViewById(R.id.tvPraiseNum);

			AutoUtils.autoSize(convertView);
			convertView.setTag(holder);
		} else {
			holder = (postHolder) convertView.getTag();
		}
		String header = list.get(position).getHeaderImage();

		// a path with only the "//" separator has no file name, so the default image is used
		if (header.split("//").length == 2) {
			// String.split drops trailing empty parts. So "a//b" yields two parts and becomes
			// "a//bDefault.jpg", while "a//" yields one part and is loaded unchanged, like any
			// path without "//".
			OkUtil.displayByNoCache(holder.imgHeader, "http://server.example:8098" + list.get(position).getHeaderImage() + "Default.jpg");
		} else {
			OkUtil.displayByNoCache(holder.imgHeader, "http://server.example:8098" + header);
		}
		holder.tvUserName.setText(list.get(position).getPatientName());
		String sBeforeTime = list.get(position).getPostDate();
		// The post date is shown exactly as received, with no relative-time conversion.
		holder.tvDateBefore.setText(sBeforeTime);

		// Only "1" shows the pin marker; INVISIBLE keeps the marker's space, so the row layout
		// does not shift between pinned and unpinned posts.
		if (list.get(position).getIsTop().equals("1")) {
			holder.imgTop.setVisibility(View.VISIBLE);

		} else {
			holder.imgTop.setVisibility(View.INVISIBLE);
		}

		// Trimmed, so a type with surrounding spaces still matches; types outside "1" to "4" show
		// the title without a prefix.
		String postType = list.get(position).getPostType().trim();

		if (postType.equals("1")) {
			holder.tvPostTitle.setText("【助眠干货】" + list.get(position).getPostTitle());
		} else if (postType.equals("2")) {
			holder.tvPostTitle.setText("【讨论疗疗】" + list.get(position).getPostTitle());
		} else if (postType.equals("3")) {
			holder.tvPostTitle.setText("【压力树洞】" + list.get(position).getPostTitle());
		} else if (postType.equals("4")) {
			holder.tvPostTitle.setText("【其他】" + list.get(position).getPostTitle());
		} else {
			holder.tvPostTitle.setText(list.get(position).getPostTitle());
		}
		String sContent = list.get(position).getPostContent();
		try {
			// Post content arrives URL-encoded; for example, "a+b%20c" decodes to "a b c". UTF-8
			// is a charset every Java platform must support, so the catch branch is not reached in
			// practice.
			sContent = URLDecoder.decode(sContent, "UTF-8");
			holder.tvPostContent.setText(sContent);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		holder.tvLookNum.setText(list.get(position).getBrowserCount());
		holder.tvReplyNum.setText(list.get(position).getCommentCount());
		holder.tvPraiseNum.setText(list.get(position).getFavorCount());

		PostInfo postinfo = list.get(position);
		// imageCount only decides whether the grid is shown. The grid's entries come from the six
		// image fields in order, skipping null or empty ones. For example, a count of 2 with
		// images 1 and 3 set yields those two entries.
		int picturenum = Integer.valueOf(postinfo.getImageCount());

		ArrayList<String> data = new ArrayList<>();
		if (picturenum > 0) {
			holder.gridView.setVisibility(View.VISIBLE);
			// The grid is made non-clickable, unpressed and disabled so it does not act as a
			// pressable target of its own inside the row.
			holder.gridView.setClickable(false);
			holder.gridView.setPressed(false);
			holder.gridView.setEnabled(false);

			if (!isNoString(postinfo.getPostImage1())) {
				data.add(postinfo.getPostImage1());
			}
			if (!isNoString(postinfo.getPostImage2())) {
				data.add(postinfo.getPostImage2());
			}
			if (!isNoString(postinfo.getPostImage3())) {
				data.add(postinfo.getPostImage3());
			}
			if (!isNoString(postinfo.getPostImage4())) {
				data.add(postinfo.getPostImage4());
			}
			if (!isNoString(postinfo.getPostImage5())) {
				data.add(postinfo.getPostImage5());
			}
			if (!isNoString(postinfo.getPostImage6())) {
				data.add(postinfo.getPostImage6());
			}
			// A new adapter per bind means a recycled row's grid never shows the previous post's
			// images.
			NoScrollGridAdapter ada = new NoScrollGridAdapter(context, data);
			holder.gridView.setAdapter(ada);
		} else {
			// GONE removes the grid's space entirely for posts without images.
			holder.gridView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Returns true for null or the empty string; whitespace-only strings count as present.
	 */
	private boolean isNoString(String str) {
		if (str == null || str.equals("")) {
			return true;
		}
		return false;
	}

}
