/*
 * Connects a DatePicker to a shared Calendar and a DateChangeListener for the older picker layout,
 * where each NumberPicker sits directly in the picker's first LinearLayout. The constructor seeds
 * the picker from the calendar. It then finds the day, month and year text fields inside the
 * picker and attaches a focus listener and a text watcher to each. The picker's own change
 * callback, typing in a field, and a field's focus change all write into the same Calendar
 * instance and then pass that instance to the listener, so callers see one object changed in
 * place.
 */
package com.bradeto.erecording.utilities;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class DateInput8Adapter implements DateInputAdapter, OnDateChangedListener, OnFocusChangeListener {

    protected DatePicker datePicker;
    protected DateChangeListener dateChangeListener;
    /**
     * Held as passed in by the caller; each update changes this object and hands the same instance
     * to dateChangeListener.
     */
    protected Calendar calendar;
    /**
     * Set by handleDatePickerInput; stays null if the picker's view tree doesn't have the expected
     * shape.
     */
    private
    EditText et_day;
    private
    EditText et_month;
    private
    EditText et_year;

    public DateInput8Adapter(DatePicker datePicker, Calendar calendar, DateChangeListener dateChangeListener) {
        this.datePicker = datePicker;
        this.dateChangeListener = dateChangeListener;
        this.calendar = calendar;

        // Order matters: init must run first so the fields show the calendar's values, because
        // handleDatePickerInput tells the fields apart by their current text.
        initDatePicker();
        handleDatePickerInput();
    }


    /**
     * Walks the picker's first child and sorts every EditText in each NumberPicker by its current
     * text: non-digit text is the month, digits above 1000 are the year, and other digits are the
     * day. Example: with the calendar at 5 March 2015, "2015" becomes the year field, "5" the day
     * field and the month name the month field. If the first child isn't a LinearLayout, nothing
     * is hooked.
     */
    @SuppressLint("NewApi")
    @Override
    public void handleDatePickerInput() {
        View dateLayout = datePicker.getChildAt(0);

        if (dateLayout instanceof LinearLayout) {
            LinearLayout linearLayout1 = (LinearLayout) dateLayout;
            int linearLayout1ChildCount = linearLayout1.getChildCount();

            for (int i = 0; i < linearLayout1ChildCount; i++) {
                View linearLayout2 = linearLayout1.getChildAt(i);

                if (linearLayout2 instanceof NumberPicker) {
                    NumberPicker numberPicker = (NumberPicker) linearLayout2;
                    ArrayList<View> childView = numberPicker.getTouchables();

                    for (View view : childView) {
                        if (view instanceof EditText) {
                            EditText et = (EditText) view;
                            Editable editText = et.getText();

                            // The month is shown as text, so any field whose text is not all
                            // digits falls through to the month branch.
                            if (TextUtils.isDigitsOnly(editText)) {
                                // A numeric value above 1000 can only be the year, otherwise it is the day
                                if (Integer.valueOf(editText.toString()) > 1000) {
                                    et_year = et;

                                    et_year.setTag(YEAR_TAG);
                                    et_year.setOnFocusChangeListener(this);

                                    et_year.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            // Blank text is skipped so that clearing the field
                                            // while typing never reaches Integer.valueOf; any
                                            // other non-numeric text makes it throw
                                            // NumberFormatException.
                                            if (s != null && s.toString().trim().length() > 0) {
                                                calendar.set(Calendar.YEAR, Integer.valueOf(s.toString()));
                                                dateChangeListener.onDateChanged(calendar);
                                            }

                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });

                                } else {

                                    et_day = et;

                                    et_day.setTag(DAY_TAG);
                                    et_day.setOnFocusChangeListener(this);

                                    et_day.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            if (s != null && s.toString().trim().length() > 0) {
                                                // If the Calendar is lenient, which is the default,
                                                // a day past the month's end rolls over; for
                                                // example, day 31 in April becomes 1 May.
                                                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(s.toString()));
                                                dateChangeListener.onDateChanged(calendar);
                                            }

                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });

                                }

                            } else {
                                et_month = et;

                                et_month.setTag(MONTH_TAG);
                                et_month.setOnFocusChangeListener(this);

                                et_month.addTextChangedListener(new TextWatcher() {

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        //Month only changes when 3-character string month is typed by user
                                        if (s != null && s.toString().trim().length() == 3) {
                                            // Text of three characters is mapped through
                                            // Month.toMonth, and its getCount value becomes the
                                            // Calendar.MONTH field.
                                            calendar.set(Calendar.MONTH, Month.toMonth(s.toString()).getCount());
                                            dateChangeListener.onDateChanged(calendar);
                                        }

                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initDatePicker() {
        // Registers this object as the picker's OnDateChangedListener, so spinner changes arrive
        // in onDateChanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {

        updateDateOnChange(year, month, day);
    }

    @Override
    public void updateDateOnChange(int year, int month, int day) {
        // The month is zero-based as DatePicker reports it, so it goes straight into Calendar.set;
        // the time-of-day fields keep their values.
        calendar.set(year, month, day);
        dateChangeListener.onDateChanged(calendar);
    }

    @Override
    public void onFocusChange(View v, boolean arg1) {

        EditText editText = (EditText) v;
        Editable editable = editText.getEditableText();

        // The three tags are distinct constants, so at most one branch applies per call.
        if (v.getTag().equals(DAY_TAG) && editable != null && editable.toString().trim().length() > 0) {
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
