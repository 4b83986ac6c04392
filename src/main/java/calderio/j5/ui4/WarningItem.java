/*
 * Shows a list of four precaution titles taken from string resources and opens WarningItemDetail
 * for the tapped one. The tapped row's position travels as the "num" extra, so the order in
 * getData must match the case order in WarningItemDetail.showAnswer, or the wrong text appears.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import calderio.j5.R;

/**
 * 注意事项列表
 * 
 */
public class WarningItem extends Activity {

	private ListView mWarningLV;
	private ArrayList<String> mArrayList = new ArrayList<String>();
	private ArrayAdapter<String> adapter = null;

	private LinearLayout mBackBtn; // 返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warning_item);

		mBackBtn = (LinearLayout) findViewById(R.id.back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWarningLV = (ListView) findViewById(R.id.warning_lv);
		// 用ArrayAdapter作为ListView的数据源
		adapter = new ArrayAdapter<String>(this, R.layout.help_list, getData());
		mWarningLV.setAdapter(adapter);
		// 添加点击响应事件
		mWarningLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WarningItem.this,
						WarningItemDetail.class);
				// Position 0 to 3 selects the matching title and explanation on the detail screen.
				intent.putExtra("num", position);
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载注意事项列表数据
	 * 
	 * @return ArrayList<String>
	 */
	private ArrayList<String> getData() {
		// Appends to the field list on each call; onCreate calls it once, so the list ends up with
		// four entries.
		mArrayList.add(getResources().getString(R.string.problem_warning_1));
		mArrayList.add(getResources().getString(R.string.problem_warning_2));
		mArrayList.add(getResources().getString(R.string.problem_warning_3));
		mArrayList.add(getResources().getString(R.string.problem_warning_4));
		return mArrayList;
	}

}
