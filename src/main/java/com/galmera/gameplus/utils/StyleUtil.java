/*
 * Resolves a theme attribute into a TypedValue, then reads alpha, text size or text color from the
 * style resource that value refers to. Call getTypeValue first; each getter reads typevalue.data
 * as a style resource id.
 */
package com.galmera.gameplus.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class StyleUtil {

    public static float getTextAlpha(Context context, TypedValue typevalue) {
        TypedArray colors = context.obtainStyledAttributes(typevalue.data, new int[]{android.R.attr.alpha});
        float alpha = colors.getFloat(0, 0);
        // Recycling hands the TypedArray back for reuse, so it must come after the value has been
        // read.
        colors.recycle();
        return alpha;
    }

    public static int getTextSize(Context context, TypedValue typevalue) {
        TypedArray colors = context.obtainStyledAttributes(typevalue.data, new int[]{android.R.attr.textSize});
        // Returns -1 when the style sets no text size; otherwise the dimension is converted to
        // whole pixels.
        int textSize = colors.getDimensionPixelSize(0, -1);
        colors.recycle();
        return textSize;
    }

    public static int getTextColor(Context context, TypedValue typevalue) {
        TypedArray colors = context.obtainStyledAttributes(typevalue.data, new int[]{android.R.attr.textColor});
        int textColor = colors.getColor(0, -1);
        colors.recycle();
        return textColor;
    }

    public static TypedValue getTypeValue(Context context, int resId) {
        TypedValue typevalue = new TypedValue();
        // Passing true follows references, so data holds the final resource id rather than an
        // attribute reference.
        context.getTheme().resolveAttribute(resId, typevalue, true);
        return typevalue;
    }
}
