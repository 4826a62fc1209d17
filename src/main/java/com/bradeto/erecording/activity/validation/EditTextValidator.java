/*
 * Static text-field checks that set or clear the field's error with setError and return whether
 * the value passed. validate handles optional fields and length bounds, where a negative bound is
 * skipped. validateIntMinMax parses the text as an integer and checks it against an inclusive
 * range. The mandatory overloads only require some text to be present.
 */
package com.bradeto.erecording.activity.validation;

import android.text.Editable;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextValidator 
{
    private static final String TAG = EditTextValidator.class.getName();
    
    /**
     * An empty optional field passes before any length bound is checked. An empty mandatory field
     * fails only through minChars, so pass minChars of at least 1 to reject it. For example, with
     * minChars 3, "ab" fails and "" passes when the field is optional.
     */
    public static boolean validate(EditText textField, String message, boolean isMandatory, int minChars, int maxChars)
    {
        boolean isValid = true;
        
    	Editable editable = textField.getText();
        if (editable != null) {
        	String fieldVal = editable.toString();
        	Log.d(TAG, "editable not null");
        	
        	if(fieldVal.length() == 0 && !isMandatory) {
        		Log.d(TAG, "content length 0, field is NOT mandatory");
            	textField.setError(null);
        	} else if(minChars > -1 && fieldVal.length() < minChars) {
	        	Log.d(TAG, String.format("minChars: %d, length: %d", minChars, fieldVal.length()));
	        	textField.setError(message);
	            isValid = false;
        	} else if(maxChars > -1 && fieldVal.length() > maxChars) {
	        	Log.d(TAG, String.format("maxChars: %d, length: %d", maxChars, fieldVal.length()));
	        	textField.setError(message);
	            isValid = false;
        	} else {
	        	Log.d(TAG, "field is valid");
	        	textField.setError(null);
	        }
        } else {
        	if (isMandatory) {
		        Log.d(TAG, "editable is null, field is mandatory");
	        	textField.setError(message);
	            isValid = false;
        	} else {
		        Log.d(TAG, "editable is null, field is NOT mandatory");
	        	textField.setError(null);
        	}
        }
        
        return isValid;
    }

    /**
     * Applies the same rules as the EditText overload, reading the text from a TextView instead.
     */
    public static boolean validate(TextView textField, String message, boolean isMandatory, int minChars, int maxChars)
    {
        boolean isValid = true;

        String fieldVal = textField.getText().toString();
        if (fieldVal != null) {
            Log.d(TAG, "editable not null");

            if(fieldVal.length() == 0 && !isMandatory) {
                Log.d(TAG, "content length 0, field is NOT mandatory");
                textField.setError(null);
            } else if(minChars > -1 && fieldVal.length() < minChars) {
                Log.d(TAG, String.format("minChars: %d, length: %d", minChars, fieldVal.length()));
                textField.setError(message);
                isValid = false;
            } else if(maxChars > -1 && fieldVal.length() > maxChars) {
                Log.d(TAG, String.format("maxChars: %d, length: %d", maxChars, fieldVal.length()));
                textField.setError(message);
                isValid = false;
            } else {
                Log.d(TAG, "field is valid");
                textField.setError(null);
            }
        } else {
            if (isMandatory) {
                Log.d(TAG, "editable is null, field is mandatory");
                textField.setError(message);
                isValid = false;
            } else {
                Log.d(TAG, "editable is null, field is NOT mandatory");
                textField.setError(null);
            }
        }

        return isValid;
    }

    /**
     * Both bounds are inclusive. For example, with min 1 and max 12, "12" passes and "13" fails.
     * Integer.parseInt throws NumberFormatException on empty or non-numeric text, and nothing here
     * catches it, so callers must supply integer text.
     */
    public static boolean validateIntMinMax(EditText textField, String message, int min, int max)
    {
        // The result starts false; only the in-range branch sets it to true.
        boolean isValid = false;

        Editable editable = textField.getText();
        if (editable != null) {
            String fieldVal = editable.toString();
            Log.d(TAG, "editable not null");
            int intFieldVal = Integer.parseInt(fieldVal);

            if (intFieldVal < min) {
                Log.d(TAG, String.format("min: %d, val: %d", min, intFieldVal));
                textField.setError(message);
            } else if (intFieldVal > max) {
                Log.d(TAG, String.format("max: %d, val: %d", max, intFieldVal));
                textField.setError(message);
            } else {
                Log.d(TAG, "field is valid");
                textField.setError(null);
                isValid = true;
            }

        } else {
            Log.d(TAG, "editable is null, field is mandatory");
            textField.setError(message);
        }

        return isValid;
    }

    /**
     * Any non-zero length passes, including text made only of spaces.
     */
    public static boolean mandatory(EditText textField, String message) {
        boolean isValid = false;

        Editable editable = textField.getText();
        if (editable != null) {
            String fieldVal = editable.toString();
            Log.d(TAG, "editable not null");

            if (fieldVal.length() == 0) {
                Log.d(TAG, "Empty mandatory field");
                textField.setError(message);
            } else {
                Log.d(TAG, "field is valid");
                textField.setError(null);
                isValid = true;
            }

        } else {
            Log.d(TAG, "editable is null, field is mandatory");
            textField.setError(message);
        }

        return isValid;
    }

    /**
     * Returns false only when the text is empty; otherwise it clears the error and returns true.
     */
    public static boolean mandatory(TextView textField, String message) {
        String fieldVal = null;
        if(textField != null) {
            fieldVal = textField.getText().toString();
            Log.d(TAG, "editable not null");

            if (fieldVal.length() == 0) {
                Log.d(TAG, "Empty mandatory field");
                textField.setError(message);
                return false;
            }
        }

        Log.d(TAG, "field is valid");
        textField.setError(null);
        return true;
    }


}
