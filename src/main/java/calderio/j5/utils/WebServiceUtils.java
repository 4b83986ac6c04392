/*
 * Makes a SOAP 1.1 call with ksoap2 on a new thread and hands the response body to a callback on
 * the main thread. The request is built in a fixed namespace with one property per map entry,
 * marked for .NET encoding, and sent with the namespace plus the method name as its SOAP action.
 * Any exception leaves the result null, including a fault reply, since a fault body is not a
 * SoapObject and the cast throws. The callback is posted once per call, whether the call succeeded
 * or not.
 */
package calderio.j5.utils;

import android.os.Handler;
import android.os.Looper;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.Map;

/**
 * 调用 WebService（SOAP 1.1）：在子线程中请求，在主线程中回调；失败时回调的结果为 null。
 */
public class WebServiceUtils {

    private static final String NAMESPACE = "http://tempuri.org/";

    /**
     * Bound to the main looper, so posts from the worker thread run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface WebServiceCallBack {
        void callBack(SoapObject result);
    }

    /**
     * @param url        服务地址（.asmx）
     * @param methodName 方法名
     * @param properties 参数（名 -> 值）
     * @param callBack   结果回调，结果为方法的 Response 元素，失败时为 null
     */
    public static void callWebService(final String url, final String methodName,
                                      final Map<String, String> properties, final WebServiceCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoapObject result = null;
                try {
                    SoapObject request = new SoapObject(NAMESPACE, methodName);
                    // A null map sends the method with no parameters.
                    if (properties != null) {
                        for (Map.Entry<String, String> entry : properties.entrySet()) {
                            request.addProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    // dotNet switches ksoap2 to the encoding that .NET services expect.
                    envelope.dotNet = true;
                    envelope.bodyOut = request;
                    // The SOAP action is the namespace with the method name appended.
                    new HttpTransportSE(url).call(NAMESPACE + methodName, envelope);
                    result = (SoapObject) envelope.bodyIn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so that the inner Runnable can capture it.
                final SoapObject finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(finalResult);
                    }
                });
            }
        }).start();
    }
}
