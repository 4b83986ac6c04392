// Stand-in for the screen-scaling library's activity (com.zhy.autolayout.AutoLayoutActivity), written for this project: a plain Activity that serves the action bar under the name its callers use.
package com.zhy.autolayout;

import android.app.ActionBar;
import android.app.Activity;

public class AutoLayoutActivity extends Activity {

    /** The support library's action bar, which every such screen has: it acts on the platform bar where the window has one. */
    public class SupportActionBar {
        public void hide() {
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
    }

    private final SupportActionBar supportActionBar = new SupportActionBar();

    public SupportActionBar getSupportActionBar() {
        return supportActionBar;
    }
}
