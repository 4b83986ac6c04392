/*
 * Shows a list of QuestionInfo entries as patient rows with an avatar, question, name, sex, age
 * and start time. Rows are inflated and sized once, then reused through the patientHolder kept in
 * the view tag. The list can be swapped with setList, but setList does not notify the view, so the
 * caller has to request the refresh.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import calderio.j5.R;
import calderio.j5.model.QuestionInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.utils.OkUtil;

public class PatientAdapter extends BaseAdapter
{
	private List<QuestionInfo> list;
	private Context context;
	private LayoutInflater inflater;

	public List<QuestionInfo> getList()
	{
		return list;
	}

	public void setList(List<QuestionInfo> list)
	{
		this.list = list;
	}

	public PatientAdapter(List<QuestionInfo> list, Context context)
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

	public class patientHolder
	{
		public TextView tvProblem;
		public XCRoundImageView imgPhoto;
		public TextView tvName;
		public TextView tvSex;
		public TextView tvDate;
		public TextView tvYear;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		patientHolder holder = new patientHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.patient_item, null);
			holder.tvProblem = (TextView) convertView.findViewById(R.id.tvProblem);
			holder.imgPhoto = (XCRoundImageView) convertView.findViewById(R.id.imgUserPhoto);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvPName);
			holder.tvSex = (TextView) convertView.findViewById(R.id.tvSex);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvShowYear);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvShowDate);
			AutoUtils.autoSize(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (patientHolder) convertView.getTag();
		}
		// The avatar path from the record is appended to a fixed server prefix and handed to
		// OkUtil.display, which loads it into the round image.
		OkUtil.display(holder.imgPhoto, "http://media.example:8098" + list.get(position).getHeaderImage());
		holder.tvProblem.setText(list.get(position).getQuestion());
		holder.tvName.setText(list.get(position).getName());
		holder.tvSex.setText(list.get(position).getSex());
		// Age is the current year from the device clock minus the first four characters of the
		// birth string, so birth must start with a four-digit year. For example, a birth year 30
		// below the current year shows 30 followed by the age suffix.
		String year = list.get(position).getBirth().substring(0, 4);
		int now = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date()));
		holder.tvYear.setText((now - Integer.valueOf(year)) + "岁");
		holder.tvDate.setText(list.get(position).getStartTime());

		return convertView;
	}

}
