// Stand-in for the small HTTP library xyz.sydadex.http (on okhttp3), written for this project.
package xyz.sydadex.http;

import okhttp3.OkHttpClient;
import xyz.sydadex.http.builder.GetBuilder;

/** Entry point: RHttp.get().url(..).params(..).build().execute(callback). */
public class RHttp {

    private static OkHttpClient client;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
