/*
 * Feeds a list view with patient reviews of a doctor. Each row shows the patient's icon, name,
 * time, text and a star rating taken from one DoctorComment. Views are looked up once per inflated
 * row and kept in an AssessDoctorHolder stored as the row's tag, so a recycled row only rebinds
 * data.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import calderio.j5.R;
import calderio.j5.model.DoctorComment;
import calderio.j5.utils.OkUtil;

public class AssessDoctorAdapter extends BaseAdapter {

	private List<DoctorComment> list;
	private LayoutInflater inflater;
	private Context context;

	public AssessDoctorAdapter(List<DoctorComment> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no items.
		return (list == null || list.size() == 0) ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Used only when a new row is inflated; a recycled row replaces it with the holder kept in
		// its tag.
		AssessDoctorHolder holder = new AssessDoctorHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.assess_item, null);
			holder.imgPhoto = (ImageView) convertView
					.findViewById(R.id.imgPhoto);
			holder.tvPatientName = (TextView) convertView
					.findViewById(R.id.tvPatientName);
			holder.tvData = (TextView) convertView.findViewById(R.id.tvData);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);

			convertView.setTag(holder);
		} else {
			holder = (AssessDoctorHolder) convertView.getTag();
		}
		// The icon path from the comment is appended to the server base address before OkUtil
		// loads it.
		OkUtil.display(holder.imgPhoto,
				"http://a.clinic-app.example:8098" + list.get(position).getPatientIcon());
		holder.tvPatientName.setText(list.get(position).getPatientName());
		holder.tvData.setText(list.get(position).getCommentTime());
		holder.tvContent.setText(list.get(position).getCommentContent());
		String string = list.get(position).getCommentStar();
		
		// Only the strings "0" to "5" set the bar, each to the matching whole star count; "3"
		// gives 3.0 stars, and any other value leaves the rating the row already had.
		if (string.equals("0")) {
			holder.ratingBar.setRating(0.0f);
		} else if(string.equals("1")){
			holder.ratingBar.setRating(1.0f);
		}else if(string.equals("2")){
			holder.ratingBar.setRating(2.0f);
		}else if(string.equals("3")){
			holder.ratingBar.setRating(3.0f);
		}else if(string.equals("4")){
			holder.ratingBar.setRating(4.0f);
		}else if(string.equals("5")){
			holder.ratingBar.setRating(5.0f);
		}
		return convertView;
	}

	public class AssessDoctorHolder {
		public ImageView imgPhoto;
		public TextView tvPatientName;
		public TextView tvData;
		public TextView tvContent;
		public RatingBar ratingBar;
	}
}
