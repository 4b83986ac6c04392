package calderio.j5.wheelview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calderio.j5.wheelview.adapter.ArrayWheelAdapter;

@RunWith(RobolectricTestRunner.class)
public class AbstractWheelTest {

    private static void touch(AbstractWheel wheel, int action, long time, float y) {
        MotionEvent ev = MotionEvent.obtain(0, time, action, 50, y, 0);
        wheel.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void setItemDragAndTapChangeTheValueAndTellListeners() {
        AbstractWheel wheel = new AbstractWheel(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(),
                new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}));
        // Five visible items in 500 px: each item is 100 px, the middle one spans 200..300.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 500);
        final List<String> events = new ArrayList<String>();
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        wheel.addClickingListener((w, index) -> events.add("click " + index));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel w) {
                events.add("start");
            }

            public void onScrollingFinished(AbstractWheel w) {
                events.add("stop " + w.getCurrentItem());
            }
        });

        wheel.setCurrentItem(3);
        assertEquals(3, wheel.getCurrentItem());

        // Dragging up by two item heights, slowly, turns the wheel on by two items.
        touch(wheel, MotionEvent.ACTION_DOWN, 0, 250);
        touch(wheel, MotionEvent.ACTION_MOVE, 1000, 150);
        touch(wheel, MotionEvent.ACTION_MOVE, 2000, 50);
        touch(wheel, MotionEvent.ACTION_UP, 3000, 50);
        assertEquals(5, wheel.getCurrentItem());

        // A tap on the item below the middle names that item.
        touch(wheel, MotionEvent.ACTION_DOWN, 4000, 350);
        touch(wheel, MotionEvent.ACTION_UP, 4050, 350);

        assertEquals(Arrays.asList("0>3", "start", "3>4", "4>5", "stop 5", "click 6"), events);
    }
}
