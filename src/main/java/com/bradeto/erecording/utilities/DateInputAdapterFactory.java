package com.bradeto.erecording.utilities;

import android.os.Build;
import android.widget.DatePicker;

import java.util.Calendar;

public class DateInputAdapterFactory {

    public interface DateChangeListener {
        public void onDateChanged(Calendar date);
    }

    public static DateInputAdapter dateInputAdapter;

    /**
     * Every SDK level from 11 up gets DateInputAbove8Adapter; only below 11 does the text-based
     * DateInput8Adapter run. The adapter is returned to the caller and not kept in the static field.
     */
    public static DateInputAdapter getDateAdapter(DatePicker datePicker, Calendar calendar, DateChangeListener dateChangeListener) {
        DateInputAdapter dateInputAdapter;

        // Test if the application is being run with: SDK >= 17 version of Android
        if (Build.VERSION.SDK_INT >= 17) {
            dateInputAdapter = new DateInputAbove8Adapter(datePicker, calendar, dateChangeListener);
            //Test if the application is being run with: SDK >= 16 version of Android
        } else if (Build.VERSION.SDK_INT >= 16) {
            dateInputAdapter = new DateInputAbove8Adapter(datePicker, calendar, dateChangeListener);
            // Test if the application is being run with: SDK >= 14 version of Android
        } else if (Build.VERSION.SDK_INT >= 14) {
            dateInputAdapter = new DateInputAbove8Adapter(datePicker, calendar, dateChangeListener);
            // Test if the application is being run with: SDK >= 11 version of Android
        } else if (Build.VERSION.SDK_INT >= 11) {
            dateInputAdapter = new DateInputAbove8Adapter(datePicker, calendar, dateChangeListener);
            // The application is being run with SDK below 11
        } else {
            dateInputAdapter = new DateInput8Adapter(datePicker, calendar, dateChangeListener);
        }

        return dateInputAdapter;
    }
}
