/*
 * Reports a code and message with no data; VoiceCodeDialog treats code 0 as success.
 */
package com.galmera.gameplus.callback;

public interface ErrorCallback {
    void callback(int code, String msg);
}
