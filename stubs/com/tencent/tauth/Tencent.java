// Stand-in for the QQ open SDK (com.tencent.tauth, not on Maven Central): QQ sign-in hands off to the QQ app
// (request code 11101); the app's answer comes back through onActivityResultData as a JSON string in the
// "key_response" extra, which is parsed and handed to the listener. Share (shareToQQ/shareToQzone, request codes
// 10103/10104) hands its params to the QQ app and answers the same way. Calls no host.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    private static boolean permissionGranted;
    private static Tencent pending;
    private final String appId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Null until the user's privacy consent is declared, or without an app id. */
    public static Tencent createInstance(String appId, Context context) {
        return !permissionGranted || appId == null || appId.isEmpty() ? null : new Tencent(appId);
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent().setPackage("com.tencent.mobileqq")
                .putExtra("client_id", appId).putExtra("scope", scope);
        try {
            pending = this;
            activity.startActivityForResult(intent, REQUEST_LOGIN);
            return 0;
        } catch (ActivityNotFoundException e) {
            pending = null;
            listener.onError(new UiError(-1, "QQ unavailable", e.getMessage()));
            return -1;
        }
    }

    /** Share hands the params to the QQ app; its answer comes back like sign-in's (ret 0 = shared). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        Intent intent = new Intent().setPackage("com.tencent.mobileqq").putExtra("client_id", appId).putExtras(params);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ unavailable", e.getMessage()));
        }
    }

    public void logout(Context context) {
        accessToken = null;
        expiresAt = 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE
                || listener == null) {
            return false;
        }
        Tencent session = pending;
        pending = null;
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.optInt("ret", 0);
            if (ret != 0) {
                listener.onError(new UiError(ret, json.optString("msg"), response));
                return true;
            }
            if (session != null) {
                session.accessToken = json.optString("access_token", null);
                session.expiresAt = System.currentTimeMillis() + json.optLong("expires_in") * 1000L;
            }
            listener.onComplete(json);
        } catch (Exception e) {
            listener.onError(new UiError(-4, "bad response", response));
        }
        return true;
    }
}
