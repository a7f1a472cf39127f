/*
 * Resolves a colour int from a resource id, or from a resource name that ResourceFinder first maps
 * to an id.
 */
package com.galmera.gameplus.utils;

import android.content.Context;

public class ColorHelper {
    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }

    public static int getColor(Context context, String name) {
        int id = ResourceFinder.getColorId(context, name);
        return context.getColor(id);
    }
}
