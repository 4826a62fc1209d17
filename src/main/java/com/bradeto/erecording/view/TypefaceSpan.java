package com.bradeto.erecording.view;

import android.content.Context;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Applies a font from the assets' fonts folder. TypefaceUtils caches each loaded typeface.
 */
public class TypefaceSpan extends CalligraphyTypefaceSpan {

    public TypefaceSpan(Context context, String fontName) {
        super(TypefaceUtils.load(context.getAssets(), "fonts/" + fontName));
    }
}
