/*
 * Shows stored treatment records for a chosen day range as one colored block per day, each with a
 * nested list of that day's sessions. Two EditTexts open date pickers that edit calendar1 and
 * calendar2, and an accepted pick rebuilds dateSum and refreshes MyAdapter. For each row, getView
 * turns its position into a day offset, multiAdapter moves calendar1 to that day, and fillAdapter
 * queries PaitentDBhelper and leaves a SimpleAdapter in adapterSimple for getView to attach. The
 * range calendars are mutated in place and aliased by calendarTemp1 and calendarTemp2, so every
 * temporary shift is undone.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.CureInfoNew;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.LvHeightUtil;
import calderio.j5.view.MyListview;

public class CureDataNew extends Activity {
    ArrayList<CureInfoNew> mCureDatasForGet;
    ArrayList<CureInfoNew> mCureDatasForSave;
    EditText start, stop;
    private ListView mDataList;
    private SharedPreferences cardNameShPreferences;

    /**
     * Last accepted start day, with a 1-based month, used to build its label and to roll calendar1
     * back after a rejected pick; year2, month2 and day2 do the same for the end.
     */
    int year1, month1, day1;
    int year2, month2, day2;
    /**
     * These hold the same objects as calendar1 and calendar2, not copies, so calendarDateSum's
     * temporary shifts act on the live range calendars and must be reversed there.
     */
    private Calendar calendarTemp1, calendarTemp2;
    private Calendar calendar1, calendar2;
    MyAdapter adapter;
    /**
     * Day labels in "y-m-d" form without zero padding, newest first; its size is MyAdapter's row
     * count.
     */
    ArrayList<String> dateSum = new ArrayList();
    /**
     * Handoff slot: fillAdapter stores the adapter for one day here, and MyAdapter.getView takes
     * it and clears it right after.
     */
    private SimpleAdapter adapterSimple = null;
    String date1, date2;
    PaitentDBhelper dataBase;
    private InnerAdapter innerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cure_data_new);
        ActivityCollector.addActivity(this);
        makeTitleBarTransparent();//设置title透明
        cardNameShPreferences = getSharedPreferences("freeStimulateInfo" + Login.szCardName, MODE_PRIVATE);

        adapter = new MyAdapter();

        findViews();


        calendar2 = Calendar.getInstance();
        calendar1 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_MONTH, 0);
        year2 = calendar2.get(Calendar.YEAR);
        month2 = calendar2.get(Calendar.MONTH) + 1;
        day2 = calendar2.get(Calendar.DATE);
        date2 = year2 + "-" + month2 + "-" + day2;

        stop.setText(date2);
        // The start is six days before today, giving a seven-day range that includes both ends;
        // Calendar months are 0-based, hence the +1 when reading them back.
        calendar1.add(Calendar.DAY_OF_MONTH, -6);
        year1 = calendar1.get(Calendar.YEAR);
        month1 = calendar1.get(Calendar.MONTH) + 1;
        day1 = calendar1.get(Calendar.DATE);
        date1 = year1 + "-" + month1 + "-" + day1;
        start.setText(date1);
        calendarTemp2 = calendar2;
        calendarTemp1 = calendar1;
        calendarDateSum();//求几天相减的天数

        // dataBase is created before the adapter is attached because each row's getView queries it
        // through fillAdapter.
        dataBase = new PaitentDBhelper(CureDataNew.this);
        mDataList.setAdapter(adapter);
        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    protected void makeTitleBarTransparent() {

        if (Build.VERSION.SDK_INT >= 19) {
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setFlags(bits, bits);
        }

    }

    private void findViews() {
        mDataList = (ListView) findViewById(R.id.list1);
        start = (EditText) findViewById(R.id.start);
        stop = (EditText) findViewById(R.id.stop);

        start.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The dialog opens on today, not on the current start.
                DatePickerDialog di = new DatePickerDialog(CureDataNew.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker picker, int year,
                                                  int month, int dayOfMonth) {
                                // The picker's month is 0-based like Calendar's, so it goes into
                                // set unchanged, while the saved month1 is 1-based, hence month1 -
                                // 1 when restoring.
                                calendar1.set(year, month, dayOfMonth);
                                Calendar tempCalendar = Calendar
                                        .getInstance();
                                // Calendar.compareTo returns 1 when this calendar is later. A
                                // future day restores the last accepted start and leaves the list
                                // and text as they were.
                                if (calendar1.compareTo(tempCalendar) == 1) {
                                    calendar1.set(year1, month1 - 1, day1);
                                    Toast.makeText(CureDataNew.this,
                                            "不允许选择今天之后的日期",
                                            Toast.LENGTH_SHORT).show();
                                } else if (calendar1.compareTo(calendar2) == 1) {
                                    // A start later than the end is refused the same way, which
                                    // also keeps calendarDateSum's loop finite, since that loop
                                    // walks forward until it passes the end.
                                    calendar1.set(year1, month1 - 1, day1);
                                    Toast.makeText(CureDataNew.this,
                                            getResources().getString(
                                                    R.string.toast_for_begin_date),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    date1 = year + "-" + (month + 1)
                                            + "-" + dayOfMonth;
                                    start.setText(date1);
                                    year1 = year;
                                    month1 = month + 1;
                                    day1 = dayOfMonth;
                                    calendarTemp1 = calendar1;
                                    calendarTemp2 = calendar2;
                                    calendarDateSum();//求总天数并生成日期数组
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar
                        .get(Calendar.DATE));
                di.show();
            }
        });
        stop.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog di = new DatePickerDialog(CureDataNew.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker picker, int year,
                                                  int month, int dayOfMonth) {
                                // calendar2 is changed first and checked afterwards; each
                                // rejection resets it from year2, month2 and day2, so the list
                                // keeps the last accepted end.
                                calendar2.set(year, month, dayOfMonth);
                                Calendar tempCalendar = Calendar
                                        .getInstance();
                                // A future end date restores the last accepted end and the list is
                                // not rebuilt.
                                if (calendar2.compareTo(tempCalendar) == 1) {
                                    calendar2.set(year2, month2 - 1, day2);
                                    Toast.makeText(CureDataNew.this,
                                            "不允许选择今天之后的日期",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // An end earlier than the start is refused, so the start
                                    // always stays on or before the end.
                                    if (calendar1.compareTo(calendar2) == 1) {
                                        calendar2.set(year2, month2 - 1, day2);
                                        Toast.makeText(CureDataNew.this,
                                                getResources().getString(
                                                        R.string.toast_for_end_date),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        date2 = year + "-" + (month + 1)
                                                + "-" + dayOfMonth;
                                        stop.setText(date2);
                                        year2 = year;
                                        month2 = month + 1;
                                        day2 = dayOfMonth;
                                        calendarTemp1 = calendar1;
                                        calendarTemp2 = calendar2;
                                        calendarDateSum();//求几天相减的天数并生成日期数组
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar
                        .get(Calendar.DATE));
                di.show();
            }
        });


    }


    /**
     * Fetches the records for one day, matched by unpadded year, month and day strings plus the
     * card name, and turns each into a row map for cure_dedail_list_new2. The result is not
     * returned but stored in adapterSimple for the caller to pick up.
     */
    private void fillAdapter(int year1, int month1, int day1) {
        ArrayList<CureInfoNew> temps = dataBase.findCureInfoNew(year1 + "", ""
                        + month1 + "",
                "" + day1, Login.szCardName);
        List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();


        for (int i = 0; i < temps.size(); i++) {
            Map<String, Object> dataItem = new HashMap<String, Object>();

            dataItem.put("strong", temps.get(i).getStrength());
            dataItem.put("freq", freqToModel(((CureInfoNew) temps.get(i)).getFreq()));


            // Only the second '/'-separated part of begin is shown, so begin must contain at least
            // one '/'; for "a/b/c" the row shows "b".
            String date[] = ((CureInfoNew) temps.get(i)).getBegin().split("/");
            dataItem.put("begin", date[1]);

            dataItem.put("time",
                    ((CureInfoNew) temps.get(i)).getTime() + " Min");

            mData.add(dataItem);
            Log.d("----", " time " + date[1] + "  " + ((CureInfoNew) temps.get(i)).getTime());
        }
        // A day without records still gets one row of "--", so its block is never empty.
        if (temps.size() == 0) {
            Map<String, Object> dataItem = new HashMap<String, Object>();

            dataItem.put("strong", "--");
            dataItem.put("freq", "--");
            dataItem.put("begin", "--");
            dataItem.put("time", "--");

            mData.add(dataItem);
        }

        adapterSimple = new SimpleAdapter(this, mData, R.layout.cure_dedail_list_new2, new String[]{ "strong", "freq", "begin", "time"},
                new int[]{R.id.z2, R.id.z3, R.id.z4, R.id.z6});
        Log.e("----", "fillAdapter: " + mData.size());


    }

    /**
     * Maps the stored frequency to a mode label: "0.5" gives "1", "1.5" gives "2" and "100" gives
     * "3"; any other value gives an empty string, and null throws.
     */
    private String freqToModel(String freq) {
        String model = "";
        if (freq.equals("0.5")) {
            model = "1";
        } else if (freq.equals("1.5")) {
            model = "2";
        } else if (freq.equals("100")) {
            model = "3";
        }
        return model;
    }

    /**
     * Outer adapter with one row per day label in dateSum.
     */
    private class MyAdapter extends BaseAdapter {// von BaseAdapter abgeleitet

        @Override
        public int getCount() {// 元素的个数

            return dateSum.size();

        }

        @Override
        public Object getItem(int position) {

            return dateSum.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {// 生成View
            // A new view is inflated on every call and convertView is ignored, so each row gets
            // its own nested list.
            View view = getLayoutInflater().inflate(R.layout.cure_detail_new, null);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.color_ll);
            if (position % 2 == 0) {

                ll.setBackgroundColor(getResources().getColor(R.color.lightblue));
            } else {
                ll.setBackgroundColor(getResources().getColor(R.color.lightsalmon));
            }
            TextView textTitle = (TextView) view.findViewById(R.id.title);
            textTitle.setText(dateSum.get(position));

            MyListview list = (MyListview) view.findViewById(R.id.list);
            // Rows run newest first, so the offset from the start day is counted from the end:
            // with seven days, position 0 gives offset 6, the end day, and position 6 gives offset
            // 0, the start day. switchDate has to run before setAdapter because it is what fills
            // adapterSimple.
            switchDate(dateSum.size() - 1 - position);
            list.setAdapter(adapterSimple);
            // Cleared so a later row cannot reuse this day's adapter.
            adapterSimple = null;
            // The nested MyListview sits inside a list row, and its height is set from its
            // children once the adapter is attached.
            LvHeightUtil.setListViewHeightBasedOnChildren(list);

            return view;
        }
    }

    /**
     * Binds the same four keys fillAdapter produces to a reusable row; only the data list is kept,
     * and the activity argument is not stored.
     */
    public class InnerAdapter extends BaseAdapter {
        private final List<Map<String, Object>> myList;

        public InnerAdapter(CureDataNew Foo, List<Map<String, Object>> dataItem) {
            myList = dataItem;
        }

        public int getCount() {
            return myList.size();
        }

        public Object getItem(int position) {
            return myList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = CureDataNew.this.getLayoutInflater();

            ViewHolder holder;
            // Row views are reused: a ViewHolder is attached with setTag on first inflation and
            // read back on reuse, so findViewById runs once per view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cure_dedail_list_new2, null);

                holder = new ViewHolder();
                holder.z2 = ((TextView) convertView.findViewById(R.id.z2));
                holder.z3 = ((TextView) convertView.findViewById(R.id.z3));
                holder.z4 = ((TextView) convertView.findViewById(R.id.z4));
                holder.z6 = ((TextView) convertView.findViewById(R.id.z6));


                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }


            holder.z2.setText(myList.get(position).get("strong")+"");
            holder.z3.setText(myList.get(position).get("freq")+"");
            holder.z4.setText(myList.get(position).get("begin")+"");
            holder.z6.setText(myList.get(position).get("time")+"");

            return convertView;
        }

        public class ViewHolder {
            public TextView z2;
            public TextView z3;
            public TextView z4;
            public TextView z6;


            public ViewHolder() {
            }
        }
    }

    /**
     * Fills dateSum with every day from calendarTemp1 through calendarTemp2 inclusive, newest
     * first, and returns the day count. The stop label is the day after the end, found by stepping
     * calendarTemp2 forward and back; the loop then steps calendarTemp1 one day at a time until
     * its label matches. With the start six days before the end, it adds seven labels.
     */
    private int calendarDateSum() {
        //求天数
        dateSum.clear();//先清空集合在往里面添加数据
        calendarTemp2.add(Calendar.DAY_OF_MONTH, 1);
        int year1 = calendarTemp2.get(Calendar.YEAR);
        int month1 = calendarTemp2.get(Calendar.MONTH) + 1;
        int day1 = calendarTemp2.get(Calendar.DATE);
        int count = 0;
        String date = year1 + "-" + month1 + "-" + day1;
        calendarTemp2.add(Calendar.DAY_OF_MONTH, -1);
        while (!date.equals(calendarTemp1.get(Calendar.YEAR) + "-" + (calendarTemp1.get(Calendar.MONTH) + 1) + "-" + calendarTemp1.get(Calendar.DATE))) {
            dateSum.add(calendarTemp1.get(Calendar.YEAR) + "-" + (calendarTemp1.get(Calendar.MONTH) + 1) + "-" + calendarTemp1.get(Calendar.DATE));
            calendarTemp1.add(Calendar.DAY_OF_MONTH, 1);
            count++;
        }
        // Reversed so index 0 is the end day, the newest-first order getView expects.
        Collections.reverse(dateSum);
        // Walks calendarTemp1, which is calendar1, back by the same count, so the start day is
        // unchanged afterwards.
        calendarTemp1.add(Calendar.DAY_OF_MONTH, -count);

        return count;

    }

    /**
     * Shifts calendar1 itself by the offset to reach one day of the range, loads that day, then
     * shifts back; the Calendar from getInstance is replaced at once, so nothing here works on a
     * copy.
     */
    private void multiAdapter(int subtractDays) {
        Calendar calendar = Calendar.getInstance();
        calendar = calendar1;
        calendar.add(Calendar.DAY_OF_MONTH, subtractDays);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH) + 1;
        int day1 = calendar.get(Calendar.DATE);
        //根据日期得到当天的记录
        fillAdapter(year1, month1, day1);
        // Without this step calendar1 would drift, and every later row and range check would use
        // the wrong start.
        calendar.add(Calendar.DAY_OF_MONTH, -subtractDays);
    }

    private void switchDate(int subtractDays) {

        multiAdapter(subtractDays);

    }

}
