/*
 * Switches between an emotion panel and the soft keyboard that sit below a content area. Each
 * switch first pins the content area to its current pixel height and zeroes its LinearLayout
 * weight. It then changes the panel's visibility and the keyboard, and 200 ms later restores the
 * saved height and weight, so the content does not jump while one bottom view replaces the other.
 * with() sets the window mode. bind() must come before any switch or back-press handling, because
 * both read the bound views.
 */
package calderio.j5.helper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 表情面板和软键盘的切换：点表情按钮在两者之间切换，点输入框回到软键盘，返回键先收起表情面板。
 * 切换时先把内容区的高度固定住，避免界面跳动，切换完成后再放开。
 * 用法：EmotionKeyboardSwitchHelper.with(activity)，布局初始化后 bind(...)，onBackPressed 中先调 onBackPress()。
 */
public class EmotionKeyboardSwitchHelper {

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mContentView;
    private EditText mEditText;
    private View mEmotionLayout;

    private EmotionKeyboardSwitchHelper(Activity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboardSwitchHelper with(Activity activity) {
        EmotionKeyboardSwitchHelper helper = new EmotionKeyboardSwitchHelper(activity);
        // Adjust-resize makes the window shrink for the keyboard, and the height lock compensates
        // for that shrink. The keyboard starts hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return helper;
    }

    /**
     * @param contentView   表情面板上方的内容区，切换时固定它的高度
     * @param editText      输入框
     * @param emotionButton 表情按钮
     * @param emotionLayout 表情面板
     */
    public EmotionKeyboardSwitchHelper bind(View contentView, EditText editText,
                                            View emotionButton, View emotionLayout) {
        mContentView = contentView;
        mEditText = editText;
        mEmotionLayout = emotionLayout;

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-up while the panel is open swaps the panel for the keyboard. Touches
                // while the panel is hidden are left alone.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && mEmotionLayout.getVisibility() == View.VISIBLE) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                // Returning false lets the EditText still handle the touch itself, placing the
                // cursor and taking focus.
                return false;
            }
        });

        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockContentHeight();
                if (mEmotionLayout.getVisibility() == View.VISIBLE) {
                    hideEmotionLayout(true);
                } else {
                    showEmotionLayout();
                }
                unlockContentHeightDelayed();
            }
        });
        return this;
    }

    /**
     * @return true：没有打开的表情面板，返回键照常处理；false：已收起表情面板
     */
    public boolean onBackPress() {
        // The null check covers calls made before bind. Closing the panel with back does not bring
        // up the keyboard.
        if (mEmotionLayout != null && mEmotionLayout.getVisibility() == View.VISIBLE) {
            hideEmotionLayout(false);
            return false;
        }
        return true;
    }

    private void showEmotionLayout() {
        // The keyboard is hidden before the panel is shown, so the panel takes the space the
        // keyboard frees.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        mEmotionLayout.setVisibility(View.GONE);
        if (showSoftInput) {
            mEditText.requestFocus();
            mInputManager.showSoftInput(mEditText, 0);
        }
    }

    /**
     * locked marks that a height is pinned. savedHeight and savedWeight hold the layout values
     * from before the first lock, to be restored afterwards.
     */
    private boolean locked;
    private int savedHeight;
    private float savedWeight;

    private void lockContentHeight() {
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        // The originals are saved only on the first lock. A second switch within 200 ms therefore
        // does not record the pinned pixel height as the original.
        if (!locked) {
            locked = true;
            savedHeight = params.height;
            if (params instanceof LinearLayout.LayoutParams) {
                savedWeight = ((LinearLayout.LayoutParams) params).weight;
                ((LinearLayout.LayoutParams) params).weight = 0;
            }
        }
        // The height is pinned on every call to the current measured height, even when already
        // locked.
        params.height = mContentView.getHeight();
        mContentView.setLayoutParams(params);
    }

    /**
     * 键盘或面板出现/收起之后，把内容区的高度还原
     */
    private void unlockContentHeightDelayed() {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once one delayed run has restored the layout, later runs find locked false and
                // do nothing.
                if (!locked) {
                    return;
                }
                locked = false;
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                params.height = savedHeight;
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = savedWeight;
                }
                mContentView.setLayoutParams(params);
            }
        }, 200L);
    }
}
