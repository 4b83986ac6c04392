/*
 * Receives the WeChat Pay result that the SDK sends to this activity and acts on it. onCreate and
 * onNewIntent both pass the incoming intent to the IWXAPI, which calls back onResp. On success,
 * the activity uploads the added question count and one order record to a SOAP service, then opens
 * BuySuccessActivity. The order values are read from static fields of Login and PayWayActivity, so
 * those must be filled before the payment returns. A cancel shows a toast and closes; ERR_COMM
 * opens WXPayFailedActivity; any other code leaves the activity open.
 */
package calderio.j5.andjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.andjia.Login;
import calderio.j5.andjia.PayWayActivity;
import calderio.j5.andjia.WXPayFailedActivity;
import calderio.j5.andjia.BuySuccessActivity;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.model.OrderInfo;
import calderio.j5.model.QuestionInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        ActivityCollector.addActivity(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the launching intent and, for a payment result, calls onResp on this
        // activity as the handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the activity is reused for a later result, and it
        // must come before the new intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);
        // Both upload calls are issued before BuySuccessActivity starts and finish() runs; their
        // replies arrive later through callbacks.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
           //上传剩余问题次数
            APP_UploadSubLeaveNumber();
            //微信支付上传订单
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The loop body runs once, so the serialized list always holds exactly one order.
            List<OrderInfo> orderInfoList = new ArrayList<>();
            for (int j = 0; j < 1; j++) {
                OrderInfo orderInfo = new OrderInfo();
                // Patient id, order id, count and price all come from static fields set elsewhere;
                // the date is the device's local time when the result arrives, in 24-hour
                // yyyy-MM-dd HH:mm:ss form.
                orderInfo.setPatientID(Login.szCardName);
                orderInfo.setOrderID(PayWayActivity.WXorderId);
                orderInfo.setCount(PayWayActivity.SuccessNum);
                // Appending "" turns the price into its string form, whatever its numeric type.
                orderInfo.setTotalPrice(PayWayActivity.SuccessPrice + "");
                orderInfo.setOrderDate(sdf.format(new Date()));
                orderInfoList.add(orderInfo);
                try {
                    String wxstr = HttpJsonAdapter.getInstance().toJson(orderInfoList);
                    Log.e("------wxstr----", wxstr);
                    // If serialization throws BizException, no order is uploaded and only the
                    // stack trace is printed; the success screen still opens.
                    updateOrderId(wxstr);
                } catch (BizException e) {
                    e.printStackTrace();
                }
            }
            Intent i = new Intent(this, BuySuccessActivity.class);
            startActivity(i);
            finish();
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "您取消了支付", 1000).show();
            finish();

        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
            // Only ERR_COMM reaches here, and the failure screen always gets the string "-1" as
            // its errCode extra.
            Intent i = new Intent(this, WXPayFailedActivity.class);
            i.putExtra("errCode", "-1");
            startActivity(i);
            finish();
        }

    }

    /**
     * Sends the purchased count as a signed string, with the patient id, as JsonLeaveNumber; for
     * example, SuccessNum 5 becomes "+5".
     */
    protected void APP_UploadSubLeaveNumber() {
        List<QuestionInfo> questionInfos = new ArrayList<>();
        for (int j = 0; j < 1; j++) {
            QuestionInfo questionInfo = new QuestionInfo();
            questionInfo.setLeaveNumber("+" + PayWayActivity.SuccessNum);
            questionInfo.setPatientID(Login.szCardName);
            questionInfos.add(questionInfo);
            try {
                String list = HttpJsonAdapter.getInstance().toJson(questionInfos);
                final HashMap<String, String> params = new HashMap<>();
                params.put("JsonLeaveNumber", list);
                WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_UploadSubLeaveNumber", params, new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        // A null result skips all handling; otherwise the named result property is
                        // read as JSON into a QuestionInfo.
                        if (result != null) {
                            String jieguo = result.getProperty("APP_UploadSubLeaveNumberResult").toString();
                            Log.e("-----减少剩余问题数---", jieguo + "");
                            try {
                                QuestionInfo info = HttpJsonAdapter.getInstance().get(jieguo, QuestionInfo.class);
                                // Neither branch acts on the reply, because the equals results are
                                // not used, so the reply only reaches the log.
                                if (info.getState().equals("OK")) {
                                    info.getDescription().equals("成功");
                                } else if (info.getState().equals("NO")) {
                                    info.getDescription().equals("失败");
                                }

                            } catch (BizException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (BizException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the serialized order list as JsonOrderInfo and shows a toast only when the reply state
     * is OK; any other state, a null reply or a parse failure gives no feedback to the user.
     */
    private void updateOrderId(final String list) {

        final HashMap<String, String> params = new HashMap<>();
        params.put("JsonOrderInfo", list);

        Log.e("----wxjieguoddd1---", list);

        WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_UploadOrderRecord", params, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String jieguo = result.getProperty("APP_UploadOrderRecordResult").toString();
                    Log.e("----wxjieguoddd---", jieguo + "");
                    try {
                        OrderInfo info = HttpJsonAdapter.getInstance().get(jieguo, OrderInfo.class);
                        if (info.getState().equals("OK")) {
                            Toast.makeText(WXPayEntryActivity.this, "订单提交成功", 1000).show();
                        }
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
