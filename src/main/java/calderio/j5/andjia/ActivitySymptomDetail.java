/*
 * Lists seven fixed date labels, and each row carries a nested four-line table of random values.
 * onCreate fills dateSum through createData, builds MyAdapter and attaches it once initView has
 * found the list. Every getView call runs multiAdapter, which calls fillAdapter to generate four
 * new CureInfoNew objects and wrap them in a SimpleAdapter held briefly in adapterSimple. Because
 * the values are drawn when a row is drawn, a row shows different numbers each time it is redrawn.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import calderio.j5.R;
import calderio.j5.model.CureInfoNew;
import calderio.j5.utils.ActivityCollector;

public class ActivitySymptomDetail extends Activity {

	private ArrayList<String> dateSum = new ArrayList<String>();/* 存放数据 */

	private ListView mDataList;/* listview */
	
	private MyAdapter adapter;/*适配器*/
	
	/**
	 * Written by fillAdapter and cleared by getView right after use, so it is only non-null inside
	 * a single getView call.
	 */
	private SimpleAdapter adapterSimple = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_symptom_detail2);

		//将活动加入到活动管理器
		ActivityCollector.addActivity(ActivitySymptomDetail.this);

		//初始化数据
		createData();
		
		//适配器
		adapter = new MyAdapter();
		
    	// initView must run before the setAdapter call below, since it is what assigns mDataList.
    	initView();
    	initListener();


		
		mDataList.setAdapter(adapter);

	}
	private void initView(){
		mDataList = (ListView)findViewById(R.id.list1);					
	}
	
	/**
	 * 新建数据
	 */
	private void createData() {
		dateSum.add("06.26");
		dateSum.add("06.27");
		dateSum.add("06.28");
		dateSum.add("06.29");
		dateSum.add("06.30");
		dateSum.add("07.01");
		dateSum.add("07.02");
	}	
	/**
	 * 新建信息
	 * @return List
	 */
	private List<CureInfoNew> createInfoList() {

		// Always yields four items; each field comes from nextInt(3), so it is 0, 1 or 2, with
		// strength kept as an int and the other three turned into strings.
		List<CureInfoNew> listDatas = new ArrayList<CureInfoNew>();
		
		// 加载更多数据到Listview
		for (int i = 0; i < 4; i++) {

			CureInfoNew cin = new CureInfoNew();
			//随机生成信息
			cin.setStrength(new Random().nextInt(3));
			cin.setFreq(new Random().nextInt(3)+"");
			cin.setBegin(new Random().nextInt(3)+"");
			cin.setTime(new Random().nextInt(3)+"");

			listDatas.add(cin);

		}

		return listDatas;

	}	
	/**
	 * Every call produces a freshly generated table, whichever row asked for it.
	 */
	private void multiAdapter(int position) {		
		// 向适配器中填入数据

		fillAdapter();
	}
	/**
	 * The ten keys cycle through the four fields, so for example view z7 shows strength again and
	 * z12 shows freq; SimpleAdapter puts each value's text into its view.
	 */
	private void fillAdapter() {

		List<CureInfoNew> infos = createInfoList();

		List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < infos.size(); i++) {

			Map<String, Object> map;
			map = new HashMap<String, Object>();

			// Strength goes in as an int; SimpleAdapter shows it in the TextView through its
			// string form.
			map.put("strong", infos.get(i).getStrength());

			map.put("freq", "" + infos.get(i).getFreq());

			map.put("begin", infos.get(i).getBegin());

			map.put("time", infos.get(i).getTime());
			listems.add(map);
		}

		adapterSimple = new SimpleAdapter(this, listems,
				R.layout.cure_dedail_list_new, // ListItem的XML布局实现

				new String[] { "strong", "freq", "begin", "time", "strong", "freq", "begin", "time", "strong", "freq" },
				new int[] { R.id.z2, R.id.z3, R.id.z4, R.id.z6, R.id.z7, R.id.z8, R.id.z9, R.id.z10, R.id.z11, R.id.z12 });
	}
	
	/**
	 * 为listview，简单来讲就是适配器
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dateSum.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dateSum.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			// A new row view is inflated every time and convertView is ignored.
			convertView = getLayoutInflater().inflate(R.layout.cure_detail_new,null);

			LinearLayout colorLl = (LinearLayout) convertView.findViewById(R.id.color_ll);

			// Even positions get lightblue and odd ones lightsalmon, so neighbouring rows
			// alternate.
			if (position % 2 == 0) {

				colorLl.setBackgroundColor(getResources().getColor(R.color.lightblue));

			} else {

				colorLl.setBackgroundColor(getResources().getColor(
						R.color.lightsalmon));
			}

			TextView date = (TextView) convertView.findViewById(R.id.tvPSQIDetailDate);
			
			date.setText(dateSum.get(position));

			ListView list = (ListView) convertView.findViewById(R.id.list);

			multiAdapter(position);
			// 列表中加载内容
			list.setAdapter(adapterSimple);
			// Cleared after attachment so the field never carries an adapter from one row to the
			// next.
			adapterSimple = null;
			
			return convertView;
		}

	}
	
	private void initListener(){
		
	}
}
