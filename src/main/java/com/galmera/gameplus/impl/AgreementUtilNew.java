/*
 * Keeps the newer agreement details as three shared preference entries: a version string and the
 * service and privacy page URLs. The getters read the URLs back, defaulting to an empty string.
 */
package com.galmera.gameplus.impl;

import android.content.Context;

import com.galmera.gameplus.utils.SharedPreferencesUtil;

/**
 * 本地协议信息 - 新
 */
public class AgreementUtilNew {

    public static String getAgreementPrivacyUrl(Context context) {
        return SharedPreferencesUtil.getSharedPreferencesValue(context, "KEY_AGREEMENT_PRIVACY_URL", "");
    }
    public static String getAgreementServiceUrl(Context context) {
        return SharedPreferencesUtil.getSharedPreferencesValue(context, "KEY_AGREEMENT_SERVICE_URL", "");
    }

    /**
     * The three values are written in separate calls, and the version goes to a different key from
     * the "agreement_version" that AgreementUtil uses.
     */
    public static void updateAgreementVersion(Context context, String newVersion, String agreementServiceUrl, String agreementPrivacyUrl) {
        SharedPreferencesUtil.setSharedPreferences(context, "KEY_AGREEMENT_VERSION_NEW", newVersion);
        SharedPreferencesUtil.setSharedPreferences(context, "KEY_AGREEMENT_SERVICE_URL", agreementServiceUrl);
        SharedPreferencesUtil.setSharedPreferences(context, "KEY_AGREEMENT_PRIVACY_URL", agreementPrivacyUrl);
    }

}
