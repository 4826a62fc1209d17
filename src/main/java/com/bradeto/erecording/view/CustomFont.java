/*
 * Produces upper-cased text with a bundled bold typeface applied over its whole length.
 */
package com.bradeto.erecording.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.Locale;

public final class CustomFont {
    public static SpannableString toMensch(Context context, String str) {
        // Upper-casing uses Locale.US, so the result does not depend on the device locale.
        SpannableString spannable = new SpannableString(str.toUpperCase(Locale.US));
        spannable.setSpan(new TypefaceSpan(context, "mensch-bold.ttf"), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private CustomFont() {
    }
}
