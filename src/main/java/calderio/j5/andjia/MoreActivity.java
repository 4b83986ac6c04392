/*
 * Shows a grid menu that opens a diary or news screen, and on start pulls the logged-in patient's
 * symptom records from a web service into the local database. onCreate sets up the window, the
 * database helper and the grid. It calls getFragmentData with Login.szCardName only when a
 * connected network is found. The response is unescaped, parsed with Gson into SymptomJson items,
 * and each collect date not yet stored for the card becomes a SymptomInfo with ten integer symptom
 * fields. A loading dialog spans the request and is closed in both the error and response
 * callbacks.
 */
package calderio.j5.andjia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;

import calderio.j5.NewsActivity;
import calderio.j5.R;
import calderio.j5.adapter.GridAdapterMore;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.SymptomJson;
import calderio.j5.model.SymptomInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.WeiboDialogUtils;
import calderio.j5.view.MyGridView;

import okhttp3.Call;

import xyz.sydadex.http.RHttp;
import xyz.sydadex.http.callback.StringCallback;

/**
 * 表格
 */
public class MoreActivity extends BaseActivity{
    /**
     * Created in onCreate before the request starts, because the asynchronous callback reads and
     * writes through it.
     */
    private PaitentDBhelper dataBase;
    private MyGridView gridview;

    /**
     * Loading dialog created when the request starts and closed in both callback paths.
     */
    private Dialog mWeiboDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature must be requested before setContentView.
        setContentView(R.layout.activity_more);

        ActivityCollector.addActivity(this);//把当前view添加到list中

        //标题栏透明
        $makeTitleBarTransparent();

        //数据库
        dataBase = new PaitentDBhelper(this);

        //初始化控件
        initView();

        // Attaches the adapter and the item-click handler; it looks up the grid again itself
        // rather than using the field from initView.
        initListener();

        // Without a connected network, no request is made and no loading dialog appears, so the
        // screen shows only the grid.
        if (WifiOrIntent()) {
            // The static card name set at login is used as the patient ID.
            getFragmentData(Login.szCardName);
        }

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        gridview=(MyGridView)findViewById(R.id.gridview);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        gridview = (MyGridView) findViewById(R.id.gridview);
        gridview.setAdapter(new GridAdapterMore(this));
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));//去点击背景
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 设置监听

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Only positions 0 and 1 open screens; a tap on any other item does nothing.
                switch (position) {
                    case 0:
                        $openActivity(ActivityDiary2.class, null);
                        break;
                    case 1:
                        $openActivity(NewsActivity.class, null);
                        break;
                }
            }

        });
    }
    //网络请求获取症状记录，本地没有的保存到数据库
    private void getFragmentData(final String cardName) {
        // The dialog is shown before the request is sent, so progress stays visible until one of
        // the callbacks closes it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "");

        HashMap<String, String> params = new HashMap<String, String>();
        // The card name is sent as parameter pPatientID.
        params.put("pPatientID", cardName);

        RHttp
                .get()
                .url("http://api.example:8098/MeetingOnlinePatient.asmx/APP_GetFragment2")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Html.fromHtml drops any tags and unescapes entities, so only the text
                        // content reaches Gson.
                        s = Html.fromHtml(s).toString();

                        // The TypeToken keeps the generic element type, so Gson builds SymptomJson
                        // objects rather than generic maps.
                        Type listType = new TypeToken<LinkedList<SymptomJson>>() {
                        }.getType();

                        Gson gson = new Gson();
                        // Gson returns null for empty input, which the loop guard below handles by
                        // skipping the loop.
                        LinkedList<SymptomJson> symptomJsons = gson.fromJson(s, listType);

                        for (int j = 0; symptomJsons != null && j < symptomJsons.size(); j++) {
                            SymptomJson symptomJson = symptomJsons.get(j);
                            // Records are keyed by card and collect date; a date already stored
                            // locally is skipped, so repeating the sync adds no duplicate rows.
                            SymptomInfo symptomInfo2 = dataBase.findSymptomInfoByCardName(Login.szCardName, symptomJson.getCollectDate());
                            if (symptomInfo2 == null) {
                                // If any of the ten fields is not an integer (for example "" or
                                // "2.5"), parseInt throws before the save, so the whole record is
                                // dropped rather than partly stored.
                                try {
                                SymptomInfo symptomInfo = new SymptomInfo();
                                symptomInfo.setCardName(Login.szCardName);
                                symptomInfo.setCollectDate(symptomJson.getCollectDate());
                                // Sym0 to Sym9 follow a fixed order: bad dream, sleep difficulty,
                                // easy waking, breathing difficulty, cold, snore, night up, pain,
                                // hot, other.
                                symptomInfo.setSym0(Integer.parseInt(symptomJson.getBadDream()));
                                symptomInfo.setSym1(Integer.parseInt(symptomJson.getSleepDifficult()));
                                symptomInfo.setSym2(Integer.parseInt(symptomJson.getEasyWakeUp()));
                                symptomInfo.setSym3(Integer.parseInt(symptomJson.getBreathDifficult()));
                                symptomInfo.setSym4(Integer.parseInt(symptomJson.getCold()));
                                symptomInfo.setSym5(Integer.parseInt(symptomJson.getSnore()));
                                symptomInfo.setSym6(Integer.parseInt(symptomJson.getNightUp()));
                                symptomInfo.setSym7(Integer.parseInt(symptomJson.getPain()));
                                symptomInfo.setSym8(Integer.parseInt(symptomJson.getHot()));
                                symptomInfo.setSym9(Integer.parseInt(symptomJson.getOther()));
                                dataBase.saveSymptomInfo(symptomInfo);
                                } catch (NumberFormatException e) {
                                    // 跳过无法解析的记录
                                }
                            }
                        }
                        // The dialog closes only after every record has been checked and saved.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }//onResponse
                });//execute
    }


    /*获取网络状态*/
    public boolean WifiOrIntent() {
        // Returns true only when an active network exists, is connected and reports state
        // CONNECTED; a missing service or no active network gives false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.isConnected()) {
                    if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
