/*
 * Starts the SDK's process-wide services when the app launches: onCreate loads the OAID native
 * library, runs two third-party pre-initialisers, then sets up the install and launch identifiers
 * that GHomeLogInit hands to the GalmeRaLog reporter. The identifiers live in static Config
 * fields, so they must be filled before GHomeLogInit runs. The install UUID is kept in shared
 * preferences and reused on later launches, while the random key is new on each process start.
 */
package com.velrizo.sdk;

import android.content.Context;
import android.util.Log;

import com.velrizo.sdk.common.BaseApplication;
import com.velrizo.sdk.common.DomainSettings;
import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.oaid.OaidSDKHelper;
import com.galmera.gameplus.sdk.SdkProvider;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.tellanix.ghomelog.GalmeRaLog;
import com.tellanix.ghomelog.GalmeRaLogConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * GHomeApplication ( GHOME SDK 应用程序入口 )。
 *
 */
public class GHomeApplication extends BaseApplication {

    private void XYASDKConfigSet() {
        SdkProvider.getInstance().xyaPreInit(this);
    }

    private void dyGbLinkApplicationCreate() {
        SdkProvider.getInstance().dyGbLinkSdkPreInit(this);
    }



    /**
     * Builds the common properties attached to every GalmeRaLog report and initialises the logger
     * with the host from DomainSettings. The application key is parsed to an int once per field
     * with 0 given as fallback, so gameId, appId and sdkAppId always carry the same value. Any
     * exception is logged and swallowed so start-up continues; if init throws, the two device-ID
     * setters after it are skipped.
     */
    public void GHomeLogInit(Context context, String appKey) {
        //gpop上报环境配置(测试环境上报到测试环境，正式上报到正式环境)
        GalmeRaLogConfig.IS_GPOP_TEST = false;
        try {
            GamePlus.my_setSdkVersion("10.5.0.8");
            Map<String, Object> logProps = new HashMap<>();
            logProps.put("gameId", StringUtils.str2Int(appKey, 0));//游戏appid
            logProps.put("appId", StringUtils.str2Int(appKey, 0));

            logProps.put("sdkAppId", StringUtils.str2Int(appKey, 0));//sdk范围内使用的gameId
            logProps.put("sdkVersion", "10.5.0.8");//sdk版本
            logProps.put("channelId", ManifestUtil.getApplicationSuperChannel(context)); //渠道号
            logProps.put("subChannelId", GamePlus.getCPSChildChannelCode(context)); //子渠道号
            logProps.put("channehId", ManifestUtil.getMetaData(context, "APPLICATION_SUPER_CHANNEL"));
            logProps.put("subChannehId", ManifestUtil.getMetaData(context, "APPLICATION_CHANNEL"));
            logProps.put("productId", Config.GHOME_SDK_LOG_PRODUCT_ID);//产品ID
            GalmeRaLog.init(context, DomainSettings.getGHomeLogHost(this), logProps);
            //初始化设备ID
            GalmeRaLogUtil.setAppOneMd5(Config.APP_UUID_SP_VALUE);
            GalmeRaLogUtil.setAndroidRndKey(Config.APP_UUID_RND_VALUE);
        } catch (Exception e) {
            Log.e("GHomeApplication", "exception: " + e.getMessage());
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        //初始化msa
        OaidSDKHelper.getOAIDHelper().loadLibrary("msaoaidsec");
        //XYA SDK预初始化
        XYASDKConfigSet();
        //叨鱼GbLink SDK预初始化
        dyGbLinkApplicationCreate();
        String applicationKey = ManifestUtil.getMetaData(this, "APPLICATION_KEY");

        // An empty stored value means first launch: a fresh UUID is saved, so later launches
        // report the same install ID.
        String appUUIDSPValue = SharedPreferencesUtil.getSharedPreferencesValue(this, Config.SP_KEY_APP_UUID, "");
        if (StringUtils.isEmpty(appUUIDSPValue)) {
            Config.APP_UUID_SP_VALUE = String.valueOf(UUID.randomUUID());
            SharedPreferencesUtil.setSharedPreferences(this, Config.SP_KEY_APP_UUID, Config.APP_UUID_SP_VALUE);
        } else {
            Config.APP_UUID_SP_VALUE = appUUIDSPValue;
        }
        //初始化android随机数
        Config.APP_UUID_RND_VALUE = String.valueOf(UUID.randomUUID());
        //GalmeRaLog初始化
        GHomeLogInit(this, applicationKey);
    }
}
