/*
 * Lists patient questions, one row per PatientQuestion, showing symptom text, name, sex, age and
 * submit time. Child views are looked up once per inflated row and kept in a patientHolder tag, so
 * recycled rows only rebind text. setList only replaces the list reference and does not notify the
 * list view.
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

import calderio.j5.R;
import calderio.j5.model.PatientQuestion;

public class CloseQuestionAdapter extends BaseAdapter {

	private List<PatientQuestion> list;
	private LayoutInflater inflater;
	private Context context;

	public List<PatientQuestion> getList() {
		return list;
	}

	public void setList(List<PatientQuestion> list) {
		this.list = list;
	}

	public CloseQuestionAdapter(List<PatientQuestion> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Thrown away when a recycled row supplies the holder stored in its tag.
		patientHolder holder = new patientHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.patient_item, null);
			holder.tvProblem = (TextView) convertView.findViewById(R.id.tvProblem);
			holder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgUserPhoto);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvPName);
			holder.tvSex = (TextView) convertView.findViewById(R.id.tvSex);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvShowYear);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvShowDate);
			convertView.setTag(holder);
		} else {
			holder = (patientHolder) convertView.getTag();
		}

		holder.tvProblem.setText(list.get(position).getProblemContent());  //症状描述
		holder.tvName.setText(list.get(position).getPatientName());			//患者
		holder.tvSex.setText(list.get(position).getPatientSex());   			//性别

		// The birthday field is followed by 岁 (years of age), so it is shown as an age; a value of
		// 30 appears as 30岁.
		holder.tvYear.setText(list.get(position).getPatientBirthday()+"岁");


		holder.tvDate.setText(list.get(position).getSubmit());				//提交时间
		return convertView;
	}

	public class patientHolder {
		public TextView tvProblem;
		public TextView tvSex;
		public TextView tvYear;
		public TextView tvName;
		public TextView tvDate;
		public ImageView imgPhoto;
	}
}
