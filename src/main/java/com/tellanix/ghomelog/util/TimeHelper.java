package com.tellanix.ghomelog.util;

import com.galmera.gameplus.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeHelper {
    public static String getISO8601Timestamp(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(time));
    }

    public static String longToTimeString(long time) {
        return TimeUtil.getTimestamp(time);
    }
}
