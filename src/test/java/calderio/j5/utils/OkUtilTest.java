package calderio.j5.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class OkUtilTest {

    /** The picture at the URL is downloaded and set on the view; a slower earlier URL does not win. */
    @Test
    public void showsTheLastRequestedPicture() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int side = exchange.getRequestURI().getPath().equals("/slow.png") ? 3 : 5;
            if (side == 3) {
                try { Thread.sleep(300); } catch (InterruptedException ignored) { }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            OkUtil.displayByNoCache(view, base + "/slow.png");
            OkUtil.display(view, base + "/fast.png");
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
            assertNotNull(shown);
            assertEquals(5, shown.getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }
}
