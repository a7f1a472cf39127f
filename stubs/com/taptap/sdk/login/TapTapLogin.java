// Stand-in for the TapTap SDK (not on Maven Central): sign-in hands off to the TapTap app; its answer comes back
// through handleLoginResult (extras "kid" and "mac_key", or "error"; RESULT_CANCELED = cancel). The account is
// kept in the app's SharedPreferences like a signed-in session. Calls no host.
package com.taptap.sdk.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

public class TapTapLogin {
    private static TapTapCallback<TapTapAccount> pending;

    private static SharedPreferences prefs() {
        Context context = TapTapSdk.getContext();
        return context == null ? null : context.getSharedPreferences("taptap_login", Context.MODE_PRIVATE);
    }

    public static TapTapAccount getCurrentTapAccount() {
        SharedPreferences sp = prefs();
        String kid = sp == null ? null : sp.getString("kid", null);
        return kid == null ? null : new TapTapAccount(new AccessToken(kid, sp.getString("mac_key", "")));
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        if (TapTapSdk.getOptions() == null) {
            callback.onFail(new TapTapException(-1, "TapTapSdk not initialized"));
            return;
        }
        // When no TapTap app can take this intent, the stub fails with -2. The TapTap SDK instead
        // falls back to signing in through a web page.
        Intent intent = new Intent().setPackage("com.taptap")
                .putExtra("client_id", TapTapSdk.getOptions().clientId).putExtra("scopes", scopes);
        try {
            pending = callback;
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            pending = null;
            callback.onFail(new TapTapException(-2, "TapTap unavailable"));
        }
    }

    /** The TapTap app's answer to the last loginWithScopes. */
    public static void handleLoginResult(int resultCode, Intent data) {
        TapTapCallback<TapTapAccount> callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        String kid = data == null ? null : data.getStringExtra("kid");
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (kid == null || kid.isEmpty()) {
            callback.onFail(new TapTapException(-3, data == null ? "no answer" : data.getStringExtra("error")));
        } else {
            String macKey = data.getStringExtra("mac_key");
            prefs().edit().putString("kid", kid).putString("mac_key", macKey).apply();
            callback.onSuccess(new TapTapAccount(new AccessToken(kid, macKey)));
        }
    }

    public static void logout() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }
}
