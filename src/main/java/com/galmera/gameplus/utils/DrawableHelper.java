/*
 * Loads a drawable by resource name, which ResourceFinder maps to an id before the context is
 * asked.
 */
package com.galmera.gameplus.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableHelper {
    public static Drawable getDrawable(Context context, String name) {
        int id = ResourceFinder.getDrawableId(context, name);
        return context.getDrawable(id);
    }
}
