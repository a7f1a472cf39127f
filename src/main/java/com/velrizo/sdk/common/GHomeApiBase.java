/*
 * Implements the parts of IGHomeApi that every concrete API shares, and leaves login, pay and the
 * other flows to a subclass. It keeps the application Context that onCreate or
 * doPrivacyAgreementUI captures, which the no-argument channel getters need. Results reach the
 * game through doCallback. scanQRCodeUI chains a GamePlus token check, static event hooks on
 * QRCodeScanActivity and QRCodeLoginConfirmDialog, and payUI. Activity and permission results are
 * forwarded to GamePlus, and the other lifecycle hooks do nothing here.
 */
package com.velrizo.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.qrcode.QRCodeLoginConfirmDialog;
import com.galmera.gameplus.qrcode.QRCodeScanActivity;
import com.galmera.gameplus.qrcode.QRCodeStaticField;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.log.Log;

import java.util.Map;

/**
 * State and behaviour shared by the API implementations: the agreement flag, the logout flag,
 * callback dispatch, the channel lookups and the lifecycle hooks, which hand activity and
 * permission results on to GamePlus.
 */
public abstract class GHomeApiBase implements IGHomeApi {

    private static final String TAG = "GHomeApiBase";

    /** Set by the agreement flows; initializeUI is refused while it is false. */
    protected boolean agreeFlag = false;

    /**
     * Read and written only through isFromLogout and setIsFromLogout; nothing in this class acts
     * on it.
     */
    private boolean fromLogout = false;

    /**
     * Holds the application context rather than the activity, so it can outlive the activity that
     * supplied it. It stays null until onCreate or doPrivacyAgreementUI runs.
     */
    private Context context;

    public boolean isFromLogout() {
        return fromLogout;
    }

    public void setIsFromLogout(boolean fromLogout) {
        this.fromLogout = fromLogout;
    }

    /** Hands a result to the game's callback, if there is one. */
    protected void doCallback(IGHomeApi.Callback callback, int code, String msg, Map<String, String> data,
                              String actionName) {
        // The log line comes before the null check, so a result is recorded even when the game
        // passed no callback.
        Log.debug(TAG, actionName + " -> code=" + code + ", msg=" + msg + ", data=" + data);
        if (callback != null) {
            callback.callback(code, msg, data);
        }
    }

    @Override
    public void doPrivacyAgreementUI(Activity activity, String gameId, Callback callback) {
        // Capturing the context is all this does. A subclass that overrides it without calling
        // super leaves the no-argument channel getters dependent on onCreate alone.
        context = activity.getApplicationContext();
    }

    @Override
    public void doExtendUI(Activity activity, int requestCode, Map<String, String> data, Callback callback) {
        // Only logs, and the callback is never called here, so a request code gets an answer only
        // if a subclass overrides this.
        Log.debug(TAG, "doExtendUI() -> requestCode=" + requestCode + ", data=" + data);
    }

    /**
     * Opens the QR scanner for a signed-in player. A login code ends in the confirm dialog, a pay
     * code in payUI with the code key; every outcome reaches the game's callback.
     */
    @Override
    public void scanQRCodeUI(final Activity activity, final String extend, final Callback callback) {
        Log.debug(TAG, "scanQRCodeUI() -> extend=" + extend);
        // The token check runs first; any non-zero code goes straight to the game's callback and
        // the scanner never opens.
        GamePlus.my_scanLoginPayCheckToken(this, activity, new ErrorCallback() {
            @Override
            public void callback(int code, String msg) {
                if (code != 0) {
                    doCallback(callback, code, msg, null, "scanQRCode");
                    return;
                }
                // Static fields carry the extend string and the exit hook to the scanner activity,
                // because an Intent cannot carry a callback object. A second scan overwrites both.
                QRCodeStaticField.qrcodeExtend = extend;
                QRCodeScanActivity.exitEvent = new QRCodeScanActivity.ExitScanQRCodeActivityEvent() {
                    @Override
                    public void onExitEvent(int code, String msg, Map<String, String> map) {
                        doCallback(callback, code, msg, map, "scanQRCode");
                    }

                    @Override
                    public void onScanPay(String orderId, String areaId, String productId, String payExtend) {
                        // A pay code goes to payUI with an empty groupId, so its result reaches
                        // the same game callback as every other scan outcome.
                        payUI(activity, "", orderId, areaId, productId, payExtend, callback);
                    }

                    @Override
                    public void onShowConfirmDialog(String prompt, String codeKey) {
                        QRCodeLoginConfirmDialog dialog = new QRCodeLoginConfirmDialog(activity,
                                ResourceFinder.getStyleId(activity, "gl_app_theme_light"));
                        dialog.setInitData(prompt, codeKey);
                        // Set before show so that the dialog's exit reaches the game's callback;
                        // like the scanner's hook, it is static and is replaced on each confirm.
                        QRCodeLoginConfirmDialog.finishEvent = new QRCodeLoginConfirmDialog.ExitScanConfirmDialogEvent() {
                            @Override
                            public void onExitEvent(int code, String msg, Map<String, String> map) {
                                doCallback(callback, code, msg, map, "scanQRCode");
                            }
                        };
                        dialog.show();
                    }
                };
                // Started only after exitEvent is set, so the scanner always has a hook from this
                // call to report to.
                activity.startActivity(new Intent(activity, QRCodeScanActivity.class));
            }
        });
    }

    @Override
    @Deprecated
    public String getApplicationChannel() {
        // Returns an empty string, not null, while no context has been captured.
        return context == null ? "" : getApplicationChannel(context);
    }

    @Override
    public String getApplicationChannel(Context context) {
        return ManifestUtil.getApplicationChannel(context);
    }

    @Override
    public String getApplicationSuperChannel() {
        return context == null ? "" : getApplicationSuperChannel(context);
    }

    @Override
    @Deprecated
    public String getApplicationSuperChannel(Context context) {
        return ManifestUtil.getApplicationSuperChannel(context);
    }

    @Override
    public void onCreate(Activity activity) {
        context = activity.getApplicationContext();
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passed on unchanged; the game has to call this from its own activity for GamePlus to see
        // the result.
        GamePlus.my_onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        GamePlus.my_onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // false reports the key as not consumed, so the caller can let its default handling run.
        return false;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
