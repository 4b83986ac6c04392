/*
 * Lists stored assessment records for the scale chosen by the "which" extra. The index picks a
 * name from sortsPatient, and that name is both the page title and the type queried in
 * PaitentDBhelper for Login.szCardName. When the query returns nothing, a placeholder text is
 * shown instead of rows.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import calderio.j5.R;
import calderio.j5.adapter.PSQISleepAdapter;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.SleepInfo;
import calderio.j5.utils.ActivityCollector;

/**
 * 一种量表的历次测评记录（新的在前）。
 * extra "which"：1 PSQI，2 PHQ-9，3 GAD-7，4 PHQ-15
 */
public class PSQIDetailActivity extends BaseActivity {

	// 量表的中文名称（数据库中的 type），下标 1~4 与 which 对应
	static final String[] sortsPatient = {"补充", "匹兹堡睡眠指数（PSQI）", "抑郁自评（PHQ-9）",
			"焦虑自评(GAD-7)", "躯体症状(PHQ-15)" };

	private int which;
	private ListView listView;
	private TextView tvNull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_psqi_detail);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		// Defaults to 1 when the extra is missing. The value indexes sortsPatient directly, so it
		// must lie within 0 to 4.
		which = getIntent().getIntExtra("which", 1);
		// which must be set first because initView uses it for the title.
		initView();
		initListener();
		initData();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText(sortsPatient[which]);
		listView = (ListView) findViewById(R.id.listview);
		tvNull = (TextView) findViewById(R.id.tvNull);
	}

	@Override
	public void initListener() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		ArrayList<SleepInfo> list = new PaitentDBhelper(this).findSleepByType(Login.szCardName,
				sortsPatient[which]);
		// which is also passed to the adapter so rows can be shown according to the scale.
		listView.setAdapter(new PSQISleepAdapter(list, this, which));
		// The placeholder shows only for an empty result, and the list stays set but empty.
		tvNull.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
	}
}
