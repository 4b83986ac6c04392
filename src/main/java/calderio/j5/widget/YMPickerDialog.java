package calderio.j5.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A date dialog that asks only for the year and the month: the day field is hidden and stays at
 * the 1st, which is what the listener gets as dayOfMonth.
 */
public class YMPickerDialog extends DatePickerDialog {

    public YMPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
        // The Holo theme gives the spinner form of the picker, whose day spinner can be hidden.
        super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, 1);
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : getDatePicker().findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
