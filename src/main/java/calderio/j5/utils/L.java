package calderio.j5.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "calderio.j5";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
