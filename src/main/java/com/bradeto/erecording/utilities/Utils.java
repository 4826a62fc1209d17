/*
 * Stateless static helpers. The time and date calls delegate to DateUtil or Commons Lang, and
 * number parsing returns a fallback default instead of throwing. showCustomModalAlertDialog only
 * builds its dialog, so a caller can keep it and show it later; the other dialog methods show at
 * once. showInternetMessage and the seven-argument showModalDialog both route through the
 * eight-argument showModalDialog, which decides on the icon and the negative button.
 */
package com.bradeto.erecording.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bradeto.erecording.R;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers for the current time, date conversion, lenient number parsing and dialogs.
 */
public final class Utils {

    /**
     * The private constructor prevents instances.
     */
    private Utils() {
    }

    public static long getTime() {
        return DateUtil.getTime();
    }

    /**
     * Parses dd/MM/yyyy HH:mm:ss when withTime is true, otherwise dd/MM/yyyy.
     */
    public static long getTime(String date, boolean withTime) throws ParseException {
        // DateFormat.parse throws ParseException when the start of the text does not match the
        // pattern, and it ignores trailing text after a match.
        if (withTime) {
            return DateUtil.getDateFormatWithTime().parse(date).getTime();
        }
        return DateUtil.getDateSimpleFormat().parse(date).getTime();
    }

    public static String getDate(long millis) {
        return DateUtil.getDate(millis);
    }

    public static Date getDate2(long millis) {
        return DateUtil.getDate2(millis);
    }

    /**
     * The year comes from a calendar in the default time zone and locale.
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * DateUtils.addDays returns a new Date and leaves the argument unchanged; a negative count
     * moves back in time.
     */
    public static Date addDaysToDate(Date date, int days) {
        return DateUtils.addDays(date, days);
    }

    /**
     * Null, blank or partly numeric text returns the default, so parseInt("12a", 7) and
     * parseInt(null, 7) both give 7.
     */
    public static int parseInt(String value, int defaultValue) {
        return NumberUtils.toInt(value, defaultValue);
    }

    public static double parseDouble(String value, double defaultValue) {
        return NumberUtils.toDouble(value, defaultValue);
    }

    public static float parseFloat(String value, float defaultValue) {
        return NumberUtils.toFloat(value, defaultValue);
    }

    /**
     * Wraps the value as a single-element string array, so 42 becomes {"42"}.
     */
    public static String[] toStringArray(long value) {
        return new String[]{String.valueOf(value)};
    }

    /**
     * Builds, but does not show, a dialog with a title, a message and up to two buttons. A null
     * negative label hides the second button; a null listener just dismisses the dialog.
     */
    public static Dialog showCustomModalAlertDialog(String title, String message, int positiveLabel,
            View.OnClickListener positive, Integer negativeLabel, View.OnClickListener negative,
            boolean cancelable, Context context) {
        // The CustomDialog style is used with no window title; the title is shown through the
        // layout's dialog_title view instead.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_modal_dialog);
        // With cancelable false, Back and outside taps do not close the dialog.
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);

        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        Button positiveButton = (Button) dialog.findViewById(R.id.dialog_positive);
        positiveButton.setText(positiveLabel);
        // A listener that is passed in replaces the dismiss behaviour completely, so it must
        // dismiss the dialog itself, as the callers' listeners do.
        positiveButton.setOnClickListener(positive != null ? positive : dismiss);

        Button negativeButton = (Button) dialog.findViewById(R.id.dialog_negative);
        // negativeLabel is a boxed Integer so that null can signal that the second button should
        // be hidden.
        if (negativeLabel == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeLabel);
            negativeButton.setOnClickListener(negative != null ? negative : dismiss);
        }
        return dialog;
    }

    public static void showMessage(String title, String message, Context context) {
        // The OK button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    public static void showMessage(int title, int message, Context context) {
        showMessage(context.getString(title), context.getString(message), context);
    }

    /**
     * A non-cancelable dialog; an empty negative text leaves out the negative button.
     */
    public static void showModalDialog(String title, String message, int icon, String positiveText,
            DialogInterface.OnClickListener positive, String negativeText, Context context) {
        // The icon is boxed so the shared overload can treat 0 as no icon. The negative listener
        // is null, so that button only closes the dialog.
        showModalDialog(title, message, Integer.valueOf(icon), positiveText, positive, negativeText,
                null, context);
    }

    public static void showModalDialog(String title, String message, Integer icon, String positiveText,
            DialogInterface.OnClickListener positive, String negativeText,
            DialogInterface.OnClickListener negative, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setCancelable(false).setPositiveButton(positiveText, positive);
        // Both a null icon and 0 leave the icon out.
        if (icon != null && icon != 0) {
            builder.setIcon(icon);
        }
        // A null or "" negative text leaves out the negative button entirely.
        if (negativeText != null && negativeText.length() > 0) {
            builder.setNegativeButton(negativeText, negative);
        }
        builder.show();
    }

    /**
     * Shows the standard no-internet notice; the texts passed in are used only when not empty.
     */
    public static void showInternetMessage(String title, String message, Integer icon,
            String positiveText, Context context) {
        // defaultIfEmpty swaps null or "" for the standard strings. With no listeners and no
        // negative text, only an OK button appears, and it closes the dialog.
        showModalDialog(StringUtils.defaultIfEmpty(title, context.getString(R.string.internet_connection)),
                StringUtils.defaultIfEmpty(message, context.getString(R.string.internet_information)),
                icon, StringUtils.defaultIfEmpty(positiveText, context.getString(R.string.ok)),
                null, null, null, context);
    }
}
