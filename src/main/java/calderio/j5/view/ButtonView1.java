package calderio.j5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One day of a course as a column of cells, one per symptom. Each cell is coloured by its value:
 * 0 no symptom, 1 symptom felt, 2 a day with no record, 3 a day still ahead.
 */
public class ButtonView1 extends LinearLayout {

    private static final int[] COLORS = {0xFFFFFFFF, 0xFFFF8A65, 0xFFCCCCCC, 0xFFF0F0F0};

    public ButtonView1(Context context) {
        this(context, null);
    }

    public ButtonView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFDDDDDD);
    }

    public void setBackgroundByNum(int[] nums) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        // Reuses the cells when the count stays the same, as it does when the adapter rebinds.
        if (getChildCount() != nums.length) {
            removeAllViews();
            for (int i = 0; i < nums.length; i++) {
                LayoutParams lp = new LayoutParams(size, size);
                lp.setMargins(1, 1, 1, 1);
                addView(new View(getContext()), lp);
            }
        }
        for (int i = 0; i < nums.length; i++) {
            int n = nums[i];
            getChildAt(i).setBackgroundColor(n >= 0 && n < COLORS.length ? COLORS[n] : COLORS[1]);
        }
    }
}
