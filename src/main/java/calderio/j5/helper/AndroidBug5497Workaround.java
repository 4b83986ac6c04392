/*
 * Attaches a global-layout listener to the first child of the activity's content frame. Whenever
 * the visible window bottom changes, it sets that child's height to the visible height if the
 * keyboard seems open, or back to match-parent if it seems closed. The listener holds the only
 * reference to the instance, so assistActivity returns nothing. It must run after setContentView,
 * because the child is read at construction.
 */
package calderio.j5.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏（透明状态栏）时 adjustResize 不起作用：软键盘弹出时把内容的高度缩到键盘上方，收起时恢复。
 * 在 setContentView 之后调用 assistActivity。
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        // The same LayoutParams object is kept and mutated later. requestLayout then applies the
        // new height.
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // It acts only when the height actually changes, so the requestLayout below does not keep
        // retriggering the listener with the same value.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter of the root height counts as the keyboard. For
            // example, with a root of 1920 and a visible bottom of 1100, the difference of 820
            // exceeds 480, so the height becomes 1100. A dip of 100 pixels leaves the child at
            // match-parent.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightNow;
            } else {
                // 键盘收起
                frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 可见区域的底边：内容从屏幕顶部（状态栏下面）画起，所以它就是内容能用的高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
