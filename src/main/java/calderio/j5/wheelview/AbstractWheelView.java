package calderio.j5.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel picker under the name the course-time screen uses; it works as AbstractWheel does.
 */
public class AbstractWheelView extends AbstractWheel {

    public AbstractWheelView(Context context) {
        super(context);
    }

    public AbstractWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
