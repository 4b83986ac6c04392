/*
 * Shows the logged-in card's symptom records next to a grid of period summaries. onCreate loads
 * the records for Login.szCardName through PaitentDBhelper into dateSum. MyAdapter then renders
 * one row per record, and each row holds a nested single-item list built by fillAdapter. The week,
 * month and quarter buttons post messages to mHandler, which switches three period flags, moves
 * the yellow highlight and rewrites the ButtonView rows from fixed string arrays. The grid starts
 * in week mode, so the flags, the first highlight and the first fill must agree.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.SymptomInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.LvHeightUtil;
import calderio.j5.view.ButtonView;

public class ActivitySymptom extends Activity implements View.OnClickListener{

	/**
	 * Replaced in onCreate by the database result; MyAdapter reads it for count, items and row
	 * contents, so it must be loaded before the adapter is attached.
	 */
	private List<SymptomInfo> dateSum = new ArrayList<SymptomInfo>();/* 存放数据 */

	private ListView mDataList;/* listview */

	private MyAdapter adapter;/* 适配器 */

	/**
	 * Scratch slot: fillAdapter writes a fresh adapter here, and getView attaches it at once and
	 * sets the field back to null, so it holds nothing between rows.
	 */
	private SimpleAdapter adapterSimple = null;

	private PaitentDBhelper dataBase;
	
	/**
	 * Message codes posted by onClick and switched on in mHandler; they only need to be distinct
	 * from each other.
	 */
	private static final int BTN_WEEK = 1;
	private static final int BTN_MONTH = 2;
	private static final int BTN_QUARTER = 3;
	
	private TextView btnWeek;
	private TextView btnMonth;
	private TextView btnQuarter;	
	
	/**
	 * customTest is the header row; customTest1 to customTest7 are data rows, of which week mode
	 * fills seven, month mode four and quarter mode three.
	 */
	private ButtonView customTest;
	private ButtonView customTest1;
	private ButtonView customTest2;
	private ButtonView customTest3;
	private ButtonView customTest4;
	private ButtonView customTest5;
	private ButtonView customTest6;
	private ButtonView customTest7;	
	
	/**
	 * Header for customTest: an empty leading cell above the row labels, then ten column titles.
	 */
	private String[] testList = new String[] { "", "因素1", "因素2", "因素3", "因素4", "因素5", "因素6", "因素7", "因素8", "因素9", "因素10" };
	
	/**
	 * Each week row is a label followed by ten values, one under each header title, so every row
	 * array holds eleven strings.
	 */
	private String[] testList1 = new String[]{ "10.25",  "2", "1","1", "2", "0", "1", "2", "1", "1", "0"};
	private String[] testList2 = new String[]{ "10.26",  "2", "1","1", "2", "0", "1", "2", "1", "1", "0"};
	private String[] testList3 = new String[]{ "10.27",  "2", "1","1", "2", "0", "1", "2", "1", "1", "0"};
	private String[] testList4 = new String[]{ "10.28",  "2", "1","1", "2", "0", "1", "2", "1", "1", "0"};
	private String[] testList5 = new String[]{ "10.29",  "2", "1","1", "2", "0", "1", "2", "1", "1", "0"};
	private String[] testList6 = new String[]{ "10.30",  "2", "1","1", "2", "0", "1", "2", "1", "1", "0"};
	private String[] testList7 = new String[]{ "10.31",  "2", "1","1", "2", "0", "1", "2", "1", "1", "0"};		
	
	//月
	private String[] testListMonth1 = new String[]{ "第一周",  "2", "1","1", "2", "2", "1", "1", "2", "2", "1"};
	private String[] testListMonth2 = new String[]{ "第二周",  "5", "2","1", "3", "5", "2", "1", "3", "5", "2"};
	private String[] testListMonth3 = new String[]{ "第三周",  "7", "7","5", "3", "7", "7", "5", "3", "7", "7"};
	private String[] testListMonth4 = new String[]{ "第四周",  "1", "3","2", "1", "7", "7", "5", "3", "7", "7"};
	//季	
	private String[] testListQuarter1 = new String[]{ "第1疗程",  "24", "22","12", "6", "24", "22", "12", "6", "24", "22"};
	private String[] testListQuarter2 = new String[]{ "第2疗程",  "28", "18","11", "15", "24", "22", "12", "6", "24", "22"};
	private String[] testListQuarter3 = new String[]{ "第3疗程",  "5", "9","17", "16", "24", "22", "12", "6", "24", "22"};	
	
	/**
	 * Exactly one flag is true at a time; week starts true because onCreate calls fillWeek and
	 * initView highlights btnWeek.
	 */
	private boolean isWeek = true;
	private boolean isMonth = false;
	private boolean isQuarter = false;
	
	
	private void showRows(int rows) {
		
	}
	
	/**
	 * Created during field initialisation, so the no-argument Handler binds to the looper of the
	 * thread building the activity, the main thread, and handleMessage may touch views.
	 */
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case BTN_WEEK:         	
            	showRows(1);	
            	//通过三个标志位控制函数的调用
            	if(false == isWeek){
            		isWeek = true;
            		isMonth = false;
            		isQuarter = false;
            		setButtonColor(btnWeek);
            		fillWeek();	
            	}
                break;
            case BTN_MONTH:
            	showRows(2);	
            	// For example, from week mode a month tap sets isMonth, clears the other two
            	// flags, highlights btnMonth and overwrites rows 1 to 4, while rows 5 to 7 keep
            	// their week values.
            	if(false == isMonth){
            		isWeek = false;
            		isMonth = true;
            		isQuarter = false;
            		setButtonColor(btnMonth);	
            		fillMonth();	
            	}            	
                break;
            
            case BTN_QUARTER:
            	showRows(3);
            	if(false == isQuarter){
            		isWeek = false;
            		isMonth = false;
            		isQuarter = true;
            		setButtonColor(btnQuarter);
            		fillQuarter();	
            	}            	
                break;
            }
        };
    };	
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_symptom);

		// 将该活动加入到活动管理器里面
		ActivityCollector.addActivity(ActivitySymptom.this);

		dataBase = new PaitentDBhelper(this);

		// Uses the static card name held by Login as the lookup key; the returned list becomes the
		// adapter's data.
		dateSum = dataBase.getAllSymptomByID(Login.szCardName);

    	// initView must run before initListener and the fill calls, since both use the views it
    	// looks up.
    	initView();
    	initListener();
    	// The header titles are set only here; period switches change just the data rows.
    	customTest.setTitleText(testList);
    	
    	//按周加载
    	fillWeek();

		// Built after dateSum is loaded, so the first layout pass sees the database rows.
		adapter = new MyAdapter();

		mDataList.setAdapter(adapter);

	}
	private void initView() {
		btnWeek = (TextView) findViewById(R.id.btnWeek);
		btnMonth = (TextView) findViewById(R.id.btnMonth);
		btnQuarter = (TextView) findViewById(R.id.btnQuarter);
		mDataList = (ListView) findViewById(R.id.list1);		
		customTest = (ButtonView) findViewById(R.id.customTest);
		customTest1 = (ButtonView) findViewById(R.id.customTest1);
		customTest2 = (ButtonView) findViewById(R.id.customTest2);
		customTest3 = (ButtonView) findViewById(R.id.customTest3);
		customTest4 = (ButtonView) findViewById(R.id.customTest4);
		customTest5 = (ButtonView) findViewById(R.id.customTest5);
		customTest6 = (ButtonView) findViewById(R.id.customTest6);
		customTest7 = (ButtonView) findViewById(R.id.customTest7);
		setButtonColor(btnWeek);
	}	

	private void initListener(){
		btnWeek.setOnClickListener(this);
		btnMonth.setOnClickListener(this);
		btnQuarter.setOnClickListener(this);
		
		customTest1.setOnClickListener(this);
		customTest2.setOnClickListener(this);
		customTest3.setOnClickListener(this);
		customTest4.setOnClickListener(this);
		customTest5.setOnClickListener(this);
		customTest6.setOnClickListener(this);
		customTest7.setOnClickListener(this);
		
	} 	    
	/**
	 * Posts to mHandler instead of switching here, so the period change runs on a later pass of
	 * the main looper.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btnWeek:
        	mHandler.sendEmptyMessage(BTN_WEEK);
            break;
        case R.id.btnMonth:
        	mHandler.sendEmptyMessage(BTN_MONTH);
            break;
        case R.id.btnQuarter:
        	mHandler.sendEmptyMessage(BTN_QUARTER);
            break;
        }		
	}	  	
	/**
	 * Builds a one-entry SimpleAdapter for the record at position. The ten sym values go into one
	 * map whose keys bind, in order, to the ten view ids of cure_dedail_list_new. The result is
	 * left in adapterSimple rather than returned, so the caller must take it before the next call
	 * overwrites it. A position outside dateSum makes get throw.
	 */
	private void fillAdapter(int position) {

		List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;
		map = new HashMap<String, Object>();

		map.put("sym0", dateSum.get(position).getSym0());

		map.put("sym1", dateSum.get(position).getSym1());

		map.put("sym2", dateSum.get(position).getSym2());

		map.put("sym3", dateSum.get(position).getSym3());

		map.put("sym4", dateSum.get(position).getSym4());

		map.put("sym5", dateSum.get(position).getSym5());

		map.put("sym6", dateSum.get(position).getSym6());

		map.put("sym7", dateSum.get(position).getSym7());

		map.put("sym8", dateSum.get(position).getSym8());

		map.put("sym9", dateSum.get(position).getSym9());
		listems.add(map);

		adapterSimple = new SimpleAdapter(this, listems,
				R.layout.cure_dedail_list_new, // ListItem的XML布局实现

				new String[] { "sym0", "sym1", "sym2", "sym3", "sym4", "sym5","sym6", "sym7", "sym8", "sym9" },
				new int[] { R.id.z2, R.id.z3, R.id.z4, R.id.z6, R.id.z7, R.id.z8,R.id.z9, R.id.z10, R.id.z11, R.id.z12 });
	}

	/**
	 * Exposes dateSum to mDataList, one row per stored record, with the position used as the item
	 * id.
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
			
			// A new row is inflated on every call and convertView is not reused, so no state
			// carries over from a recycled row.
			convertView = getLayoutInflater().inflate(
					R.layout.sleep_detail_new2, null);

			LinearLayout colorLl = (LinearLayout) convertView.findViewById(R.id.color_ll);

			// Rows alternate colours: even positions (0, 2, ...) get lightblue, odd ones
			// lightsalmon.
			if (position % 2 == 0) {

				colorLl.setBackgroundColor(getResources().getColor(R.color.lightblue));

			} else {

				colorLl.setBackgroundColor(getResources().getColor(
						R.color.lightsalmon));
			}

			TextView date = (TextView) convertView.findViewById(R.id.tvPSQIDetailDate);
			
			date.setText(dateSum.get(position).getCollectDate());

			ListView list = (ListView) convertView.findViewById(R.id.list);

			// fillAdapter leaves its result in adapterSimple; it is attached here and then
			// cleared, so the next row cannot pick up this row's adapter.
			fillAdapter(position);
			// 列表中加载内容
			list.setAdapter(adapterSimple);
			adapterSimple = null;
			// Runs after the nested adapter is set, so the height is worked out from the item the
			// list now holds.
			LvHeightUtil.setListViewHeightBasedOnChildren(list);

			return convertView;
		}

	}
    
    /**
     * 将点击的Button背景变色
     * @param v
     */
    private void setButtonColor(View v){
    	// All three period buttons are reset to lightblue first and only then does the one passed
    	// in turn yellow, so exactly one is highlighted when v is one of the three.
    	btnWeek.setBackgroundColor(getResources().getColor(R.color.lightblue));
    	btnMonth.setBackgroundColor(getResources().getColor(R.color.lightblue));
    	btnQuarter.setBackgroundColor(getResources().getColor(R.color.lightblue));    	
    	v.setBackgroundColor(getResources().getColor(R.color.yellow));
    }
	
	private void fillWeek(){
		customTest1.setTitleText(testList1);
		customTest2.setTitleText(testList2);
		customTest3.setTitleText(testList3);
		customTest4.setTitleText(testList4);
		customTest5.setTitleText(testList5);
		customTest6.setTitleText(testList6);
		customTest7.setTitleText(testList7);
	}
	/**
	 * Overwrites only rows 1 to 4; rows 5 to 7 keep whatever text they had before.
	 */
	private void fillMonth(){
		customTest1.setTitleText(testListMonth1);
		customTest2.setTitleText(testListMonth2);
		customTest3.setTitleText(testListMonth3);
		customTest4.setTitleText(testListMonth4);		
	}	
	/**
	 * Overwrites only rows 1 to 3; later rows keep their earlier text.
	 */
	private void fillQuarter(){
		customTest1.setTitleText(testListQuarter1);
		customTest2.setTitleText(testListQuarter2);
		customTest3.setTitleText(testListQuarter3);
	}	
}
