/*
 * Formats Dates or epoch milliseconds as local-time strings with millisecond precision, and counts
 * whole days between two timestamps while logging both.
 */
package com.galmera.gameplus.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 把Date时间转化为string
     */
    public static String convertLongTimestamp(Date date) {
        if(date == null) {
            return null;
        }
        String strTimestamp = "";
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, between threads.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        strTimestamp = fmt.format(date);
        return strTimestamp;
    }

    public static int diffDays(long startTime, long endTime) {
        // A zero or negative start returns 0 without logging.
        if (startTime <= 0) return 0;

        Log.d("TimeUtil", "startTime: " + getTimestamp(startTime));
        Log.d("TimeUtil", "endTime: " + getTimestamp(endTime));

        // Integer division truncates toward zero: timestamps 36 hours apart give 1, and an end
        // before the start gives a negative count.
        return (int)((endTime - startTime) / (24*60*60*1000L));
    }

    public static String getTimestamp(long timeMillis) {
        return convertLongTimestamp(new Date(timeMillis));
    }
}
