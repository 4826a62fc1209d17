/*
 * Static helpers that format and parse dates, mostly with the day/month/year pattern, and that
 * build or trim Calendars.
 */
package com.bradeto.erecording.utilities;

import android.text.Editable;
import android.widget.EditText;

import com.bradeto.erecording.R;
import com.bradeto.erecording.view.CustomDateField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String RECEIPT_FORMAT = "dd.MM.yy";
	public static String FORMAT1 = "dd/MM/yyyy";
	public static String FORMAT2 = "yyyy_MM_dd";
	public static String FORMAT3 = "dd/MM/yyyy HH:mm:ss";
	public static
	
	SimpleDateFormat getDateSimpleFormat()
	{
		// Creates a new formatter on every call, so callers never share one SimpleDateFormat
		// instance; Locale.US keeps formatting and parsing independent of the device locale.
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	}

	public static
	SimpleDateFormat getDateFormatWithTime()
	{
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
	}
	
	/**
	 * This will only return a date without the time
	 * @param date	date with time like '31-10-2015 10:20:00'
	 * @return		date without time '31-10-2015 00:00:00'
	 */
	public static
	Date getDateWithoutTime(Date date)
	{
		SimpleDateFormat sdf = getDateSimpleFormat();
		// Drops the time by formatting to day precision and parsing back: 31/10/2015 10:20:00
		// becomes "31/10/2015", then midnight of that day in the default time zone.
		return getDate(sdf.format(date));
	}

	/**
	 * On a ParseException the stack trace is printed and the calendar still holds the current
	 * time, so bad input yields now rather than null.
	 */
	public static Calendar getCalender(String date, String format){
		Calendar calender = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date _date = sdf.parse(date);
			calender.setTime(_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calender;
	}
	
	public static String getDateInFormat(CustomDateField dateField, String format){
		// Returns the raw text of the field's inner EditText.
		EditText editText = (EditText) dateField.findViewById(R.id.custom_date_field);
		Editable str = editText.getText();
		String date = String.valueOf(str);
		return date;
	}

	public static String formatDate(String format, Calendar calendar){
		String formattedCurrentTime;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			formattedCurrentTime = sdf.format(calendar.getTime());
		} catch (Exception e) {
			// Any exception, such as an invalid pattern, falls back to Calendar.toString() instead
			// of being thrown.
			formattedCurrentTime = calendar.toString();
		}
		return formattedCurrentTime;
	}

	public static Date getDate(String date)
	{
		// Stays null when the text doesn't match dd/MM/yyyy.
		Date subjectDate = null;
		try {
			subjectDate = getDateSimpleFormat().parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return subjectDate;
	}
	
	public static String getDate(){
		
		Date systemDate = new Date();
		return getDateSimpleFormat().format(systemDate);
	}
	
	public static String getTxnDate(Date loanDate)
	{
		return getDateSimpleFormat().format(loanDate);
	}
	
	public static String getDate(Date loanDate){
		return getDateSimpleFormat().format(loanDate);
	}
	public static String getDate(long millis)
	{
		return getDateSimpleFormat().format(new Date(millis));
	}

	public static String getReceiptDate(Date loanDate, String format){
		// Locale.UK sets the language of any month or day names in the pattern.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.UK);
		return simpleDateFormat.format(loanDate);
	}

	public static Date getDate2(long millis)
	{
		return new Date(millis);
	}
	
	public static long getTime(){
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis();
	}
	
	 public static Calendar removeTime(Calendar date) {    

		    // Changes the passed Calendar and returns the same instance; using HOUR_OF_DAY rather
		    // than HOUR clears both morning and afternoon times.
		    date.set(Calendar.HOUR_OF_DAY, 0);
		    date.set(Calendar.MINUTE, 0);
		    date.set(Calendar.SECOND, 0);
		    date.set(Calendar.MILLISECOND, 0);
		    return date;
		}


}
