/*
 * Receives init status: DyGBLinkSdk sends 0 on success or skip, -1 on failure.
 */
package com.galmera.gameplus.sdk;

public interface SDKInitCallback {
    public void callback(int status);
}
