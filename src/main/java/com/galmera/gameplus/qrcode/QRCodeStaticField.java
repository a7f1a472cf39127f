/*
 * Holds the three server endpoints used by QR scanning, built once from the normal domain when the
 * class loads. It also holds qrcodeExtend, a string set by the caller and sent with the
 * scan-result and pay-confirm requests.
 */
package com.galmera.gameplus.qrcode;

import com.velrizo.sdk.common.DomainSettings;

public class QRCodeStaticField {
    private static final String qrCodeScanResultUrl =  DomainSettings.getGHomeDomainNormal() + "/v1/gqrcode/scan";
    private static final String qrCodeScanLoginConfirmUrl = DomainSettings.getGHomeDomainNormal() + "/v1/gqrcode/confirm";
    private static final String confirmPayQRCodeUrl =  DomainSettings.getGHomeDomainNormal() + "/hps4gpay/qrcode/confirm";

    /**
     * Read only when a code is decoded, so it must be assigned before scanning starts.
     */
    public static String qrcodeExtend;

    public static String getConfirmPayQRCodeUrl() {
        return confirmPayQRCodeUrl;
    }

    public static String getQrCodeScanLoginConfirmUrl() {
        return qrCodeScanLoginConfirmUrl;
    }

    public static String getQrCodeScanResultUrl() {
        return qrCodeScanResultUrl;
    }
}
