/*
 * Creates optional SDK adapters by reflection and passes game events, Activity lifecycle calls and
 * payment notices on to them. init asks the server which event types are enabled and which SDK
 * configs to start, then initSDKs starts each adapter; it chains the xyasdk and dygblink adapters
 * so that dygblink starts only after xyasdk reports back. The server reply sets shared state
 * (mEnable, mEnableEventTypes, isGameDeviceActivated) that later submit and notify methods read as
 * gates, so gated calls made before that reply do nothing. Register, login and pay notices first
 * fetch a ticket, then query the server, and forward to adapters only when the reply asks for a
 * report. Lifecycle methods forward to whatever adapters mSdkList already holds.
 */
package com.galmera.gameplus.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.object.NvwaParamsInitResponse;
import com.galmera.gameplus.impl.object.QueryPurchaseInfoResponse;
import com.galmera.gameplus.impl.object.ThirdAccountID;
import com.galmera.gameplus.impl.object.ThirdInitialize;
import com.galmera.gameplus.pay.FromWebOrderInfo;
import com.galmera.gameplus.sdk.glibutil.Log;
import com.galmera.gameplus.sdk.glibutil.ManifestUtil;
import com.galmera.gameplus.sdk.glibutil.StringUtils;
import com.galmera.gameplus.utils.gson.GsonUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Eagerly created singleton: all state lives on the one INSTANCE, and no method here synchronizes,
 * so fields are read and written on whichever thread calls in or runs the HTTP and ticket
 * callbacks.
 */
public class SdkProvider {
    static final String TAG = SdkProvider.class.getSimpleName();
    /**
     * These names are compared with ThirdConfig.getThirdSdkName() and also used as switch labels
     * in getSdkByName. A switch can use them, even though they are instance fields, because they
     * are final and set from literals, which makes them compile-time constants.
     */
    public final String HEAD_LINE_CONFIG_NAME = "headline";
    public final String REYUN_CONFIG_NAME = "reyun";
    public final  String NUWA_CONFIG_NAME = "nuwa";

    /***Xya Sdk ***/
    public final String XYSDK_CONFIG_NAME = "xyasdk";

    /***DYGbLinkSDK***/
    public final String DYGBLINLSDK_CONFIG_NAME = "dygblink";

    /**
     * Event type ids enabled by the last successful init reply. The list starts empty, so every
     * check against it fails until init succeeds, and each reply replaces it rather than merging.
     */
    List<Integer> mEnableEventTypes = new ArrayList<>();
    /**
     * True only when the init reply has needReport == 1 and lists the init event type. For
     * example, needReport 1 with an event list that lacks the init id leaves this false, and
     * initSDKs then reports 0 without starting any adapter.
     */
    boolean mEnable = false;
    /**
     * Written into the dygblink config through setGameActive just before that adapter is
     * initialized.
     */
    boolean isGameDeviceActivated = false; // 游戏设备是否已激活，服务端下发 1 代表是
    /**
     * Cache of the adapters created so far, in creation order. An adapter joins only when
     * reflection succeeds, and lifecycle and event forwarding reach only the adapters in this
     * list.
     */
    final List<Sdk> mSdkList = new ArrayList<Sdk>();

    private final static SdkProvider INSTANCE = new SdkProvider();

    private SdkProvider() {
    }

    public static SdkProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the cached adapter whose getConfigTypeName() equals sdkName. Otherwise it loads a
     * fixed class, calls its one-String constructor with the config name, caches the result and
     * returns it. A class absent from the build yields null and is not cached, so the load is
     * retried on every call. An unknown name returns null, and a null sdkName throws
     * NullPointerException at equals.
     */
    private Sdk getSdkByName(String sdkName) {
        for (Sdk sdk : mSdkList) {
            if (sdkName.equals(sdk.getConfigTypeName())) {
                return sdk;
            }
        }
        switch (sdkName) {
            case HEAD_LINE_CONFIG_NAME:
                try {
                    // Every case below repeats this pattern: load the class, find the String
                    // constructor, instantiate it with the matching config name, add it to the
                    // cache and return it.
                    Class<?> headLineClass = (Class<?>) Class.forName("com.galmera.gameplus.sdk.HeadlineSdk");
                    Constructor headLineConstructor = headLineClass.getConstructor(String.class);
                    Sdk headlineSdk = (Sdk) headLineConstructor.newInstance(HEAD_LINE_CONFIG_NAME);
                    mSdkList.add(headlineSdk);
                    Log.debug(TAG, "getSdkByName headline new instance success");
                    return headlineSdk;
                } catch (ClassNotFoundException e) {
                    // SDK class not bundled, fall through to null
                } catch (IllegalAccessException | InstantiationException | InvocationTargetException |
                         NoSuchMethodException e) {
                    // A class that is present but cannot be constructed is not treated like a
                    // missing one: the failure propagates to the caller instead of returning null.
                    throw new RuntimeException(e);
                }
                // Reached only after ClassNotFoundException; leaving the switch makes the method
                // return null.
                break;
            case REYUN_CONFIG_NAME:
                try {
                    Class<?> rySdkClass = (Class<?>) Class.forName("com.galmera.gameplus.sdk.ReyunSdk");
                    Constructor rySdkConstructor = rySdkClass.getConstructor(String.class);
                    Sdk reyunSdk = (Sdk) rySdkConstructor.newInstance(REYUN_CONFIG_NAME);
                    mSdkList.add(reyunSdk);
                    Log.debug(TAG, "getSdkByName reyun new instance success");
                    return reyunSdk;
                } catch (ClassNotFoundException e) {
                    // SDK class not bundled, fall through to null
                } catch (IllegalAccessException | InstantiationException | InvocationTargetException |
                         NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
                break;
            case NUWA_CONFIG_NAME:
                try {
                    Class<?> nuWaSdkClass = (Class<?>) Class.forName("com.galmera.gameplus.sdk.NuWaSdk");
                    Constructor nuWaSdkConstructor = nuWaSdkClass.getConstructor(String.class);
                    Sdk nuWaSdk = (Sdk) nuWaSdkConstructor.newInstance(NUWA_CONFIG_NAME);
                    mSdkList.add(nuWaSdk);
                    Log.debug(TAG, "getSdkByName nuwa new instance success");
                    return nuWaSdk;
                } catch (ClassNotFoundException e) {
                    // SDK class not bundled, fall through to null
                } catch (IllegalAccessException | InstantiationException | InvocationTargetException |
                         NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
                break;
            /*** Xya Sdk ***/
            case XYSDK_CONFIG_NAME:
                try {
                    Class<?> xyaClass = (Class<?>) Class.forName("com.galmera.gameplus.sdk.XYASdk");
                    Constructor xyaConstructor = xyaClass.getConstructor(String.class);
                    Sdk xyaSdk = (Sdk) xyaConstructor.newInstance(XYSDK_CONFIG_NAME);
                    mSdkList.add(xyaSdk);
                    Log.debug(TAG, "getSdkByName XYASdk new instance success");
                    return xyaSdk;
                } catch (ClassNotFoundException e) {
                    // SDK class not bundled, fall through to null
                } catch (IllegalAccessException | InstantiationException | InvocationTargetException |
                         NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
                break;
            /*** DYGBLIKSDK***/
            case DYGBLINLSDK_CONFIG_NAME:
                try {
                    Class<?> dyGbLinkSdkClass = (Class<?>) Class.forName("com.galmera.gameplus.sdk.DyGBLinkSdk");
                    Constructor dyGbLinkSdkConstructor = dyGbLinkSdkClass.getConstructor(String.class);
                    Sdk dyGBLinkSdk = (Sdk) dyGbLinkSdkConstructor.newInstance(DYGBLINLSDK_CONFIG_NAME);
                    mSdkList.add(dyGBLinkSdk);
                    Log.debug(TAG, "getSdkByName DYGbLinkSDK new instance success");
                    return dyGBLinkSdk;
                } catch (ClassNotFoundException e) {
                    // SDK class not bundled, fall through to null
                } catch (IllegalAccessException | InstantiationException | InvocationTargetException |
                         NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Starts every enabled adapter from the server configs and reports one result code to
     * callback. xyasdk and dygblink receive the callback, chained when both are present; the rest
     * start without one. The code is 0 when the provider is disabled or neither of those two is
     * enabled, -1 when a needed adapter cannot be created, and otherwise whatever the adapter
     * passes back.
     */
    final void initSDKs(final Activity activity, List<ThirdInitialize.ThirdConfig> configs, final SDKInitCallback callback) {
        // Nothing is started here, but the caller still receives 0 so its flow continues.
        if (!mEnable) {
            if (callback != null) {
                callback.callback(0);
            }
            return;
        }
        reportEventToServer(activity, SDKEventType.EVENT_TYPE_INIT.typeId);
        ThirdInitialize.ThirdConfig xyaConfig = null;
        ThirdInitialize.ThirdConfig dyGbLinkConfig = null;
        boolean xyaExist = false;
        boolean dygbLinkExit = false;
        // This first pass only records the enabled xyasdk and dygblink configs; if either appears
        // more than once, the last enabled entry wins. Entries that are null or whose enable is
        // not 1 are skipped.
        for (ThirdInitialize.ThirdConfig config : configs) {
            if (config == null || config.getEnable() != 1) {
                continue;
            }
            if (XYSDK_CONFIG_NAME.equals(config.getThirdSdkName())) {
                xyaConfig = config;
                xyaExist = true;
            }

            if (DYGBLINLSDK_CONFIG_NAME.equals(config.getThirdSdkName())) {
                dyGbLinkConfig = config;
                dygbLinkExit = true;
            }
        }
        // When both are enabled, dygblink is initialized only inside xyasdk's callback, whatever
        // code xyasdk reports. The caller's callback is handed to dygblink, so it fires with
        // dygblink's result.
        if (xyaExist && dygbLinkExit) {
            Sdk xyaSdk = getSdkByName(xyaConfig.getThirdSdkName());
            if (xyaSdk != null) {
                Map<String, String> params = xyaConfig.toConfigMap();
                // Copied into an effectively final local so the anonymous callback can capture it.
                ThirdInitialize.ThirdConfig finalDyGbLinkConfig = dyGbLinkConfig;
                xyaSdk.init(activity, params, new SDKInitCallback() {
                    @Override
                    public void callback(int code) {
                        Sdk dyGblinkSdk = getSdkByName(finalDyGbLinkConfig.getThirdSdkName());
                        if (dyGblinkSdk != null) {
                            // The flag is set on the config before toConfigMap so that the map
                            // passed to dygblink carries it.
                            finalDyGbLinkConfig.setGameActive(isGameDeviceActivated);
                            Map<String, String> dygblinkParams = finalDyGbLinkConfig.toConfigMap();
                            dyGblinkSdk.init(activity, dygblinkParams, callback);
                        } else {
                            android.util.Log.e(TAG, "get dygblinkSdk instance fail, please check the code!");
                            if (callback != null) {
                                callback.callback(-1);
                            }
                        }
                    }
                });
            } else {
                android.util.Log.e(TAG, "get DyGBLinkSdk instance fail, please check the code!");
                if (callback != null) {
                    callback.callback(-1);
                }
            }
        } else if (xyaExist) {
            Sdk xyaSdk = getSdkByName(xyaConfig.getThirdSdkName());
            if (xyaSdk != null) {
                Map<String, String> params = xyaConfig.toConfigMap();
                xyaSdk.init(activity, params, callback);
            } else {
                android.util.Log.e(TAG, "get XYASdk instance fail, please check the code!");
                if (callback != null) {
                    callback.callback(-1);
                }
            }
        } else if (dygbLinkExit) {
            Sdk dyGbLinkSdk = getSdkByName(dyGbLinkConfig.getThirdSdkName());
            if (dyGbLinkSdk != null) {
                Map<String, String> params = dyGbLinkConfig.toConfigMap();
                dyGbLinkSdk.init(activity, params, callback);
            } else {
                android.util.Log.e(TAG, "get DyGBLinkSdk instance fail, please check the code!");
                if (callback != null) {
                    callback.callback(-1);
                }
            }
        }

        // This second pass starts every other enabled adapter without a callback. It runs as soon
        // as the calls above return, so it does not wait for xyasdk or dygblink to finish
        // initializing.
        for (ThirdInitialize.ThirdConfig config : configs) {
            if (config == null || config.getEnable() != 1) {
                continue;
            }
            if (XYSDK_CONFIG_NAME.equals(config.getThirdSdkName())
                    || DYGBLINLSDK_CONFIG_NAME.equals(config.getThirdSdkName())) {
                continue;
            }
            Sdk sdk = getSdkByName(config.getThirdSdkName());
            if (sdk != null) {
                Map<String, String> params = config.toConfigMap();
                sdk.init(activity, params);
            }
        }

        // When neither chained adapter is enabled, nothing else will call back, so 0 is reported
        // here. Adapters that failed to load in the second pass do not change this code.
        if (!xyaExist && !dygbLinkExit && callback != null) {
            callback.callback(0);
        }

    }

    /**
     * True when the manifest meta-data NUWA_APP_ID is non-empty. The manifest is read on every
     * call, not cached.
     */
    private boolean isNuWaPackage(Context context) {
        String nvwa_app_id = ManifestUtil.getMetaData(context, "NUWA_APP_ID");
        return !StringUtils.isEmpty(nvwa_app_id);
    }

    /**
     * Gated on mEnable, unlike the lifecycle forwards below, which run for any adapter already in
     * mSdkList.
     */
    public void confirmExitApp(Activity activity) {
        if (!mEnable) {
            return;
        }
        Log.debug(TAG, "confirmExitApp");
        for (Sdk sdk : mSdkList) {
            sdk.confirmExitApp(activity);
        }
    }

    /**
     * Lifecycle forwards are not gated on mEnable, so adapters created early, such as by
     * xyaPreInit or the nuwa start in init, receive them before the server reply.
     */
    public void onCreate(Activity activity) {
        android.util.Log.d(TAG, "SdkProvider->onCreate");
        for (Sdk sdk : mSdkList) {
            sdk.onCreate(activity);
        }

    }

    public void onStart(Activity activity) {
        android.util.Log.d(TAG, "onStart");
        for (Sdk sdk : mSdkList) {
            sdk.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        android.util.Log.d(TAG, "onRestart");
        for (Sdk sdk : mSdkList) {
            sdk.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        android.util.Log.d(TAG, "SdkProvider->onResume");
        for (Sdk sdk : mSdkList) {
            sdk.onResume(activity);
        }

    }

    public void onStop(Activity activity) {
        android.util.Log.d(TAG, "SdkProvider->onStop");
        for (Sdk sdk : mSdkList) {
            sdk.onStop(activity);
        }
    }

    public void onPause(Activity activity) {
        android.util.Log.d(TAG, "SdkProvider->onPause");
        for (Sdk sdk : mSdkList) {
            sdk.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        android.util.Log.d(TAG, "SdkProvider->onDestroy");
        // Clears the shared app uuid in Config before the adapters are torn down.
        Config.NVWA_APP_UUID = "";
        for (Sdk sdk : mSdkList) {
            sdk.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        android.util.Log.d(TAG, "onNewIntent");
        for (Sdk sdk : mSdkList) {
            sdk.onNewIntent(activity, intent);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        android.util.Log.d(TAG, "SdkProvider->onRequestPermissionsResult");
        for (Sdk sdk : mSdkList) {
            sdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Starts nuwa locally when the manifest marks the package for it, requests the nuwa trace id,
     * then asks the server for the third-party config. A reply with errorCode 0 and data sets the
     * gating fields and runs initSDKs. Any other errorCode is passed straight to callback, and
     * errorCode 0 with null data also ends up there as 0. In both cases no adapter beyond nuwa is
     * started.
     */
    public void init(final Activity activity, final SDKInitCallback callback) {
        Log.debug(TAG, "initialize");
        reportEventToServer(activity, SDKEventType.EVENT_TYPE_INIT.typeId);
        //NUWA 的初始化独立于服务器，这里直接初始化
        if (isNuWaPackage(activity)) {
            Sdk nuWaSdk = getSdkByName(NUWA_CONFIG_NAME);
            if (nuWaSdk != null) {
                // Started with null params because no server config is needed. It is now cached,
                // so lifecycle forwards reach it.
                nuWaSdk.init(activity, null);
            }
        }
        //nuwa
        if (isNuWaPackage(activity)) {
            // Runs alongside initialize below. Its reply only stores the trace id in Config and
            // never affects callback.
            SdkServerApi.nvwaParamsInit(this, activity, new HttpDefaultCallback<NvwaParamsInitResponse>() {
                @Override
                public void callback(int code, String message, NvwaParamsInitResponse data) {
                    if (data != null) {
                        Config.NVWA_TRACE_ID = data.traceId;

                    }

                }
            });
        }
        SdkServerApi.initialize(this, activity, new HttpDefaultCallback<ThirdInitialize>() {
            @Override
            public void callback(int errorCode, String message, ThirdInitialize data) {
                Log.debug(TAG, "init->code:" + errorCode + ", message: " + message + ", data: " + data);
                if (errorCode == 0 && data != null) {
                    mEnableEventTypes = data.getEventTypes();
                    // Example: needReport 1 with event types containing the init id sets mEnable
                    // true. needReport 0 sets it false even when the list has entries, yet methods
                    // that check only mEnableEventTypes still forward those events.
                    mEnable = (data.getNeedReport() == 1 && mEnableEventTypes.contains(SDKEventType.EVENT_TYPE_INIT.typeId));
                    isGameDeviceActivated = (1 == data.getGameDeviceActivated());
                    initSDKs(activity, data.getReportSdkConfig(), callback);
                } else {
                    if (callback != null) {
                        callback.callback(errorCode);
                    }
                }
            }
        });

    }

    /**
     * Picks register or login from isRegisterType and forwards registerInfo to every cached
     * adapter only if the server enabled that event type. mEnable is not checked here, so a reply
     * with needReport 0 but a listed type still forwards.
     */
    final void submitRegisterLogin(final Context context, final Map<String, String> registerInfo, final boolean isRegisterType) {
        int eventType = isRegisterType ? SDKEventType.EVENT_TYPE_REGISTER.typeId : SDKEventType.EVENT_TYPE_LOGIN.typeId;
        reportEventToServer(context, eventType);
        if (isRegisterType) {
            android.util.Log.d(TAG, "submitRegisterLogin -> register");
            if (!mEnableEventTypes.contains(SDKEventType.EVENT_TYPE_REGISTER.typeId)) {
                return;
            }
            for (Sdk sdk : mSdkList) {
                sdk.register(registerInfo);
            }
        } else {
            android.util.Log.d(TAG, "submitRegisterLogin -> login");
            if (!mEnableEventTypes.contains(SDKEventType.EVENT_TYPE_LOGIN.typeId)) {
                return;
            }
            for (Sdk sdk : mSdkList) {
                sdk.login(registerInfo);
            }
        }
    }

    public void submitDataForCreateRole(Context context, String data) {
        // The report happens first, so it is sent even when the gates below skip forwarding.
        reportEventToServer(context, SDKEventType.EVENT_TYPE_CREATE_ROLE.typeId, data);
        if (!mEnable) {
            return;
        }
        if (!mEnableEventTypes.contains(SDKEventType.EVENT_TYPE_CREATE_ROLE.typeId)) {
            return;
        }
        android.util.Log.d(TAG, "submitDataForCreateRole");
        for (Sdk sdk : mSdkList) {
            sdk.createRole(data);
        }
    }

    /**
     * Unlike the level-up and create-role paths, forwarding here checks only mEnable, not the
     * event type list.
     */
    public void submitDataForEnterServer(Activity activity, String data) {
        reportEventToServer(activity, SDKEventType.EVENT_TYPE_ENTER_SERVER.typeId, data);
        if (!mEnable) {
            return;
        }
        android.util.Log.d(TAG, "submitDataForEnterServer");
        for (Sdk sdk : mSdkList) {
            sdk.enterServer(activity, data);
        }
    }

    public void submitDataForUpdateRoleLevel(Activity activity, String data) {
        reportEventToServer(activity, SDKEventType.EVENT_TYPE_LEVEL_UP.typeId, data);
        if (!mEnable) {
            return;
        }
        android.util.Log.d(TAG, "submitDataForUpdateRoleLevel");
        if (!mEnableEventTypes.contains(SDKEventType.EVENT_TYPE_LEVEL_UP.typeId)) {
            return;
        }
        for (Sdk sdk : mSdkList) {
            sdk.updateRoleLevel(activity, data);
        }
    }

    /**
     * Forwards on mEnable alone and makes no report call.
     */
    public void submitDataForChangeGameStage(Context context, String data) {
        if (!mEnable) {
            return;
        }
        android.util.Log.d(TAG, "submitDataForChangeGameStage");
        for (Sdk sdk : mSdkList) {
            sdk.changeGameStage(data);
        }
    }

    /**
     * Requires mEnable, the pay-success event type and a non-empty order_id; a null map yields an
     * empty id and returns. It then fetches a ticket and hands off to requestPayInfoAndNotify. A
     * failed ticket fetch drops the notice without any callback.
     */
    public void notifyAfterPayFinished(final Context context, final Map<String, String> orderInfo) {
        if (!mEnable) {
            return;
        }
        if (!mEnableEventTypes.contains(SDKEventType.EVENT_TYPE_PAY_SUCCESS.typeId)) {
            return;
        }
        String orderId = orderInfo != null ? orderInfo.get("order_id") : "";
        if (StringUtils.isEmpty(orderId)) {
            Log.debug(TAG, "notifyAfterPayFinished orderid is empty ,return");
            return;
        }
        Log.debug(TAG, "notifyAfterPayFinished");
        GamePlus.my_getTicket(context, context, Config.APP_ID, Config.AREA_ID, new ResultCallback() {
            @Override
            public void callback(int errorCode, String message, Map<String, String> data) {
                Log.debug(TAG, "notifyAfterPayFinished->getTicket  code:" + errorCode + " message" + message);
                if (errorCode == 0 && data != null) {
                    requestPayInfoAndNotify(context, orderInfo, data.get("ticket"));
                }
            }
        });
    }

    /**
     * Parses orderJson into FromWebOrderInfo, fetches a ticket and asks the server about that
     * order for the create-order event. The original data map goes to each adapter only if the
     * reply has needReport 1. A null data map throws at get, and a null parse result returns
     * early.
     */
    public void checkoutOrder(final Activity activity, final Map<String, String> data) {
        if (!mEnable) {
            return;
        }
        android.util.Log.d(TAG, "checkoutOrder");
        if (!mEnableEventTypes.contains(SDKEventType.EVENT_TYPE_CREATE_ORDER.typeId)) {
            return;
        }
        String orderJson = data.get("orderJson");
        final FromWebOrderInfo orderInfo = (FromWebOrderInfo) GsonUtil.fromJson(orderJson, FromWebOrderInfo.class);
        if (orderInfo == null) {
            return;
        }
        GamePlus.my_getTicket(activity, activity, Config.APP_ID, Config.AREA_ID, new ResultCallback() {
            @Override
            public void callback(int errorCode, String message, Map<String, String> data2) {
                android.util.Log.d(TAG, "notifyAfterPayFinished->getTicket  code:" + errorCode + " message" + message);
                if (errorCode == 0 && data2 != null) {
                    // Inside this anonymous ResultCallback, this refers to the callback object
                    // rather than the provider, and that object is what is passed as the first
                    // argument.
                    SdkServerApi.queryOrderPurchase(this, activity, data2.get("ticket"), orderInfo.orderId, SDKEventType.EVENT_TYPE_CREATE_ORDER.typeId, new HttpDefaultCallback<QueryPurchaseInfoResponse>() {
                        @Override
                        public void callback(int errorCode, String message, QueryPurchaseInfoResponse response) {
                            android.util.Log.d(TAG, "checkoutOrder code:" + errorCode + " message:" + message + "  data:" + response);
                            // A null reply or a needReport other than 1 drops the order. The error
                            // code itself is not checked.
                            if (response == null || response.getNeedReport() != 1) {
                                return;
                            }
                            reportEventToServer(activity, SDKEventType.EVENT_TYPE_CREATE_ORDER.typeId);
                            for (Sdk sdk : mSdkList) {
                                sdk.checkOutOrder(data);
                            }

                        }
                    });
                }


            }
        });

    }

    /**
     * Forwarded only when mEnable is set and the server enabled the pass-guide event type.
     */
    public void submitPassNewGuid(Activity activity, String data) {
        if (!mEnable) {
            return;
        }
        android.util.Log.d(TAG, "submitPassNewGuid");
        if (!mEnableEventTypes.contains(SDKEventType.EVENT_TYPE_PASS_GUID.typeId)) {
            return;
        }
        for (Sdk sdk : mSdkList) {
            sdk.passNewGuid(activity, data);
        }
    }

    /**
     * Same two gates as above, for the first-recharge event type.
     */
    public void submitFirstRecharge(String data) {
        if (!mEnable) {
            return;
        }
        android.util.Log.d(TAG, "submitFirstRecharge");
        if (!mEnableEventTypes.contains(SDKEventType.EVENT_TYPE_FIRST_RECHARGE.typeId)) {
            return;
        }
        for (Sdk sdk : mSdkList) {
            sdk.rechargeFirstTime(data);
        }
    }

    /**
     * Gated on mEnable, so a user id set before the init reply reaches no adapter and is not kept
     * for later.
     */
    public void setUserID(String userId) {
        if (!mEnable) {
            return;
        }
        Log.debug(TAG, "setUserID");
        for (Sdk sdk : mSdkList) {
            sdk.setUserID(userId);
        }
    }

    /***Xya application PreInit***/
    public void xyaPreInit(Application application) {
        // Application-level pre-init that runs before any server reply. It is skipped unless the
        // manifest has XYA_SDK_GAME_ID; otherwise it creates and caches the adapter, so initSDKs
        // later reuses the same instance.
        Log.debug(TAG, "SdkProvider->xya application PreInit");
        String sdkGameID = ManifestUtil.getMetaData(application, "XYA_SDK_GAME_ID");
        if (sdkGameID == null || sdkGameID.isEmpty()) {
            android.util.Log.d(TAG, "xyasdkgameidisempty, ignore ");
            return;
        }
        Sdk xyaSdk = getSdkByName(XYSDK_CONFIG_NAME);
        if (xyaSdk != null) {
            xyaSdk.applicationPreInit(application);
        }
    }

    /**
     * DYGbLink application PreInit
     */
    public void dyGbLinkSdkPreInit(Application application) {
        // Same pattern keyed on the DYGB_LINK_SWITCH meta-data; only whether it is empty is
        // checked, not its value.
        String tag = TAG;
        Log.debug(tag, "SdkProvider->dygblinksdk application PreInit");
        String dygbLinkSwitch = ManifestUtil.getMetaData(application, "DYGB_LINK_SWITCH");
        if (StringUtils.isEmpty(dygbLinkSwitch)) {
            android.util.Log.d(tag, "dygblinksdkDYGB_LINK_SWITCHisempty, ignore ");
            return;
        }
        Sdk dygbLinkSdk = getSdkByName(DYGBLINLSDK_CONFIG_NAME);
        if (dygbLinkSdk != null) {
            dygbLinkSdk.applicationPreInit(application);
        }

    }

    public void gameActive(Context context) {
        // no-op
    }

    /**
     * Looks up the account identity with the ticket. When the reply has needReport 1, it sets the
     * user id and submits register or login. The identity is written into userId only on errorCode
     * 0, so a reply with an error but needReport 1 still submits with whatever userId the map
     * already had. registerInfo is the caller's map and is changed in place.
     */
    private void requestIdentityAfterRegisterFinished(final Context context, final Map<String, String> registerInfo, final String ticket, final boolean newAccount) {
        SdkServerApi.queryAccountIdentity(this, context, ticket, new HttpDefaultCallback<ThirdAccountID>() {
            @Override
            public void callback(int errorCode, String message, ThirdAccountID data) {
                Log.debug(TAG, "requestIdentityAfterRegisterFinished->queryAccountIdentity code:" + errorCode + " message:" + message + "  data:" + data);
                if (errorCode == 0 && data != null) {
                    registerInfo.put("userId", data.getIdentity());
                }
                if (data != null && data.getNeedReport() == 1) {
                    setUserID(registerInfo.get("userId"));
                    submitRegisterLogin(context, registerInfo, newAccount);
                }
            }
        });

    }

    /**
     * Queries purchase details for the order. If the server asks for a report, it copies them into
     * orderInfo and passes that same map to every adapter's pay. orderInfo is the caller's map and
     * is modified in place.
     */
    private void requestPayInfoAndNotify(final Context context, final Map<String, String> orderInfo, final String ticket) {
        Log.debug(TAG, "requestPayInfoAndNotify->orderInfo: " + orderInfo);
        final String orderId = orderInfo != null ? orderInfo.get("order_id") : "";
        final String actionName = orderInfo != null ? orderInfo.get("action_name") : "";
        final String areaId = orderInfo != null ? orderInfo.get("area_id") : "";
        final String groupId = orderInfo != null ? orderInfo.get("group_id") : "";
        SdkServerApi.queryOrderPurchase(this, context, ticket, orderId, SDKEventType.EVENT_TYPE_PAY_SUCCESS.typeId, new HttpDefaultCallback<QueryPurchaseInfoResponse>() {

            @Override
            public void callback(int errorCode, String message, QueryPurchaseInfoResponse data) {
                Log.debug(TAG, "requestPayInfoAndNotify->callback->code: " + errorCode + ", message: " + message + ", data: " + data);
                // The condition also accepts a null reply: nothing is copied then, and adapters
                // receive orderInfo as it came in. A non-null reply with needReport 0 drops the
                // notice.
                if (data == null || data.getNeedReport() == 1) {
                    if (data != null && orderInfo != null) {
                        orderInfo.put("is_success", data.isSuccess());
                        orderInfo.put("goods_type", data.getContentType());
                        orderInfo.put("goods_name", data.getContentName());
                        orderInfo.put("goods_id", data.getContentId());
                        // The count is turned into a string by concatenation because the map holds
                        // only strings.
                        orderInfo.put("goods_num", "" + data.getContentNum());
                        orderInfo.put("pay_channel", data.getPaymentChannel());
                        orderInfo.put("currency_amount", data.getCurrencyAmount());
                        orderInfo.put("order_info", data.toString());
                        // action_name, area_id and group_id are written back from the values read
                        // before the request, so they keep what the map held at call time.
                        orderInfo.put("action_name", actionName);
                        orderInfo.put("currency_type", data.getCurrency());
                        orderInfo.put("area_id", areaId);
                        orderInfo.put("group_id", groupId);
                        orderInfo.put("role_id", data.getRoleId());
                        orderInfo.put("role_name", data.getRoleName());
                    }
                    reportEventToServer(context, SDKEventType.EVENT_TYPE_PAY_SUCCESS.typeId);
                    for (Sdk sdk : mSdkList) {
                        sdk.pay(orderInfo);
                    }
                }
            }
        });
    }


    /**
     * isNewUser equal to exactly "1" marks a new account and leads to a register event; any other
     * value, including a missing one, leads to login. The method needs mEnable and a non-null map,
     * then fetches a ticket and continues in requestIdentityAfterRegisterFinished.
     */
    public void notifyAfterRegisterFinished(final Context context, final Map<String, String> registerInfo) {
        if (!mEnable) {
            return;
        }
        Log.debug(TAG, "notifyAfterRegisterFinished");
        if (registerInfo == null) {
            return;
        }
        final boolean newAccount = "1".equals(registerInfo.get("isNewUser"));
        GamePlus.my_getTicket(context, context, Config.APP_ID, Config.AREA_ID, new ResultCallback() {
            @Override
            public void callback(int errorCode, String message, Map<String, String> data) {
                Log.debug(TAG, "notifyAfterRegisterFinished->getTicket  code:" + errorCode + " message" + message);
                if (errorCode == 0 && data != null) {
                    requestIdentityAfterRegisterFinished(context, registerInfo, data.get("ticket"), newAccount);
                }
            }

        });
    }

    public void reportEventToServer(Context context, int event) {
    }

    /**
     * Maps only the level-up, create-role and enter-server event types to a nuwa event name; any
     * other type returns at once. The event is sent only for nuwa packages, and its reply is
     * ignored. Example: EVENT_TYPE_ENTER_SERVER with NUWA_APP_ID in the manifest sends
     * "role_login" along with extJson.
     */
    public void reportEventToServer(final Context context, int event, String extJson) {
        String eventStr = "";
        if (event == SDKEventType.EVENT_TYPE_LEVEL_UP.typeId) {
            eventStr = "role_level";
        } else if (event == SDKEventType.EVENT_TYPE_CREATE_ROLE.typeId) {
            eventStr = "role_create";
        } else if (event == SDKEventType.EVENT_TYPE_ENTER_SERVER.typeId) {
            eventStr = "role_login";
        }
        // An empty eventStr means the event type has no mapping.
        if ("".equals(eventStr)) {
            return;
        }

        if (isNuWaPackage(context)) {
            SdkServerApi.nvwaEventReport(this, context, eventStr, extJson, new HttpDefaultCallback<Void>() {
                @Override
                public void callback(int code, String message, Void data) {

                }
            });
        }
    }
}
