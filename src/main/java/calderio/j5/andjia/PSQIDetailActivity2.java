/*
 * Builds one summary row for each of the four scales. It reads all records of that scale for
 * Login.szCardName and shows the first one as the latest, with its date, score and result text.
 * The list is rebuilt in onResume, so it refreshes each time this screen returns to the
 * foreground. Tapping row i opens PSQIDetailActivity with which = i + 1, matching the loop that
 * starts at index 1.
 */
package calderio.j5.andjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.SleepInfo;
import calderio.j5.utils.ActivityCollector;

/**
 * 自助报告：四种量表各自最近一次的测评日期、得分和结果；点一项看该量表的历次记录
 */
public class PSQIDetailActivity2 extends BaseActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_psqi_detail2);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loaded here rather than in onCreate so that records added while this screen was hidden
		// appear on return; initView has already set listView by then.
		initData();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("自助报告");
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void initListener() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows start at sortsPatient index 1, so row 0 maps to which = 1.
				startActivity(new Intent(PSQIDetailActivity2.this, PSQIDetailActivity.class)
						.putExtra("which", position + 1));
			}
		});
	}

	@Override
	public void initData() {
		PaitentDBhelper dataBase = new PaitentDBhelper(this);
		// 量表的中文名称（数据库中的 type），下标 1~4 即 PSQIDetailActivity 的 which
		String[] sortsPatient = PSQIDetailActivity.sortsPatient;
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// Starts at 1 to skip the filler entry, so exactly the four named scales become rows.
		for (int i = 1; i < sortsPatient.length; i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("name", sortsPatient[i]);
			ArrayList<SleepInfo> list = dataBase.findSleepByType(Login.szCardName, sortsPatient[i]);
			if (list.size() > 0) {
				// Treats the first record as the latest, relying on findSleepByType returning the
				// newest first.
				SleepInfo latest = list.get(0);
				// A null quality becomes empty so the text does not end in "null"; a score of 8
				// gives the date, "  8分  ", and then the quality text.
				String quality = latest.getSleepQuality() == null ? "" : latest.getSleepQuality();
				item.put("result", latest.getDate() + "  " + latest.getScore() + "分  " + quality);
			} else {
				item.put("result", "暂无测评");
			}
			data.add(item);
		}
		// The built-in two-line row shows "name" in text1 and "result" in text2.
		listView.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
				new String[] {"name", "result"}, new int[] {android.R.id.text1, android.R.id.text2}));
	}
}
