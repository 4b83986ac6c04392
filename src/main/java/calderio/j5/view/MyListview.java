/*
 * A ListView measured at the full height of all its items instead of the offered height, so it
 * shows every row without scrolling itself.
 */
package calderio.j5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListview extends ListView {
    public MyListview(Context context) {
        super(context);
    }

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeaureSpec, int heightMeasureSPec) {
        // The size is shifted right by 2 to fit the 30 bits a MeasureSpec keeps beside its mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeaureSpec, expandSpec);
    }
}
