package com.galmera.gameplus.utils.log;

/** Turns the server's log-level text (a name such as "debug", or a number) into android.util.Log's levels. */
public class LogLevel {

    private static final String[] NAMES = {"verbose", "debug", "info", "warn", "error", "assert"};

    public static int getLogLevel(String level) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(level)) return android.util.Log.VERBOSE + i;
        }
        try {
            return Integer.parseInt(level);
        } catch (Exception e) {
            return android.util.Log.ERROR;
        }
    }
}
