/*
 * A SeekBar that does not respond to touch: returning false from onTouchEvent drops each touch, so
 * dragging never moves the thumb.
 */
package calderio.j5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        // Passing the platform seekBarStyle keeps the default SeekBar look when built from XML.
        this(context, attrs ,android.R.attr.seekBarStyle);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
