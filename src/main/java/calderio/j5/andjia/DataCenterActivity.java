/*
 * Shows a two-cell grid from GridAdapterDataCenter and opens CureDataNew or SleepDataActivity
 * depending on the tapped position. The cell order in that adapter must therefore match the
 * switch. initView runs before initListener because the listener setup uses the grid found there.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.adapter.GridAdapterDataCenter;
import calderio.j5.utils.ActivityCollector;

/**
 * 数据中心：治疗数据、评估数据两个入口
 */
public class DataCenterActivity extends BaseActivity {

	private GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_data_center);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		initView();
		initListener();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("数据中心");
		gridview = (GridView) findViewById(R.id.gridview);
		// The adapter fixes the cell order that the position switch in initListener relies on.
		gridview.setAdapter(new GridAdapterDataCenter(this));
	}

	@Override
	public void initListener() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0://治疗数据
					$openActivity(CureDataNew.class, null);
					break;
				case 1://评估数据
					$openActivity(SleepDataActivity.class, null);
					break;
				// Any further cells do nothing.
				default:
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
	}
}
