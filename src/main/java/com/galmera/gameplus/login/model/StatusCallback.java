/*
 * Reports code, message, previous and current page, and a string map.
 */
package com.galmera.gameplus.login.model;

import java.util.Map;

public interface StatusCallback {
    void callback(int code, String msg, int prevPage, int currPage, Map<String, String> data);
}
