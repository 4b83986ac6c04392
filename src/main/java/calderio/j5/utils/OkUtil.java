package calderio.j5.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络图片显示：用 okhttp 在子线程下载，BitmapFactory 解码，回到主线程设置到 ImageView。
 * display 先查内存缓存，displayByNoCache 每次都重新下载。
 */
public class OkUtil {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /**
     * 每个 ImageView 最后一次要显示的地址：列表复用控件时，先前较慢的下载不会盖掉新图（只在主线程读写）
     */
    private static final Map<ImageView, String> lastUrl = new WeakHashMap<ImageView, String>();

    public static void display(ImageView imageView, String url) {
        Bitmap bitmap = url == null ? null : cache.get(url);
        if (bitmap != null) {
            lastUrl.put(imageView, url);
            imageView.setImageBitmap(bitmap);
            return;
        }
        load(imageView, url, true);
    }

    public static void displayByNoCache(ImageView imageView, String url) {
        load(imageView, url, false);
    }

    private static void load(final ImageView imageView, final String url, final boolean useCache) {
        lastUrl.put(imageView, url);
        if (url == null) {
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // 不是 http(s) 地址
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap;
                try {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    byte[] bytes = response.body().bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } finally {
                    response.close();
                }
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (useCache) {
                            cache.put(url, bitmap);
                        }
                        if (url.equals(lastUrl.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
