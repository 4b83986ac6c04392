// Stand-in for the screen-scaling library's activity (com.zhy.autolayout.AutoLayoutActivity), written for this project: a plain Activity that serves the action bar under the name its callers use.
package com.zhy.autolayout;

import android.app.ActionBar;
import android.app.Activity;

public class AutoLayoutActivity extends Activity {

    /** The platform action bar: null when the window has none (no action bar feature, or a child of an ActivityGroup). */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
