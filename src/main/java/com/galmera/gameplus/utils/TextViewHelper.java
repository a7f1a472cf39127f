/*
 * Applies the text appearance style given by resId to the TextView, setting its text size, color
 * and related attributes.
 */
package com.galmera.gameplus.utils;

import android.content.Context;
import android.widget.TextView;

public class TextViewHelper {
    public static void setTextAppearance(Context context, TextView textView, int resId) {


            textView.setTextAppearance(resId);

    }
}
