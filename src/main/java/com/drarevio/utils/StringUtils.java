/*
 * Adds the negation of the inherited isEmpty to the parent utility class.
 */
package com.drarevio.utils;

public class StringUtils extends com.galmera.gameplus.sdk.glibutil.StringUtils {

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }
}
