/*
 * Builds a progress dialog in code, with no layout resource: a centred vertical column holding a
 * progress spinner and a message view, padded by 16 dp. The static factory and the chaining
 * setMessage allow one call chain such as createDialog(context).setMessage(text).show().
 */
package calderio.j5.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinning wheel with a message under it.
 */
public class CustomProgressDialog extends Dialog {

    private final TextView tvMessage;

    public CustomProgressDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels for the current screen; at a density of 2.0 this gives 32 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        // Half the padding (8 dp) separates the message from the spinner above it.
        tvMessage.setPadding(0, pad / 2, 0, 0);
        layout.addView(tvMessage);
        setContentView(layout);
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public CustomProgressDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }
}
