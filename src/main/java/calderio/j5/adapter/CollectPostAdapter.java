/*
 * Binds a list of PostInfo objects to rows inflated from square_item, one row per post, and reuses
 * each row's postHolder through the view tag. For each row, getView fills in the author name, a
 * relative age computed from the post date, the pinned marker, a title prefixed by post type, the
 * body text and three counters. When the post reports images, it also fills a MyGridView backed by
 * a new PostGridViewAdapter. setList only swaps the reference and does not notify observers
 * itself.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calderio.j5.R;
import calderio.j5.model.PostInfo;
import calderio.j5.view.MyGridView;

public class CollectPostAdapter extends BaseAdapter {
	/**
	 * Backing data read by getCount and every getView, so it must be non-null. Each PostInfo must
	 * have non-null header image, top flag and post type strings, because getView calls split or
	 * equals on them.
	 */
	private List<PostInfo> list;
	private LayoutInflater inflater;
	private Context context;

	public List<PostInfo> getList() {
		return list;
	}

	public void setList(List<PostInfo> list) {
		this.list = list;
	}

	public CollectPostAdapter(Context context, List<PostInfo> list) {
		this.context = context;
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
	public View getView(final int position, View view, ViewGroup parent) {
		// This holder is filled only for a freshly inflated row; a recycled row swaps it for the
		// one saved in its tag.
		postHolder holder = new postHolder();
		if (view == null) {
			view = inflater.inflate(R.layout.square_item, null);
			holder.imgHeader = (ImageView) view.findViewById(R.id.imgHeader);
			holder.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
			holder.tvDateBefore = (TextView) view
					.findViewById(R.id.tvDateBefore);
			holder.imgTop = (ImageView) view.findViewById(R.id.imgTop);
			holder.imgCollection = (ImageView) view
					.findViewById(R.id.imgCollection);
			holder.tvPostTitle = (TextView) view.findViewById(R.id.tvPostTitle);
			holder.tvPostContent = (TextView) view
					.findViewById(R.id.tvPostContent);
			holder.gridView = (MyGridView) view.findViewById(R.id.gridView);

			holder.tvLookNum = (TextView) view.findViewById(R.id.tvLookNum);
			holder.tvReplyNum = (TextView) view.findViewById(R.id.tvReplyNum);
			holder.tvPraiseNum = (TextView) view.findViewById(R.id.tvPraiseNum);
			view.setTag(holder);
		} else {
			holder = (postHolder) view.getTag();
		}
		if (list.get(position).getHeaderImage().split("//").length == 2) {
			String url = list.get(position).getHeaderImage() + "Default.jpg";
		}
		holder.tvUserName.setText(list.get(position).getPatientName());
		// 获取发布时间
		String date_str = list.get(position).getPostDate();
		// postDate must match this pattern. On a ParseException the stack trace is printed and
		// tvDateBefore shows the raw post date string.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt;
		try {
			dt = dfs.parse(date_str);
			// Now is formatted and reparsed with the same pattern so it drops its milliseconds and
			// matches the whole-second precision of the parsed post date before the difference is
			// taken.
			String date = dfs.format(new Date());
			Date dt1 = dfs.parse(date);
			long date_time = dt1.getTime() - dt.getTime();
			// Whole days by integer division. A post 2 days 5 hours old gives 2 and shows "2天前"; 3
			// or more days shows the raw date string instead.
			long days = date_time / (60 * 60 * 24 * 1000);
			if (days >= 1 && days < 3) {
				holder.tvDateBefore.setText(days + "天前");
			} else if (days >= 3) {
				holder.tvDateBefore.setText(date_str);
			} else if (days < 1) {
				// Under one day falls through to hours, then minutes, then seconds. For example,
				// 30 minutes gives 0 hours, then 30 minutes, so the row reads "30分前". A post dated
				// ahead of the clock gives a zero or negative count that ends in the seconds
				// branch.
				days = date_time / (60 * 60 * 1000);
				if (days > 0) {
					holder.tvDateBefore.setText(days + "小时前");
				} else {
					days = date_time / (60 * 1000);
					if (days > 0) {
						holder.tvDateBefore.setText(days + "分前");
					} else {
						days = date_time / (1000);
						holder.tvDateBefore.setText(days + "秒前");
					}
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
			holder.tvDateBefore.setText(date_str);
		}

		// Only the exact string "1" shows the pin. INVISIBLE keeps the icon's space, so the header
		// layout does not shift between rows.
		if (list.get(position).getIsTop().equals("1")) {
			holder.imgTop.setVisibility(View.VISIBLE);
		} else {
			holder.imgTop.setVisibility(View.INVISIBLE);
		}
		// Types "1" to "4" add a bracketed category prefix to the title; any other value shows the
		// bare title.
		String postTpye = list.get(position).getPostType();
		if (postTpye.equals("1")) {
			holder.tvPostTitle.setText("【助眠干货】"
					+ list.get(position).getPostTitle());
		} else if (postTpye.equals("2")) {
			holder.tvPostTitle.setText("【讨论疗疗】"
					+ list.get(position).getPostTitle());
		} else if (postTpye.equals("3")) {
			holder.tvPostTitle.setText("【压力树洞】"
					+ list.get(position).getPostTitle());
		} else if (postTpye.equals("4")) {
			holder.tvPostTitle.setText("【其他】"
					+ list.get(position).getPostTitle());
		} else {
			holder.tvPostTitle.setText(list.get(position).getPostTitle());
		}
		holder.tvPostContent.setText(list.get(position).getPostContent());

		holder.tvLookNum.setText((list.get(position).getBrowserCount()));
		holder.tvReplyNum.setText((list.get(position).getCommentCount()));
		holder.tvPraiseNum.setText((list.get(position).getFavorCount()));

		PostInfo adpter_sending = list.get(position);
		// The image count arrives as a string, and a non-integer value makes Integer.valueOf
		// throw. Zero or less hides the grid with GONE so it takes no space.
		if ((Integer.valueOf(adpter_sending.getImageCount())) > 0) {
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setClickable(false);
			holder.gridView.setPressed(false);
			holder.gridView.setEnabled(false);
			// Slots one to six are checked in order, and null or empty slots are skipped. Each
			// filled slot overwrites the column count with its own slot number, so the final
			// column count is the highest filled slot. For example, images in slots 1 and 3 give
			// two images laid out in three columns.
			List<String> imgList = new ArrayList<String>();
			if (!isNoString(adpter_sending.getPostImage1())) {
				imgList.add(adpter_sending.getPostImage1());
				holder.gridView.setNumColumns(1);
			}
			if (!isNoString(adpter_sending.getPostImage2())) {
				imgList.add(adpter_sending.getPostImage2());
				holder.gridView.setNumColumns(2);
			}
			if (!isNoString(adpter_sending.getPostImage3())) {
				imgList.add(adpter_sending.getPostImage3());
				holder.gridView.setNumColumns(3);
			}
			if (!isNoString(adpter_sending.getPostImage4())) {
				imgList.add(adpter_sending.getPostImage4());
				holder.gridView.setNumColumns(4);
			}
			if (!isNoString(adpter_sending.getPostImage5())) {
				imgList.add(adpter_sending.getPostImage5());
				holder.gridView.setNumColumns(5);
			}
			if (!isNoString(adpter_sending.getPostImage6())) {
				imgList.add(adpter_sending.getPostImage6());
				holder.gridView.setNumColumns(6);
			}

			// A new inner adapter is built on every bind, recycled rows included, so the grid
			// never keeps images from a previous post.
			PostGridViewAdapter sendingAdapter = new PostGridViewAdapter(
					imgList, context);
			holder.gridView.setAdapter(sendingAdapter);
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Treats null and the empty string alike as no image.
	 */
	private boolean isNoString(String s) {
		if (s == null || s.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Caches child views looked up once per inflated row so later binds skip findViewById.
	 */
	public class postHolder {
		public ImageView imgHeader, imgTop, imgCollection;
		public TextView tvUserName, tvDateBefore, tvPostTitle, tvPostContent,
				tvLookNum, tvReplyNum, tvPraiseNum;
		public MyGridView gridView;
	}

}
