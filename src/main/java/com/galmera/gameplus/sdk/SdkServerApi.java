/*
 * Builds request parameter maps and sends them to the report servers through GHomeHttp. The
 * appReport calls (initialize, account identity, order query) use GET on the adv host with common
 * fields from fillParams. The Nvwa calls use POST on the Zy domain with common fields from
 * fillNvWaCommonParams and device JSON from getPhoneInfoForNvwa. Static Config fields act as
 * shared state: the server device id is loaded from a file on first need and cached in
 * Config.MEM_DEVICE_ID_SERVER, and Config.NVWA_APP_UUID is generated once and then reused.
 */
package com.galmera.gameplus.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velrizo.sdk.common.DomainSettings;
import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.GHomeHttp;
import com.galmera.gameplus.impl.object.NvwaParamsInitResponse;
import com.galmera.gameplus.impl.object.QueryPurchaseInfoResponse;
import com.galmera.gameplus.impl.object.ThirdAccountID;
import com.galmera.gameplus.impl.object.ThirdInitialize;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.sdk.glibutil.Log;
import com.galmera.gameplus.sdk.glibutil.StringUtils;
import com.galmera.gameplus.utils.FileUtil;
import com.galmera.gameplus.utils.ManifestUtil;
import com.tellanix.ghomelog.GalmeRaLog;
import com.tellanix.ghomelog.model.PhoneInfoUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public class SdkServerApi {
	
	private static final String TAG = "SdkServerApi";
	private static final String INITIALIZE = "/integration/appReport/initialize";
	private static final String ACCOUNT_IDENTITY = "/integration/appReport/getAccountIdentity";
	private static final String ORDER_PURCHASE = "/integration/appReport/getOrder";

	private static final String NVWA_SDK_EVENT_REPORT = "/adi/client/report/";
	private static final String NVWA_SDK_PARAMS_INIT = "/adi/client/init";

	/**
	 * Adds app, platform and area ids, both channel codes, the SDK version, the device id and the
	 * app version to the map, creating one when null. Same-named keys from the caller are
	 * overwritten. The device id is taken from Config as it stands, without the file fallback the
	 * Nvwa path uses.
	 */
	private static Map<String, String> fillParams(Context context, Map<String, String> paramsMap) {
		if(paramsMap == null) {
			paramsMap = new HashMap<>();
		}
		paramsMap.put("appId", Config.APP_ID);
		paramsMap.put("platform", Config.PLATFORM_ID);
		paramsMap.put("areaId", Config.AREA_ID);

		// 添加信息
		paramsMap.put("channel", ManifestUtil.getApplicationSuperChannel(context));
		paramsMap.put("appChannel", GamePlus.getCPSChildChannelCode(context));
		paramsMap.put("sdkVersion", "10.5.0.8");
		paramsMap.put("deviceId", Config.MEM_DEVICE_ID_SERVER);
		// app版本号
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			paramsMap.put("appVersion", packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return paramsMap;
	}

	/**
	 * 初始渠道 sdk 状态接口
	 */
	public static void initialize(Object tag, Context context, HttpDefaultCallback<ThirdInitialize> callback) {
		Log.debug(TAG, "initialize()");
		Map<String, String> paramsMap = fillParams(context, null);

		String url = DomainSettings.getGHomeAdvHost() + INITIALIZE;
		GHomeHttp.get(tag, context, url, paramsMap, callback, null, true, true);
	}

	public static void reportSDKEvent(Object tag, Context context, int eventType, HttpDefaultCallback<Void> callback) {
	}

	/**
	 * 根据 ticket 查询玩家是否在当前主体
	 */
	public static void queryAccountIdentity(Object tag, Context context, String ticket,
			HttpDefaultCallback<ThirdAccountID> callback) {
		Log.debug(TAG, "queryAccountIdentity");
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("ticket", ticket);
		// The ticket is put first and fillParams then adds the common fields to the same map, so
		// the reassignment keeps that map.
		paramsMap = fillParams(context, paramsMap);

		String url = DomainSettings.getGHomeAdvHost() + ACCOUNT_IDENTITY;
		GHomeHttp.get(tag, context, url, paramsMap, callback);
	}

	/**
	 * 根据ticket查询订单支付情况
	 * eventType: 上报类型
	 */
	public static void queryOrderPurchase(Object tag, Context context, String ticket, String orderId, int eventType,
										  HttpDefaultCallback<QueryPurchaseInfoResponse> callback) {
		Log.debug(TAG, "queryOrderPurchase  orderId:" +orderId);
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("ticket", ticket);
		paramsMap.put("orderId", orderId);
		// The int is sent as text; for example, 3 becomes "3".
		paramsMap.put("eventType", "" + eventType);
		paramsMap = fillParams(context, paramsMap);
		
		String url = DomainSettings.getGHomeAdvHost() + ORDER_PURCHASE;
		GHomeHttp.get(tag, context, url, paramsMap, callback);
	}

	/**
	 * NC 初始化接口
	 * @param tag
	 * @param context
	 */
	public static void nvwaParamsInit(Object tag, Context context, HttpDefaultCallback<NvwaParamsInitResponse> callback) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("appId", Config.APP_ID);
		paramsMap.put("packageName", context.getPackageName());
		paramsMap.put("epOs", "android");
		paramsMap.put("epMode", "native");
		// Holds the device JSON string, or "{}" when building it failed.
		paramsMap.put("extendInfo", getPhoneInfoForNvwa(context));
		fillNvWaCommonParams(context, paramsMap);

		String url = DomainSettings.getGHomeZyDomain() + NVWA_SDK_PARAMS_INIT;
		GHomeHttp.post(tag, context, url, null, paramsMap, callback);
	}

	/**
	 * 角色事件上报 (上报事件类型， 扩展信息)
	 * @param tag
	 * @param context
	 * @param eventType : 事件类型 
	 * @param roleInfo  : 角色新信息
	 * @param callback
	 */
	public static void nvwaEventReport(Object tag, Context context, String eventType,
									   String roleInfo,
									   HttpDefaultCallback<Void> callback) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("traceId", Config.NVWA_TRACE_ID);
		paramsMap.put("extendInfo", getRoleInfoJsonStr(context, roleInfo));
		fillNvWaCommonParams(context, paramsMap);

		// The event type becomes the last path segment; for example, "login" gives
		// ".../adi/client/report/login".
		String url = DomainSettings.getGHomeZyDomain() + NVWA_SDK_EVENT_REPORT + eventType;
		GHomeHttp.post(tag, context, url, null, paramsMap, callback);
	}

	/**
	 * NC SDK上报的公共参数填充
	 * @param context
	 * @param paramsMap
	 */
	private static void fillNvWaCommonParams(Context context, Map<String, String> paramsMap) {
		if(paramsMap == null) {
			paramsMap = new HashMap<>();
		}

		// A fresh random UUID on every call gives each request its own uniqueId.
		paramsMap.put("uniqueId", UUID.randomUUID().toString());
		paramsMap.put("channel", ManifestUtil.getApplicationSuperChannel(context));
		paramsMap.put("appChannel", ManifestUtil.getApplicationChannel(context));
		paramsMap.put("cpsAppChannel", GamePlus.getCPSChildChannelCode(context));

		if (!StringUtils.isEmpty(Config.MEM_DEVICE_ID_SERVER)) {
			paramsMap.put("deviceIdServer", Config.MEM_DEVICE_ID_SERVER);
		} else {
			if (FileUtil.isFileExist(context.getFilesDir().getAbsolutePath() + File.separator + Config.DEVICE_ID_SERVER_FILE_NAME)) {
				try {
					// Caching here means later calls take the in-memory branch and skip the file
					// read.
					Config.MEM_DEVICE_ID_SERVER = FileUtil.readFileAsString(context.getFilesDir().getAbsolutePath() + File.separator
							+ Config.DEVICE_ID_SERVER_FILE_NAME, "UTF-8");
					GalmeRaLog.setDeviceIdServer(Config.MEM_DEVICE_ID_SERVER);

					paramsMap.put("deviceIdServer", Config.MEM_DEVICE_ID_SERVER);

				} catch (IOException e) {
				}
			} else {
				paramsMap.put("deviceIdServer", "");
			}
		}
	}

	/**
	 * 设备参数信息
	 * @param ctx
	 * @return
	 */
	private static String getPhoneInfoForNvwa(Context ctx) {
		String phoneInfoJson = "{}";
		try {
			phoneInfoJson = PhoneInfoUtil.getInfoJson(ctx);
			JSONObject phoneInfo = new JSONObject(phoneInfoJson);
			phoneInfo.remove("deviceId");

			// Generated only when the field is exactly the empty string, so one UUID is kept for
			// later calls in the same process.
			if(Objects.equals(Config.NVWA_APP_UUID, "")) {
				Config.NVWA_APP_UUID = String.valueOf(UUID.randomUUID());
			}
			phoneInfo.put("appUuid", Config.NVWA_APP_UUID);

			if (!StringUtils.isEmpty(Config.MEM_DEVICE_ID_SERVER)) {
				phoneInfo.put("deviceIdServer", Config.MEM_DEVICE_ID_SERVER);
			} else {

				if (FileUtil.isFileExist(ctx.getFilesDir().getAbsolutePath() + File.separator + Config.DEVICE_ID_SERVER_FILE_NAME)) {
					try {
						Config.MEM_DEVICE_ID_SERVER = FileUtil.readFileAsString(ctx.getFilesDir().getAbsolutePath() + File.separator
								+ Config.DEVICE_ID_SERVER_FILE_NAME, "UTF-8");
						GalmeRaLog.setDeviceIdServer(Config.MEM_DEVICE_ID_SERVER);
						phoneInfo.put("deviceIdServer", Config.MEM_DEVICE_ID_SERVER);

					} catch (IOException e) {
					}
				} else {
					phoneInfo.put("deviceIdServer", "");
				}
			}

			phoneInfo.put("os", 0);

			return phoneInfo.toString();
		} catch (Exception e) {
		}
		return "{}";
	}

	/**
	 * 获取上报需要的格式
	 *
	 * @return
	 */
	private static String getRoleInfoJsonStr(Context ctx, String roleInfoJson) {
		String newRoleInfoStr = "{}";

		try {
			JSONObject roleInfo = new JSONObject(roleInfoJson);
			JSONObject phoneInfo = new JSONObject(getPhoneInfoForNvwa(ctx));

			long createTime = StringUtils.str2Long(roleInfo.optString("roleCreateTime"),0);

					JSONObject newRoleInfo = new JSONObject();
			newRoleInfo.put("roleId", roleInfo.get("roleId"));
			newRoleInfo.put("roleName", roleInfo.get("roleName"));
			newRoleInfo.put("roleLevel", StringUtils.str2Long(roleInfo.optString("roleLevel"),0));
			newRoleInfo.put("zoneId", roleInfo.get("zoneId"));
			newRoleInfo.put("zoneName", roleInfo.get("zoneName"));
			newRoleInfo.put("roleCtime", createTime);

			newRoleInfo.put("shiftLevel", StringUtils.str2Long(roleInfo.optString("roleLevel"),0));
			newRoleInfo.put("fight", StringUtils.str2Long(roleInfo.optString("power"),0));
			newRoleInfo.put("os", 0);
			// The logged-in user id is sent as a number, or as 0 when it is not numeric.
			newRoleInfo.put("ucid", StringUtils.str2Long(LoginController.getInstance().getLoginUserId(),0));

			//设备信息填充
			Iterator<String> keys = phoneInfo.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				newRoleInfo.put(key, phoneInfo.get(key));
			}

			return newRoleInfo.toString();

		} catch (Exception e) {
		}

		return newRoleInfoStr;
	}
}
