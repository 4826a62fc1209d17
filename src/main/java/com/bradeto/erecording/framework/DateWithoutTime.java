/*
 * Compares and shifts epoch-millisecond timestamps at whole-day granularity by zeroing the hour,
 * minute, second and millisecond fields in the device's default time zone before any comparison or
 * addition. Each public method goes through removeTime, so two moments on the same local day
 * compare as equal.
 */
package com.bradeto.erecording.framework;

import java.util.Calendar;
import java.util.Date;

public class DateWithoutTime {

	//Public interface to hide implementation
	private DateWithoutTime() {
		// Instances are only created inside this class, and the static methods take their own
		// period argument rather than reading this field.
		paymentPeriodInDays = 28;
	}

    public static long get(long date) {
        return get(new Date(date));
    }

    public static long get(Date date) {
        // Calendar.getInstance uses the default zone, so the stripped value is local midnight, not
        // UTC midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return (removeTime(calendar).getTimeInMillis());
    }

    public static long addPaymentPeriod(Date startDate, int paymentPeriodInDays) {
        // The time is stripped first, so the result is always a midnight. A start of 15:45 on the
        // 3rd with 18 days gives 00:00 on the 21st.
        Calendar cal = getCalendar(startDate);
        // DAY_OF_MONTH addition rolls into later months, e.g. 28 days from 20 January gives 17
        // February.
        cal.add(Calendar.DAY_OF_MONTH, paymentPeriodInDays);
        return cal.getTimeInMillis();
    }

    public static long addPaymentPeriod(long startDate, int paymentPeriodInDays) {
        return (DateWithoutTime.addPaymentPeriod(new Date(startDate), paymentPeriodInDays));
    }

    public static boolean isDateBeforeDate(long date1, long date2) {
        long date1t = get(date1);
        long date2t = get(date2);
        // Uses <=, so two times on one day return true: 08:00 and 20:00 on the 5th both strip to
        // the same midnight.
        return (date1t <= date2t);
    }

    public static boolean isDateAfterDate(long date1, long date2) {
        long date1t = get(date1);
        long date2t = get(date2);
        return (date1t > date2t);
    }

    public static boolean isDateAfterDueDate(long date1, long date2) {
        long date1t = get(date1);
        long date2t = get(date2);
        return (date1t > date2t);
    }

    public static boolean isOverDue(long today, long scheduleDate) {
        long todayT = get(today);
        long scheduleDateT = get(scheduleDate);
        // Strictly greater, so a schedule date on today's day is not yet overdue; only the
        // following days are.
        return (todayT > scheduleDateT);
    }

    private static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return (removeTime(calendar));
    }

    private static Calendar getCalendar(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return (removeTime(calendar));
    }

    /**
     * Mutates and returns the same Calendar rather than a copy, and each caller passes a freshly
     * created instance.
     */
    private static Calendar removeTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (calendar);
    }

    private final int paymentPeriodInDays;

}
