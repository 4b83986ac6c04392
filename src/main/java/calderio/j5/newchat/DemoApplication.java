/*
 * Android creates this Application once per process. onCreate stores it in a static field, so
 * getInstance returns null if called before that.
 */
package calderio.j5.newchat;

import android.app.Application;

import com.easemob.EMCallBack;

/**
 * 应用的 Application：保存实例，记录聊天账号（环信）的用户名和昵称。
 */
public class DemoApplication extends Application {

    private static DemoApplication instance;

    /** 当前用户的聊天昵称，登录聊天后用来更新昵称 */
    public static String currentUserNick = "";

    private String userName;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DemoApplication getInstance() {
        return instance;
    }

    /** 记录注册成功的聊天用户名 */
    public void setUserName(String username) {
        userName = username;
    }

    /**
     * 退出聊天账号：清除记录的用户名，完成后回调（可为 null）
     */
    public void logout(EMCallBack emCallBack) {
        // Logging out only clears the stored name and then reports success right away. No other
        // work is done before the callback runs.
        userName = null;
        if (emCallBack != null) {
            emCallBack.onSuccess();
        }
    }
}
