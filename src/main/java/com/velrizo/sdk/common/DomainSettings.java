package com.velrizo.sdk.common;

import android.content.Context;

/**
 * Base URLs of the SDK's servers, read at request time. The system property "ghome.host" (e.g.
 * "http://127.0.0.1:8080") points every host at one server; unset, the placeholder hosts apply.
 */
public class DomainSettings {

    public static final String HOST_PROPERTY = "ghome.host";

    private static String host(String placeholder) {
        return System.getProperty(HOST_PROPERTY, placeholder);
    }

    public static String getGHomeDomainNormal() {
        return host("https://account.example");
    }

    public static String getGHomeDomainPay() {
        return host("https://pay.example");
    }

    public static String getGHomeDomainFaceVerify() {
        return host("https://face.example");
    }

    public static String getGHomeAgreementHost() {
        return host("https://agreement.example");
    }

    public static String getGHomeAdvHost() {
        return host("https://adv.example");
    }

    public static String getGHomeZyDomain() {
        return host("https://zy.example");
    }

    public static String getGHomeLogHost(Context context) {
        return host("https://log.example");
    }

    public static String getGHomeRevokePrivacyUrl() {
        return getGHomeAgreementHost() + "/agreement/revoke.html";
    }
}
