package xyz.sydadex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import okhttp3.Call;
import xyz.sydadex.http.callback.StringCallback;

@RunWith(RobolectricTestRunner.class)
public class RHttpTest {

    private HttpServer server;

    private String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/svc/APP_Echo", exchange -> {
            byte[] reply = ("got " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/svc/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String get(String url) throws Exception {
        final String[] result = new String[1];
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pDate", "2017-01-02");
        RHttp.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                result[0] = "error";
            }

            @Override
            public void onResponse(String response, int id) {
                result[0] = response;
            }
        });
        for (long end = System.currentTimeMillis() + 5000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no callback", result[0] != null);
        return result[0];
    }

    @Test
    public void getHandsOnBodyOrError() throws Exception {
        String base = start();
        assertEquals("got pDate=2017-01-02", get(base + "APP_Echo"));
        assertEquals("error", get(base + "missing"));
    }
}
