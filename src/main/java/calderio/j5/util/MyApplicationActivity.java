package calderio.j5.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，已经销毁的界面在下次加入时移除。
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
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isDestroyed()) {
				activityList.remove(i);
			}
		}
		activityList.add(activity);
	}
}
