package calderio.j5.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出时一起关闭。
 */
public class MyApplicationActivity {

	private static MyApplicationActivity instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized MyApplicationActivity getInstance() {
		if (instance == null) {
			instance = new MyApplicationActivity();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
