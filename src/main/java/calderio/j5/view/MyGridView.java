/*
 * A GridView measured at the full height of its items rather than the height it is offered, so
 * every row is laid out.
 */
package calderio.j5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeaureSpec, int heightMeasureSPec) {
        // A huge AT_MOST limit lets GridView measure all rows and report their total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeaureSpec, expandSpec);
    }
}
