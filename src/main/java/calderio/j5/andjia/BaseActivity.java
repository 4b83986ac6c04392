/*
 * Shared helpers for plain activities: short toasts that reuse one Toast, starting another
 * activity with or without a result, making the status bar translucent on API 19 and later, and
 * hiding the soft keyboard. Subclasses must supply initListener, initView and initData, though the
 * base class never calls them itself.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Activity基类，封装了一些公用方法
 */
public abstract class BaseActivity extends Activity {
    protected static final int SHOW_TIME = Toast.LENGTH_SHORT;
    /**
     * Created on the first $showMsg call and kept afterwards, so a quick series of messages
     * updates the one toast on screen instead of queueing a new toast for each call.
     */
    private Toast toast = null;
    private InputMethodManager manager;

    public abstract void initListener();

    public abstract void initView();

    public abstract void initData();

    /**
     * 吐司
     *
     * @param msg
     */
    protected void $showMsg(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, SHOW_TIME);
        } else {
            // Reusing the toast keeps the duration it was created with, which is always SHOW_TIME
            // here.
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 吐司
     *
     * @param strResId
     */
    protected void $showMsg(int strResId) {
        if (toast == null) {
            toast = Toast.makeText(this, strResId, SHOW_TIME);
        } else {
            toast.setText(strResId);
        }
        toast.show();
    }

    /**
     * Activity之间跳转
     */
    protected void $openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle is allowed and simply starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Activity之间带返回值的跳转
     */
    protected void $openActivity(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back through this activity's onActivityResult with the same
        // requestCode, so the caller must pick a code it can tell apart from its other requests.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 4.4以上设置状态栏透明
     */
    protected void $makeTitleBarTransparent() {
        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT (API 19), so on older devices the status
        // bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void $hideKeyboard() {
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when the window is already set to keep the keyboard hidden, or when no
        // view has focus, since a window token is needed to hide it.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
