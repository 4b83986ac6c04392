/*
 * Static Android helpers that check for a connected active network, read the installed package's
 * version code, store one boolean in a private preferences file, and match email and mobile-number
 * strings against regular expressions. They keep no state, so each call stands alone.
 */
package calderio.j5.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 网络、版本、偏好设置与输入校验
 */
public class UiUtil {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can give null, and that case counts as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false both then and when the
        // active network is not connected.
        return info != null && info.isConnected();
    }

    /**
     * 应用的版本号（versionCode），取不到时为 0
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the caller gets 0 instead of an exception.
            return 0;
        }
    }

    /**
     * 在偏好设置文件 fileName 中保存 key = value
     */
    public static void set(Context context, String fileName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes to storage before returning, so a read right after this call sees the
        // value.
        editor.commit();
    }

    /**
     * 是否为邮箱地址
     */
    public static boolean isEmailValid(String email) {
        // The whole string must be a local part of word characters, dots, plus or minus signs,
        // then @, then a label followed by one or more dot-separated labels, so a domain with no
        // dot fails.
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 是否为手机号码（1 开头的 11 位数字）
     */
    public static boolean isMobileNO(String mobiles) {
        // The whole string must match: a 1, then 3 to 9, then nine digits, eleven in all, so
        // spaces or a country prefix fail.
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }
}
