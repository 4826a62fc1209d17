/*
 * Checks that a Spinner's selected item is not a placeholder, by comparing the item's toString
 * with a placeholder text, and shows the error TextView when it matches. The isRequired overloads
 * and the three-argument validate pass nulls through to the four-argument validate.
 * validateChairman compares against a fixed label instead.
 */
package com.bradeto.erecording.activity.validation;

import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

public class SpinnerValidator 
{
	private static final String TAG = SpinnerValidator.class.getName();
	
	public static boolean isRequired(Spinner spinnerToValidate, TextView errorMessageView, String requiredValidationMessage, String defaultSpinnerTextValue) 
	{
		return SpinnerValidator.validate(spinnerToValidate, errorMessageView, requiredValidationMessage, defaultSpinnerTextValue);
	}

    public static boolean isRequired(Spinner spinnerToValidate, TextView errorMessageView, String requiredValidationMessage)
    {
        return SpinnerValidator.validate(spinnerToValidate, errorMessageView, requiredValidationMessage, null);
    }

    public static boolean isRequired(Spinner spinnerToValidate, TextView errorMessageView)
    {
        return SpinnerValidator.validate(spinnerToValidate, errorMessageView, null, null);
    }

    public static boolean validate(Spinner spinnerToValidate, TextView errorMessageView, String requiredValidationMessage)
    {
        return SpinnerValidator.validate(spinnerToValidate, errorMessageView, requiredValidationMessage, null);
    }

    public static boolean validate(Spinner spinnerToValidate, TextView errorMessageView, String requiredValidationMessage, String defaultSpinnerTextValue)
    {
        boolean isValid = true;
        // The view is hidden first, so a passing check hides any earlier error.
        errorMessageView.setVisibility(View.GONE);

        // When no message is given, the view's existing text is left in place, and a failure shows
        // whatever text it already holds.
        if(requiredValidationMessage != null) {
            errorMessageView.setText(null);
        }

        // getSelectedItem must not be null, because toString is called on it here and again in the
        // comparison below.
        Log.d(TAG, spinnerToValidate.getSelectedItem().toString());

        // A null placeholder is treated as an item whose text is empty.
        if(defaultSpinnerTextValue == null) {
            defaultSpinnerTextValue = "";
        }

        // The comparison is exact and case-sensitive.
        if(spinnerToValidate.getSelectedItem().toString().equals(defaultSpinnerTextValue)) {
            errorMessageView.setVisibility(View.VISIBLE);
            if(requiredValidationMessage != null) {
                errorMessageView.setText(requiredValidationMessage);
            }
            isValid = false;
        }

        return isValid;
    }

    public static boolean validateChairman(Spinner spinnerToValidate, TextView errorMessageView, String requiredValidationMessage)
    {
        boolean isValid = true;
        errorMessageView.setVisibility(View.GONE);
        errorMessageView.setText(null);

        // Compared case-sensitively against this literal rather than a string resource, and the
        // message is always set, even when it is null.
        String defaultSpinnerTextValue = "Chairperson";

        Log.d(TAG, spinnerToValidate.getSelectedItem().toString());

        if(spinnerToValidate.getSelectedItem().toString().equals(defaultSpinnerTextValue)) {
            errorMessageView.setVisibility(View.VISIBLE);
            errorMessageView.setText(requiredValidationMessage);
            isValid = false;
        }

        return isValid;
    }

}
