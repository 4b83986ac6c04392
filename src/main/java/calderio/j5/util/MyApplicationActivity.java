package calderio.j5.util;

import android.app.Activity;

import calderio.j5.utils.ActivityCollector;

/**
 * 记录打开的界面：交给 ActivityCollector，已经销毁的界面在下次加入时移除。
 */
public class MyApplicationActivity {

	private static MyApplicationActivity instance;

	public static synchronized MyApplicationActivity getInstance() {
		if (instance == null) {
			instance = new MyApplicationActivity();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		ActivityCollector.addActivity(activity);
	}
}
