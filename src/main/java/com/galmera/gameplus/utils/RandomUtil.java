/*
 * Generates random strings by picking characters one at a time from a fixed character set.
 */
package com.galmera.gameplus.utils;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtil {

    public static final String RANDOM_RULES = "QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm1234567890!@#$%^&*()";
    public static final int RANDOM_SIZE = 32;

    public static String getRandomCharStr(int len) {
        return getRandomStr("QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm1234567890", len);
    }

    /**
     * Builds a 32-character key with SecureRandom, each character drawn uniformly from the 72
     * letters, digits and symbols in RANDOM_RULES.
     */
    public static String getRandomKey() {
        StringBuffer buf = new StringBuffer();
        Random rand = new SecureRandom();
        for (int i = 0; i < RANDOM_SIZE; ++i) {
            int r = rand.nextInt(RANDOM_RULES.length());
            buf.append(RANDOM_RULES.substring(r, r + 1));
        }
        return buf + "";
    }

    private static String getRandomStr(String rules, int n) {
        int size = rules.length();
        StringBuffer buf = new StringBuffer();
        Random rand = new Random();
        for (int i = 0; i < n; ++i) {
            int r = rand.nextInt(size);
            // Indexes RANDOM_RULES with r below rules.length(); the alphanumeric set passed in is
            // exactly the first 62 characters of RANDOM_RULES, so picks stay within letters and
            // digits.
            buf.append(RANDOM_RULES.substring(r, r + 1));
        }
        return buf + "";
    }
}
