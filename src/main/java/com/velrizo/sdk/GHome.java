/*
 * Acts as a singleton channel SDK facade between a game and the GamePlus, SdkProvider and logging
 * layers. A privacy agreement comes first and sets agreeFlag, which initializeUI requires;
 * initializeUI then starts an asynchronous chain whose final SdkProvider result sets initFlag,
 * which loginUI requires. Login, logout, account switch, account deletion and payments run through
 * GamePlus views, and each result goes to the game through doCallback. Payment and login results
 * are also forwarded to SdkProvider. State is shared through instance flags, static Config fields
 * and shared-preference keys such as agreement_status, agreement_checkbox_selected and
 * KEY_AGREEMENT_VERSION_NEW. Activity lifecycle calls go to the base class and SdkProvider and are
 * posted as lifeCycle log events.
 */
package com.velrizo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velrizo.sdk.common.Constants;
import com.velrizo.sdk.common.GHomeApiBase;
import com.velrizo.sdk.common.IGHomeApi;
import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.PayCallback;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.deleteaccount.DeleAcctController;
import com.galmera.gameplus.dialog.AgreementOperationDialog;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.impl.AgreementUtilNew;
import com.galmera.gameplus.impl.ErrorCodeUtil;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.AgreementDetail;
import com.galmera.gameplus.impl.object.GetAgreementVersionAContent;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.oaid.OaidSDKHelper;
import com.galmera.gameplus.sdk.SDKInitCallback;
import com.galmera.gameplus.sdk.SdkProvider;
import com.galmera.gameplus.utils.FileUtil;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.JsonUtils;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.log.Log;
import com.galmera.gameplus.utils.network.OkHttpClientInstance;
import com.tellanix.ghomelog.FileHelper;
import com.tellanix.ghomelog.GalmeRaLog;
import com.tellanix.ghomelog.util.ExecutorUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance lives in InstanceHolder; the private constructor keeps other code from making more,
 * so every flag below is shared by all callers of getInstance.
 */
public final class GHome extends GHomeApiBase {

    /**
     * Becomes true only when the SdkProvider init callback reports 0. It is cleared on init
     * failure, on an exception during init and in onDestroy. loginUI refuses to run while it is
     * false, and initializeUI skips the real init while it is true.
     */
    private boolean initFlag = false;
    /**
     * Blocks a second login view while one is open. It is set just before my_loginView and cleared
     * in that view's callback, in onCreate, in onDestroy and when a pending account switch is
     * refused.
     */
    private boolean hasLoginView = false;
    /**
     * When true, agreeing to the privacy terms does not start OAID certificate init in
     * userAgreementAction. Only setNoPrivacyOaid changes it.
     */
    private boolean isOaidAfter = false;

    private GHome() {
    }

    /**
     * Holder idiom: InstanceHolder is loaded on first access, and the JVM's class initialization
     * makes the single construction thread-safe without locking.
     */
    public static GHome getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void payDianquanUI(final Activity activity, String extendStr,
                              final Callback callback) {
        // The in-game currency purchase is shown by GamePlus; its PayCallback result is forwarded
        // to SdkProvider first and then to the game.
        Log.debug(TAG, "GHome.payDianquanUI() ->extendStr=" + extendStr);
        GamePlus.payInGameWebDianquan(this, activity, extendStr,new PayCallback() {
            @Override
            public void callback(int returnCode, String msg, Map<String, String> data) {
                // The value under "orderId" is passed to dianquanpayNotify as its JSON argument.
                // The order id, area and group actually reported are taken from that JSON, with
                // the areaid and groupid entries used only as fallbacks. A null map gives empty
                // strings rather than nulls.
                String orderidTemp = (data!=null) ? data.get("orderId"): "";
                dianquanpayNotify(activity,orderidTemp,(data!=null) ? data.get("actionName"): "",
                        (data!=null) ? data.get("areaid"): "",(data!=null) ? data.get("groupid"): "");
                // Runs for every return code, so the game hears about failures and cancellations
                // too, always under the action name "pay".
                doCallback(callback,returnCode,msg,data,"pay");
            }
        });
    }

    @Override
    public void payUI(final Activity activity, String groupId, final String orderId, final String areaId,
                      String productId, String extend, final Callback callback) {
        Log.debug(TAG, "GHome.pay() ->groupId = " + groupId + "orderId=" + orderId + " areaId=" + areaId + " productId="
                + productId + " extend=" + extend);
        // ext and ghome_code start as the raw extend string and an empty code. They are only
        // replaced when extend holds a non-empty GHOME_CODE_KEY.
        String ext = extend;
        String ghome_code = "";
        if (StringUtils.isNotEmpty(extend)) {
            // Unwrapping example: extend {"GHOME_CODE_KEY":"c1","GHOME_EXTEND":"x"} gives
            // ghome_code "c1" and ext "x". If the code lookup comes back empty, ext stays the
            // whole extend string.
            ghome_code = JsonUtils.getValue(extend, "GHOME_CODE_KEY");
            if(StringUtils.isNotEmpty(ghome_code)){
                ext = JsonUtils.getValue(extend, "GHOME_EXTEND");
            }
        }
        GamePlus.my_payInGameProduct(this, activity, groupId, orderId, areaId, productId, ghome_code, ext, new PayCallback() {
            @Override
            public void callback(int code, String msg, Map<String, String> data) {
                // This payment path reads the order id from "S_orderid" and the group from
                // "groupId", unlike payDianquanUI, which uses "orderId" and "groupid".
                String orderidTemp = (data != null) ? data.get("S_orderid") : "";
                // SdkProvider is notified whatever the result code is. With a null map, every
                // reported field is an empty string.
                notifySdKPayFinished(activity, orderidTemp, (data!=null) ? data.get("actionName"):"", (data!=null) ? data.get("areaid"):"",(data!=null) ? data.get("groupId"):"");
                doCallback(callback, code, msg, data, "pay");
            }
        });
    }

    @Override
    public void switchAccountUI(final Activity activity, final IGHomeApi.Callback agreementCallback, final IGHomeApi.Callback apiCallback) {
        // The switch finishes later in loginUI or userAgreementAction, possibly after a game-side
        // agreement dialog, so the callback is kept in a field rather than only captured here.
        mSwitchCallback = apiCallback;
        Log.debug(TAG, "GHome.switchAccountUI() -> activity, agreementCallback, apiCallback");
        GamePlus.my_logoutView(activity, new ResultCallback() {
            @Override
            public void callback(int code, String msg, Map<String, String> map) {
                // The logged-in user is cleared as soon as the logout view returns, whatever code
                // it reports.
                SdkProvider.getInstance().setUserID(null);
                //先判断是否是sdk协议模式
                if (isSdkAgreement()) {
                    // Marking the status ghome_logout and setting the from-logout flag makes the
                    // following loginUI run beforeLoginAgree, which fetches the logout-stage
                    // agreement before the login view opens.
                    SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_logout");
                    setIsFromLogout(true);//判断是否是从登出界面
                    loginUI(activity, mSwitchCallback, "switchAccount");
                } else {
                    if (null != agreementCallback) {
                        // Tells userAgreementAction that the game's next agreement answer should
                        // resume this switch, either by logging in or by reporting refusal.
                        isFromSwitchAccount = true;
                        //根据接口GetAgreementContent去判断弹框是否已更新的
                        GamePlus.getAgreementContentNew(activity, activity, Config.APP_ID, "ghome_logout",
                                SharedPreferencesUtil.getSharedPreferencesValue(activity, "KEY_AGREEMENT_VERSION_NEW", "0"),
                                new HttpDefaultCallback<GetAgreementVersionAContent>() {
                                    @Override
                                    public void callback(int code, String msg, GetAgreementVersionAContent data) {
                                        Map<String, String> extendMap = new HashMap<>();
                                        if (code == 0 && data != null) {
                                            // The stored version is sent as the current version on
                                            // the next agreement request. It is updated only when
                                            // the request succeeds with data.
                                            SharedPreferencesUtil.setSharedPreferences(activity, "KEY_AGREEMENT_VERSION_NEW", data.version + "");
                                            extendMap.put("status", data.status + "");
                                            extendMap.put("version", data.version + "");
                                            // Privacy content and URL are added only when status
                                            // is 1. If several type-0 entries exist, the last one
                                            // wins.
                                            if ((data.status + "").equals("1")) {
                                                for (AgreementDetail det : data.agreements) {
                                                    if (det != null && det.type == 0) {
                                                        extendMap.put("privacyContent", det.content);
                                                        extendMap.put("privacyUrl", det.url);
                                                    }
                                                }

                                            }
                                        }
                                        // Called for success and failure alike. The request's code
                                        // is passed through, while the map may be empty on
                                        // failure.
                                        agreementCallback.callback(code, "请做隐私协议弹框处理", extendMap);
                                    }
                                });
                    }
                }
            }
        });
    }

    private void afterLoginAgree(final Activity activity, final IGHomeApi.Callback callback, final String actionName) {
        // activate runs before the duplicate check, so it is called on every login attempt,
        // including those rejected below.
        ServerApi.activate(activity, activity, null);

        // A second login while the view is open gets an error through doCallback and opens nothing
        // new.
        if (hasLoginView) {
            Log.debug(TAG, "login view existed");
            doCallback(callback, Integer.parseInt("-10869643"), "正在登录，请稍后！",
                    new HashMap<String, String>(), actionName);
            return;
        }
        // Set before the view opens and reset only in its callback or by the lifecycle and refusal
        // paths. If the callback never arrives, later logins keep being rejected until then.
        hasLoginView = true;

        //用户登录，预先写好登陆回调类
        GamePlus.my_loginView(activity,
                new LoginCallback() {
                    @Override
                    public void callback(int returnCode, String msg, Map<String, String> data) {
                        Log.debug(TAG, "my_loginView return code = " + returnCode + ",data = "
                                + (data != null ? data.toString() : ""));
                        // Cleared before doCallback so that a login started from inside the game's
                        // callback is not treated as a duplicate.
                        hasLoginView = false;
                        // A null result map is replaced with an empty one, so the game callback
                        // gets a map on every path.
                        doCallback(callback, returnCode, msg, data == null ? new HashMap<String, String>(0) : data,
                                actionName);

                        if (returnCode == 0 && data != null) {
                            // A successful login counts as acceptance of the agreement checkbox.
                            SharedPreferencesUtil.setSharedPreferences(activity, "agreement_checkbox_selected", true);
                            
                            // When no phone hash comes back, the user id is sent as all three
                            // app-info values. Objects.equals covers the null case.
                            if(data.get("phone_md5") == null || Objects.equals(data.get("phone_md5"), "")){
                                GalmeRaLog.reportAppInfo(data.get("userid"),data.get("userid"),data.get("userid"));
                            }
                            
                            // The register-finished notice is sent only when isNewUser is exactly
                            // "0". A missing or different value skips it.
                            if (Objects.equals(data.get("isNewUser"), "0")) {
                                notifySdkLoginFinished(activity, data.get("userid"));
                            }
                        }
                    }
                }, false, false);
    }

    /**
     * Initialization chain: the synchronous setup here, then an asynchronous app-configuration
     * request. Its success triggers the error-code list request and SdkProvider init, and the
     * final callback decides initFlag and the game's result.
     */
    private void doRealInitAction(final Activity activity, final String gameId, final Callback callback) {
        try {
            GamePlus.my_setSdkVersion("10.5.0.8");
            // The assignment stores the OAID in Config.DEVICE_OAID and passes the same value on as
            // the log key in one step.
            GalmeRaLog.setOaidKey(  Config.DEVICE_OAID = OaidSDKHelper.getOAIDHelper().getOAID());
            GalmeRaLog.reportAppInfo("","","");
            GamePlus.my_initGame(activity, gameId, false);
            Log.debug(TAG, "GHome doRealInitAction Config.DEVICE_OAID : " + Config.DEVICE_OAID);

            GamePlus.my_getAppConfiguration(this, activity, "A1", new ErrorCallback() {
                @Override
                public void callback(int code, String msg) {
                    // A failed configuration request stops the chain here. Its code is mapped to a
                    // message through Constants.getErrorMsg, and initFlag is left as it was.
                    if(code != 0){
                        doCallback(callback, -10869610, Constants.getErrorMsg(code), new HashMap<String, String>() , "initialize");
                        return;
                    }

                    //请求后台返回错误码列表
                    GamePlus.my_initErrorCodeList(this, activity, gameId, "A1");
                    // SdkProvider init is the last step; its integer result alone sets initFlag
                    // and decides between success and failure.
                    SdkProvider.getInstance().init(activity, new SDKInitCallback() {
                        @Override
                        public void callback(int initcode) {
                            if (initcode == 0) {
                                initFlag = true;
                                doCallback(callback, 0, "初始化成功", new HashMap<String, String>(), "initialize");
                            } else {
                                initFlag = false;
                                Log.error(TAG, "买量sdk初始化失败: " + initcode);
                                Map<String, String> resultMap = new HashMap<>();
                                // On failure, SdkProvider's own code is added to the result map as
                                // a string under "code", beside the fixed init error code.
                                resultMap.put("code", initcode + "");
                                doCallback(callback, -10869610, "初始化失败", resultMap, "initialize");
                            }
                        }
                    });

                }
            });

        } catch (Exception ex) {
            // Catches exceptions thrown while this method itself runs. It clears initFlag and
            // reports the same init error code used for other init failures.
            ex.printStackTrace();
            initFlag = false;
            doCallback(callback, Integer.parseInt("-10869610"), "初始化失败", new HashMap<String, String>(),
                    "initialize");
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // The permission result also goes to SdkProvider, and only the request code is logged, as
        // a string.
        SdkProvider.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        Map<String, Object> map = new HashMap<>();
        map.put("requestCode", "" + requestCode);
        GalmeRaLogUtil.gLogPost("lifeCycle", "onRequestPermissionsResult",
                GalmeRaLogUtil.getJsonParams(map), false);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Unlike most lifecycle methods, this result is not forwarded to SdkProvider; it is only
        // passed to the base class and logged.
        super.onActivityResult(activity, requestCode, resultCode, data);
        GalmeRaLogUtil.gLogPost("lifeCycle", "onActivityResult",
                GalmeRaLogUtil.getJsonParams(null, "{}"));
    }

    @Override
    public void onStop(Activity activity) {
        // For stop, SdkProvider hears of the event before the base class; start, resume and pause
        // call the base class first.
        SdkProvider.getInstance().onStop(activity);
        GalmeRaLogUtil.gLogPost("lifeCycle", "onStop", GalmeRaLogUtil.getJsonParams(null, "{}"));
        super.onStop(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        // Intent forwarding follows the base-then-SdkProvider order, and the intent itself is not
        // logged.
        SdkProvider.getInstance().onNewIntent(activity, intent);
        GalmeRaLogUtil.gLogPost("lifeCycle", "onNewIntent",
                GalmeRaLogUtil.getJsonParams(null, "{}"));
    }

    public void setNoPrivacyOaid(boolean noClick) {
        // Must be called before the agreement is answered to have effect. When true, OAID
        // certificate init is left to an explicit beforeOaidUse call.
        isOaidAfter = noClick;
    }


    @Override
    public void beforeLoginAgree(final Activity activity, final Callback callback) {
        // The stored version and agreement stage form the request; before any logout the stage
        // defaults to ghome_install.
        String optionAgreement = SharedPreferencesUtil.getSharedPreferencesValue(activity, "KEY_AGREEMENT_VERSION_NEW", "0");
        String agreementStatus = SharedPreferencesUtil.getSharedPreferencesValue(activity, "agreement_status",
                "ghome_install");
        //用于调用内部接口弹框
        GamePlus.getAgreementContentNew(this, activity, Config.APP_ID, agreementStatus,
                optionAgreement, new HttpDefaultCallback<GetAgreementVersionAContent>() {
                    @Override
                    public void callback(int code, String msg, GetAgreementVersionAContent data) {
                        // A dialog is shown only for a successful response with status 1. Any
                        // failure or other status continues with code 0.
                        if (code == 0 && (data != null && data.status == 1)) {
                            String agreementUrl = null;
                            String privacyUrl = null;
                            String desc = null;
                            // Entry types map as 1 to service URL, 2 to privacy URL and 0 to
                            // dialog text. Other types are ignored, and later entries overwrite
                            // earlier ones.
                            for (AgreementDetail det : data.agreements) {
                                if (det != null) {
                                    if (det.type == 1) {
                                        agreementUrl = det.url;
                                    } else if (det.type == 2) {
                                        privacyUrl = det.url;
                                    } else if (det.type == 0) {
                                        desc = det.content;
                                    }
                                }
                            }
                            int version = data.version;
                            AgreementOperationDialog operationDialog = new AgreementOperationDialog(activity,
                                    ResourceFinder.getStyleId(activity, "gl_app_theme_light"));
                            operationDialog.setContentUrl(desc);
                            final String finalAgreementUrl = agreementUrl;
                            final String finalPrivacyUrl = privacyUrl;
                            operationDialog.setOperationListener(new AgreementOperationDialog.AgreementOperationListener() {
                                @Override
                                public void onOperateCallback(boolean isAgreed) {
                                    // URLs and version are saved whether the user agreed or
                                    // declined, so declining still records this agreement version.
                                    Config.AGREEMENT_URL_SERVICE = finalAgreementUrl;
                                    Config.AGREEMENT_URL_PRIVACY = finalPrivacyUrl;
                                    AgreementUtilNew.updateAgreementVersion(activity, version + "",
                                            Config.AGREEMENT_URL_SERVICE, Config.AGREEMENT_URL_PRIVACY);

                                    SharedPreferencesUtil.setSharedPreferences(activity,
                                            "agreement_checkbox_selected", isAgreed);

                                    // Only the code differs between outcomes: 0 for agree and -1
                                    // for decline, with an empty message and an empty map.
                                    callback.callback(isAgreed ? 0 : -1,"", new HashMap<String, String>(0));
                                }
                            });
                            operationDialog.show();
                        } else {
                            // With nothing to show, the flow continues as if accepted.
                            callback.callback(0,"", new HashMap<String, String>(0));
                        }
                    }
                });
    }

    /**
     * 在隐私同意后，需要调用SDK的oaid调用中的CertInit方法
     */
    public void beforeOaidUse(final Activity activity) {
        // Certificate init starts only on a supported architecture; otherwise no OAID listener is
        // registered.
        Log.debug(TAG, "GHome beforeOaidUse");
        if (OaidSDKHelper.getOAIDHelper().isArchSupport()) {
            oaidPreInit(activity);
        }
    }


    @Override
    public void writtenOffUI(final Activity activity, final Callback writtenOffCallback) {
        //pt登录时引导用户去浏览器注销
        if (Config.ptLogin) {
            // For pt-login accounts the account cannot be deleted in-app; a dialog offers to open
            // the unregister page instead.
            new CommonDialog.Builder(activity).isNewAlertDialog(true)
                    .setDescribe0(ResourceFinder.getString(activity, "gl_pt_login_writtenoff_tips"))
                    .setCancelStr("取消").setCancelOnClickListener(new CommonDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    // Cancelling reports the deletion as failed.
                    doCallback(writtenOffCallback, -1, "注销失败", new HashMap<String, String>(), "writtenOff");
                }
            }).setConfirmStr(ResourceFinder.getString(activity, "gl_pt_login_go_chrome"))
                    .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    try {
                        // Confirming also reports failure, since deletion happens outside the app.
                        // The report is sent before the browser intent, so a failure to start it
                        // does not stop the report.
                        doCallback(writtenOffCallback, -1, "注销失败", new HashMap<String, String>(), "writtenOff");
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(Config.ptUnregisterUrl));
                        // Any exception here, including a missing browser activity, is swallowed.
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }).create().show();
            // Keeps the in-app deletion below from running on the pt-login path.
            return;
        }

        GamePlus.deleteAcct(activity, new ResultCallback() {
            @Override
            public void callback(int code, String msg, Map<String, String> data) {
                // Only a successful deletion clears the user and sets up the logout-stage
                // agreement, the same as logoutUI. Every result is passed to the game.
                if (code == 0) {
                    SdkProvider.getInstance().setUserID(null);
                    SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_logout");
                    setIsFromLogout(true);
                }
                doCallback(writtenOffCallback,code, msg, data, "writtenOff");
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Resume order: base class, then SdkProvider, then a lifeCycle log event.
        SdkProvider.getInstance().onResume(activity);
        GalmeRaLogUtil.gLogPost("lifeCycle", "onResume", GalmeRaLogUtil.getJsonParams(null, "{}"));
    }

    /**
     * Reads GTest.txt from the app's external files directory into Config.GPOP_GUID, but only
     * while it is still empty, so the first value read sticks. A null activity or a missing
     * directory leaves it unchanged.
     */
    private void setGPOPCheckGuid(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getExternalFilesDir("") != null) {
            String obbDir = Objects.requireNonNull(activity.getExternalFilesDir("")).getAbsolutePath();
            if (Config.GPOP_GUID.isEmpty() && FileHelper.isFileExist(obbDir + File.separator + "GTest.txt")) {
                String id = FileHelper.readFile(obbDir + File.separator + "GTest.txt");
                Config.GPOP_GUID = id;
                Log.debug("AppInfo", "file_gpopId:" + Config.GPOP_GUID);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        //删除旧的GPOPGUID日志文件
        try {
            // Deletes the GGHome/GPOPGUIDLog.txt file under the external files directory; any
            // failure is printed and ignored so that creation continues.
            if (activity != null && activity.getExternalFilesDir("") != null) {
                String obbDir = Objects.requireNonNull(activity.getExternalFilesDir("")).getAbsolutePath();
                String path = obbDir + File.separator + "GGHome" + File.separator + "GPOPGUIDLog.txt";
                FileUtil.deleteFile(new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(activity);
        SdkProvider.getInstance().onCreate(activity);
        // Clears the login guard so that a flag left by an earlier activity cannot block login.
        hasLoginView = false;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        SdkProvider.getInstance().onPause(activity);
        GalmeRaLogUtil.gLogPost("lifeCycle", "onPause",
                GalmeRaLogUtil.getJsonParams(null, "{}"));
    }

    @Override
    public void onDestroy(Activity activity) {
        // After destroy, initFlag is false, so initializeUI must run again before loginUI. The
        // shared login and delete controllers, the HTTP client and the log executor are torn down
        // before the base class is told.
        SdkProvider.getInstance().onDestroy(activity);
        initFlag = false;
        hasLoginView = false;
        mSwitchCallback = null;
       LoginController.destroyInstance();
       DeleAcctController.destroyInstance();
       OkHttpClientInstance.dest();//销毁OkHttpClient
       ExecutorUtil.shutdown();
        super.onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Start order: base class, then SdkProvider, then the log event.
        SdkProvider.getInstance().onStart(activity);
        GalmeRaLogUtil.gLogPost("lifeCycle", "onStart", GalmeRaLogUtil.getJsonParams(null, "{}"));
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        // Restart follows the same base, SdkProvider, log order.
        SdkProvider.getInstance().onRestart(activity);
        GalmeRaLogUtil.gLogPost("lifeCycle", "onRestart",
                GalmeRaLogUtil.getJsonParams(null, "{}"));
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);
        // Saved state is only passed to the base class and logged; nothing is stored here.
        GalmeRaLogUtil.gLogPost("lifeCycle", "onSaveInstanceState",
                GalmeRaLogUtil.getJsonParams(null, "{}"));
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        super.onRestoreInstanceState(activity, savedInstanceState);
        // Restored state is only passed to the base class and logged.
        GalmeRaLogUtil.gLogPost("lifeCycle", "onRestoreInstanceState",
                GalmeRaLogUtil.getJsonParams(null, "{}"));
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // The back press goes to the base class and is logged, but not to SdkProvider.
        super.onBackPressed(activity);
        GalmeRaLogUtil.gLogPost("lifeCycle", "onBackPressed",
                GalmeRaLogUtil.getJsonParams(null, "{}"));
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The base class decides whether the key event is consumed.
        return super.onKeyDown(activity, keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onUserAgreementUI(Activity activity, boolean user, boolean agree) {
        // Entry point for games that show their own agreement dialog, the non-SDK mode; the answer
        // is handled like the SDK dialog's answer.
        userAgreementAction(activity, user, agree);
    }

    private void userAgreementAction(Activity activity, boolean user, boolean agree) {
        // agreeFlag tracks the latest answer and gates initializeUI.
        agreeFlag = agree;
        // Each agreement answered here restarts OAID certificate init unless
        // setNoPrivacyOaid(true) was called.
        if (!isOaidAfter && agree) {
            beforeOaidUse(activity);
        }
        SharedPreferencesUtil.setSharedPreferences(activity, "agreement_checkbox_selected", agree);
        // isFromSwitchAccount is set only on the non-SDK-agreement switch path in switchAccountUI;
        // one answer ends that switch.
        if (isFromSwitchAccount) {
            isFromSwitchAccount = false;
            if (agree) {
                // Continuing the switch still goes through loginUI, so it fails with the
                // not-initialized error if initFlag is false.
                loginUI(activity, mSwitchCallback, "switchAccount");
            } else {
                // Refusal ends the switch: the login guard is cleared and the stored switch
                // callback gets the privacy-refusal error.
                hasLoginView = false;
                doCallback(mSwitchCallback,-10869608,
                        ResourceFinder.getString(activity,"gl_login_fail_refuse_privacy"),
                        new HashMap<String, String>(),"switchAccount");
            }
        }
    }

    @Override
    public boolean isSdkAgreement() {
        // Becomes true on the first doPrivacyAgreementUI call; no code in this class sets it back
        // to false.
        return isSdkAgreement;
    }

    private boolean isSdkAgreement = false;

    @Override
    public void doPrivacyAgreementUI(final Activity activity, final String gameId, final Callback callback) {
        // Set before anything else so that loginUI and switchAccountUI use the SDK-shown agreement
        // flow from now on.
        isSdkAgreement = true;
        super.doPrivacyAgreementUI(activity, gameId, callback);
        // Cached URLs are loaded before the network request, so Config has URLs even if the
        // request fails.
        Config.AGREEMENT_URL_PRIVACY = AgreementUtilNew.getAgreementPrivacyUrl(activity);
        Config.AGREEMENT_URL_SERVICE = AgreementUtilNew.getAgreementServiceUrl(activity);
        String optionAgreement = SharedPreferencesUtil.getSharedPreferencesValue(activity, "KEY_AGREEMENT_VERSION_NEW", "0");
        final String agreementStatus = SharedPreferencesUtil.getSharedPreferencesValue(activity,"agreement_status",
                "ghome_install");
        //同时获取弹框内容与版本
        GamePlus.getAgreementContentNew(this, activity, gameId, agreementStatus, optionAgreement,
                new HttpDefaultCallback<GetAgreementVersionAContent>() {
                    @Override
                    public void callback(int code, String msg, final GetAgreementVersionAContent data) {
                        if (code == 0 && data != null) {
                            // Any successful response, whatever its status, is handed to
                            // afterPrivacyShow, which decides what to show.
                            afterPrivacyShow(activity, callback, data);
                        } else {
                            // On failure the user gets a retry dialog rather than an immediate
                            // error.
                            new CommonDialog.Builder(activity).setDescribe2(activity.getResources().getString(R.string.gl_agreement_retry)).setHighlightColor(Color.TRANSPARENT).setConfirmStr(activity.getResources().getString(R.string.gl_dlg_retry_str)).setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    //用于调用内部接口弹框
                                    GamePlus.getAgreementContentNew(this, activity, gameId, agreementStatus, optionAgreement,
                                            new HttpDefaultCallback<GetAgreementVersionAContent>() {
                                                @Override
                                                public void callback(int code, String msg, GetAgreementVersionAContent dataNew) {
                                                    if (code == 0 && dataNew != null) {
                                                        afterPrivacyShow(activity, callback, dataNew);
                                                    } else {
                                                        agreeFlag = false;
                                                        doCallback(callback,-10869615,
                                                                "隐私政策接口协议内容为空, 该接口失败",
                                                                new HashMap<String, String>(),"doPrivacyAgreement");
                                                    }
                                                }
                                            });
                                }
                            }).setCancelStr(activity.getResources().getString(R.string.gl_dlg_cancel_str)).setCancelOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    // Cancelling the retry reports failure and clears agreeFlag,
                                    // so initializeUI will refuse.
                                    agreeFlag = false;
                                    doCallback(callback,-10869615,
                                            ResourceFinder.getString(activity,"gl_login_fail_privacy_get"),
                                            new HashMap<String, String>(),"doPrivacyAgreement");
                                }
                            }).isCustomAlertDialog(true).create().show();
                        }
                    }
                });
    }

    /**
     * Status 1 shows the agreement dialog, status 0 counts as already agreed, and any other status
     * fails. The doPrivacyAgreement callback gets exactly one result on each path.
     */
    final void afterPrivacyShow(final Activity activity,  final IGHomeApi.Callback callback, final GetAgreementVersionAContent data){
        if (data.status == 1) {
            String agreementUrl = null;
            String privacyUrl = null;
            String desc = null;
            // Same type mapping as beforeLoginAgree: 1 service URL, 2 privacy URL, 0 dialog text,
            // with the last entry of each type winning.
            for (AgreementDetail det : data.agreements) {
                if (det != null) {
                    if (det.type == 1) {
                        agreementUrl = det.url;
                    } else if (det.type == 2) {
                        privacyUrl = det.url;
                    } else if (det.type == 0) {
                        desc = det.content;
                    }
                }
            }
            final int version = data.version;
            AgreementOperationDialog operationDialog = new AgreementOperationDialog(activity,
                    ResourceFinder.getStyleId(activity, "gl_app_theme_light"));
            operationDialog.setContentUrl(desc);
            final String finalAgreementUrl = agreementUrl;
            final String finalPrivacyUrl = privacyUrl;
            final String finalDesc = desc;
            operationDialog.setOperationListener(new AgreementOperationDialog.AgreementOperationListener() {
                @Override
                public void onOperateCallback(boolean isAgreed) {
                    if (isAgreed) {
                        // userAgreementAction runs before the URLs are saved; it sets agreeFlag,
                        // may start OAID init and may resume a pending switch.
                        userAgreementAction(activity, true, true);
                        Config.AGREEMENT_URL_SERVICE = finalAgreementUrl;
                        Config.AGREEMENT_URL_PRIVACY = finalPrivacyUrl;
                        // Unlike beforeLoginAgree, the URLs and version are saved here only when
                        // the user agrees.
                        AgreementUtilNew.updateAgreementVersion(activity, version + "",
                                Config.AGREEMENT_URL_SERVICE, Config.AGREEMENT_URL_PRIVACY);
                        agreeFlag = true;
                        doCallback(callback,0,
                                "协议接口成功",
                                new HashMap<String, String>(),"doPrivacyAgreement");
                    } else {
                        //弹框让用户再选一次，再次拒绝则回调失败
                        new CommonDialog.Builder(activity)
                                .setDescribe2(ResourceFinder.getString(activity,"gl_reread_privacy_text"))
                                .setHighlightColor(Color.TRANSPARENT)
                                .setConfirmStr("重试").setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                AgreementOperationDialog operationDialog = new AgreementOperationDialog(activity,
                                        ResourceFinder.getStyleId(activity, "gl_app_theme_light"));
                                operationDialog.setContentUrl(finalDesc);
                                operationDialog.setOperationListener(new AgreementOperationDialog.AgreementOperationListener() {
                                    @Override
                                    public void onOperateCallback(boolean isAgreed) {
                                        if (isAgreed) {
                                            userAgreementAction(activity, true, true);
                                            Config.AGREEMENT_URL_SERVICE = finalAgreementUrl;
                                            Config.AGREEMENT_URL_PRIVACY = finalPrivacyUrl;
                                            AgreementUtilNew.updateAgreementVersion(activity, version + "",
                                                    Config.AGREEMENT_URL_SERVICE, Config.AGREEMENT_URL_PRIVACY);
                                            agreeFlag = true;
                                            doCallback(callback,0,
                                                    "协议接口同意成功",
                                                    new HashMap<String, String>(),"doPrivacyAgreement");
                                        } else {
                                            agreeFlag = false;
                                            // The refusal is passed to userAgreementAction, which
                                            // clears agreeFlag and ends a pending switch with its
                                            // refusal error.
                                            userAgreementAction(activity, true, false);
                                            doCallback(callback,-10869615,
                                                    "用户拒绝隐私政策，该接口失败",
                                                    new HashMap<String, String>(),"doPrivacyAgreement");
                                        }
                                    }
                                });
                                operationDialog.show();
                            }
                        }).setCancelStr("取消").setCancelOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View v) {
                                agreeFlag = false;
                                userAgreementAction(activity, false, false);
                                doCallback(callback,-10869615,
                                        "用户拒绝隐私政策，该接口失败",
                                        new HashMap<String, String>(),"doPrivacyAgreement");
                            }
                        }).create().show();
                    }
                }
            });
            operationDialog.show();
        } else if (data.status == 0) {
            // Status 0 needs no dialog and is treated as agreement. The stored agreement version
            // is not changed on this path.
            userAgreementAction(activity, false, true);
            SharedPreferencesUtil.setSharedPreferences(activity, "agreement_checkbox_selected", true);
            agreeFlag = true;
            doCallback(callback,0,
                    "协议接口成功",
                    new HashMap<String, String>(),"doPrivacyAgreement");
        } else {
            // Any status other than 0 or 1 counts as failure to get the agreement, and agreeFlag
            // is cleared.
            agreeFlag = false;
            userAgreementAction(activity, false, false);
            doCallback(callback,-10869615,
                    "隐私政策内容获取失败，请稍后再试",
                    new HashMap<String, String>(),"doPrivacyAgreement");
        }
    }

    @Override
    public void loginUI(final Activity activity, final IGHomeApi.Callback callback, final String actionName) {
        Log.debug(TAG, "loginUI()");

        // Requires a finished initializeUI; otherwise the game gets the not-initialized error
        // under the given action name.
        if (!initFlag) {
            doCallback(callback, Integer.parseInt("-10869611"), "没有初始化。",
                    new HashMap<String, String>(), actionName);
            return;
        }
        //在进行登录之前，需要先弹出SDK的隐私弹框
        if (isSdkAgreement() && isFromLogout()) {
            beforeLoginAgree(activity, new Callback() {
                @Override
                public void callback(int code, String msg, Map<String, String> data) {
                    // The dialog's result code is not checked, so the login view opens whether the
                    // user accepted, declined or saw no dialog.
                    afterLoginAgree(activity, callback, actionName);
                }
            });
        } else {
            afterLoginAgree(activity, callback, actionName);
        }
    }

    @Override
    public void logoutUI(final Activity activity, final Callback callback) {
        Log.debug(TAG, "logoutUI()");
        // Unlike switchAccountUI, logout sets the logout-stage agreement state in every mode. The
        // user is cleared before the game hears the result, which is passed through whatever its
        // code.
        GamePlus.my_logoutView(activity, new ResultCallback() {
            @Override
            public void callback(int code, String msg, Map<String, String> data) {
                SdkProvider.getInstance().setUserID(null);
                SharedPreferencesUtil.setSharedPreferences(activity, "agreement_status", "ghome_logout");
                setIsFromLogout(true);
                doCallback(callback, code, msg, data, "logout");
            }
        });
    }

    @Override
    public void doExtendUI(Activity activity, int requestCode, Map<String, String> data, Callback callback) {
        super.doExtendUI(activity, requestCode, data, callback);

        Map<String, String> extend = new HashMap<>();
        // The request code goes back as a string under doExtendRequestCommand in the error map.
        extend.put("doExtendRequestCommand", String.valueOf(requestCode));

        // Codes 1003 and 1012 are handled inside notifySdkSubmitData, which ignores any other
        // code.
        notifySdkSubmitData(activity, requestCode,data);
        // Other codes get the unsupported error. For example, 1005 yields
        // {"doExtendRequestCommand":"1005"} with the message from ErrorCodeUtil or the fallback
        // text. For 1003 and 1012 this method does not call back.
        if (requestCode != 1003 && requestCode != 1012) {
            doCallback(callback, -10869613,
                    ErrorCodeUtil.getMessageByErrorCode("-10869613", "暂不支持"), extend,
                    "doExtend");
        }

    }

    private void notifySdKPayFinished(Activity context, String orderId, String actionName, String areaId,final String  groupId) {
        Log.debug(TAG, "notifySdKPayFinished() ->orderId = " + orderId + ", actionName=" + actionName + ", areaId="
                + areaId + ", groupId=" + groupId);
        // Values are renamed to snake_case keys, and nulls are kept as they are, because HashMap
        // accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("action_name", actionName);
        params.put("area_id", areaId);
        params.put("group_id", groupId);
        SdkProvider.getInstance().notifyAfterPayFinished(context, params);
    }

    private void dianquanpayNotify(Activity activity, String extendResult, String actionName,
                                   String areaId, final String groupId) {
        try {
            // The first argument must be a JSON object string. Null or non-JSON input throws, is
            // caught below, and nothing is reported.
            JSONObject jsonObject = new JSONObject(extendResult);
            // A JSON order id is required. Non-empty areaId and groupId from the JSON replace the
            // passed values: {"orderId":"A","areaId":"3"} with area "1" and group "2" reports area
            // 3, group 2.
            if(!jsonObject.optString("orderId").isEmpty()){
                String areaIdTemp = areaId;
                String groupIdTemp = groupId;
                if(!StringUtils.isEmpty(jsonObject.optString("areaId"))){
                    areaIdTemp = jsonObject.optString("areaId");
                }
                if(!StringUtils.isEmpty(jsonObject.optString("groupId"))){
                    groupIdTemp = jsonObject.optString("groupId");
                }
                notifySdKPayFinished(activity,jsonObject.optString("orderId"),actionName,areaIdTemp,groupIdTemp);
            }
        }catch (Exception e) {
            Log.debug(TAG, "dianquanpayNotify() -> orderid get fail return");
        }
    }

    public void notifySdkLoginFinished(Context context,String userId) {
        // Reports a completed registration with a fixed method, result and isNewUser of "0"; only
        // the user id varies.
        Map<String, String> params = new HashMap<>();
        params.put("method", "mobile");
        params.put("result_code", "0");
        params.put("isNewUser", "0");
        params.put("userId", userId);
        SdkProvider.getInstance().notifyAfterRegisterFinished(context, params);
    }

    private void notifySdkSubmitData(Activity context, int requestCode,Map<String, String> data) {
        //SDK上报数据处理
        if (1003 == requestCode) {
            // A null data map ends code 1003 without any report.
            if (data == null) {
                return;
            }
            int submitType = -1;
            String allJson = data.get("data");
            try {
                // A missing "data" entry becomes an empty string, which makes JSONObject throw, so
                // nothing is submitted.
                String s = (allJson != null) ? allJson : "";
                JSONObject jsonObject = new JSONObject(s);
                String ghomeSubmitType = jsonObject.optString("submitType", "");
                if (!ghomeSubmitType.isEmpty()) {
                    // Submit types map to indexes 0 to 5. An unknown name leaves -1, which the
                    // second switch ignores. For example, "levelUp" becomes 2 and goes to
                    // submitDataForUpdateRoleLevel.
                    switch (ghomeSubmitType) {
                        case "createRole":
                            submitType = 0;
                            break;
                        case "enterServer":
                            submitType = 1;
                            break;
                        case "levelUp":
                            submitType = 2;
                            break;
                        case "rechargeFirstTime":
                            submitType = 3;
                            break;
                        case "passNewGuid":
                            submitType = 4;
                            break;
                        case "changeGameStage":
                            submitType = 5;
                            break;
                        default:
                            break;

                    }
                    switch (submitType) {
                        case 0:
                            // The raw JSON string is forwarded; the parsed object is used only to
                            // read submitType.
                            SdkProvider.getInstance().submitDataForCreateRole(context, allJson);
                            break;
                        case 1:
                            SdkProvider.getInstance().submitDataForEnterServer(context, allJson);
                            break;
                        case 2:
                            SdkProvider.getInstance().submitDataForUpdateRoleLevel(context, allJson);
                            break;
                        case 3:
                            // First recharge is the only submit call that takes no context.
                            SdkProvider.getInstance().submitFirstRecharge(allJson);
                            break;
                        case 4:
                            SdkProvider.getInstance().submitPassNewGuid(context, allJson);
                            break;
                        case 5:
                            SdkProvider.getInstance().submitDataForChangeGameStage(context, allJson);
                            break;
                        default:
                            break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (1012 == requestCode) {
            // Code 1012 hands exit confirmation to SdkProvider and needs no data.
            SdkProvider.getInstance().confirmExitApp(context);
        }
    }

    /**
     * 初始化oaid证书，模拟器上不调用
     */
    private void oaidPreInit(Activity activity) {
        //不支持在模拟器上
        if (!OaidSDKHelper.getOAIDHelper().isArchSupport()) {
            // On an unsupported architecture, the reason is logged and certificate init is
            // skipped.
            Map<String, Object> jsons = new HashMap<>();
            jsons.put("initCertResultMsg", "x86 simulator not support , Cert init not call, return");
            GalmeRaLogUtil.gLogPost("OaidSDKHelper", "certInitOAID", GalmeRaLogUtil.getJsonParams(jsons),
                    false);
        } else {
            // The listener is registered before certInitOAID, so an OAID delivered during init
            // updates both Config.DEVICE_OAID and the log key.
            OaidSDKHelper.getOAIDHelper().setOaidLis(new OaidSDKHelper.OaidUpdater() {
                @Override
                public void OnOaidAvalid(String oaid) {
                    Config.DEVICE_OAID = oaid;
                    GalmeRaLog.setOaidKey(oaid);
                }
            });
            OaidSDKHelper.getOAIDHelper().certInitOAID(activity);
        }
    }



    /**
     * The same literal is passed as the channel argument when init requests app configuration and
     * the error-code list.
     */
    private static final String CHANNEL_MARKET_CODE = "A1";

    private static final String TAG = "GHome";

    @Override
    public String getChannelCode() {
        return CHANNEL_MARKET_CODE;
    }

    @Override
    @Deprecated
    public String getApplicationChannel() {
        // Deprecated overload kept for compatibility; it only delegates.
        return super.getApplicationChannel();
    }

    @Override
    public String getApplicationChannel(Context context) {
        // The call is logged before the value is taken from the base class.
        GalmeRaLogUtil.gLogPost("GHomeApiCall", "getApplicationChannel(context)", "{}", false);
        return super.getApplicationChannel(context);
    }

    @Override
    public String getApplicationSuperChannel() {
        // Plain delegation to the base class with no logging.
        return super.getApplicationSuperChannel();
    }


    @Override
    @Deprecated
    public String getApplicationSuperChannel(Context context) {
        // Deprecated overload; plain delegation.
        return super.getApplicationSuperChannel(context);
    }

    @Override
    public String getCPSChannelCode(Context context) {
        GalmeRaLogUtil.gLogPost("GHomeApiCall", "getCPSChannelCode", "{}", false);

        Map<String, String> param = new HashMap<>();
        // The child channel code is read twice, once for the result map and once for the return
        // value.
        param.put("CPSChannelCode", GamePlus.getCPSChildChannelCode(context));
        doCallback(null, 0, "", param , "getCPSChannelCode");
        return GamePlus.getCPSChildChannelCode(context);
    }

    /**
     * Set by switchAccountUI, read by the SDK-mode switch and by userAgreementAction, and cleared
     * in onDestroy.
     */
    IGHomeApi.Callback mSwitchCallback;
    /**
     * True only while a non-SDK-mode switch waits for the game's agreement answer.
     */
    boolean isFromSwitchAccount = false;

    @Override
    public void initializeUI(final Activity activity, final String gameId, final Callback callback) {
        Log.debug(TAG, "GHome.initialize() -> gameId=" + gameId);
        // Loads any GUID test file and records the game id before the checks below, so both happen
        // even if init is refused.
        setGPOPCheckGuid(activity);
        Config.APP_ID = gameId;

        // If either agreement URL is empty, both are reloaded from the cached values.
        if (Config.AGREEMENT_URL_PRIVACY.isEmpty() || Config.AGREEMENT_URL_SERVICE.isEmpty()) {
            Config.AGREEMENT_URL_PRIVACY = AgreementUtilNew.getAgreementPrivacyUrl(activity);
            Config.AGREEMENT_URL_SERVICE = AgreementUtilNew.getAgreementServiceUrl(activity);
        }


        // The agreement is checked before initFlag, so an instance that is already initialized
        // still reports failure after the agreement was refused.
        if (!agreeFlag) {
            doCallback(callback, -10869610,
                    activity.getResources().getString(R.string.gl_init_fail_no_privacy),
                    new HashMap<String, String>(), "initialize");
            return;
        }

        if (initFlag) {
            // Repeated calls after success answer at once without running init again.
            doCallback(callback, 0, "已初始化", new HashMap<String, String>(), "initialize");
            return;
        }

        doRealInitAction(activity, gameId, callback);
    }

    public static final class InstanceHolder {
        /**
         * The field is public, so InstanceHolder.instance gives the same object as getInstance.
         */
        public static final GHome instance = new GHome();

        private InstanceHolder() {
        }
    }

}
