// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not on Maven Central): the certificate must parse as X.509;
// the device has no OAID provider, so InitSdk answers "device not supported" (1008612), or 1008616 without a
// certificate.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 1;
    private static boolean certOk;
    private static long timeoutMs = 5000;

    public static boolean InitCert(Context context, String pem) {
        try {
            CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            certOk = true;
        } catch (Exception e) {
            certOk = false;
        }
        return certOk;
    }

    public static void setGlobalTimeout(long ms) {
        timeoutMs = ms;
    }

    public static int InitSdk(Context context, boolean logOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return certOk ? 1008612 : 1008616;
    }
}
