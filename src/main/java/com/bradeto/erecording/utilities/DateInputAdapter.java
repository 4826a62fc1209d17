/*
 * Common contract for both picker adapters, plus the view tags they use to mark day, month and
 * year fields.
 */
package com.bradeto.erecording.utilities;

public interface DateInputAdapter {

    public static final String YEAR_TAG = "YEAR";
    public static final String MONTH_TAG = "MONTH";
    public static final String DAY_TAG = "DAY";

    public void initDatePicker();

    public void handleDatePickerInput();

    public void updateDateOnChange(int year, int month, int day);

}
