// Stand-in for the screen-scaling library's helpers (com.zhy.autolayout.utils.AutoUtils), written for this project.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /**
     * The library scales sizes written in design pixels to the screen. This project's layouts give
     * their sizes in dp and sp, which Android already scales to the screen, so the view stays as
     * it was inflated.
     */
    public static void autoSize(View view) {
    }
}
