/*
 * Connects a DatePicker to a shared Calendar and a DateChangeListener for the newer picker layout,
 * where the three NumberPickers sit in a nested LinearLayout. The constructor seeds the picker
 * from the calendar and registers for its change callback. It then tags the day, month and year
 * text fields and attaches focus listeners to them. Picker changes and focus changes both write
 * into the same Calendar instance and pass it to the listener. No text watchers are added here, so
 * typed text reaches the calendar only when a field's focus changes.
 */
package com.bradeto.erecording.utilities;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bradeto.erecording.utilities.DateInputAdapterFactory.DateChangeListener;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NewApi")
public class DateInputAbove8Adapter implements DateInputAdapter, OnDateChangedListener, OnFocusChangeListener {

    protected DatePicker datePicker;
    private
    EditText et_day;
    private
    EditText et_month;
    private
    EditText et_year;
    protected NumberPicker numberPicker;
    protected DateChangeListener dateChangeListener;
    protected Calendar calendar;

    public DateInputAbove8Adapter(DatePicker datePicker, Calendar calendar, DateChangeListener dateChangeListener) {
        this.datePicker = datePicker;
        this.dateChangeListener = dateChangeListener;
        this.calendar = calendar;

        initDatePicker();
        handleDatePickerInput();
    }


    /**
     * Looks one level below the picker's first child for a LinearLayout with exactly three
     * children, then tags each EditText inside its NumberPickers. Any other view shape leaves the
     * fields null and attaches no focus listeners.
     */
    @Override
    public void handleDatePickerInput() {
        View dateLayout = datePicker.getChildAt(0);

        if (dateLayout instanceof LinearLayout) {
            LinearLayout linearLayout1 = (LinearLayout) dateLayout;
            int linearLayout1ChildCount = linearLayout1.getChildCount();

            for (int i = 0; i < linearLayout1ChildCount; i++) {
                View linearLayout2 = linearLayout1.getChildAt(i);

                if (linearLayout2 instanceof LinearLayout) {
                    LinearLayout linearLayout3 = (LinearLayout) linearLayout2;
                    // The layout holding the three NumberPickers (day, month, year)
                    if (linearLayout3.getChildCount() == 3) {
                        for (int j = 0; j < linearLayout3.getChildCount(); j++) {

                            View linearLayout4 = linearLayout3.getChildAt(j);
                            if (linearLayout4 instanceof NumberPicker) {
                                NumberPicker numberPicker = (NumberPicker) linearLayout4;
                                ArrayList<View> childView = numberPicker.getTouchables();

                                for (View view : childView) {
                                    if (view instanceof EditText) {
                                        // Fields are told apart by picker range rather than by
                                        // text. Example: a maximum of 2100 gives year, 11 gives
                                        // month, and 31 gives day; a day picker's maximum of 28 to
                                        // 31 never falls below 28.
                                        int max = numberPicker.getMaxValue();
                                        EditText et = (EditText) view;

                                        // The picker's maximum value tells year, month and day apart
                                        if (max > 1000) {
                                            et_year = et;
                                            et_year.setTag(YEAR_TAG);
                                            et_year.setOnFocusChangeListener(this);
                                        } else if (max < 28) {
                                            et_month = et;
                                            et_month.setTag(MONTH_TAG);
                                            et_month.setOnFocusChangeListener(this);
                                        } else {

                                            et_day = et;
                                            et_day.setTag(DAY_TAG);
                                            et_day.setOnFocusChangeListener(this);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The DatePicker's zero-based month is passed on unchanged.
        updateDateOnChange(year, month, day);
    }

    @Override
    public void initDatePicker() {
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void updateDateOnChange(int year, int month, int day) {
        // Calendar.set with three ints leaves the time-of-day fields as they were.
        calendar.set(year, month, day);
        dateChangeListener.onDateChanged(calendar);
    }

    @Override
    public void onFocusChange(View v, boolean onFocus) {

        EditText editText = (EditText) v;
        Editable editable = editText.getEditableText();

        if (v.getTag().equals(DAY_TAG) && editable != null && editable.toString().trim().length() > 0) {
            // Blank text is filtered out first; any other non-numeric text makes Integer.valueOf
            // throw NumberFormatException.
            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(editable.toString()));
        }
        if (v.getTag().equals(YEAR_TAG) && editable != null && editable.toString().trim().length() > 0) {
            calendar.set(Calendar.YEAR, Integer.valueOf(editable.toString()));
        }
        if (v.getTag().equals(MONTH_TAG) && editable != null && editable.toString().trim().length() > 0) {
            calendar.set(Calendar.MONTH, Month.toMonth(editable.toString()).getCount());
        }

        System.out.println(editable);
        dateChangeListener.onDateChanged(calendar);

    }
}
