// Stand-in for the small HTTP library xyz.sydadex.http (on okhttp3), written for this project.
package xyz.sydadex.http.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import xyz.sydadex.http.RHttp;
import xyz.sydadex.http.callback.Callback;

/** Runs a built request off the UI thread; the callback's onError/onResponse run on the UI thread. */
public class RequestCall {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final int id = 0;
        RHttp.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("HTTP " + response.code() + " from " + request.url()), callback, id);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void sendError(final Call call, final Exception e, final Callback<T> callback, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
