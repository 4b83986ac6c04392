/*
 * Shared helpers for support-library FragmentActivity subclasses: opening an activity without
 * extras, showing short toasts and making the status bar translucent on API 19 and later.
 * Subclasses must supply initListener, initView and initData, which the base class itself never
 * calls.
 */
package calderio.j5.andjia;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * FragmentActivity基类，封装了一些公用方法
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected static final int SHOW_TIME = Toast.LENGTH_SHORT;

    /**
     * These three hooks are left to subclasses to call in their own order, usually from onCreate
     * after setContentView.
     */
    public abstract void initListener();

    public abstract void initView();

    public abstract void initData();

    /**
     * Activity之间跳转
     */
    protected void openActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    /**
     * 吐司
     *
     * @param msg
     */
    protected void showMsg(String msg) {
        // A new Toast is made on each call, so repeated messages are shown one after another
        // rather than replacing each other.
        Toast.makeText(this, msg, SHOW_TIME).show();
    }

    /**
     * 吐司
     *
     * @param strResId
     */
    protected void showMsg(int strResId) {
        Toast.makeText(this, strResId, SHOW_TIME).show();
    }

    /**
     * 4.4以上设置状态栏透明
     */
    protected void makeTitleBarTransparent() {
        // On devices below KITKAT (API 19) the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
