/*
 * Static checks on the date held in a CustomDateField, each returning a ValidationResult that
 * carries a validity flag and a message from string resources. validate chains the mandatory,
 * not-in-future and not-in-past checks in that order and returns the first failure.
 * validateComparedDate compares the field against a second date field, and validateComparedToDate
 * compares it against a fixed Date; both run the mandatory check first when asked. Every
 * comparison goes through setDateWithoutTime, so only calendar days matter, not times. The static
 * etDateField is overwritten by each check.
 */
package com.bradeto.erecording.activity.validation;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.bradeto.erecording.R;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.view.CustomDateField;

import java.util.Calendar;
import java.util.Date;

public class CustomDateFieldValidator 
{
	/**
	 * Shared by all calls and rewritten by every check; only isMandatory reads it back.
	 */
	private static EditText etDateField;
   
	/**
	 * The same message id serves both date checks. If both flags are set, only today's date
	 * passes.
	 */
	public static ValidationResult validate(Context context, CustomDateField customDateField, boolean isMandatory, boolean cannotBeInFuture, boolean cannotBeInPast, int cannotBeDateMesssageId)
    {
        // A new result starts valid, so with all three flags false the method returns valid with a
        // null message.
        ValidationResult validationRst = new ValidationResult();
        if (isMandatory) 
        {
            validationRst = isMandatory(context, customDateField);
            if (!validationRst.isValid()) 
             return validationRst;
        }

        if (cannotBeInFuture) 
 	   {
            validationRst = cannotBeInFuture(context , customDateField, cannotBeDateMesssageId);
             if (!validationRst.isValid()) 
                 return validationRst;
        }
        
        if (cannotBeInPast) 
 	   {
            validationRst = cannotBeInPast(context , customDateField, cannotBeDateMesssageId);
             if (!validationRst.isValid()) 
                 return validationRst;
        }

        return validationRst;
    }
    
	 public static ValidationResult validateComparedDate(Context context, boolean isMandatory, CustomDateField customDateField1, CustomDateField customDateField2, boolean isAfter, int errorMessageId)
	    {
		 	ValidationResult validationRst = new ValidationResult();
		 
		 	if(isMandatory)
		 	{
		 		validationRst = isMandatory(context,customDateField1);
		 		    if(!validationRst.isValid())
		 		    return validationRst;
		 	}
		 	
		 	// The comparison runs whether or not isMandatory was set.
		 	validationRst = paymentDateValidation(context,customDateField1,customDateField2,isAfter,errorMessageId);
		 		if(!validationRst.isValid())
 		 		    return validationRst;
                 
		return validationRst;
		
	 }
	 
    public static ValidationResult validateComparedToDate(Context context, boolean isMandatory, CustomDateField customDateField1, Date compareToDate, boolean isAfter, int errorMessageId)
    {
        ValidationResult validationRst = new ValidationResult();

        if(isMandatory)
        {
            validationRst = isMandatory(context,customDateField1);
            if(!validationRst.isValid())
                return validationRst;
        }

        validationRst = compareCustomDateToDate(context,customDateField1,compareToDate,isAfter,errorMessageId);
        if(!validationRst.isValid())
            return validationRst;

        return validationRst;

    }

    /**
     * Holds the outcome of one check: isValid starts true, and message stays null unless a failing
     * check sets it.
     */
    public static class ValidationResult 
	 {
	     private String message;
	     private boolean isValid = true;

	     public String getMessage() {
	          return message;
	     }

	     public void setMessage(String message) {
	          this.message = message;
	     }

	     public boolean isValid() {
	          return isValid;
	     }

	     public void setValid(boolean valid) {
	          isValid = valid;
	     }
    }
    
    /**
     * TextUtils.isEmpty treats both null and zero-length text as empty, so text made only of
     * spaces still passes.
     */
    public static ValidationResult isMandatory(Context context , CustomDateField customDateField) {
        etDateField = (EditText) customDateField.findViewById(R.id.custom_date_field);
        
		Editable editable = etDateField.getEditableText();
        ValidationResult validationRst = new ValidationResult();
 
        if (TextUtils.isEmpty(editable)) {
             validationRst.setValid(false);
             validationRst.setMessage(context.getString(R.string.required_field));
        } else {
             validationRst.setValid(true);
        }
        return validationRst;
   }
   
   public static ValidationResult cannotBeInFuture(Context context , CustomDateField customDateField, int errorMessageId) {
       
	    etDateField = (EditText) customDateField.findViewById(R.id.custom_date_field);
        ValidationResult validationRst = new ValidationResult();

        // If parsing yields null, there is no date to check and the result stays valid.
        Date min = DateUtil.getDate(DateUtil.getDateInFormat(customDateField, DateUtil.FORMAT1));
        if (min == null)
            return validationRst;

	    // Both dates are truncated to midnight, so a date equal to today compares equal. For
	    // example, the 5th at 00:00 against now on the 5th at 15:30 gives two equal calendars, and
	    // the check passes.
	    Calendar minDate = setDateWithoutTime(min);
	    Calendar maxDate = setDateWithoutTime(new Date());

	    // Fails only when the date is strictly later than today.
	    if (minDate.after(maxDate)) {
	         validationRst.setValid(false);
	         validationRst.setMessage(context.getString(errorMessageId));
	    } else {
	         validationRst.setValid(true);
        }
        return validationRst;
   }

   public static ValidationResult cannotBeInPast(Context context , CustomDateField customDateField, int errorMessageId) {
	    etDateField = (EditText) customDateField.findViewById(R.id.custom_date_field);
        ValidationResult validationRst = new ValidationResult();

        Date min = DateUtil.getDate(DateUtil.getDateInFormat(customDateField, DateUtil.FORMAT1));
        if (min == null)
            return validationRst;

	    Calendar minDate = setDateWithoutTime(min);
	    Calendar maxDate = setDateWithoutTime(new Date());

	    // Fails only when the date is strictly before today, so yesterday fails and today passes.
	    if (minDate.before(maxDate)) {
	         validationRst.setValid(false);
	         validationRst.setMessage(context.getString(errorMessageId));
	    } else {
	         validationRst.setValid(true);
	    }
        return validationRst;
   }


    /**
     * Compares field1's date with field2's date. When field2 has no parseable date, field1's date
     * is compared with itself, so only the today check in the isAfter branch can fail.
     */
    public static ValidationResult paymentDateValidation(Context context , CustomDateField customDateField1, CustomDateField customDateField2, boolean isAfter, int errorMessageId) {
 	   
 	   etDateField = (EditText) customDateField1.findViewById(R.id.custom_date_field);
        ValidationResult validationRst = new ValidationResult();
        
        Date date = DateUtil.getDate(DateUtil.getDateInFormat(customDateField1, DateUtil.FORMAT1));
        Date compareToDate = DateUtil.getDate(DateUtil.getDateInFormat(customDateField2, DateUtil.FORMAT1));
        
        if(compareToDate == null)
        	compareToDate = date;

	    Calendar calDate = setDateWithoutTime(date);
	    Calendar compareToCal = setDateWithoutTime(compareToDate);
        Calendar currentDate = setDateWithoutTime(new Date());

        if(isAfter)
        {
            // With isAfter set, the check fails if field2 is later than field1 or if field1 is
            // before today. For example, field1 on the 10th and field2 on the 12th fails; field1
            // on the 12th and field2 on the 10th passes while today is the 11th, but fails once
            // today is the 13th.
            if((compareToCal.after(calDate)) || (calDate.before(currentDate))) {
                validationRst.setValid(false);
                validationRst.setMessage(context.getString(errorMessageId));
            } else {
                validationRst.setValid(true);
            }
        }
        else
        {
            // Without isAfter, the check fails only when field2 is strictly earlier than field1;
            // equal days pass.
            if(compareToCal.before(calDate)) {
                validationRst.setValid(false);
                validationRst.setMessage(context.getString(errorMessageId));
            } else {
                validationRst.setValid(true);
            }

        }

       return validationRst;
	   
    }

    /**
     * Compares the field's date with a fixed Date. With isAfter set, it fails when the field's
     * date is later than compareToDate; without it, it fails when the field's date is earlier.
     * Equal days always pass.
     */
    public static ValidationResult compareCustomDateToDate(Context context , CustomDateField customDateField1, Date compareToDate, boolean isAfter, int errorMessageId) {
        etDateField = (EditText) customDateField1.findViewById(R.id.custom_date_field);
        ValidationResult validationRst = new ValidationResult();

        Date date = DateUtil.getDate(DateUtil.getDateInFormat(customDateField1, DateUtil.FORMAT1));

        // A null compareToDate makes the field compare with itself, so the result is valid.
        if(compareToDate == null)
            compareToDate = date;

        Calendar calDate = setDateWithoutTime(date);
        Calendar compareToCal = setDateWithoutTime(compareToDate);

        if(isAfter)
        {
            if(calDate.after(compareToCal)) {
                validationRst.setValid(false);
                validationRst.setMessage(context.getString(errorMessageId));
            } else {
                validationRst.setValid(true);
            }
        }
        else
        {
            if(calDate.before(compareToCal)) {
                validationRst.setValid(false);
                validationRst.setMessage(context.getString(errorMessageId));
            } else {
                validationRst.setValid(true);
            }

        }

        return validationRst;

    }
    
    /**
     * Uses Calendar.getInstance, which works in the default time zone, and clears every field from
     * hour of day down to millisecond.
     */
    private static Calendar setDateWithoutTime(Date date) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(date.getTime());
    	calendar.set(Calendar.HOUR_OF_DAY, 0);
    	calendar.set(Calendar.MINUTE, 0);
    	calendar.set(Calendar.SECOND, 0);
    	calendar.set(Calendar.MILLISECOND, 0);
    	return calendar;
    	}
}
