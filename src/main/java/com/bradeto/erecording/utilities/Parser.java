package com.bradeto.erecording.utilities;

import android.widget.EditText;

import com.bradeto.erecording.math.Money;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Reads the number typed in an EditText, falling back to a default when it is blank or invalid.
 */
public final class Parser {

    private Parser() {
    }

    /**
     * Returns null when the text is blank or not a number.
     */
    public static Money toMoney(EditText editText) {
        double value = getDouble(editText, Double.NaN);
        return Double.isNaN(value) ? null : Money.create(value);
    }

    public static Money toMoney(EditText editText, double defaultValue) {
        return Money.create(getDouble(editText, defaultValue));
    }

    public static double getDouble(EditText editText, double defaultValue) {
        return NumberUtils.toDouble(editText.getText().toString(), defaultValue);
    }

    public static long getLong(EditText editText, long defaultValue) {
        return NumberUtils.toLong(editText.getText().toString(), defaultValue);
    }
}
