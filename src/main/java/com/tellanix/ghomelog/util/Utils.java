package com.tellanix.ghomelog.util;

public class Utils {
    public static String getStringDefaultEmpty(String s) {
        return s == null ? "" : s;
    }
}
