package com.bradeto.erecording.utilities;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * The months of the year; getCount() is on Calendar's scale, where January is 0.
 */
public enum Month {
    JAN, FEB, MAR, APR, MAY, JUN, JUL, AUG, SEP, OCT, NOV, DEC;

    public int getCount() {
        return ordinal();
    }

    /**
     * Maps the month text of a date picker field, that is the start of the locale's short month
     * name (or the English one), or the month number 1 to 12.
     */
    public static Month toMonth(String text) {
        String value = text.trim().toLowerCase(Locale.getDefault());
        String[] shortMonths = new DateFormatSymbols().getShortMonths();
        for (Month month : values()) {
            if (shortMonths[month.ordinal()].toLowerCase(Locale.getDefault()).startsWith(value)
                    || month.name().toLowerCase(Locale.US).startsWith(value)
                    || value.equals(String.valueOf(month.ordinal() + 1))) {
                return month;
            }
        }
        throw new IllegalArgumentException("Not a month: " + text);
    }
}
