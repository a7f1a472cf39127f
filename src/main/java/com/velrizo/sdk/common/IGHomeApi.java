/*
 * Declares the contract the game uses: UI flows that take an Activity and report through Callback,
 * channel lookups, and hooks that the game forwards from its own activity's lifecycle. Every
 * asynchronous flow reports an int code, a message and a string map through the same Callback
 * type. GHomeApiBase supplies the shared behaviour and empty defaults for most hooks.
 */
package com.velrizo.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Map;

/**
 * The API a game calls through GHome.getInstance().
 */
public interface IGHomeApi {

    /**
     * It has a single method, so a lambda can be passed, as DeleteAccountTest does. data may be
     * null: GHomeApiBase passes null when the QR token check fails.
     */
    interface Callback {
        void callback(int code, String msg, Map<String, String> data);
    }

    void doPrivacyAgreementUI(Activity activity, String gameId, Callback callback);

    void onUserAgreementUI(Activity activity, boolean user, boolean agree);

    boolean isSdkAgreement();

    void initializeUI(Activity activity, String gameId, Callback callback);

    void beforeLoginAgree(Activity activity, Callback callback);

    void loginUI(Activity activity, Callback callback, String actionName);

    void logoutUI(Activity activity, Callback callback);

    /**
     * Takes two callbacks, one for the agreement step and one for the API result, unlike the other
     * flows.
     */
    void switchAccountUI(Activity activity, Callback agreementCallback, Callback apiCallback);

    /**
     * GHomeApiBase calls this with an empty groupId when a scanned code is a pay code.
     */
    void payUI(Activity activity, String groupId, String orderId, String areaId, String productId, String extend,
               Callback callback);

    void payDianquanUI(Activity activity, String extendStr, Callback callback);

    void writtenOffUI(Activity activity, Callback callback);

    void scanQRCodeUI(Activity activity, String extend, Callback callback);

    void doExtendUI(Activity activity, int requestCode, Map<String, String> data, Callback callback);

    String getChannelCode();

    /**
     * The no-argument channel getters rely on a context the implementation captured earlier;
     * GHomeApiBase returns an empty string when it has none.
     */
    @Deprecated
    String getApplicationChannel();

    String getApplicationChannel(Context context);

    String getApplicationSuperChannel();

    @Deprecated
    String getApplicationSuperChannel(Context context);

    String getCPSChannelCode(Context context);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onAttachedToWindow();

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onBackPressed(Activity activity);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
