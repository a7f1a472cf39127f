package com.galmera.gameplus.sdk.glibutil;

public class StringUtils {

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * 将String转换为Long
     * @param temp
     * @param value
     * @return
     */
    public static long str2Long(String temp, long value){
        if(null == temp || temp.isEmpty()) return value;

        long tt = value;
        try {
            tt = Long.parseLong(temp);
        } catch (Exception e) {
        }
        return tt;
    }
}
