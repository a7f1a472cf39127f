/*
 * Reports one API call's timing and result as an "apiStatic" event, built on a copy of the global
 * log parameters.
 */
package com.galmera.gameplus.utils.network;

import android.util.Log;

import com.velrizo.sdk.common.DomainSettings;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.tellanix.ghomelog.GalmeRaLog;

import java.util.Map;
import java.util.UUID;
import java.util.HashMap;

public class HttpUtil {

    /**
     * Does nothing; the sandbox flag is ignored.
     */
    public static void setSandbox(boolean isSandbox) {

    }

    /**
     * Params and returnStr go through StringUtils.getSubString with a limit of 500, and an empty
     * returnCode becomes -1. api_consuming is the elapsed time: a call begun at 1000 ms and
     * reported at 1350 ms gives 350. Copying the global map keeps these keys out of the shared
     * one. Any exception is logged and swallowed, so reporting cannot break a request callback.
     */
    public static void reportTimeCostNew(String apiUrl, String params, String returnStr, String returnCode, String returnMsg, long beginTime, String httpCode, int level) {
        try {
            Map<String, Object> glogParams = new HashMap<String, Object>(GalmeRaLogUtil.getGLogGlobalParams());
            glogParams.put("request_id", StringUtils.isEmpty(Config.FLOW_ID) ? UUID.randomUUID().toString() : Config.FLOW_ID);
            glogParams.put("api_point", 2); //上报的点
            glogParams.put("api_url", apiUrl); //请求的URL
            glogParams.put("api_params", StringUtils.getSubString(params, 500)); //请求的参数
            glogParams.put("api_return", StringUtils.getSubString(returnStr, 500)); //请求的返回
            glogParams.put("api_return_code", StringUtils.isEmpty(returnCode) ? -1 : StringUtils.str2Int(returnCode, 0));//返回的Code，没有为-1
            glogParams.put("api_return_msg", "httpResponseCode:" + httpCode + ":" + returnMsg);//HTTP状态码和返回的msg
            glogParams.put("api_consuming", System.currentTimeMillis() - beginTime); //请求的耗时
            // The last argument is true when apiUrl is null or does not contain the host from
            // DomainSettings.getGHomeAgreementHost().
            GalmeRaLog.onEvent("apiStatic", glogParams, apiUrl == null || !apiUrl.contains(DomainSettings.getGHomeAgreementHost()));
        } catch (Exception e) {
            Log.e("httpUtil", "apiStatic logreport error");
        }
    }
}
