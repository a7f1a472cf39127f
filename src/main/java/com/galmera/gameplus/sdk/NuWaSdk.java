/*
 * Starts the NuWa library from init and forwards the activity's resume, pause and destroy events
 * to it, reporting each call through LogReportUtil.gLogPost. All four paths are gated on the
 * NUWA_APP_ID manifest metadata being present. init reads the remaining NUWA_* metadata and
 * settles Config.NVWA_APP_UUID from the source chosen by Config.nvwa_app_uuid_type. It then picks
 * a stat type by matching NUWA_APP_CHANNEL against NuWaChannelType. Account, payment and role
 * events are accepted but do nothing here.
 */
package com.galmera.gameplus.sdk;

import android.app.Activity;
import android.content.Context;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.sdk.glibutil.Log;
import com.galmera.gameplus.sdk.glibutil.LogReportUtil;
import com.galmera.gameplus.sdk.glibutil.ManifestUtil;
import com.tellanix.ghomelog.model.IMEIUtil;
import com.zy.nuwa.NuWa;
import com.zy.nuwa.ab.BaseParams;
import com.zy.nuwa.ab.stattype.Baidu;
import com.zy.nuwa.ab.stattype.ByteDance;
import com.zy.nuwa.ab.stattype.GDT;
import com.zy.nuwa.ab.stattype.IStatType;
import com.zy.nuwa.ab.stattype.KuaiShou;
import com.zy.nuwa.ab.stattype.UC;
import com.zy.nuwa.model.RelationshipModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class NuWaSdk extends Sdk {
    private final String TAG = "NuWaSdk";
    private final String NUWA_APP_ID_META_NAME = "NUWA_APP_ID";
    private final String NUWA_SDK_API_CALL = "NuWaSdk";

    private final String configTypeName;

    public NuWaSdk(String configTypeName) {
        this.configTypeName = configTypeName;
    }

    @Override
    public String getConfigTypeName() {
        return configTypeName;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void init(final Activity activity, Map<String, String> data) {
        Log.debug(TAG, "NuWaSdk->init");

        // Returns before any Config change when the NUWA_APP_ID metadata is null or empty.
        if(isNUWAConfigEmpty(activity)){
            Log.debug(TAG, "NUWA_APP_CHANNEL is empty");
            return;
        }

        final String nvwaAppId = ManifestUtil.getMetaData(activity, "NUWA_APP_ID");
        final String nvwaAppName = ManifestUtil.getMetaData(activity, "NUWA_APP_NAME");
        final String nvwaAppSecret = ManifestUtil.getMetaData(activity, "NUWA_APP_SECRET");
        final String nvwaAppChannel = ManifestUtil.getMetaData(activity, "NUWA_APP_CHANNEL");

        // Picks the UUID source: type 1 uses the server device id and type 2 the SP-cached value.
        // Type 3 keeps an already set non-empty UUID or else takes the random value, and any other
        // type falls back to the SP value.
        if (Config.nvwa_app_uuid_type == 1) {
            Config.NVWA_APP_UUID = Config.MEM_DEVICE_ID_SERVER;
        } else if (Config.nvwa_app_uuid_type == 2) {
            Config.NVWA_APP_UUID = Config.APP_UUID_SP_VALUE;
        } else if (Config.nvwa_app_uuid_type == 3) {
            if (Objects.equals(Config.NVWA_APP_UUID, "")) {
                Config.NVWA_APP_UUID = Config.APP_UUID_RND_VALUE;
            }
        } else {
            Config.NVWA_APP_UUID = Config.APP_UUID_SP_VALUE; //默认使用SP缓存
        }

        // Whatever source was chosen, an empty result is replaced by a fresh random UUID, e.g.
        // type 2 with an empty SP value ends with a new UUID string; a null value does not equal
        // "" and is kept.
        if (Objects.equals(Config.NVWA_APP_UUID, "")) {
            Config.NVWA_APP_UUID = String.valueOf(UUID.randomUUID());
        }

        // Stays null when NUWA_APP_CHANNEL matches no NuWaChannelType name, and then NuWa.init is
        // skipped and nothing is reported. Each channel's constructor takes a different mix of app
        // id, app name, secret and CPS child channel code.
        IStatType statType = null;
        if(nvwaAppChannel.equals(NuWaChannelType.CHANNEL_TYPE_BYTEDANCE.channelName)){
            statType = new ByteDance(nvwaAppId, GamePlus.getCPSChildChannelCode(activity));
        }else if(nvwaAppChannel.equals(NuWaChannelType.CHANNEL_TYPE_GDT.channelName)){
            statType = new GDT(nvwaAppId, nvwaAppSecret, GamePlus.getCPSChildChannelCode(activity));
        }else if(nvwaAppChannel.equals(NuWaChannelType.CHANNEL_TYPE_BAIDU.channelName)){
            statType = new Baidu(nvwaAppId, nvwaAppName);
        }else if(nvwaAppChannel.equals(NuWaChannelType.CHANNEL_TYPE_UC.channelName)){
            statType = new UC(nvwaAppId, nvwaAppName, GamePlus.getCPSChildChannelCode(activity));
        }else if(nvwaAppChannel.equals(NuWaChannelType.CHANNEL_TYPE_KS.channelName)){
            statType = new KuaiShou(nvwaAppId, nvwaAppName, GamePlus.getCPSChildChannelCode(activity));
        }

        if(statType != null){
            Log.debug(TAG, "do nuwa.init");

            final long initStartTime = System.currentTimeMillis();

            // The base params carry the Android id, OAID, both IMEI values, the server device id
            // and the UUID settled above, in that order.
            NuWa.init(activity.getApplication(),
                    new BaseParams(IMEIUtil.getAndroidId(activity),
                            Config.DEVICE_OAID, IMEIUtil.getImei(activity), IMEIUtil.getImei2(activity),
                            Config.MEM_DEVICE_ID_SERVER, Config.NVWA_APP_UUID), statType, new NuWa.IInitCallback() {
                        @Override
                        public void onResult(boolean isOK, String msg, RelationshipModel relationshipModel) {
                            Log.debug(TAG, "isOK: " + isOK + ", msg: " + msg + ", relationshipModel: " + relationshipModel);

                            // Sent for both outcomes: isOk and msg carry the result, with a null
                            // msg logged as an empty string.
                            Map<String, Object> logMap = new HashMap<>();
                            logMap.put("oaid", Config.DEVICE_OAID);
                            logMap.put("imei1", IMEIUtil.getImei(activity));
                            logMap.put("imei2", IMEIUtil.getImei2(activity));
                            logMap.put("deviceId", Config.MEM_DEVICE_ID_SERVER);
                            logMap.put("appUuid", Config.NVWA_APP_UUID);
                            logMap.put("nvwaAppId", nvwaAppId);
                            logMap.put("nvwaAppChannel", nvwaAppChannel);
                            logMap.put("isOk", isOK ? "true" : "false");
                            logMap.put("msg", msg == null ? "": msg);
                            logMap.put("sdkVersion", "1.0.1");
                            // Milliseconds from just before NuWa.init until this callback ran.
                            logMap.put("timeCost", String.valueOf(System.currentTimeMillis() - initStartTime));
                            LogReportUtil.gLogPost(NUWA_SDK_API_CALL, "NuWa.init", logMap);
                        }
                    });
        }
    }

    @Override
    public void login(Map<String, String> data) {

    }

    @Override
    public void register(Map<String, String> data) {

    }

    @Override
    public void checkOutOrder(Map<String, String> data) {

    }

    @Override
    public void pay(Map<String, String> data) {

    }

    @Override
    public void createRole(String roleInfoJsonString) {

    }

    @Override
    public void updateRoleLevel(Activity activity, String roleInfoJsonString) {

    }

    @Override
    public void enterServer(Activity activity, String roleInfoJsonString) {

    }

    @Override
    public void gameActive(Context context) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Each lifecycle forward is skipped when NUWA_APP_ID is missing, the same gate init uses.
        if(isNUWAConfigEmpty(activity)){
            Log.debug(TAG, "NUWA_APP_ID is empty");
            return;
        }

        Log.debug(TAG, "NuWaSdk->onResume");
        NuWa.onResume(activity);

        LogReportUtil.gLogPost(NUWA_SDK_API_CALL, "NuWa.onResume");
    }

    @Override
    public void onPause(Activity activity) {
        if(isNUWAConfigEmpty(activity)){
            Log.debug(TAG, "NUWA_APP_ID is empty");
            return;
        }

        Log.debug(TAG, "NuWaSdk->onPause");
        NuWa.onPause(activity);

        LogReportUtil.gLogPost(NUWA_SDK_API_CALL, "NuWa.onPause");
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if(isNUWAConfigEmpty(activity)){
            Log.debug(TAG, "NUWA_APP_ID is empty");
            return;
        }

        Log.debug(TAG, "NuWaSdk->onDestroy");
        NuWa.onDestroy(activity);

        LogReportUtil.gLogPost(NUWA_SDK_API_CALL, "NuWa.onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {

    }

    /**
     * True when NUWA_APP_ID is null or empty; init, onResume, onPause and onDestroy consult it on
     * every call, re-reading the manifest metadata each time.
     */
    public boolean  isNUWAConfigEmpty(Context context) {
        String nuwaAppId = ManifestUtil.getMetaData(context, NUWA_APP_ID_META_NAME);
        if (null == nuwaAppId || nuwaAppId.isEmpty()) {
            android.util.Log.d(TAG, "nuwasdkgameidisempty, ignore ");

            return true;
        }

        return false;
    }
}
