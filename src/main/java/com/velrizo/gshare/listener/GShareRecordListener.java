/*
 * Error-only callback carrying a message string, with no platform type.
 */
package com.velrizo.gshare.listener;

public interface GShareRecordListener {
    void onError(String errorMsg);
}
