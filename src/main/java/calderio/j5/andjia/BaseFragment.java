/*
 * Shared helpers for support-library fragments: opening an activity, showing short toasts and
 * making the host window's status bar translucent. Every helper works through getActivity(), so it
 * must only be called while the fragment is attached; otherwise that call returns null.
 */
package calderio.j5.andjia;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Fragment基类，封装了一些公用方法
 */
public abstract class BaseFragment extends Fragment {
    protected static final int SHOW_TIME = Toast.LENGTH_SHORT;

    /**
     * Activity之间跳转
     */
    protected void openActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * 吐司
     *
     * @param msg
     */
    protected void showMsg(String msg) {
        // Unlike BaseActivity, each call makes a new Toast, so several quick calls queue one after
        // another.
        Toast.makeText(getActivity(), msg, SHOW_TIME).show();
    }

    /**
     * 吐司
     *
     * @param strResId
     */
    protected void showMsg(int strResId) {
        Toast.makeText(getActivity(), strResId, SHOW_TIME).show();
    }

    /**
     * 4.4以上设置状态栏透明
     */
    protected void makeTitleBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Changes the window of the hosting activity, so it affects every fragment shown in
            // that activity, not only this one.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
