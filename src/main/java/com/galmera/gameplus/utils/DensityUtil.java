package com.galmera.gameplus.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
