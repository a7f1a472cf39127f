/*
 * Bridges the game's generic Sdk lifecycle and event calls to GBCommonSDK and its
 * IDataLinkService, and reports each forwarded call through LogReportUtil.gLogPost. Setup depends
 * on the DYGB_LINK_SWITCH manifest metadata: applicationPreInit, onCreate and init do nothing when
 * it is missing or empty. The event methods return early until init's success callback sets the
 * inherited isSDKInit flag. pay, createRole and enterServer send the gameUserId stored by the
 * latest login or register. doDouYinAuthDelegate separately installs an auth delegate that reads
 * SDKConfig's static token fields.
 */
package com.galmera.gameplus.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.galmera.gameplus.sdk.glibutil.Log;
import com.galmera.gameplus.sdk.glibutil.LogReportUtil;
import com.galmera.gameplus.sdk.glibutil.ManifestUtil;
import com.galmera.gameplus.sdk.glibutil.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
* 抖音联运SDK
* */
public class DyGBLinkSdk extends Sdk {
    private final String TAG = "DyGBLinkSdk";
    private final String DYGBLINK_META_NAME = "DYGB_LINK_SWITCH";
    private final String DYGBLINK_SDK_VERSION = "2.4.2.1";
    private final String DYGBLINK_SDK_API_CALL = "DYGBLinkSdk";

    /**
     * Set from the userId of the last login or register that passed its null check, before the
     * service call and regardless of its result; it is empty until then, and pay, createRole and
     * enterServer send it as is.
     */
    public String gameUserId = "";

    private final String configTypeName;

    public DyGBLinkSdk(String configTypeName) {
        this.configTypeName = configTypeName;
    }

    @Override
    public String getConfigTypeName() {
        return configTypeName;
    }

    @Override
    public void applicationPreInit(Application application) {
        // Skips GBCommonSDK.onCreate entirely when the DYGB_LINK_SWITCH metadata is absent or
        // empty; onCreate and init repeat the same check.
        if(isGbLinkChannelCodeEmpty(application)){
            return;
        }

        Log.debug(TAG, "applicationPreInit- GBCommonSDK.onCreate");
        GBCommonSDK.onCreate(application);
    }

    @Override
    public void onCreate(Activity activity) {
        if(isGbLinkChannelCodeEmpty(activity)){
            return;
        }

        Log.debug(TAG, "applicationPreInit- GBCommonSDK.setGameActivity");
        // Hands the current activity to GBCommonSDK, under the same metadata check as
        // applicationPreInit.
        GBCommonSDK.setGameActivity(activity);
    }

    @Override
    public void init(final Activity activity, final Map<String, String> data, final SDKInitCallback initCb) {
        // When the channel metadata is missing, the caller still gets status 0 so its startup
        // continues, but isSDKInit is not set here and the event methods return early while it is
        // false.
        if(isGbLinkChannelCodeEmpty(activity)){
            if(initCb != null){
                initCb.callback(0);
            }

            return;
        }

        // Start time for the timeCost field reported by both init callbacks, in milliseconds.
        final long initStartTime = System.currentTimeMillis();

        // The same metadata value that enables this SDK is passed to GBCommonSDK as the package
        // channel.
        InitConfig config = new InitConfig.Builder()
                .packageChannel(getDyGbLinkChannelCode(activity))
                .build();
        GBCommonSDK.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                Log.debug(TAG, "init onSuccess");

                if(initCb != null){
                    initCb.callback(0);
                }
                // Must be set before gameActive below, which returns early while isSDKInit is
                // false.
                isSDKInit = true;

                // Activation is reported here only when the caller's data has game_active exactly
                // "false"; any other value or a missing key skips it.
                if("false".equals(data.get("game_active"))) {
                    gameActive(activity);
                }

                Map<String, Object> logMap = new HashMap<>();
                logMap.put("success", "true");
                logMap.put("sdkVersion", DYGBLINK_SDK_VERSION);
                // timeCost is the elapsed milliseconds since initStartTime, e.g. a start at 1000
                // and success at 1350 logs "350".
                logMap.put("timeCost", String.valueOf(System.currentTimeMillis() - initStartTime));
                LogReportUtil.gLogPost(DYGBLINK_SDK_API_CALL, "GBCommonSDK.init(activity,InitCallback)", logMap);
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.debug(TAG, "init onFailed :" + code + ", msg: " + msg);

                if(initCb != null){
                    // Status -1 tells the caller init failed; isSDKInit then becomes false so each
                    // event method returns early.
                    initCb.callback(-1);
                }

                isSDKInit = false;

                Map<String, Object> logMap = new HashMap<>();
                logMap.put("success", "false");
                logMap.put("failMsg", msg);
                logMap.put("sdkVersion", DYGBLINK_SDK_VERSION);
                logMap.put("timeCost", String.valueOf(System.currentTimeMillis() - initStartTime));
                LogReportUtil.gLogPost(DYGBLINK_SDK_API_CALL, "GBCommonSDK.init(activity,InitCallback)", logMap);
            }
        }, config);


    }

    @Override
    public void login(Map<String, String> data) {
        // Ignored until init has succeeded; a missing userId also stops it before gameUserId
        // changes.
        if (!isSDKInit) {
            return;
        }

        Log.debug(TAG, "login-> data:" + data);
        String userId = data.get("userId");
        if (userId == null) {
            Log.debug(TAG, "login-> data userId is null return");
            return;
        }

        gameUserId = userId;
        // The second argument is the same 0 logged as gameRoleLastLoginTime; the service's boolean
        // result is only logged, not returned.
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(userId, 0);

        Map<String, Object> logMap = new HashMap<>();
        logMap.put("userId", userId);
        logMap.put("gameRoleLastLoginTime", String.valueOf(0));
        logMap.put("loginType", "login");
        logMap.put("isSuccess", String.valueOf(result));
        LogReportUtil.gLogPost(DYGBLINK_SDK_API_CALL, "onAccountLogin",logMap);
    }

    @Override
    public void register(Map<String, String> data) {
        if (!isSDKInit) {
            return;
        }

        Log.debug(TAG, "register-> data:" + data);
        String userId = data.get("userId");
        if (userId == null) {
            Log.debug(TAG, "register-> data userId is null return");
            return;
        }

        gameUserId = userId;
        // Follows the same path as login but calls onAccountRegister, which takes only the user
        // id.
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(userId);

        Map<String, Object> logMap = new HashMap<>();
        logMap.put("userId", userId);
        logMap.put("loginType", "register");
        logMap.put("isSuccess", String.valueOf(result));
        LogReportUtil.gLogPost(DYGBLINK_SDK_API_CALL, "onAccountRegister", logMap);
    }

    @Override
    public void checkOutOrder(Map<String, String> data) {

    }

    @Override
    public void pay(Map<String, String> data) {
        // A null map or an uninitialized SDK is ignored, and only payments whose is_success entry
        // is exactly "true" reach onPay.
        if (!isSDKInit || data == null) {
            return;
        }

        Log.debug(TAG, "pay data:" + data);
        String successString = data.get("is_success");
        boolean result = successString != null && successString.equals("true");
        if (!result) {
            return;
        }

        String roleId = data.get("role_id");
        String orderId = data.get("order_id");
        String goodsId = data.get("goods_id");
        String goodsName = data.get("goods_name");
        String goodsType = data.get("goods_type");
        String currencyAmount = data.get("currency_amount");

        // Missing string fields become empty strings so onPay never receives null for them.
        roleId = roleId == null ? "" : roleId;
        goodsType = goodsType == null ? "" : goodsType;
        goodsName = goodsName == null ? "" : goodsName;
        goodsId = goodsId == null ? "" : goodsId;
        orderId = orderId == null ? "" : orderId;
        // amount stays 0 when currency_amount is missing, empty or not a number, since the parse
        // error is swallowed.
        float amount = 0;
        if(currencyAmount != null && !currencyAmount.isEmpty()){
            try {
                amount = Float.parseFloat(currencyAmount);
            }catch (Exception e){
            }
        }

        // The amount goes out as a long of amount times 100, e.g. "6.5" gives 650 and "6" gives
        // 600; the cast drops any remaining fraction.
        boolean payResult = GBCommonSDK.getService(IDataLinkService.class).onPay(gameUserId, roleId, orderId, (long)(amount * 100), goodsId, goodsName, goodsType);

        Map<String, Object> logMap = new HashMap<>();
        logMap.put("gameUserId", gameUserId);
        logMap.put("roleId", roleId);
        logMap.put("transactionId", orderId);
        logMap.put("money", (long)(amount * 100));
        logMap.put("result", String.valueOf(payResult));
        // Caller entries are merged last, so a data key equal to one set above, such as result,
        // replaces that logged value.
        logMap.putAll(data);
        LogReportUtil.gLogPost(DYGBLINK_SDK_API_CALL, "onPay", logMap);
    }

    @Override
    public void createRole(String roleInfoJsonString) {
        if (!isSDKInit) {
            return;
        }

        try {
            // optString yields an empty string when roleId is absent; invalid or null JSON lands
            // in the catch, which logs and skips both the service call and the report.
            JSONObject object = new JSONObject(roleInfoJsonString);
            String roleId = object.optString("roleId");

            GBCommonSDK.getService(IDataLinkService.class).onRoleRegister(gameUserId, roleId);

            Map<String, Object> logMap = new HashMap<>();
            logMap.put("gameUserId", gameUserId);
            logMap.put("roleId", roleId);
            LogReportUtil.gLogPost(DYGBLINK_SDK_API_CALL, "onRoleRegister", logMap);

        } catch (Exception e) {
            Log.error(TAG, "获取role info fail: " + e.getMessage());
            return;
        }
    }

    @Override
    public void updateRoleLevel(Activity activity, String roleInfoJsonString) {

    }

    @Override
    public void enterServer(Activity activity, String roleInfoJsonString) {
        if (!isSDKInit) {
            return;
        }

        try {
            JSONObject object = new JSONObject(roleInfoJsonString);
            String roleId = object.optString("roleId");
            // The last-login time is always sent and logged as 0.
            long lastLoginTime = 0;

            GBCommonSDK.getService(IDataLinkService.class).onRoleLogin(gameUserId, roleId, lastLoginTime);

            Map<String, Object> logMap = new HashMap<>();
            logMap.put("gameUserId", gameUserId);
            logMap.put("roleId", roleId);
            logMap.put("gameRoleLastLoginTime", String.valueOf(lastLoginTime));
            LogReportUtil.gLogPost(DYGBLINK_SDK_API_CALL, "onRoleLogin", logMap);

        } catch (Exception e) {
            Log.error(TAG, "获取role info fail: " + e.getMessage());
            return;
        }
    }

    @Override
    public void gameActive(Context context) {
        if (!isSDKInit) {
            return;
        }

        Log.debug(TAG, "gameActive");
        // Reached from init's success path or directly by callers; it returns early until
        // isSDKInit is true.
        boolean result = GBCommonSDK.getService(IDataLinkService.class).onGameActive();

        Map<String, Object> logMap = new HashMap<>();
        logMap.put("result", String.valueOf(result));
        logMap.put("sdkVersion", DYGBLINK_SDK_VERSION);
        LogReportUtil.gLogPost(DYGBLINK_SDK_API_CALL,"GBCommonSDK.getService(IDataLinkService.class).onGameActive()", logMap);
    }

    @Override
    public void onStart(Activity activity) {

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
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    //--------------------------------------------------------------------------------------------

    public String getDyGbLinkChannelCode(Context context) {
        // Returns the raw DYGB_LINK_SWITCH value, which may be null or empty; init calls it only
        // after isGbLinkChannelCodeEmpty has returned false.
        return ManifestUtil.getMetaData(context, DYGBLINK_META_NAME);

    }

    /**
     * True when the DYGB_LINK_SWITCH metadata is null or empty, which turns applicationPreInit,
     * onCreate and init into no-ops.
     */
    public boolean  isGbLinkChannelCodeEmpty(Context context) {
        String channelCode = ManifestUtil.getMetaData(context, DYGBLINK_META_NAME);
        if (null == channelCode || channelCode.isEmpty()) {
            android.util.Log.d(TAG, "dygblinksdkchannelcodeisempty, ignore ");

            return true;
        }

        return false;
    }

    //----------------------------------------------------------
    public void doDouYinAuthDelegate(Activity activity) {
        // The delegate reads SDKConfig each time it is called, so token values set after
        // registration are still picked up.
        GBCommonSDK.getService(IAwemeService.class).setDouYinAuthInfoDelegate(new IDouYinAuthInfoDelegate() {
            @Override
            public void getDouYinAuthInfo(IGetDouYinAuthCallback getDouYinAuthCallback) {
                // When either static value is empty the callback is not invoked at all.
                if(StringUtils.isEmpty(SDKConfig.douYinAccessToken) || StringUtils.isEmpty(SDKConfig.douYinOpenId)){
                    return;
                }

                getDouYinAuthCallback.onSuccess(new DouYinAuthInfo(SDKConfig.douYinAccessToken, SDKConfig.douYinOpenId));
            }

            @Override
            public void updateDouYinAuthInfo(IGetDouYinAuthCallback getDouYinAuthCallback) {
                // A refresh starts an authorization for the user_info scope from the activity
                // passed to doDouYinAuthDelegate.
                GBCommonSDK.getService(IAwemeService.class).authorize(activity, "user_info", new AwemeAuthCallback() {
                    @Override
                    public void onResponse(AuthResponse authResponse) {
                        if (authResponse == null) {
                            return;
                        }

                        if (!authResponse.isSuccess()) {
                            authResponse.isCancel();
                        }
                    }
                });
            }
        });
    }
}
