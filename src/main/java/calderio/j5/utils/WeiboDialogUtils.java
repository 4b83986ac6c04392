/*
 * Shows and hides the loading dialog built by CustomProgressDialog: createLoadingDialog returns
 * the dialog already shown, and the caller keeps it to pass to closeDialog later.
 */
package calderio.j5.utils;

import android.app.Dialog;
import android.content.Context;

import calderio.j5.widget.CustomProgressDialog;

/**
 * 加载对话框：转圈和一行提示文字（即 widget.CustomProgressDialog）。
 */
public class WeiboDialogUtils {

    /**
     * 创建并显示加载对话框，点击外部不关闭，返回键可以关闭。
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog loadingDialog = CustomProgressDialog.createDialog(context).setMessage(msg);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭对话框（null 或已关闭时不做什么）
     */
    public static void closeDialog(Dialog mDialogUtils) {
        // The isShowing check means a second close of the same dialog does nothing.
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }
}
