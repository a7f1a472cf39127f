/*
 * Starts an authorization request in a separately installed companion app and receives its reply.
 * openGameAuth checks its preconditions in order: a live context, not detached, no pending
 * request, companion installed, its version code, the app id and the stored client id. It then
 * records the request in DYApiManager, writes its ids to the companion's content provider and
 * launches the companion by intent action. Early failures are reported through
 * DYApiManager.sendFailMsg, which delivers an error response to the host app's entry activity.
 * handleIntent is later given the intent carrying the reply; it clears the pending record and
 * passes the parsed response to the handler.
 */
package com.bridario.daoyu.opensdk.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bridario.daoyu.opensdk.constants.StatConfig;
import com.bridario.daoyu.opensdk.model.OpenApiReq;
import com.bridario.daoyu.opensdk.model.OpenApiResp;
import com.bridario.daoyu.opensdk.utils.ActivityUtils;
import com.bridario.daoyu.opensdk.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 厂商游戏 API
 */
public class DYApiImpl implements DYAPI {

    private static final String TAG = DYApiImpl.class.getSimpleName();

    /**
     * Held weakly so this object does not keep the Context reachable; openGameAuth and
     * isDYAppAppInstalled return false once get() yields null. detach sets the reference itself to
     * null.
     */
    private WeakReference<Context> context;
    /**
     * Once true, registerDYAPI, handleIntent, isDYAppAppInstalled and installDaoYu throw
     * IllegalStateException; nothing sets it back to false.
     */
    private boolean detached = false;

    public DYApiImpl(Context context) {
        this.context = new WeakReference<>(context);
    }

    @Override
    public boolean openGameAuth(String gamaAppId, String scope) {
        return openGameAuth(gamaAppId, scope, "");
    }

    @Override
    public boolean openGameAuth(String gamaAppId, String scope, String scene) {
        return openGameAuth(gamaAppId, scope, scene, "");
    }

    @Override
    public boolean openGameAuth(String gameAppId, String scope, String scene, String ext) {

        // Runs before the detached check, and detach also nulls context, so a detached instance
        // returns false here rather than throwing below.
        if (context == null || context.get() == null) {
            return false;
        }

        Context ctx = context.get();

        if (detached) {
            LogUtil.e(TAG, "openGameAuth fail, DYApiImpl has been detached");
            throw new IllegalStateException("openAuth fail, DYApiImpl has been detached");
        }

        // Only one request may be pending, and this returns false without sending any message. The
        // record stays until handleIntent or sendFailMsg clears it.
        if (DYApiManager.getInstance().hasOpenApiReq()) {
            return false;
        }

        // A missing entry activity is only logged and the request goes on, but
        // MessageActUtil.sendMsg returns false without it, so failure messages are not delivered.
        if (!isHandleActivityExist()) {
            Log.w(TAG, "need create DYEntryActivity");
        }

        if (!isDYAppAppInstalled()) {
            Log.e(TAG, "openGameAuth fail,daoyu not installed ");
            DYApiManager.getInstance().sendFailMsg(ctx, false, -4, "叨鱼未安装");
            return false;
        }

        // -1 means the version could not be read and lets the request proceed. For example, 569 is
        // rejected, while -1 and 570 pass.
        int version = getDaoYuVersionCode(ctx);
        if (version != -1 && version < 570) {
            Log.e(TAG, "openGameAuth fail,daoyu version too low");
            DYApiManager.getInstance().sendFailMsg(ctx, false, -4, "叨鱼版本过低");
            return false;
        }

        if (gameAppId == null || gameAppId.isEmpty()) {
            Log.e(TAG, "openGameAuth fail,gameAppId is empty!");
            DYApiManager.getInstance().sendFailMsg(ctx, false, -6, "AppId 缺失");
            return false;
        }

        // registerDYAPI passes its client id to StatConfig.setClientId; a null or empty value read
        // here stops the request with code -6.
        String clientId = StatConfig.getClientId(ctx);

        if (clientId == null || clientId.isEmpty()) {
            DYApiManager.getInstance().sendFailMsg(ctx, false, -6, "ClientId 缺失");
            Log.e(TAG, "openGameAuth fail,clientId is empty!");
            return false;
        }

        Intent intent = new Intent();
        intent.setAction("com.sdo.sdaccountkey.ACTION.GET_DAOYU_OPENID");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        OpenApiReq openApiReq = new OpenApiReq(ctx);
        openApiReq.appId = gameAppId;
        openApiReq.clientId = clientId;
        openApiReq.scope = scope;
        openApiReq.scene = scene;
        openApiReq.ext = ext;

        // Writes the request id, timestamp, client id and app id to the companion's provider
        // before the launch. A failed insert is only logged and does not stop the launch.
        insertReqInfo(ctx, openApiReq);

        intent.putExtras(openApiReq.toBundle());
        // NEW_TASK is needed because ctx may be a non-Activity Context such as the Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Recorded before startActivity so the sendFailMsg calls in the catch blocks, which
            // pass authFlag true, find a pending request, report it and clear it.
            DYApiManager.getInstance().addReqRecord(openApiReq);
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            Log.e(TAG, "openAuth fail , ex = " + ex.getMessage());
            DYApiManager.getInstance().sendFailMsg(ctx, true, -4, "叨鱼版本过低");
        } catch (Exception ex) {
            Log.e(TAG, "openAuth fail , ex = " + ex.getMessage());
            DYApiManager.getInstance().sendFailMsg(ctx, true, -5, "获取认证信息失败(" + ex.getMessage() + ")");
        }

        return false;
    }

    @Override
    public void registerDYAPI(String clientId) {

        if (detached) {
            LogUtil.e(TAG, "registerDYAPI fail, DYApiImpl has been detached");
            throw new IllegalStateException("registerDYAPI fail, DYApiImpl has been detached");
        }

        if (context == null) {
            LogUtil.e(TAG, "registerDYAPI fail,context is null");
            throw new IllegalStateException("registerDYAPI fail, context is null");
        }

        StatConfig.setClientId(context.get(), clientId);
    }

    @Override
    public boolean handleIntent(Intent intent, DYAPIEventHandler handler) {

        if (detached) {
            LogUtil.e(TAG, "handleIntent fail, DYApiImpl has been detached");
            throw new IllegalStateException("handleIntent fail, DYApiImpl has been detached");
        }

        // Cleared before parsing, so a new openGameAuth is allowed again even when handler is null
        // and false is returned.
        DYApiManager.getInstance().removeReqRecord();

        boolean bRet = false;
        // A null intent yields null extras, which go to OpenApiResp.createByBundle unchanged.
        Bundle extras = intent == null ? null : intent.getExtras();
        OpenApiResp req = OpenApiResp.createByBundle(extras);
        if (handler != null) {
            handler.onResp(req);
            bRet = true;
        }

        return bRet;
    }


    @Override
    public boolean isDYAppAppInstalled() {

        if (detached) {
            LogUtil.e(TAG, "isDYAppAppInstalled fail, DYApiImpl has been detached");
            throw new IllegalStateException("isDYAppAppInstalled fail, DYApiImpl has been detached");
        }

        if (context == null || context.get() == null) {
            return false;
        }
        Context ctx = context.get();

        // Scans every installed package for the companion's package name; an empty list returns
        // false at once.
        List<PackageInfo> listPackageInfo = ctx.getPackageManager().getInstalledPackages(0);
        if (listPackageInfo.isEmpty()) {
            return false;
        }

        for (int i = 0; i < listPackageInfo.size(); ++i) {
            PackageInfo info = listPackageInfo.get(i);
            if ("com.sdo.sdaccountkey".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isHandleActivityExist() {
        if (context == null) {
            return false;
        }

        Context ctx = context.get();
        // Looks up <package>.dyapi.DYEntryActivity in the host app, the same class that
        // MessageActUtil delivers results to.
        return ActivityUtils.isActivityExist(ctx, ctx.getPackageName() + ".dyapi.DYEntryActivity");
    }

    private int getDaoYuVersionCode(Context ctx) {
        // Reads one column from the companion's provider and returns the first row's value. A null
        // or empty cursor, a failed move or any exception gives -1, and the cursor is closed on
        // each path.
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.sdo.sdaccountkey.openapi.provider/app_info");
            cursor = contentResolver.query(uri, new String[]{"daoyu_version_code"}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return -1;
            } else if (cursor.moveToNext()) {
                int version = cursor.getInt(cursor.getColumnIndex("daoyu_version_code"));
                cursor.close();
                return version;
            }

            cursor.close();
            return -1;
        } catch (Exception e) {
            Log.d(TAG, "getDaoYuVersionCode fail , ex = " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
    }

    @Override
    public void installDaoYu() {
        if (detached) {
            LogUtil.e(TAG, "installDaoYu fail, DYApiImpl has been detached");
            throw new IllegalStateException("installDaoYu fail, DYApiImpl has been detached");
        }

        // Opens a fixed URI with ACTION_VIEW. Nothing happens when the context is gone, and launch
        // failures are only logged.
        Uri artDYApp = Uri.parse("https://install.example");
        Intent intent = new Intent("android.intent.action.VIEW", artDYApp);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {

            if(this.context.get() !=null){
                this.context.get().startActivity(intent);
            }

        } catch (Exception e) {
            Log.e(TAG, "installDaoYu fail , ex = " + e.getMessage());
        }
    }

    private void insertReqInfo(Context ctx, OpenApiReq req) {

        ContentResolver contentResolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("open_api_req_id", req.reqId);
        values.put("open_api_req_timestamp", req.timestamp);
        values.put("open_api_req_client_id", req.clientId);
        values.put("open_api_req_app_id", req.appId);

        try {
            Uri uri = Uri.parse("content://com.sdo.sdaccountkey.openapi.provider/req_info");

            contentResolver.insert(uri, values);
        } catch (Exception e) {
            Log.d(TAG, "insertReqInfo fail , ex = " + e.getMessage());
        }

    }

    /**
     * After this, openGameAuth returns false, and the other public methods throw
     * IllegalStateException.
     */
    public void detach() {
        this.detached = true;
        this.context = null;
    }

    public static final class ActivityLifecycleCb implements Application.ActivityLifecycleCallbacks {

        public ActivityLifecycleCb(Context context) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
