/*
 * Builds the request for each device, configuration, login, account and verification call and
 * hands it to GHomeHttp, which sends it and answers through the supplied callback. Most public
 * methods first reject a null context or callback, then fill a fresh map of string parameters and
 * pick an endpoint from RequestConstant. The class keeps no state of its own. Requests read shared
 * values from Config and LoginData. getAppConfiguration reloads Config.MEM_DEVICE_ID_SERVER from a
 * file, so a call that sends that field before it runs sends whatever the field held already. A
 * few methods turn the raw HTTP result into a ResultCallback map or a GetDataCallback string
 * instead of passing the caller's callback straight through.
 */
package com.galmera.gameplus.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.Callback;
import com.galmera.gameplus.callback.GetDataCallback;
import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.object.AppConfigurationResponse;
import com.galmera.gameplus.impl.object.CheckPayResultResponse;
import com.galmera.gameplus.impl.object.CheckTokenResponse;
import com.galmera.gameplus.impl.object.DeleAcctCompleteResp;
import com.galmera.gameplus.impl.object.DeleAcctIniResp;
import com.galmera.gameplus.impl.object.FaceVerifyInitInfo;
import com.galmera.gameplus.impl.object.FaceVerifyResult;
import com.galmera.gameplus.impl.object.GeneralModel;
import com.galmera.gameplus.impl.object.GetAgreementVersionAContent;
import com.galmera.gameplus.impl.object.GetErrorCodeResponse;
import com.galmera.gameplus.impl.object.GetTicketResponse;
import com.galmera.gameplus.impl.object.LimitDataResponse;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.impl.object.ModifyExtendAccResponse;
import com.galmera.gameplus.impl.object.ReportRoleResponse;
import com.galmera.gameplus.impl.object.SmallAccountModel;
import com.galmera.gameplus.impl.object.UeInitModel;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.utils.FileUtil;
import com.galmera.gameplus.utils.LogIDUtil;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.log.Log;
import com.tellanix.ghomelog.GalmeRaLog;
import com.tellanix.ghomelog.model.IMEIUtil;
import com.tellanix.ghomelog.model.PhoneInfoUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the methods directly and no per-instance state exists
 * between requests.
 */
public class ServerApi {

	private static final String TAG = "ServerApi";

	/**
	 * Only GHomeHttp is reset, because this class holds no fields apart from the constant TAG.
	 */
	public static void reset() {
		GHomeHttp.reset();
	}

	public static void ueInit(Object _tag, Context _context, String _channel, String _appid, final HttpDefaultCallback<UeInitModel> _callback) {

	}

	public static void ueReport(Object _tag, Context _context, Map<String, String> _params, HttpCallback _callback) {

	}

	/**
	 * Uploads the device information JSON with the device ids and retries once if the first post
	 * reports a non-zero state. The callback receives only the response map, never the state or
	 * message, and it may be null. A caller therefore cannot tell success from failure except by
	 * what the map holds.
	 */
	public static void activate(Object _tag, Context _context, final Callback _callback) {
		// The check must come before the IMEIUtil and PhoneInfoUtil lookups below, because every
		// one of them takes the context.
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		final String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		final String _info = PhoneInfoUtil.getInfoJson(_context);
		Log.debug(TAG, "activate device, upload deviceinfo> " + _info);
		final Map<String, String> _params = new HashMap<String, String>();
		_params.put("data", _info);
		_params.put("type", "android");
		_params.put("androidId", IMEIUtil.getAndroidId(_context));
		_params.put("deviceid", _deviceIdAndroidId);
		// This is the value in Config.MEM_DEVICE_ID_SERVER at call time. It matches the stored
		// file only after getAppConfiguration has loaded it.
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		// The parameters go in the second map slot here and in the first slot on the retry.
		// GHomeHttp decides what each slot means.
		GHomeHttp.post(_tag, _context, true, RequestConstant.getActiveUrl(), null, _params, new HttpCallback() {

			@Override
			public void callback(final int _state, final String _msg, final Map<?, ?> _data) {
				// State 0 is treated as success. Any other state leads to one more attempt with
				// the same _params map.
				if (_state == 0) {
					if (_callback != null) {
						_callback.callback(_data);
					}
				}
				else {
					// retry the upload once, passing the parameters in the other slot
					Log.debug(TAG, "activate device, upload deviceinfo again");
					// The retry forwards _data to the callback whatever its state, and no third
					// attempt follows. A double failure still reaches the caller with whatever map
					// the retry produced.
					GHomeHttp.post(_tag, _context, true, RequestConstant.getActiveUrl(), _params, null, new HttpCallback() {

						@Override
						public void callback(int _state, String _msg, Map<?, ?> _data) {
							if (_state == 0) {
								if (_callback != null) {
									_callback.callback(_data);
								}
							}
							else {
								if (_callback != null) {
									_callback.callback(_data);
								}
							}
						}
					});
				}
			}

		});
	}
	
	/**
	 * Posts with no parameters and reduces the response to a string. The state and message pass
	 * through unchanged even on failure.
	 */
	public static void getProductConfiguration(Object _tag, Context _context, final GetDataCallback _callback) {
		GHomeHttp.post(_tag, _context, RequestConstant.getProductConfigurationUrl(), null, null, new HttpCallback() {

	            @Override
	            public void callback(final int _state, final String _msg, final Map<?, ?> _data) {
	                // A null callback is allowed here: the response is then dropped.
	                if (_callback != null) {
	                    Object _info = "";
                        // The value under "data" is used only when both the map and that entry are
                        // non-null. Otherwise the callback receives "". For example, a response
                        // whose "data" entry is the String "x" arrives as "x", and a null map
                        // arrives as "".
                        if (_data != null && _data.get("data") != null) {
                            _info = _data.get("data");
                        }
	                    _callback.callback(_state, _msg, _info.toString());
	                }
	            }
	        });
	}

	/**
	 * Collects device identifiers and the stored server device id, then posts them securely. On
	 * the way it refreshes the process-wide Config.MEM_DEVICE_ID_SERVER and GalmeRaLog from the
	 * file. Both the context and the callback are required.
	 */
	public static void getAppConfiguration(Object _tag, Context _context, String channelCode, final HttpDefaultCallback<AppConfigurationResponse> _callback) {

		Log.debug(TAG, "getAppConfiguration channelCode = " + channelCode);

		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		final Map<String, String> _params = new HashMap<String, String>();
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		// The stored id lives in the app's private files directory under
		// Config.DEVICE_ID_SERVER_FILE_NAME. The same path is rebuilt inside the try block for the
		// actual read.
		String tmpPath = _context.getFilesDir().getAbsolutePath() + File.separator + Config.DEVICE_ID_SERVER_FILE_NAME;
		if (FileUtil.isFileExist(tmpPath)) {
			try {
				// Reading the file also replaces Config.MEM_DEVICE_ID_SERVER and the value held by
				// GalmeRaLog. Requests that send Config.MEM_DEVICE_ID_SERVER, such as activate,
				// autoLogin and the login calls, only see the stored value after this method has
				// run. Until then they send whatever the field already held.
				Config.MEM_DEVICE_ID_SERVER = FileUtil.readFileAsString(_context.getFilesDir().getAbsolutePath() + File.separator + Config.DEVICE_ID_SERVER_FILE_NAME, "UTF-8");
				GalmeRaLog.setDeviceIdServer(Config.MEM_DEVICE_ID_SERVER);
				_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			// No stored file means the server gets an explicit empty value rather than a missing
			// key.
			_params.put("device_id_server", "");
		}
		_params.put("android_id", IMEIUtil.getAndroidId(_context));
		_params.put("android_oaid", Config.DEVICE_OAID);
		_params.put("device_imei", IMEIUtil.getImei(_context));
		// The boolean is turned into the text "true" or "false" by string concatenation.
		_params.put("isRoot", "" + PhoneInfoUtil.checkSuFile());
		_params.put("mac", IMEIUtil.getMac(_context));
		// The extra true argument selects a GHomeHttp.postSecurity overload. The other secure
		// calls in this class use the four-argument form.
		GHomeHttp.postSecurity(_tag, _context, true, RequestConstant.getAppInitConfigurationUrl(), _params, _callback);
	}

	/**
	 * Asks for the error-code list with a GET request. The context and the callback are required.
	 */
	public static void getErrorCodeList(Object _tag, Context _context, String _platform, final HttpDefaultCallback<GetErrorCodeResponse> _callback) {
		Log.debug(TAG, "getErrorCodeUrl _platform = " + _platform);
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		// The X- keys go into the same parameter map as the rest. Whether GHomeHttp sends them as
		// headers or as query values is decided there.
		_params.put("X-APP-ID", Config.APP_ID); 
		_params.put("X-APP-VERSION", Config.APP_VERSION); 
		_params.put("X-CHANNEL",  ManifestUtil.getApplicationSuperChannel(_context));
		_params.put("X-APPLICATION-CHANNEL", GamePlus.getCPSChildChannelCode(_context));
		_params.put("X-PLATFORM", _platform);
		// support_type carries a comma-separated list as one value.
		_params.put("support_html", "1");
		_params.put("support_type", "1,2,3");
		GHomeHttp.get(_tag, _context, RequestConstant.getErrorCodeUrl(), _params, _callback);
	}

	/**
	 * Passes the caller's callback straight through with no parameters. Neither the context nor
	 * the callback is checked here.
	 */
	public static void getAreaConfiguration(Object _tag, Context _context,final HttpCallback _callback) {
		GHomeHttp.post(_tag,_context,RequestConstant.getAreaConfigurationUrl(),null,null,_callback);
	}

	/**
	 * No null check is made, and the context goes straight to IMEIUtil. The only parameter is the
	 * device id.
	 */
	public static void getLimitData(Object _tag, Context _context, HttpDefaultCallback<LimitDataResponse> _callback) {
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		final Map<String, String> _params = new HashMap<String, String>();
		_params.put("deviceid", _deviceIdAndroidId);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getLimitDataUrl(), _params, _callback);
	}

	/**
	 * Posts the logout and always answers the ResultCallback with a new empty map. The response
	 * body is ignored. user_id must be non-null, because equals is called on it before any
	 * fallback.
	 */
	public static void logout(Object _tag, Context _context, String _area, String _autoKey, String user_id, String userId, final ResultCallback _result) {
		Log.debug(TAG, "logout");
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// An empty user_id falls back to userId. For example, ("", "123") sends user_id=123, while
		// ("7", "123") sends 7.
		if (user_id.equals("")) {
			user_id = userId;
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("area", _area);
		_params.put("autokey", _autoKey);
		_params.put("user_id", user_id);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getLogoutUrl(), _params, new GetDataCallback() {

			@Override
			public void callback(int _state, String _msg, String _data) {
				HashMap<String, String> _results = new HashMap<String, String>();
				if (_result != null) {
					_result.callback(_state, _msg, _results);
				}
			}
		});
	}

	/**
	 * Requests a ticket and hands it back as a map to a ResultCallback, which may be null.
	 */
	public static void getTicket(Object _tag, Context _context, String _gameId, String _areaId, final ResultCallback _result) {
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("appid", _gameId);
		_params.put("areaid", _areaId);
		// seq is the current time in milliseconds, so two calls made in different milliseconds
		// carry different values.
		_params.put("seq", "" + System.currentTimeMillis());
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getTicketUrl(), _params, new HttpDefaultCallback<GetTicketResponse>() {

			@Override
			public void callback(int _state, String _msg, GetTicketResponse _data) {
				Map<String, String> _ticketResult = new HashMap<String, String>();
				// The "ticket" key is present only when the state is 0 and the response object
				// exists. In every other case the caller gets an empty map together with the state
				// and message.
				if (_state == 0 && _data != null) {
					_ticketResult.put("ticket", _data.getTicket());
				}
				if (_result != null) {
					_result.callback(_state, _msg, _ticketResult);
				}
			}
		});
	}

	/**
	 * Sends the new password together with the device id.
	 */
	public static void setPassword(Object _tag, Context _context, String _sid, String _newPwd,
			HttpCallback _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		_params.put("deviceid", _deviceIdAndroidId);
		_params.put("password", _newPwd);
		// authTicket is added only when StringUtils.isNull does not flag _sid. Otherwise the key
		// is absent.
		if (!StringUtils.isNull(_sid)) {
			_params.put("authTicket", _sid);
		}
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getSetPasswordUrl(), _params, _callback);
	}

	public static void fillRealInfo(Object _tag, Context _context, String _name, String _idcard,
	                                HttpDefaultCallback<LoginInfoModel>_callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("idcard", _idcard);
		_params.put("name", _name);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getFillRealInfoUrl(), _params, _callback);
	}

	/**
	 * Fetches the agreement texts for one app, scene and version with a GET request. The trailing
	 * false selects a GHomeHttp.get overload.
	 */
	public static void getAgreementAll(Object _tag, Context _context, String _game, String _scene, String _version,
	                                   final HttpDefaultCallback<GetAgreementVersionAContent> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<>();
		_params.put("appId", _game);
		_params.put("scene", _scene);
		_params.put("channelCode", GamePlus.getCPSChildChannelCode(_context));
		_params.put("platform", "android");
		_params.put("version", _version);
		GHomeHttp.get(_tag, _context, RequestConstant.getAgreementAll(), _params, _callback, false);
	}

	/**
	 * Hands Config.AGREEMENT_URL and the expected md5 to GHomeHttp.download. Neither the context
	 * nor the callback is checked here.
	 */
	public static void updateAgreement(Object _tag, Context _context, String _md5, HttpCallback _callback) {
		GHomeHttp.download(_tag, _context, Config.AGREEMENT_URL, _md5, _callback);
	}

	/**
	 * Sends no parameters of its own: both map slots are null.
	 */
	public static void checkToken(Object _tag, Context _context,
			HttpDefaultCallback<CheckTokenResponse> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		GHomeHttp.post(_tag, _context, RequestConstant.getCheckTokenUrl(), null, null, _callback);
	}

	/**
	 * Sends the saved autokey with the device id and the current Config.MEM_DEVICE_ID_SERVER.
	 */
	public static void autoLogin(Object _tag, Context _context, String autoKey,
	                             HttpDefaultCallback<LoginInfoModel>_callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("autokey", autoKey);
		params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getAutoLoginUrl(), params, _callback);
	}

	/**
	 * Reports the chosen game area for a user and ignores the result, because the callback below
	 * has an empty body. The context is required, and no caller callback is taken.
	 */
	public static void updateUserGameAreaInfo(Object _tag, Context _context, String _userId, String _area,
			String _envType) {
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("area", _area);
		params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		// When the in-memory id is empty, the stored file is read directly without updating
		// Config. If there is no file, the empty in-memory value is sent. If the read fails, the
		// key is left out. A non-empty in-memory value is always sent as is.
		if (StringUtils.isEmpty(Config.MEM_DEVICE_ID_SERVER)) {
			String path = _context.getFilesDir().getAbsolutePath() + File.separator + Config.DEVICE_ID_SERVER_FILE_NAME;
			boolean exist = FileUtil.isFileExist(path);
			if (exist) {
				try {
					String uploadDeviceIdServer = FileUtil.readFileAsString(_context.getFilesDir().getAbsolutePath() + File.separator + Config.DEVICE_ID_SERVER_FILE_NAME, "UTF-8");
					params.put("device_id_server", uploadDeviceIdServer);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			else {
				params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
			}
		}
		else {
			params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		}
		params.put("userid", _userId);
		// group is added only for a non-null, non-empty _envType.
		if (_envType != null && _envType.length() > 0) {
			params.put("group", _envType);
		}
		GHomeHttp.post(_tag, _context, RequestConstant.getLoginAreaUrl(), null, params, new HttpCallback() {

			@Override
			public void callback(int state, String message, Map<?, ?> data) {

			}
		});
	}

	/**
	 * Requests an SMS code after a check-code step. Which parameters go out depends on
	 * Config.ptLogin, LoginData.isSndaIdThirdAcct and _type.
	 */
	public static void checkCodeSendSms(Object _tag, Context _context, int _type, String _checkCodeGuid,
	                                    String _info, String _phone, String _smsType, boolean _isVoice,
	                                    HttpDefaultCallback<GeneralModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<>();
		// With ptLogin on and isSndaIdThirdAcct off, only the guid (as smsSendGuid) and _info are
		// sent. The phone, type and voice flags are dropped.
		if (Config.ptLogin && !LoginData.isSndaIdThirdAcct) {
			_params.put("smsSendGuid", _checkCodeGuid);
			_params.put("outInfo", _info);
		}
		else {
			_params.put("checkCodeGuid", _checkCodeGuid);
			_params.put("phone", _phone);
			_params.put("type", _smsType);
			_params.put("sms_new", "1");
			_params.put("voiceMsg", _isVoice ? "1" : "0");
			// _type selects the key for _info. With 2 it goes as outInfo with supportPic=2. With 4
			// it goes as outInfo alone. With any other value, for example 1, it goes as checkCode.
			if (_type == 2) {
				_params.put("outInfo", _info);
				_params.put("supportPic", "2");
			}
			else if (_type == 4) {
				_params.put("outInfo", _info);
			}
			else {
				_params.put("checkCode", _info);
			}
		}
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getCheckCodeSendSmsUrl(), _params, _callback);
	}

	/**
	 * Logs in with an authorization value and client id. The device id and the current server
	 * device id go along with them.
	 */
	public static void daoyuAuthLogin(Object _tag, Context _context, final String _authorization,
			String _clientId, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		_params.put("authorization", _authorization);
		_params.put("daoyu_clientid", _clientId);
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getDaoyuAuthLoginUrl(), _params, _callback);
	}

	/**
	 * Logs in after a check-code step, using the same ptLogin and isSndaIdThirdAcct switch as
	 * checkCodeSendSms.
	 */
	public static void checkCodeLogin(Object _tag, Context _context, final int _type, final String _checkCodeGuid,
			final String _info, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		if (Config.ptLogin && !LoginData.isSndaIdThirdAcct) {
			_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
			_params.put("checkCodeGuid", _checkCodeGuid);
			_params.put("outInfo", _info);
		}
		else {
			_params.put("checkCodeGuid", _checkCodeGuid);
			_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
			// _type 2 and 4 both send _info as outInfo. Any other type sends it as password with
			// supportPic=2.
			if (_type == 2 || _type == 4) {
				_params.put("outInfo", _info);
			}
			else {
				_params.put("password", _info);
				_params.put("supportPic", "2");
			}
		}
		// This key is added after either branch, so every check-code login sends the current
		// server device id.
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getCheckCodeLoginUrl(), _params, _callback);
	}

	/**
	 * Sends the account under the "phone" key. Unlike pwdLogin, no device_id_server is included,
	 * and no ptLogin switch is made.
	 */
	public static void pwdAuth(Object _tag, Context _context, final String _account, String _pwd,
			HttpDefaultCallback<LoginInfoModel> _callback) {
		Log.debug(TAG, "pwdAuth phone = " + _account);
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("phone", _account);
		_params.put("password", _pwd);
		_params.put("deviceid", _deviceIdAndroidId);
		_params.put("supportPic", "2");
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getAuthUrl(), _params, _callback);
	}

	/**
	 * Password login. The parameter names depend on Config.ptLogin, which is read once, so both
	 * puts use the same mode.
	 */
	public static void pwdLogin(Object _tag, Context _context, final String _account, String _pwd,
			HttpDefaultCallback<LoginInfoModel> _callback) {
		Log.debug(TAG, "pwdLogin phone = " + _account);
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		Map<String, String> _params = new HashMap<String, String>();
		boolean _ptLogin = Config.ptLogin;
		_params.put("deviceid", _deviceIdAndroidId);
		// In ptLogin mode the account goes as "account" with no extra flags. Otherwise it goes as
		// "phone" with supportPic=2 and flag=2.
		if (_ptLogin) {
			_params.put("account", _account);
			_params.put("password", _pwd);
			_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		}
		else {
			_params.put("phone", _account);
			_params.put("password", _pwd);
			_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
			_params.put("supportPic", "2");
			_params.put("flag", "2");
		}
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getLoginUrl(), _params, _callback);
	}

	/**
	 * Resets the password through an SMS code and logs in with the new one. group is always sent
	 * as an empty string.
	 */
	public static void resetPwdLogin(Object _tag, Context _context, String _account, String _verifyCode,
			String _verifyCodeType, String _newPwd, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		_params.put("deviceid", _deviceIdAndroidId);
		_params.put("password", _newPwd);
		_params.put("sms_new", "1");
		_params.put("code", _verifyCode);
		_params.put("group", "");
		_params.put("phone", _account);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getResetPasswordUrl(), _params, _callback);
	}

	/**
	 * Requests an SMS code for a phone. voiceMsg is "1" for a voice message and "0" otherwise.
	 */
	public static void sendSms(Object _tag, Context _context, String _phone, String _type, boolean _isVoice,
			HttpDefaultCallback<GeneralModel>_callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("phone", _phone);
		_params.put("type", _type);
		_params.put("sms_new", "1");
		_params.put("supportPic", "2");
		_params.put("voiceMsg", _isVoice ? "1" : "0");
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getRequestSmsCodeUrl(), _params, _callback);

	}

	/**
	 * Verifies an SMS code. Unlike smsLogin, it does not send device_id_server.
	 */
	public static void smsAuth(Object _tag, Context _context, final String _phone, String _verifyCode,
			String _verifyCodeType, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		_params.put("phone", _phone);
		_params.put("smscode", _verifyCode);
		_params.put("sms_new", "1");
		_params.put("sms_type", _verifyCodeType);
		_params.put("deviceid", _deviceIdAndroidId);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.smsAuth(), _params, _callback);
	}

	/**
	 * Logs in with an SMS code. It sends the same fields as smsAuth plus the current server device
	 * id.
	 */
	public static void smsLogin(final Object _tag, Context _context, final String _phone, String _verifyCode,
			String _verifyCodeType, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		_params.put("phone", _phone);
		_params.put("smscode", _verifyCode);
		_params.put("sms_new", "1");
		_params.put("sms_type", _verifyCodeType);
		_params.put("deviceid", _deviceIdAndroidId);
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.smsLogin(), _params, _callback);
	}

	/**
	 * SMS login for the ptLogin flow. The phone goes as "account", and the guid of the earlier
	 * send goes as smsSendGuid.
	 */
	public static void smsLoginPt(Object _tag, Context _context, final String _phone, String _smsSendGuid, String _verifyCode,
								  HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		_params.put("deviceid", _deviceIdAndroidId);
		_params.put("account", _phone);
		_params.put("smsSendGuid", _smsSendGuid);
		_params.put("smscode", _verifyCode);
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getPtSmsLoginUrl(), _params, _callback);
	}

	/**
	 * The user id is sent under the "phone" key, which is the name this request uses.
	 */
	public static void smallAccountLogin(Object _tag, Context _context, final String _userId,
			HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		_params.put("deviceid", _deviceIdAndroidId);
		_params.put("phone", _userId);
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.smallAccountLogin(), _params, _callback);
	}

	/**
	 * Guest login that sends supportAutoLogin=1.
	 */
	public static void guestLogin(Object _tag, Context _context, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		String _logid = LogIDUtil.id(_context);
		Log.debug(TAG, "guestLogin logid = " + _logid);
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		// When StringUtils.isNull flags the device id, the LogIDUtil id is sent in its place, so
		// deviceid still carries a value.
		_params.put("deviceid", StringUtils.isNull(_deviceIdAndroidId) ? _logid : _deviceIdAndroidId);
		_params.put("supportAutoLogin", "1");
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getGuestLoginUrl(), _params, _callback);
	}

	/**
	 * Turns a guest account into a full one using an upgrade ticket. guestType is fixed at "1".
	 */
	public static void guestUpgrade(Object _tag, Context _context, String _ticket, String _guestId,
			String _subdesc, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("guestId", _guestId);
		_params.put("guestType", "1");
		_params.put("upgrade_ticket", _ticket);
		// subDesc is sent only when it is non-null and non-empty.
		if (_subdesc != null && _subdesc.length() > 0) {
			_params.put("subDesc", _subdesc);
		}
		String _logid = LogIDUtil.id(_context);
		Log.debug(TAG, "guestUpgrade logid = " + _logid);
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		// The device id falls back to the LogIDUtil id here just as it does in guestLogin.
		_params.put("deviceid", StringUtils.isNull(_deviceIdAndroidId) ? _logid : _deviceIdAndroidId);
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getGuestUpgradeUrl(), _params, _callback);
	}

	/**
	 * Sends only the kid and macKey values, with no device id and no server device id.
	 */
	public static void doTapLogin(Object _tag, Context _context, String _kid, String _macKey,
			HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("kid", _kid);
		_params.put("macKey", _macKey);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getTapLoginUrl(), _params, _callback);
	}

	/**
	 * Changes a binding using _taptapBindKey, with the device id and the current server device id.
	 */
	public static void doTapChangeBind(Object _tag, Context _context, String _taptapBindKey,
			HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("taptapBindKey", _taptapBindKey);
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getChangeTapBindUrl(), _params, _callback);
	}

	/**
	 * Binds a phone with an SMS code and _taptapBindKey. sms_new is fixed at "1".
	 */
	public static void doTapBindPhone(Object _tag, Context _context, String _phone, String _smsCode, String _smsType,
			String _taptapBindKey, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("phone", _phone);
		_params.put("smscode", _smsCode);
		_params.put("sms_new", "1");
		_params.put("sms_type", _smsType);
		_params.put("taptapBindKey", _taptapBindKey);
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getDoTapBindPhoneUrl(), _params, _callback);
	}

	/**
	 * Logs in with an external ticket for the given company_id.
	 */
	public static void thirdLogin(Object _tag, Context _context, String _ticket, String _companyId,
			String _codeVerify, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("company_id", _companyId); 
		// third_ticket is sent in both branches. code_verify is added only when _codeVerify is
		// non-null and not "".
		if (_codeVerify!= null && !_codeVerify.equals("")){
			_params.put("third_ticket", _ticket); 
			_params.put("code_verify", _codeVerify);
		}
		else{
			_params.put("third_ticket", _ticket);
		}
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getThirdAccountTicketLogin(), _params, _callback);
	}

	/**
	 * Binds a phone to an external account. The type sent is fixed at "5".
	 */
	public static void thirdAccountBindPhone(Object _tag, Context _context, String _phone, String _smsCode,
			HttpCallback _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("phone", _phone); 
		_params.put("smscode", _smsCode);
		_params.put("type", "5");
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getThirdAccountBindPhoneUrl(), _params, _callback);
	}

	/**
	 * Sends the real-name details with the phone and SMS code in one request, using the same type
	 * "5" as thirdAccountBindPhone.
	 */
	public static void thirdAccountRealInfoBindPhone(Object _tag, Context _context, String _name, String _idCard,
			String _phone, String _smsCode, HttpCallback _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("name", _name);
		_params.put("idcard", _idCard);
		_params.put("phone", _phone);
		_params.put("smscode", _smsCode);
		_params.put("type", "5");
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getThirdRealInfoBindPhone(), _params, _callback);
	}

	/**
	 * Changes the phone of an external account. The type is "6" here, against "5" for binding.
	 */
	public static void thirdAccountChangePhone(Object _tag, Context _context, String _phone, String _smsCode,
	                                           HttpCallback _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("phone", _phone);
		_params.put("smscode", _smsCode);
		_params.put("type", "6");
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getThirdAccountChangePhoneUrl(), _params, _callback);
	}

	/**
	 * Starts account deletion and sends only the device id.
	 */
	public static void deleteAccountInit(Object _tag, Context _context,
			HttpDefaultCallback<DeleAcctIniResp> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getAcctDeletionInitialize(), _params, _callback);
	}

	/**
	 * deleAcctRealInfo, deleAcctCheckSms and deleAcctConfirm all send the value
	 * Config.deleAcctFlowId holds at call time as deleteFlowId. That one field ties the steps of a
	 * deletion to the same flow.
	 */
	public static void deleAcctRealInfo(Object _tag, Context _context, String _name, String _idcard,
			HttpDefaultCallback<DeleAcctIniResp> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("idcard", _idcard);
		_params.put("name", _name);
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		_params.put("deleteFlowId", com.galmera.gameplus.config.Config.deleAcctFlowId);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getDeleAcctCheckReal(), _params, _callback);
	}

	public static void deleAcctCheckSms(Object _tag, Context _context, String _phone, String _smsCode,
			String _smsType, HttpDefaultCallback< DeleAcctIniResp> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		_params.put("phone", _phone);
		_params.put("smscode", _smsCode);
		_params.put("deleteFlowId", com.galmera.gameplus.config.Config.deleAcctFlowId);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getCheckSmsCodeAcctDele(), _params, _callback);
	}

	/**
	 * Final deletion step. It sends only the device id and the shared flow id.
	 */
	public static void deleAcctConfirm(Object _tag, Context _context,
	                                   HttpDefaultCallback< DeleAcctCompleteResp> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		_params.put("deleteFlowId", com.galmera.gameplus.config.Config.deleAcctFlowId);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getConfirmAcctDele(), _params, _callback);
	}

	/**
	 * Reports a role and answers the ResultCallback with a null map, unlike logout, which hands
	 * back an empty map.
	 */
	public static void reportRole(Object _tag, Context _context, String _roleName, String _level, String _from, String _areaId, final ResultCallback _result) {
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("roleName", _roleName);
		_params.put("level", _level);
		_params.put("from", _from);
		_params.put("areaId", _areaId);
		GHomeHttp.postSecurity(_tag, _context, true, RequestConstant.getReportRoleUrl(), _params, new HttpDefaultCallback<ReportRoleResponse>() {

			@Override
			public void callback(int _state, String _msg, ReportRoleResponse _data) {
				if (_result != null) {
					_result.callback(_state, _msg, null);
				}
			}
		});
	}

	/**
	 * Looks up the small accounts for a user id, sent together with the device id.
	 */
	public static void querySmallAccount(Object _tag, Context _context, String _userId,
	                                     final HttpDefaultCallback<SmallAccountModel> _callback) {
		Log.debug(TAG, "querySmallAccount userId= " + _userId);
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("userId", _userId);
		_params.put("deviceid", _deviceIdAndroidId);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.querySmallAccount(), _params, _callback);
	}

	/**
	 * Renames or redescribes an extended account. Both values are also written to the debug log.
	 */
	public static void modifyExtendAcc(Object _tag, Context _context, String _accname, String _accdesc,
			HttpDefaultCallback<ModifyExtendAccResponse> _callback) {
		Log.debug(TAG, "modifyExtendAcc accName = " + _accname + ",accDesc = " + _accdesc);
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("accname", _accname);
		_params.put("accDesc", _accdesc);
		_params.put("deviceid", _deviceIdAndroidId);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.modifyExtendAcc(), _params, _callback);
	}

	/**
	 * Submits a face-check result with a GET request. The context also serves as the request tag.
	 */
	public static void faceInfoVerify(final Context _context, String _orderNo, String _similarity,
	                                  final HttpDefaultCallback<FaceVerifyResult> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// The helper's map is copied into a new HashMap before orderNo and similarity are added on
		// top of the common keys.
		Map<String, String> _params = new HashMap<>(getFaceVerifyCommonParams(_context));
		_params.put("orderNo", _orderNo);
		_params.put("similarity", _similarity);
		GHomeHttp.get(_context, _context, RequestConstant.faceResultVerify(), _params, _callback);
	}

	/**
	 * Starts face verification. scene is fixed at "mobile" and authenType at "2", on top of the
	 * common keys.
	 */
	public static void getFaceVerifyInfo(final Context _context, String _appId, String _authenToken,
			final HttpDefaultCallback<FaceVerifyInitInfo> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<>(getFaceVerifyCommonParams(_context));
		_params.put("appId", _appId);
		_params.put("scene", "mobile");
		_params.put("authenType", "2");
		_params.put("authenToken", _authenToken);
		GHomeHttp.get(_context, _context, RequestConstant.getFaceVerifyInit(), _params, _callback);
	}

	/**
	 * Sends a skip or other action for a face-verification order, with the same common keys and
	 * the context as the tag.
	 */
	public static void skipFaceVerify(final Context _context, String _orderNo, String _action,
			final HttpDefaultCallback<FaceVerifyResult> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<>(getFaceVerifyCommonParams(_context));
		_params.put("orderNo", _orderNo);
		_params.put("action", _action);
		GHomeHttp.get(_context, _context, RequestConstant.faceVerifyAction(), _params, _callback);
	}

	/**
	 * Queries channel information by game id and channel code. The parameters go in the second map
	 * slot of GHomeHttp.post.
	 */
	public static void queryChannelInfo(Object _tag, Context _context, String _gameId, String _channel,
			final HttpCallback _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("gameid", _gameId);
		_params.put("channelcode", _channel);
		GHomeHttp.post(_tag, _context, true, RequestConstant.getQueryChannelInfoUrl(), null, _params, _callback);
	}

	/**
	 * Authenticates after a check step. Here _type 4 sends _info as captchaInfo, whereas
	 * checkCodeLogin sends it as outInfo. _type 2 sends outInfo, and any other type sends password
	 * with supportPic=2.
	 */
	public static void checkCodeAuth(Object _tag, Context _context, final int _type, final String _checkCodeGuid,
			final String _info, HttpDefaultCallback<LoginInfoModel> _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("checkCodeGuid", _checkCodeGuid);
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		_params.put("deviceid", _deviceIdAndroidId);
		if (_type == 2) {
			_params.put("outInfo", _info);
		}
		else if (_type == 4) {
			_params.put("captchaInfo", _info);
		}
		else {
			_params.put("password", _info);
			_params.put("supportPic", "2");
		}
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getCheckCodeAuthUrl(), _params, _callback);
	}

	/**
	 * SMS send for the ptLogin flow. The phone goes as "account", and the current server device id
	 * is included.
	 */
	public static void sendSmsPt(Object _tag, Context _context, String _phone, String _type, boolean _isVoice,
			HttpDefaultCallback<GeneralModel> _callback) {
		if (_context == null || _callback == null){
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> _params = new HashMap<>();
		_params.put("account", _phone);
		_params.put("type", _type);
		_params.put("voiceMsg", _isVoice ? "1" : "0");
		String _deviceIdAndroidId = IMEIUtil.getDeviceIdAndroidId(_context);
		_params.put("deviceid", _deviceIdAndroidId);
		_params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getPtAcctSmsSendUrl(), _params, _callback);
	}

	/**
	 * Confirms an earlier send by its smsSendGuid and includes the current server device id.
	 */
	public static void confirmGetSmsCodePt(Object _tag, Context _context, String _smsSendGuid,
			HttpDefaultCallback<GeneralModel> _callback) {
		if (_context == null || _callback == null){
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> params = new HashMap<>();
		params.put("smsSendGuid", _smsSendGuid);
		params.put("device_id_server", Config.MEM_DEVICE_ID_SERVER);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getPtConfirmGetSmsCodeUrl(), params, _callback);
	}

	/**
	 * Polls the payment result for an order id with a GET request. No null check is made, and the
	 * trailing null selects a GHomeHttp.get overload.
	 */
	public static void checkPayResult(Object _tag, Context _context, String _orderId,
	                                  final HttpDefaultCallback<CheckPayResultResponse> _callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", _orderId);
		GHomeHttp.get(_tag, _context, RequestConstant.getPayResultUrlForOrderId(), params,
				_callback, null);
	}
	
	/**
	 * Returns a new map on each call, holding the device id, Build.ID, Config.AREA_ID and a fixed
	 * bizVersion. Callers then add their own keys to a copy of it.
	 */
	private static Map<String, String> getFaceVerifyCommonParams(Context _context) {
		Map<String, String> _params = new HashMap<String, String>();
		_params.put("deviceId", IMEIUtil.getDeviceIdAndroidId(_context));
		_params.put("deviceManuId", Build.ID);
		_params.put("areaId", Config.AREA_ID);
		_params.put("bizVersion", "10.5.0.8");
		return _params;
	}

	/**
	 * Checks an activation code and sends only that code.
	 */
	public static void activateCode(Object _tag, Context _context, String _activationCode, HttpCallback _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		Map<String, String> params = new HashMap<>();
		params.put("activation", _activationCode);
		GHomeHttp.postSecurity(_tag, _context, RequestConstant.getActivateCheckUrl(), params, _callback);
	}

	/**
	 * Only the context is checked here, so a null callback is passed on to GHomeHttp as it is.
	 */
	public static void cancelScanLogin(Object _tag, Context _context, String _codeKey, HttpCallback _callback) {
		if (_context == null) {
			throw new IllegalArgumentException("context is null.");
		}
		Map<String, String> params = new HashMap<>();
		params.put("deviceid", IMEIUtil.getDeviceIdAndroidId(_context));
		params.put("codekey", _codeKey);
		GHomeHttp.post(_tag, _context, RequestConstant.getReportCancelScanLogin(), null, params, _callback);
	}

	/**
	 * Forwards a URL with an already built parameter string and its signature to
	 * GHomeHttp.postSign. No parameter map is built here, and no argument is checked.
	 */
	public static void postSign(Object tag, Activity activity, String url, String paramsStr, String sign, HttpCallback callback) {
		GHomeHttp.postSign(tag, activity, url, null, paramsStr, sign, null, callback, false);
	}
}
