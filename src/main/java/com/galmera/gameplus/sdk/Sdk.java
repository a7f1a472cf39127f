/*
 * Abstract base that each channel SDK adapter extends. Subclasses must implement registration,
 * login, payment, order checkout, role and server events, the config type name and the seven
 * activity lifecycle callbacks. Init, permission results, new intents, exit confirmation, stage
 * changes, first recharge and user id hooks have empty default bodies, so a subclass overrides
 * only the ones its channel needs.
 */
package com.galmera.gameplus.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public abstract class Sdk {
    public static final String TAG = "Sdk";
    
    /**
     * Public flag that starts false; nothing in this class sets or reads it, so it stays false
     * unless a subclass or caller assigns it.
     */
    public boolean isSDKInit = false;
    
    public void init(Activity activity, Map<String, String> map) {

    }

    /**
     * The callback overload does not delegate to the two-argument init; a subclass must override
     * whichever overload its caller actually uses.
     */
    public void init(Activity activity, Map<String, String> map, SDKInitCallback callback) {

    }
    
    public abstract void register(Map<String, String> paramsMap);
    
    public abstract void login(Map<String, String> paramsMap);

    public void passNewGuid(Activity activity, String guid){
    }
    
    public abstract void pay(Map<String, String> paramsMap);
    
    public abstract void createRole(String userData);

    public abstract void gameActive(Context ctx);

    public void changeGameStage(String stageName) {}

    public abstract void updateRoleLevel(Activity activity, String roleLevel);
    
    public abstract void enterServer(Activity activity, String userData);
    
    public abstract void onCreate(Activity activity);
    
    public abstract void onStart(Activity activity);
    
    public abstract void onStop(Activity activity);
    
    public abstract void onResume(Activity activity);
    
    public abstract void onPause(Activity activity);
    
    public abstract void onDestroy(Activity activity);
    
    public abstract void onRestart(Activity activity);
    
    public abstract String getConfigTypeName();

    public void applicationPreInit(Application appApp) {

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    };

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Abstract, like pay, so every adapter has to supply a checkout step even if it does nothing.
     */
    public abstract void checkOutOrder(Map<String, String> paramsMap);
    public void rechargeFirstTime(String rechargeFirstTime) {};

    public void setUserID(String userID) {
    };
    
    public void confirmExitApp(Activity activity) {
    }
}
