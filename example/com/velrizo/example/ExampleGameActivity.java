/*
 * Runs the SDK calls as one chain. Each step's callback prints the result and, only on code 0,
 * starts the next step. As a result the agreement, initialisation, login, payment and logout steps
 * can only happen in that order, beginning in onCreate. The same GHome reference also receives
 * every lifecycle, activity-result and permission callback the activity gets.
 */
package com.velrizo.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrizo.sdk.GHome;
import com.velrizo.sdk.common.IGHomeApi;

import java.util.Map;

/**
 * The host game: calls GHome in the order the SDK demands (agreement, initialise, login, pay,
 * logout) and prints each callback's code, message and data.
 */
public class ExampleGameActivity extends Activity {

    public static final String GAME_ID = "791000";

    /**
     * Every forwarded callback and every UI step goes through this one reference, taken when the
     * activity is constructed.
     */
    private final GHome sdk = GHome.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK receives onCreate before the first UI call is made on it.
        sdk.onCreate(this);
        // Starts the chain. A non-zero code here stops it, because then() runs next only on code
        // 0.
        sdk.doPrivacyAgreementUI(this, GAME_ID, then("doPrivacyAgreementUI", this::initialize));
    }

    private void initialize() {
        sdk.initializeUI(this, GAME_ID, then("initializeUI", this::login));
    }

    private void login() {
        sdk.loginUI(this, then("loginUI", this::pay), "login");
    }

    private void pay() {
        // However the cashier ends, the example then logs out.
        sdk.payUI(this, "1", "G" + System.currentTimeMillis(), "1", "gem60", "", new IGHomeApi.Callback() {
            @Override
            public void callback(int code, String msg, Map<String, String> data) {
                print("payUI", code, msg, data);
                logout();
            }
        });
    }

    private void logout() {
        // A null next ends the chain after printing, because then() checks for null before running
        // it.
        sdk.logoutUI(this, then("logoutUI", null));
    }

    private static void print(String call, int code, String msg, Map<String, String> data) {
        System.out.println("[game] " + call + " -> code=" + code + ", msg=" + msg + ", data=" + data);
    }

    /** Prints the answer; on success goes on with next. */
    private static IGHomeApi.Callback then(final String call, final Runnable next) {
        return new IGHomeApi.Callback() {
            @Override
            public void callback(int code, String msg, Map<String, String> data) {
                print(call, code, msg, data);
                // A failed step is printed but goes no further, and a step with a null next only
                // prints.
                if (code == 0 && next != null) {
                    next.run();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        // Teardown calls reach the SDK before super, while setup calls in onCreate and onResume
        // reach it after super.
        sdk.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so the SDK sees results for activities started from this
        // activity.
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
