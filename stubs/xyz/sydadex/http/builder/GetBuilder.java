// Stand-in for the small HTTP library xyz.sydadex.http (on okhttp3), written for this project.
package xyz.sydadex.http.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import xyz.sydadex.http.request.RequestCall;
import xyz.sydadex.http.utils.Exceptions;

/** A GET request: the url and its query parameters. */
public class GetBuilder {

    private String url;
    private Map<String, String> params;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            Exceptions.illegalArgument("bad url: %s", url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(builder.build()).get().build());
    }
}
