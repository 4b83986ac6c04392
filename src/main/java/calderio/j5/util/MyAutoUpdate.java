package calderio.j5.util;

import android.app.AlertDialog;
import android.content.Context;

import calderio.j5.ui4.Home;
import calderio.j5.utils.UiUtil;

/**
 * 版本检查：服务器上的版本号（Home.newVerCode）比本机的新时，提示有新版本。
 */
public class MyAutoUpdate {

	private Context context;

	public MyAutoUpdate(Context context) {
		this.context = context;
	}

	public void check() {
		if (Home.newVerCode > UiUtil.getAppVersionCode(context)) {
			new AlertDialog.Builder(context)
					.setTitle("软件更新")
					.setMessage("发现新版本 " + Home.newVerName + "，请更新。")
					.setPositiveButton("确定", null)
					.show();
		}
	}
}
