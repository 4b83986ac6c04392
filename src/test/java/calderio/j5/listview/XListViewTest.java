package calderio.j5.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private final int[] refreshes = new int[1];
    private final int[] loads = new int[1];

    @Test
    public void headerTakesPositionZeroAndFooterAndPullCallTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                refreshes[0]++;
            }

            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // The callers read item position - 1: the header is row 0 and cannot be clicked.
        assertEquals("a", list.getItemAtPosition(1));
        assertEquals("c", list.getItemAtPosition(3));
        assertFalse(list.getAdapter().isEnabled(0));

        // Tapping the footer loads more once until stopLoadMore.
        ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        footer.getChildAt(0).performClick();
        footer.getChildAt(0).performClick();
        assertEquals(1, loads[0]);
        list.stopLoadMore();
        footer.getChildAt(0).performClick();
        assertEquals(2, loads[0]);

        // Pulling the top of the list well down and letting go refreshes.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals(1, refreshes[0]);
    }
}
