/*
 * Shows a fixed question-and-answer list about consumables, with a back button that closes the
 * screen. getData builds two entries and hands them to ShowHideAdapter for listviewSupplies.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.adapter.ShowHideAdapter;
import calderio.j5.utils.ActivityCollector;

public class SuppliesActivity extends Activity {

	private ListView listviewSupplies;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the title bar is removed
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_supplies);
		ActivityCollector.addActivity(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		((TextView) findViewById(R.id.tv_title)).setText("相关耗材");
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listviewSupplies = (ListView)findViewById(R.id.listviewSupplies);
		getData();
	}

	private void getData() {
		// Each entry is a map with a problem key holding the question and an answer key holding
		// its reply, the keys ShowHideAdapter receives; entries go in by their numbering.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("problem", "1.毛毯多长时间更换一次，用完了怎么办？");
		map.put("answer", "答：一般在使用3~5次后需要更换，用完后可以向代理商或本公司直接购买。");
		data.add(map);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("problem", "2.导电液如何购买？");
		map2.put("answer", "答：可向代理商或本公司直接购买。");
		data.add(map2);
		
		ShowHideAdapter arrayAdapter = new ShowHideAdapter(data, this);
		listviewSupplies.setAdapter(arrayAdapter);
	}
}
