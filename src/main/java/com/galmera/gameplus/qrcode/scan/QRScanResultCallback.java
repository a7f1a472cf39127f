/*
 * Callback for a decoded scan text and for closing the scan page.
 */
package com.galmera.gameplus.qrcode.scan;

public interface QRScanResultCallback {
    void onResult(String str);
    void onPageClose();
}
