package com.drarevio.utils;

import android.content.Context;

import com.galmera.gameplus.utils.ResourceFinder;

public class ResourceHelper {

    /**
     * @param name "R.<type>.<name>", e.g. "R.layout.youyun_activity_touch_matrix"
     * @return the id in the app's package, 0 when there is none
     */
    public static int getId(Context context, String name) {
        String[] parts = name.split("\\.");
        return ResourceFinder.getId(context, parts[1], parts[2]);
    }
}
