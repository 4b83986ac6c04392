/*
 * Shows the signed-in patient's order history in a pull-to-refresh list, filled by pages from the
 * APP_GetOrderRecord web service method. onCreate checks the network and either makes the first
 * request or shows the offline text. As the list's listener, the activity gets onRefresh, which
 * reloads page 1 and replaces the list, and onLoadMore, which asks for the page after pPage and
 * appends it. All three share orderList, adapter and pPage; each reply's JSON is read leniently
 * into OrderInfo objects, and every request runs two seconds after the pull gesture.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.OrderInfoAdapter;
import calderio.j5.model.OrderInfo;
import calderio.j5.postlistview.PostListView;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.GetDate;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class BuyQuestionOrderActivity extends Activity implements PostListView.IXListViewListener {
    private ImageView imgBack;
    private TextView tvTitle;
    private PostListView ListView;// 订单listview
    private RelativeLayout rlp;
    private RelativeLayout rlpb;
    private TextView tvNull;// 加载动画下的显示文字
    private TextView tvConnect;

    /**
     * The same list object is handed to the adapter, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
    private OrderInfoAdapter adapter;
    /**
     * This is the last page loaded. It starts at 1 because the first load asks for page 1.
     */
    private int pPage = 1;
    /**
     * Used only to delay the refresh and load-more requests by two seconds.
     */
    private Handler mHanlder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_question_order);
        ActivityCollector.addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        mHanlder = new Handler();
        ListView.setPullLoadEnable(true);
        ListView.setXListViewListener(this);
        // When offline, rlp is shown with only tvConnect visible, and no request is made until the
        // user pulls to refresh.
        if (WifiOrIntent()) {
            getOrderInfo();
        } else {
            rlp.setVisibility(View.VISIBLE);
            rlpb.setVisibility(View.GONE);
            tvNull.setVisibility(View.GONE);
            tvConnect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first load creates the adapter; refresh and load-more create it if it is still
     * missing.
     */
    private void getOrderInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Login.szCardName is a static field read when the request is built, so it must be set
        // before this screen opens.
        params.put("pPatientID", Login.szCardName);
        params.put("pPage", String.valueOf(1));
        WebServiceUtils.callWebService(
                "http://api.clinic.example:8098/MeetingOnlinePatient.asmx",
                "APP_GetOrderRecord", params,
                new WebServiceUtils.WebServiceCallBack() {
                    public void callBack(SoapObject result) {
                        // A null result leaves the screen as initView set it, with rlp and rlpb
                        // visible, because only the non-empty branch hides rlp.
                        if (result != null) {
                            String json = result.getProperty("APP_GetOrderRecordResult").toString();
                            JsonReader reader = new JsonReader(
                                    new StringReader(json));
                            // Lenient mode lets Gson accept JSON that is slightly malformed
                            // instead of throwing on it.
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            List<OrderInfo> list = gson.fromJson(reader,
                                    new TypeToken<List<OrderInfo>>() {
                                    }.getType());
                            if (list.size() > 0) {
                                rlp.setVisibility(View.GONE);
                                orderList.clear();
                                orderList.addAll(list);
                                // A new adapter is made on each first load, and the refresh and
                                // load-more callbacks reuse it; if they ran first they create it
                                // themselves.
                                adapter = new OrderInfoAdapter(orderList, BuyQuestionOrderActivity.this);
                                ListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                rlp.setVisibility(View.VISIBLE);
                                rlpb.setVisibility(View.GONE);
                                tvNull.setVisibility(View.VISIBLE);
                                tvNull.setText("暂无购买记录");
                                tvConnect.setVisibility(View.GONE);
                                // INVISIBLE rather than GONE keeps the list's space in the layout
                                // while the empty-state text is shown over it.
                                ListView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Returns true only when an active network exists, reports isConnected and is in the CONNECTED
     * state; a null ConnectivityManager or no active network gives false.
     */
    public boolean WifiOrIntent() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initView() {
        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("问医生购买记录");

        ListView = (PostListView) findViewById(R.id.listview);
        rlp = (RelativeLayout) findViewById(R.id.rlp);
        rlpb = (RelativeLayout) findViewById(R.id.rlpb);
        tvNull = (TextView) findViewById(R.id.tvNull);
        tvConnect = (TextView) findViewById(R.id.tvConnect);
        // Both panels start visible so the loading state covers the list until the first reply
        // arrives.
        rlp.setVisibility(View.VISIBLE);
        rlpb.setVisibility(View.VISIBLE);
    }

    /**
     * Ends both the pull-down and pull-up indicators and stamps the current time as the refresh
     * time; both callbacks call it before checking the result, so a null reply still stops the
     * spinners.
     */
    private void onLoad() {
        ListView.stopRefresh();
        ListView.stopLoadMore();
        ListView.setRefreshTime(GetDate.getdate());
    }

    @Override
    public void onRefresh() {
        mHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pPatientID", Login.szCardName);
                params.put("pPage", String.valueOf(1));
                WebServiceUtils.callWebService(
                        "http://api.clinic.example:8098/MeetingOnlinePatient.asmx",
                        "APP_GetOrderRecord", params,
                        new WebServiceUtils.WebServiceCallBack() {
                            public void callBack(SoapObject result) {
                                onLoad();
                                if (result != null) {
                                    String json = result.getProperty("APP_GetOrderRecordResult").toString();
                                    JsonReader reader = new JsonReader(
                                            new StringReader(json));
                                    reader.setLenient(true);
                                    Gson gson = new Gson();
                                    List<OrderInfo> list = gson.fromJson(reader,
                                            new TypeToken<List<OrderInfo>>() {
                                            }.getType());
                                    // An empty page on refresh leaves the current list as it is
                                    // and only shows the no-more-orders toast.
                                    if (list.size() > 0) {
                                        rlp.setVisibility(View.GONE);
                                        orderList.clear();
                                        orderList.addAll(list);
                                        // Refresh goes back to page 1, so after pages 1 to 3 had
                                        // been loaded the next load-more asks for page 2 again.
                                        pPage = 1;
                                        if (adapter == null) {
                                            adapter = new OrderInfoAdapter(orderList, BuyQuestionOrderActivity.this);
                                            ListView.setAdapter(adapter);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(BuyQuestionOrderActivity.this, "没有更多订单信息", 1000).show();
                                    }
                                }
                            }
                        });
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next page is requested and pPage moves to it once it returns records, so the
                // first load-more asks for page 2, the next for page 3.
                final int nextPage = pPage + 1;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pPatientID", Login.szCardName);
                params.put("pPage", String.valueOf(nextPage));
                WebServiceUtils.callWebService(
                        "http://api.clinic.example:8098/MeetingOnlinePatient.asmx",
                        "APP_GetOrderRecord", params,
                        new WebServiceUtils.WebServiceCallBack() {
                            public void callBack(SoapObject result) {
                                onLoad();
                                if (result != null) {
                                    String json = result.getProperty("APP_GetOrderRecordResult").toString();
                                    JsonReader reader = new JsonReader(
                                            new StringReader(json));
                                    reader.setLenient(true);
                                    Gson gson = new Gson();
                                    List<OrderInfo> list = gson.fromJson(reader,
                                            new TypeToken<List<OrderInfo>>() {
                                            }.getType());
                                    if (list.size() > 0) {
                                        rlp.setVisibility(View.GONE);
                                        // Appends after the current records, so with 10 on screen
                                        // and a page of 10 more the list grows to 20.
                                        orderList.addAll(list);
                                        // pPage moves on only after records arrive, so an empty or
                                        // failed page is asked for again on the next load-more.
                                        pPage = nextPage;
                                        if (adapter == null) {
                                            adapter = new OrderInfoAdapter(orderList, BuyQuestionOrderActivity.this);
                                            ListView.setAdapter(adapter);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(BuyQuestionOrderActivity.this, "没有更多订单信息", 1000).show();
                                    }
                                }
                            }
                        });
            }
        }, 2000);
    }
}
