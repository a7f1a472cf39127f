package com.galmera.gameplus.utils;

import java.net.URLEncoder;

public class EncoderUtil {

    /** URL-encodes s as UTF-8; null gives "". */
    public static String encode(String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
