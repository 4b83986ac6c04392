/*
 * Shows stored treatment records for the logged-in card as a list of days, with one row per day
 * from a start date to an end date. Each row holds a nested list of that day's records, read from
 * the local database. Two date fields open pickers that move the range: calendarDateSum rebuilds
 * the day keys, and MyAdapter rebuilds each row through multiAdapter and fillAdapter. When the
 * card is not "ncc", the network is up and the per-card download flag is unset, createCureEntity
 * sends a request and getCureData merges missing records into the database, sets the flag and
 * attaches the list adapter. Meanwhile MainFrameTask keeps a progress dialog up for at most 30
 * seconds.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.CureJson;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.object4.CureInfo;
import calderio.j5.utils.LvHeightUtil;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.widget.CustomProgressDialog;

import org.ksoap2.serialization.SoapObject;

public class CureDataNew extends Activity {
    /**
     * Start date text as year-month-day with a 1-based, unpadded month, the same form used for the
     * day keys in dateSum.
     */
    String date1;

    String date2;
    /**
     * Last accepted start and end date parts, with a 1-based month; the pickers restore calendar1
     * and calendar2 from these when a choice is rejected.
     */
    int year1, month1, day1, year2, month2, day2;
    EditText start;
    EditText stop;
    /**
     * Day keys from start to end inclusive, one per list row; MyAdapter takes its count and row
     * titles from here, so calendarDateSum must rebuild it before notifyDataSetChanged.
     */
    ArrayList<String> dateSum = new ArrayList<String>();
    /**
     * Nested-list adapter passed from fillAdapter to getView for one row at a time; getView clears
     * it after use.
     */
    private SimpleAdapter adapterSimple = null;
    MyAdapter adapter;

    private ListView mDataList;
    private LinearLayout mBackBtn;
    private Calendar calendar1;
    private Calendar calendar2;
    PaitentDBhelper dataBase;
    /**
     * After onCreate and each accepted picker change, these point at the same objects as calendar1
     * and calendar2, so calendarDateSum steps the live calendars and has to undo its own steps.
     */
    private Calendar calendarTemp1;
    private Calendar calendarTemp2;

    private MainFrameTask mMainFrameTask = null;
    private CustomProgressDialog progressDialog = null;

    private SharedPreferences cardNameShPreferences;
    /**
     * Per-card flag read from preferences; once true, the web download is skipped and only local
     * records are shown.
     */
    private boolean isCureDownload = false;
    ArrayList<CureInfo> mCureDatasForSave;
    /**
     * Records converted from the latest web reply before they are stored.
     */
    ArrayList<CureInfo> mCureDatasForGet;

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.cure_data_new);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_cure_data);
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        Home.isRestart = true;
        // The preferences file name includes the card name, so the download flag is kept
        // separately for each card.
        cardNameShPreferences = getSharedPreferences("freeStimulateInfo" + LoginByWebService.szCardName, Context.MODE_PRIVATE);
        isCureDownload = cardNameShPreferences.getBoolean("isCureDownload", false);

        adapter = new MyAdapter();
        findViews();

        calendar2 = Calendar.getInstance();
        calendar1 = Calendar.getInstance();

        // Adding zero days leaves calendar2 at the current moment, so the end date defaults to
        // today.
        calendar2.add(Calendar.DAY_OF_MONTH, 0);
        year2 = calendar2.get(Calendar.YEAR);
        month2 = calendar2.get(Calendar.MONTH) + 1;
        day2 = calendar2.get(Calendar.DAY_OF_MONTH);
        date2 = year2 + "-" + month2 + "-" + day2;
        stop.setText(date2);

        // The start defaults to six days before today, so the first list has seven day rows.
        calendar1.add(Calendar.DAY_OF_MONTH, -6);
        year1 = calendar1.get(Calendar.YEAR);
        month1 = calendar1.get(Calendar.MONTH) + 1;
        day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        date1 = year1 + "-" + month1 + "-" + day1;
        start.setText(date1);
        // No copies are made here; the temp fields share the objects with calendar1 and calendar2.
        calendarTemp2 = calendar2;
        calendarTemp1 = calendar1;
        // Builds dateSum before any adapter reads it.
        calendarDateSum();
        dataBase = new PaitentDBhelper(this);
        mBackBtn = (LinearLayout) findViewById(R.id.back);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With card "ncc" or no network, only local data is shown. Otherwise, unless this card has
        // already downloaded, the adapter is attached only in the web callback, so the list stays
        // empty until the reply arrives.
        if (LoginByWebService.szCardName.equals("ncc") || !UiUtil.isNetworkAvailable(this)) {
            mDataList.setAdapter(adapter);
        } else {
            if (isCureDownload) {
                mDataList.setAdapter(adapter);
            } else {
                // The task only times the progress dialog; the request itself goes out through
                // createCureEntity.
                mMainFrameTask = new MainFrameTask(this);
                mMainFrameTask.execute();
                //请求治疗数据
                createCureEntity();
            }
        }
    }

    private void findViews() {
        mDataList = (ListView) findViewById(R.id.list1);
        start = (EditText) findViewById(R.id.start);
        stop = (EditText) findViewById(R.id.stop);

        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at today's date, not at the current start date.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(CureDataNew.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker dp, int year,
                                                  int month, int dayOfMonth) {
                                // The picker month is 0-based, as Calendar expects; the hour and
                                // minute of calendar1 are left as they were.
                                calendar1.set(year, month, dayOfMonth);
                                Calendar calendarCurrent = Calendar.getInstance();
                                // Calendar.compareTo returns 1 when this instant is later, so a
                                // future start is rejected and calendar1 is restored from the
                                // saved 1-based fields, which is why month1 - 1 is used.
                                if (calendar1.compareTo(calendarCurrent) == 1) {
                                    calendar1.set(year1, month1 - 1, day1);
                                    Toast.makeText(CureDataNew.this, "不允许选择今天之后的日期", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // The start must not be after the end; equal dates give a
                                    // one-day range.
                                    if (calendar1.compareTo(calendar2) == 1) {
                                        calendar1.set(year1, month1 - 1, day1);
                                        Toast.makeText(CureDataNew.this, getResources().getString(R.string.toast_for_begin_date), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The saved parts and the text change only when both
                                        // checks pass.
                                        date1 = year + "-" + (month + 1) + "-" + dayOfMonth;
                                        start.setText(date1);
                                        year1 = year;
                                        month1 = month + 1;
                                        day1 = dayOfMonth;
                                        // Re-pointing the temp fields keeps calendarDateSum
                                        // working on the live calendars; notifyDataSetChanged then
                                        // rebuilds every day row.
                                        calendarTemp1 = calendar1;
                                        calendarTemp2 = calendar2;
                                        calendarDateSum();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }, c.get(Calendar.YEAR),

                        c.get(Calendar.MONTH),

                        c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(CureDataNew.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year,
                                          int month, int dayOfMonth) {
                        // Same checks as the start picker, applied to calendar2 against the
                        // current time and against calendar1.
                        calendar2.set(year, month, dayOfMonth);
                        Calendar calendarCurrent = Calendar.getInstance();
                        if (calendar2.compareTo(calendarCurrent) == 1) {
                            calendar2.set(year2, month2 - 1, day2);
                            Toast.makeText(CureDataNew.this, "不允许选择今天之后的日期", Toast.LENGTH_SHORT).show();
                        } else {
                            if (calendar1.compareTo(calendar2) == 1) {
                                calendar2.set(year2, month2 - 1, day2);
                                Toast.makeText(CureDataNew.this, getResources().getString(R.string.toast_for_end_date), Toast.LENGTH_SHORT).show();
                            } else {
                                date2 = year + "-" + (month + 1) + "-" + dayOfMonth;
                                stop.setText(date2);
                                year2 = year;
                                month2 = month + 1;
                                day2 = dayOfMonth;
                                calendarTemp1 = calendar1;
                                calendarTemp2 = calendar2;
                                calendarDateSum();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void fillAdapter(int tempYear, int tempMonth, int tempDate) {
        // Looks up records by year, month and day passed as strings (the month is 1-based, as
        // multiAdapter passes it) and by the current card name.
        ArrayList<CureInfo> mDatas = dataBase.findCureInfo("" + tempYear, "" + tempMonth, "" + tempDate, LoginByWebService.szCardName);

        List<Map<String, Object>> myList;

        myList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mDatas.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Each record becomes one map whose four keys are bound to the row's TextViews below.
            map.put("strong", mDatas.get(i).getStrength());
            map.put("freq", freqToModel(mDatas.get(i).getFreq()));
            // Expects begin to contain '/' and keeps only the part after the first one.
            map.put("begin", mDatas.get(i).getBegin().split("/")[1]);
            map.put("time", mDatas.get(i).getTime() + " Min");
            myList.add(map);
        }
        // A day with no records still gets one row of dashes, so its block is never empty.
        if (mDatas.size() == 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("strong", "--");
            map.put("freq", "--");
            map.put("begin", "--");
            map.put("time", "--");
            myList.add(map);
        }

        // The adapter is only stored here; getView attaches it to the row's nested list.
        adapterSimple = new SimpleAdapter(this, myList,
                R.layout.cure_dedail_list_new2,
                new String[]{"strong", "freq", "begin", "time"},
                new int[]{R.id.z2, R.id.z3, R.id.z4, R.id.z6});
    }

    /**
     * Maps frequency strings to mode labels: "0.5" gives "1", "1.5" gives "2", "100" gives "3",
     * and anything else gives an empty string; pStr must not be null.
     */
    private String freqToModel(String pStr) {
        String str = "";
        if (pStr.equals("0.5")) {
            str = "1";
        } else if (pStr.equals("1.5")) {
            str = "2";
        } else if (pStr.equals("100")) {
            str = "3";
        }
        return str;
    }

    /**
     * Counts days by comparing text keys. It first builds the key of the day after the end, then
     * walks the start forward one day at a time, adding each key, until the walk reaches that key.
     * For a start on day 10 and an end on day 12 of one month, the stop key is day 13, so days 10,
     * 11 and 12 are added and 3 is returned. The start must not be after the end, or the stop key
     * is never reached.
     */
    private int calendarDateSum() {
        dateSum.clear();
        int num = 0;
        // This is the end calendar itself, so it moves forward only long enough to read the next
        // day's key and then moves straight back.
        Calendar calendarTemp3 = calendarTemp2;
        calendarTemp3.add(Calendar.DATE, 1);
        String temp2Date = calendarTemp3.get(Calendar.YEAR) + "-" + (calendarTemp3.get(Calendar.MONTH) + 1) + "-" + calendarTemp3.get(Calendar.DATE);
        calendarTemp3.add(Calendar.DATE, -1);

        while (!(temp2Date.equals(calendarTemp1.get(Calendar.YEAR) + "-" + (calendarTemp1.get(Calendar.MONTH) + 1) + "-" + calendarTemp1.get(Calendar.DATE)))) {
            dateSum.add(calendarTemp1.get(Calendar.YEAR) + "-" + (calendarTemp1.get(Calendar.MONTH) + 1) + "-" + calendarTemp1.get(Calendar.DATE));
            calendarTemp1.add(Calendar.DAY_OF_MONTH, 1);
            num++;
        }
        // Steps the start calendar back by the number of days walked, so it shows the start date
        // again.
        calendarTemp1.add(Calendar.DAY_OF_MONTH, -num);
        return num;
    }

    /**
     * Finds the date for a row by shifting calendar1 itself forward by position days, building
     * that day's nested adapter, and then shifting back. For example, position 2 with a start on
     * day 10 reads day 12. tempAL ends up as calendar1 itself, not a copy.
     */
    private void multiAdapter(int position) {
        Calendar tempAL = Calendar.getInstance();
        tempAL = calendar1;
        tempAL.add(Calendar.DATE, position);

        fillAdapter(tempAL.get(Calendar.YEAR), tempAL.get(Calendar.MONTH) + 1, tempAL.get(Calendar.DATE));
        tempAL.add(Calendar.DATE, -position);

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = getLayoutInflater().inflate(R.layout.cure_detail_new, null);

            LinearLayout color_ll = (LinearLayout) view.findViewById(R.id.color_ll);
            if (position % 2 == 0) {
                color_ll.setBackgroundColor(getResources().getColor(R.color.lightblue));
            } else {
                color_ll.setBackgroundColor(getResources().getColor(R.color.lightsalmon));
            }
            TextView mDateTV = (TextView) view.findViewById(R.id.title);
            mDateTV.setText(dateSum.get(position));
            ListView mListLV = (ListView) view.findViewById(R.id.list);
            switchDate(position);
            mListLV.setAdapter(adapterSimple);
            // Cleared so that each row uses only the adapter built for its own position.
            adapterSimple = null;

            LvHeightUtil.setListViewHeightBasedOnChildren(mListLV);
            return view;
        }

    }

    /**
     * Forwards to multiAdapter, which leaves the nested adapter for this position in
     * adapterSimple.
     */
    private void switchDate(int position) {
        multiAdapter(position);
    }

    //=========================请求数据

    private void createCureEntity() {
        // Builds a one-item request list with the card name as patient ID and an empty begin time.
        List<CureJson> cureEntitys = new ArrayList<CureJson>();
        for (int i = 0; i < 1; i++) {
            CureJson c = new CureJson();
            c.setPatientID(LoginByWebService.szCardName);
            c.setBeginTime("");
            cureEntitys.add(c);
        }
        //转化为json字符串
        String str;
        // If serialization throws BizException, no request is sent and the progress dialog stays
        // until MainFrameTask ends.
        try {
            str = HttpJsonAdapter.getInstance().toJson(cureEntitys);
            getCureData(str);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    private void getCureData(String pCureEntity) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("JsonCureData", pCureEntity);
        // Calls APP_GetCureData with the JSON under the JsonCureData property; callBack handles
        // the reply.
        WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_GetCureData", properties, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    // The result property holds a JSON array, which Gson reads into a list of
                    // CureJson.
                    String str = result.getProperty("APP_GetCureDataResult").toString();
                    Type listType = new TypeToken<LinkedList<CureJson>>() {
                    }.getType();
                    Gson gson = new Gson();

                    //解析获得的json数据
                    LinkedList<CureJson> _CureJsons = gson.fromJson(str, listType);
                    ArrayList<CureInfo> list = dataBase.getAllCureInfo(LoginByWebService.szCardName);
                    // Conversion runs only when the server returns more records than the local
                    // database holds for this card.
                    if (list.size() >= _CureJsons.size()) {//本地数据不少于请求的数量，不需要进行处理
                    } else {
                        mCureDatasForGet = new ArrayList<CureInfo>();
                        CureInfo _CureInfo;
                        CureJson _CureJson;
                        for (int i = 0; i < _CureJsons.size(); i++) {
                            _CureJson = _CureJsons.get(i);
                            _CureInfo = new CureInfo();
                            // Dashes in the begin and end times become dots; the cure time must be
                            // a numeric string, or Long.parseLong throws NumberFormatException.
                            _CureInfo.setBegin(_CureJson.getBeginTime().replaceAll("-", "."));
                            _CureInfo.setOver(_CureJson.getEndTime().replaceAll("-", "."));
                            _CureInfo.setTime(Long.parseLong(_CureJson.getCureTime()));
                            _CureInfo.setStrength(_CureJson.getStrength());
                            _CureInfo.setFreq(_CureJson.getFreq());
                            _CureInfo.setCardName(_CureJson.getPatientID());
                            // Records from the server are stored with web number "0".
                            _CureInfo.setWebNum("0");
                            mCureDatasForGet.add(_CureInfo);
                        }
                        if (mCureDatasForGet.size() < 1) {//无数据
                            stopProgressDialog();
                        } else {
                            // Recounts the local records, then saves each new record only if no
                            // stored one matches its card name and begin time, so repeats are not
                            // stored twice.
                            if (dataBase.getAllCureInfo(LoginByWebService.szCardName).size() < mCureDatasForGet.size()) {
                                for (int i = 0; i < mCureDatasForGet.size(); i++) {
                                    //对数据进行更新（当数据库存在时则不进行保存）
                                    boolean isExisting = dataBase.findCureInfo2(mCureDatasForGet.get(i).getCardName(), mCureDatasForGet.get(i).getBegin()) != null;
                                    if (!isExisting) {//不存在则保存(更新)
                                        dataBase.saveCureInfo(mCureDatasForGet.get(i));
                                    }
                                }
                            }

                        }

                    }
                    // The flag is set whenever a non-null reply arrives, even if nothing was
                    // saved, so later visits read only the database.
                    SharedPreferences.Editor _Editor = cardNameShPreferences.edit();
                    _Editor.putBoolean("isCureDownload", true);
                    _Editor.commit();
                }

                // Attached even for a null reply, so the list shows local data in either case.
                mDataList.setAdapter(adapter);
                stopProgressDialog();

            }
        });
    }

    //DefineAsyncTask===========================
    public class MainFrameTask extends AsyncTask<Integer, String, Integer> {
        /**
         * The argument is ignored.
         */
        public MainFrameTask(CureDataNew mainFrame) {
        }

        @Override
        protected void onCancelled() {
            stopProgressDialog();
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // The sleep only limits how long the dialog stays; onPostExecute dismisses it
                // after 30 seconds if the web callback has not already done so.
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            startProgressDialog();
        }

        @Override
        protected void onPostExecute(Integer result) {
            stopProgressDialog();
        }
    }

    //Dialog===============================
    private void startProgressDialog() {
        // Created once and reused until stopProgressDialog clears it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在获取最新数据...");
        }

        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Setting the field to null makes a second stop do nothing, since both the callback
            // and the task may call this method.
            progressDialog = null;
        }
    }

    /**
     * 将毫秒时间格式化为字符串
     */
    private String getSysTime(Long time) {
        // Formats a millisecond time as year/month/day with 24-hour time, in the default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(time);
        String str = formatter.format(curDate);
        return str;
    }
}
