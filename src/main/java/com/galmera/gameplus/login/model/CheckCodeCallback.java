/*
 * Reports a code, message, check-code guid and check-code url together.
 */
package com.galmera.gameplus.login.model;

public interface CheckCodeCallback {
    void callback(int code, String message, String checkCodeGuid, String checkCodeUrl);
}
