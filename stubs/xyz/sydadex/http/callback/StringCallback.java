// Stand-in for the small HTTP library xyz.sydadex.http (on okhttp3), written for this project.
package xyz.sydadex.http.callback;

import java.io.IOException;

import okhttp3.Response;

/** Hands the response body on as a String. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
