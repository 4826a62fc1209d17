package com.bradeto.erecording.framework;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.bradeto.erecording.R;

/**
 * This class is used for displaying strings to the screen.
 */
public class Res {
	/**
	 * Captured once when the class is initialized; every overload without a Context argument uses
	 * this value.
	 */
	public static final Context context = ErApplication.getInstance();
	private static final String TAG = Res.class.getName();
	
	public static String format(int id, Object... args) {
		return String.format(context.getString(id), args);
	}
	
	public static String format(Context context, int id, Object... args) {
		return String.format(context.getString(id), args);
	}
	
	/**
	 * Fetches a boolean value from the application resources.
	 * @param resourceId the resource id to fetch from
	 * @return the resource as boolean value, or false if the resources could not be found.
	 */
	public static Boolean getBoolean(int resourceId) {
		return getBoolean(resourceId, context);
	}
	
	/**
	 * Returns false instead of throwing when the context or its Resources is null. An unknown
	 * resource id still makes res.getBoolean throw Resources.NotFoundException.
	 */
	public static Boolean getBoolean(int resourceId, Context context) {
		Boolean ret = null;
		if (context == null) {
			Log.w(TAG, "Could not find Context for resources");
			ret = false;
		} else {
			Resources res = context.getResources();
			if (res == null) {
				Log.w(TAG, "Could not find Resources in Context for resources");
				ret = false;
			} else {
				ret = res.getBoolean(resourceId);
			}
		}
		return ret;
	}
	
	/**
	 * Returns a bold colored string.
	 * @param bigText - first string.
	 * @param smallText - second string.
	 * @return the final string.
	 */
	public static Spanned getConcatGreen(String bigText, String smallText) {
		int color = context.getResources().getColor(R.color.green);
		// Both texts go into the markup unescaped, so any tags they contain are parsed as HTML
		// too.
		return Html.fromHtml("<b><font color='"+color+"'>" + bigText + "</font></b>" + ":  " + smallText);
	}
	
	public static Spanned getConcatBold(String bigText, String smallText) {
		return Html.fromHtml("<b>" + bigText + "</b>" + ":  " + smallText);
	}
	
	/**
	 * Concatenates two styled strings, separated by two spaces.
	 * @param first the first string to concatenated
	 * @param second the second string to being concatenated
	 * @return the final concatenated string 
	 */
	public static Spanned getConcat(Spanned first, Spanned second) {
		// The cast holds because TextUtils.concat returns a Spanned whenever any argument is
		// Spanned.
		return (Spanned)TextUtils.concat(first, "  ", second);
	
	}

	public static Spanned getConcat(Spanned first, Spanned second, Spanned next) {
		return (Spanned)TextUtils.concat(first, "  ", second, "  ", next);
	
	}

	/**
	 * Makes a string bold
	 * Example: <b>string</b> 
	 * @param text the string to be bolded
	 * @return the final bold string 
	 */
	public static Spanned getBold(String text) {
		return Html.fromHtml("<b>" + text + "</b>");
	}
	
	/**
	 * Concatenates a plain string and a styled string, separated by two spaces.
	 * @param first the first string to concatenated
	 * @param second the second string to being concatenated
	 * @return the final concatenated string 
	 */
	public static Spanned getConcat(String first, Spanned second) {
		// The second argument is Spanned, so the cast to Spanned holds here as well.
		return (Spanned)TextUtils.concat(first, "  ", second);
	
	}

	/**
	 * Joins the text of two strings with a line break and parses the result as HTML.
	 * @param first a string to concatenated
	 * @param second string to being concatenated
	 * @return the final concatenated string
	 */
	public static Spanned getConcatNextLine(Spanned first, String second) {
		// toString() drops any styling already on first before the joined text is parsed again.
		return Html.fromHtml(first.toString() + "<br>" +second.toString());  
	
	}
	
	/**
	 * Example: getConcat("10", "%") returns "10 %".
	 */
	public static String getConcat(String text, String symbol) {
		return text + " " + symbol;  
	
	}
}
