/*
 * Keeps three tab fragments in one container and switches between them by hiding the current one
 * and then showing or adding the chosen one. The fragments array and current hold that state.
 * Fragments are created only when first selected and are added under TAGS, which lets initData
 * find them again after the activity is recreated. Every switch restyles all tabs so that only the
 * chosen one is marked selected and coloured.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.fragment.LiaoLiaoFragment;
import calderio.j5.fragment.MyselfFragment;
import calderio.j5.fragment.SleepCircleFragmentNew;
import calderio.j5.utils.ActivityCollector;

/**
 * 主界面：首页、睡眠圈、我的三个标签，底部按钮切换。
 * 切换时隐藏/显示已加入的 Fragment（不重建），睡眠圈在重新显示时由 onHiddenChanged 刷新。
 * Fragment 发起的 startActivityForResult 由 FragmentActivity 把结果交回该 Fragment。
 */
public class MainMainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Indexed like tabs and fragments; newFragment uses the same indices.
	 */
	private static final String[] TAGS = {"liaoliao", "sleepCircle", "myself"};

	private TextView[] tabs = new TextView[3];
	private Fragment[] fragments = new Fragment[3];
	/**
	 * -1 means nothing is shown yet, so the first select hides nothing.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_main);
		ActivityCollector.addActivity(this);
		makeTitleBarTransparent();

		initView();
		initListener();
		initData();
	}

	@Override
	public void initView() {
		tabs[0] = (TextView) findViewById(R.id.tvTabHome);
		tabs[1] = (TextView) findViewById(R.id.tvTabCircle);
		tabs[2] = (TextView) findViewById(R.id.tvTabMyself);
	}

	@Override
	public void initListener() {
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void initData() {
		// 重建时（如旋转屏幕）系统已恢复加入过的 Fragment，按标签找回，只显示第一个
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			fragments[i] = fm.findFragmentByTag(TAGS[i]);
			// Index 0 stays visible because select(0) shows it; the others are hidden so restored
			// fragments do not overlap it.
			if (fragments[i] != null && i != 0) {
				ft.hide(fragments[i]);
			}
		}
		// The restored fragments are hidden in their own transaction, committed before select
		// opens another.
		ft.commit();
		// current is still -1 here, so this always runs and adds a home fragment when none was
		// restored.
		select(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTabHome:
			select(0);
			break;
		case R.id.tvTabCircle:
			select(1);
			break;
		case R.id.tvTabMyself:
			select(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示第 index 个标签：隐藏当前的，第一次选中时加入，之后只显示
	 */
	private void select(int index) {
		// Selecting the tab already shown does nothing, which avoids an empty transaction and a
		// restyle.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != -1) {
			ft.hide(fragments[current]);
		}
		if (fragments[index] == null) {
			fragments[index] = newFragment(index);
			ft.add(R.id.flContent, fragments[index], TAGS[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_tab_selected : R.color.main_tab_normal));
		}
		current = index;
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 0:
			return new LiaoLiaoFragment();
		case 1:
			return new SleepCircleFragmentNew();
		// default covers index 2; any other index would also produce a MyselfFragment.
		default:
			return new MyselfFragment();
		}
	}
}
