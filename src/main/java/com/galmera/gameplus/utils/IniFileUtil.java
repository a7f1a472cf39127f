/*
 * Reads key=value lines from a stream into a process-wide static map. Each key gets its own
 * Properties object holding just that entry. initFileRead must run before getPropertyValue can
 * find anything.
 */
package com.galmera.gameplus.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class IniFileUtil {
    private static final HashMap<String, Properties> propertyMap = new HashMap();

    /**
     * Returns an empty string for a key that parseLine never stored.
     */
    public static String getPropertyValue(String key) {
        String value = "";
        if (propertyMap.get(key) != null) {
            value = Objects.requireNonNull(propertyMap.get(key)).getProperty(key);
        }
        return value;
    }

    public static void initFileRead(InputStream in) throws IOException {
        BufferedReader buf = new BufferedReader(new InputStreamReader(in));
        while (true) {
            String line = buf.readLine();
            if (line != null) {
                parseLine(line);
            } else {
                return;
            }
        }
    }

    public static void parseLine(String line) {
        line = line.trim();
        Properties stringProperties = new Properties();
        // After trimming, lines starting with ';' and lines with no '=' are skipped. A key that
        // repeats an earlier one replaces that entry in the map.
        if (!line.startsWith(";") && line.matches(".*=.*")) {
            int i = line.indexOf(61);
            String name = line.substring(0, i);
            String value = line.substring(i + 1);
            propertyMap.put(name, stringProperties);
            stringProperties.setProperty(name, value);
        }
    }
}
