/*
 * Loads typefaces from the app's assets by file name and keeps each one in a static map, so later
 * calls for the same name reuse one Typeface.
 */
package com.qualelix.optara.CustomUI;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);

        if (typeface == null) {
            // A failed load returns null and stores nothing, so the next call for that name tries
            // the asset again.
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            }
            catch (Exception e) {
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
