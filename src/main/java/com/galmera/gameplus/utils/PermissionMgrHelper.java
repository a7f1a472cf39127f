/*
 * Sends the user to a screen where the app's permissions can be changed. goAppPermissionSetting
 * shows a CommonDialog, and confirming starts a chain of vendor permission-editor intents. Each
 * link falls back to the next one when startActivity throws, and the chain ends at the system
 * app-details settings page. requestPermissions wraps ActivityCompat for the runtime request.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.galmera.gameplus.dialog.CommonDialog;

import java.util.Objects;

public class PermissionMgrHelper {

    private static final String TAG = "PermissionMgrHelper";


    /**
     * Opens the system details page for this package. FLAG_ACTIVITY_NEW_TASK allows this to be
     * started from a context that is not an Activity.
     */
    public static void getAppDetailSettingIntent(Context context) {
        Log.e(TAG, "getAppDetailSettingIntent");
        try {
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        } catch (Exception e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Both buttons pass -1 to callback, and a null callback is allowed. The context must be able
     * to host a dialog.
     */
    public static void goAppPermissionSetting(Context context,String tips, PermissionActionCallback callback){
        new CommonDialog.Builder(context)
                .setDescribe2(tips)
                .setConfirmStr("前往")
                .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        // Starts the fallback chain. Each step moves on when startActivity throws,
                        // for example ActivityNotFoundException when the target component is not
                        // installed.
                        gotoMiuiPermission(context);
                        if(callback!=null) callback.onCallback(-1);
                    }
                })
                .setCancelStr("放弃")
                .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        if(callback!=null) callback.onCallback(-1);
                    }
                })
                .isCustomAlertDialog(true)
                .create()
                .show();
    }

    /**
     * 打开华为权限设置
     */
    private static void gotoHuaweiPermission(Context context) {
        Log.e(TAG, "gotoHuaweiPermission");
        // Last vendor screen tried; if it cannot start, the system app-details page opens instead.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.hauwei.permissionmanager.ui.MainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            getAppDetailSettingIntent(context);
        }
    }

    /**
     * 打开魅族权限设置
     */
    private static void gotoMeizuPermission(Context context) {
        Log.e(TAG, "gotoMeizuPermission");
        // Targets a vendor action with no component set, passing the package as an extra; if it
        // cannot start, the next screen is tried.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            gotoHuaweiPermission(context);
        }
    }

    private static void gotoMiuiPermission(Context context) {
        Log.e(TAG, "gotoMiuiPermission");
        // First link: an explicit component plus a package extra; if it cannot start, the next
        // vendor screen is tried.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.setComponent(componentName);
        intent.putExtra("extra_pkgname", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            gotoMeizuPermission(context);
        }
    }



    /**
     * Results arrive in the activity's onRequestPermissionsResult with the same requestCode.
     */
    public static void requestPermissions(Activity context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    /**
     * Receives an action code; goAppPermissionSetting passes -1 for both buttons.
     */
    public interface PermissionActionCallback{
        void onCallback(int action);
    }
}
