/*
 * Checks a year typed into an EditText against an inclusive minimum and maximum, setting or
 * clearing the field's error. Text that is not a number fails, and null or empty text passes
 * unless the field is mandatory. validate and validateMinMax have the same body.
 */
package com.bradeto.erecording.activity.validation;

import android.text.Editable;
import android.util.Log;
import android.widget.EditText;

public class YearRangeValidator {
	/**
	 * Uses DatePickerValidator's class name, so log lines from this class appear under that tag.
	 */
	private static final String TAG = DatePickerValidator.class.getName();

	public static boolean validate(EditText yearField, String message,
			boolean isMandatory, int minYear, int maxYear) {
		boolean isValid = false;

		Editable editable = yearField.getText();
		if (editable != null && editable.length() > 0) {
			String fieldVal = editable.toString();
			// Non-numeric text marks the field invalid.
			// isMandatory only matters when the editable is null or empty.
			int year;
			try {
				year = Integer.parseInt(fieldVal);
			} catch (NumberFormatException e) {
				yearField.setError(message);
				return false;
			}

			Log.d(TAG, "editable not null");

			// When minYear is greater than maxYear, no year can pass: a year below minYear fails
			// here, and any other year is above maxYear and fails in the next branch. For example,
			// with 1990 and 2020, 1985 fails and 2000 passes.
			if ((year < minYear) && (minYear > maxYear)) {
				Log.d(TAG, String.format("minYear: %d", minYear));
				yearField.setError(message);
			} else if ((year < minYear) || (year > maxYear)) {
				Log.d(TAG, String.format("minYear: %d, maxYear: %d", minYear,
						maxYear));
				yearField.setError(message);
			} else {
				Log.d(TAG, "field is valid");
				yearField.setError(null);
				isValid = true;
			}
		} else {
			if (isMandatory) {
				Log.d(TAG, "editable is null, field is mandatory");
				yearField.setError(message);
			} else {
				Log.d(TAG, "editable is null, field is NOT mandatory");
				yearField.setError(null);
				isValid = true;
			}
		}

		return isValid;
	}

	/**
	 * Follows exactly the same steps and results as validate.
	 */
	public static boolean validateMinMax(EditText yearField, String message,
			boolean isMandatory, int minYear, int maxYear) {
		boolean isValid = false;

		Editable editable = yearField.getText();
		if (editable != null && editable.length() > 0) {
			String fieldVal = editable.toString();
			int year;
			try {
				year = Integer.parseInt(fieldVal);
			} catch (NumberFormatException e) {
				yearField.setError(message);
				return false;
			}

			Log.d(TAG, "editable not null");

			if ((year < minYear) && (minYear > maxYear))
			{
				Log.d(TAG, String.format("minYear: %d", minYear));
				yearField.setError(message);
			} else if ((year < minYear) || (year > maxYear))
			{
				Log.d(TAG, String.format("minYear: %d, maxYear: %d", minYear,
						maxYear));
				yearField.setError(message);
			} else
			{
				Log.d(TAG, "field is valid");
				yearField.setError(null);
				isValid = true;
			}
		} else
		{
			if (isMandatory)
			{
				Log.d(TAG, "editable is null, field is mandatory");
				yearField.setError(message);
			} else
			{
				Log.d(TAG, "editable is null, field is NOT mandatory");
				yearField.setError(null);
				isValid = true;
			}
		}

		return isValid;
	}

}
