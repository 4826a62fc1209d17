/*
 * Checks the date selected in a DatePicker against optional minimum and maximum dates, comparing
 * whole days only and treating both bounds as inclusive. The error TextView is hidden at the start
 * and shown with the message when a bound is broken, so each call reflects only its own result.
 * The date format from Property "date.format" is used only to write log messages.
 */
package com.bradeto.erecording.activity.validation;

import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bradeto.erecording.framework.Property;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerValidator 
{
    private static final String TAG = DatePickerValidator.class.getName();
    
    public static boolean validate(DatePicker datePicker, TextView errorMessageView, String message, Date min, Date max)
    {
		Calendar currentDate = Calendar.getInstance(); 
		// Calendar.set(year, month, day) keeps the current time of day, which is why removeTime
		// runs next. DatePicker's month is zero-based like Calendar's, so it is passed through
		// unchanged.
		currentDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        currentDate = removeTime(currentDate);

        Calendar minDate = null;
        Calendar maxDate = null;
        
        // A null bound skips that side of the check.
        if(min != null) {
			minDate = setDateWithoutTime(min);
        }
        
        if(max != null) {
			maxDate = setDateWithoutTime(max);
        }
        
        SimpleDateFormat dateFormat = new SimpleDateFormat( Property.get("date.format") );
        String datePickerStr = dateFormat.format(currentDate.getTime());
        Log.d(TAG, String.format("Checking [%s]", datePickerStr));
        
        // Clearing the view first means a passing check hides an error left by an earlier call.
        errorMessageView.setVisibility(View.GONE);
        errorMessageView.setText(null);
        
        if(minDate != null) {
	        Log.d(TAG, String.format("Checking [%s], min: [%s]", datePickerStr, 
	        		dateFormat.format(minDate.getTime())));
	        // Uses after, so a selected date equal to the minimum passes. For example, with a
	        // minimum of the 3rd, the 3rd passes and the 2nd fails.
	        if(minDate.after(currentDate)) {
	        	errorMessageView.setVisibility(View.VISIBLE);
	        	errorMessageView.setText(message);
	            return false;
	        } 
        }
        
        if(maxDate != null) {
	        Log.d(TAG, String.format("Checking [%s], max: [%s]", datePickerStr, 
	        		dateFormat.format(maxDate.getTime())));
	        // Uses before, so a selected date equal to the maximum passes.
	        if(maxDate.before(currentDate)) {
	        	errorMessageView.setVisibility(View.VISIBLE);
	        	errorMessageView.setText(message);
	            return false;
	        } 
        }
        
        return true;
    }
    
	private static Calendar setDateWithoutTime(Date min) {
		Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(min.getTime());
    	calendar.set(Calendar.HOUR_OF_DAY, 0);
    	calendar.set(Calendar.MINUTE, 0);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	return calendar;
	}
	
    /**
     * Changes the calendar it is given and returns that same object.
     */
    private static Calendar removeTime(Calendar calendar)
    {
    	calendar.set( Calendar.HOUR_OF_DAY, 0 );
    	calendar.set( Calendar.MINUTE, 0 );
    	calendar.set( Calendar.SECOND, 0 );
    	calendar.set( Calendar.MILLISECOND, 0 ); 

        return calendar;
    }     

}
