package calderio.j5.ui4;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import calderio.j5.R;
import calderio.j5.andjia.Login;
import calderio.j5.config.MyConfig;
import calderio.j5.fragment.Blank2Fragment;
import calderio.j5.fragment.BlankFragment;

/**
 * 引导页（使用介绍）：左右滑动的介绍图片。
 * 首次运行时（WaitingToMain 见 isFirstRun 未写）用 BlankFragment：图片之后第 5 页是服务协议/隐私政策的同意页，
 * 同意即进入 andjia.Login，此时写下 isFirstRun，首次运行结束；不同意则关闭。
 * 之后从菜单进入时用 Blank2Fragment：只有图片，末页的按钮进入 andjia.Login。
 */
public class SplashAdActivity extends FragmentActivity {
    /** 介绍图片；BlankFragment 把第 5 页（序号 5）当作同意页，所以正好 5 张 */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2,
            R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5};

    // WaitingToMain 读 isFirstRun 的同一个文件
    private SharedPreferences cardNameShPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_ad);

        cardNameShPreferences = getSharedPreferences("freeStimulateInfo" + LoginByWebService.szCardName,
                MODE_PRIVATE);
        boolean isFirstRun = cardNameShPreferences.getInt(MyConfig.IS_FIRST_RUN, MyConfig.IS_FIRST) == MyConfig.IS_FIRST;

        final List<Fragment> pages = new ArrayList<Fragment>();
        if (isFirstRun) {
            int total = GUIDE_IMAGES.length + 1;
            for (int i = 0; i < GUIDE_IMAGES.length; i++) {
                pages.add(BlankFragment.newInstance(GUIDE_IMAGES[i], i, total));
            }
            pages.add(BlankFragment.newInstance(0, GUIDE_IMAGES.length, total));
        } else {
            for (int i = 0; i < GUIDE_IMAGES.length; i++) {
                pages.add(Blank2Fragment.newInstance(GUIDE_IMAGES[i], i, GUIDE_IMAGES.length));
            }
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    /**
     * 末页的按钮由页面（Fragment.startActivity）打开 Login：这时首次运行结束。
     */
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (intent.getComponent() != null
                && Login.class.getName().equals(intent.getComponent().getClassName())) {
            cardNameShPreferences.edit().putInt(MyConfig.IS_FIRST_RUN, MyConfig.NOT_FIRST).commit();
        }
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }
}
