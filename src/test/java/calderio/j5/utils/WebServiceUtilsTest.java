/*
 * Runs WebServiceUtils.callWebService against a local HTTP server that records the SOAPAction
 * header and request body and answers a fixed SOAP envelope with a chosen status. The helper
 * `call` sends one property that holds XML special characters, then runs the main looper until the
 * callback fires. The tests check that entities in the reply are decoded, that the request is
 * escaped and routed, and that a 500 reply gives null.
 */
package calderio.j5.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebServiceUtilsTest {

    private HttpServer server;
    /**
     * Slot 0 holds the SOAPAction header and slot 1 holds the UTF-8 request body. Both are written
     * on the server thread and read once the callback has come.
     */
    private final String[] request = new String[2];

    private String start(final int status) throws Exception {
        // Port 0 lets the system pick a free port, and the returned URL carries the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/MeetingOnlinePatient.asmx", exchange -> {
            request[0] = exchange.getRequestHeaders().getFirst("SOAPAction");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            request[1] = body.toString("UTF-8");
            // The result holds "&amp;", so a client that decodes entities reads "1 & 2".
            byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><XResponse xmlns=\"http://tempuri.org/\"><XResult>[{\"a\":\"1 &amp; 2\"}]</XResult></XResponse>"
                    + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // Both tests get the same body; only the status differs.
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/MeetingOnlinePatient.asmx";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private SoapObject call(String url) throws Exception {
        // One-element arrays let the anonymous callback hand its result back to this method.
        final SoapObject[] result = new SoapObject[1];
        final boolean[] done = new boolean[1];
        HashMap<String, String> properties = new HashMap<String, String>();
        // "<a&b>" must go out escaped as "&lt;a&amp;b&gt;".
        properties.put("JsonX", "<a&b>");
        WebServiceUtils.callWebService(url, "X", properties, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject r) {
                result[0] = r;
                done[0] = true;
            }
        });
        // Polls for up to 5 seconds, running pending main-looper tasks every 10 ms so that a
        // callback posted to the main looper can run.
        for (long end = System.currentTimeMillis() + 5000; !done[0] && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no callback", done[0]);
        return result[0];
    }

    @Test
    public void postsSoapCallAndReadsResult() throws Exception {
        SoapObject result = call(start(200));
        assertEquals("[{\"a\":\"1 & 2\"}]", result.getProperty("XResult").toString());
        // The action is the namespace followed by the method name, in quotes.
        assertEquals("\"http://tempuri.org/X\"", request[0]);
        assertTrue(request[1], request[1].contains("<X xmlns=\"http://tempuri.org/\"><JsonX>&lt;a&amp;b&gt;</JsonX></X>"));
    }

    @Test
    public void serverErrorGivesNull() throws Exception {
        // A 500 reply still reaches the callback, but with a null result.
        assertNull(call(start(500)));
    }
}
