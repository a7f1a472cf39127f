/*
 * Runs the SDK login flow as a state machine over integer page codes held in `state`. `onCallback`
 * is the one place that moves to a new page: it records the old code, applies side effects for
 * some codes and reports (old, new, data) to the caller's `StatusCallback`. `onJump` looks up the
 * page for a UI action (back, close, cancel…) in `mapJump`, which `init` or
 * `initNoInitRealInfoData` must fill first. Login actions call `ServerApi` with callback objects
 * that hold this manager, and `onLoginSuccess` stores the session in `loginContext` and fetches
 * face-verify info. `onLoginContinue` then chooses the next required page from the flags in
 * `loginContext.loginResult`.
 */
package com.galmera.gameplus.login.model;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.impl.ErrorCodeUtil;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.impl.object.QuickLoginModel;
import com.galmera.gameplus.login.LoginContext;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.login.faceverify.FaceVerifyView;
import com.galmera.gameplus.login.thirdLogin.ThirdLogin;
import com.galmera.gameplus.login.ui.QuickLoginView;
import com.galmera.gameplus.sdk.SdkProvider;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.gson.GsonUtil;
import com.galmera.gameplus.utils.log.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LoginManager {

    private static final String TAG = "LoginManager";

    /**
     * Set by `init` or `initNoInitRealInfoData`. Used for preferences, quick-login storage and
     * server calls. `showNoSafePhoneDialog` starts its browser intent from this field, not from
     * the context passed to it.
     */
    public Context context = null;

    // (当前状态, 操作) -> 下一个状态
    public Map<PairKey, Integer> mapJump = new TreeMap<PairKey, Integer>();

    /**
     * Current page code. `onCallback` writes it; `initData`, `init()`, `initNoInitRealInfoData`
     * and the two guest callbacks also set it directly. `onJump`, `doBack`, `doClose` and
     * `doCheckCodeVerify` branch on it.
     */
    public int state = 0;

    /**
     * Records how the user logged in: 9 guest, 3 SMS, 4 password or set-password. `onCallback(1)`
     * resets it to 0. `doBack` reads it to pick the page behind 103, and `onLoginContinue` and
     * `doBackExtend` test for 7 to decide whether a back option exists.
     */
    public int loginMethod = 0;

    /**
     * Holds the session model, the login-result flags and typed phone numbers. `doGuestCallback`
     * and `doPayGuestCallback` replace it wholesale with the guest flow's context on success.
     */
    public LoginContext loginContext = new LoginContext();

    // 调用初始化SDK
    public void init(Context context) {
        this.context = context;
        // The jump table is built before `initData` resets the state. Each call re-evaluates
        // `backToInitInputPage()` against the current `Config.smsLoginEnable`.
        initJump();
        initData();
    }

    // 调用初始化未初始化真实信息
    public void initNoInitRealInfoData(Context context) {
        // Unlike `init`, this skips `loginResult.init()`. Flags already in
        // `loginContext.loginResult` survive, and only the state returns to 0.
        this.context = context;
        initJump();
        state = 0;
    }

    /**
     * Called at every login start and at every login success. This clears the result flags so they
     * come only from the newest server reply.
     */
    private void initData() {
        state = 0;
        loginContext.loginResult.init();
    }

    // 开始登陆
    public void doStart(LoginConfirm loginConfirm, StatusCallback loginResult) {
        // Clears state and flags before choosing between auto login and a start page. A second
        // `doStart` therefore never carries flags over from the previous attempt.
        initData();
        onStartPage(loginConfirm, loginResult);
    }

    public void init() {
        // Sets state 3, the same code `onFailed` reports as both the previous and the new status.
        state = 3;
    }

    public void initJump() {
        // Maps (current page, action) to a target code. `put` replaces any earlier entry, so
        // running this again also undoes `setPasswordBack`. Targets 0, 1 and 102 get special
        // handling in `onJump`; any other target is passed straight to `onCallback`. For example,
        // state 101 with "doClickPwdLogin" gives 102, then `onJumpPassword`, then
        // `onCallback(102)`. An action with no entry for the current page reaches no page.
        Log.debug(TAG, "initJump");
        mapJump.put(new PairKey(102, "doBack"), 100);
        mapJump.put(new PairKey(102, "doClose"), 1);
        mapJump.put(new PairKey(102, "doClickSmsLogin"), 101);
        mapJump.put(new PairKey(102, "doClickForgetPassword"), 117);
        // `backToInitInputPage()` is evaluated here, once. Its 101 or 102 result is stored, so a
        // later change to `Config.smsLoginEnable` has no effect until `initJump` runs again.
        mapJump.put(new PairKey(102, "doCancel"), backToInitInputPage());
        mapJump.put(new PairKey(101, "doClose"), 1);
        mapJump.put(new PairKey(101, "doBack"), 100);
        mapJump.put(new PairKey(101, "doCancel"), backToInitInputPage());
        mapJump.put(new PairKey(101, "doClickPwdLogin"), 102);
        mapJump.put(new PairKey(103, "doClose"), 1);
        mapJump.put(new PairKey(103, "doBack"), 0);
        mapJump.put(new PairKey(107, "doClose"), 100);
        mapJump.put(new PairKey(201, "doClose"), 1);
        mapJump.put(new PairKey(201, "doBack"), 100);
        mapJump.put(new PairKey(117, "doBack"), 102);
        mapJump.put(new PairKey(117, "doClose"), 1);
        mapJump.put(new PairKey(104, "doBack"), backToInitInputPage());
        mapJump.put(new PairKey(104, "doCancel"), backToInitInputPage());
        mapJump.put(new PairKey(104, "doClose"), 1);
        mapJump.put(new PairKey(106, "doClose"), backToInitInputPage());
        mapJump.put(new PairKey(106, "doCancel"), 1);
        // Cancel on page 105 maps back to 105, so `onCallback` re-reports the same page with 105
        // as both old and new state.
        mapJump.put(new PairKey(105, "doCancel"), 105);
        mapJump.put(new PairKey(105, "doClose"), backToInitInputPage());
        mapJump.put(new PairKey(112, "doBack"), 1);
        mapJump.put(new PairKey(112, "doClose"), 1);
        mapJump.put(new PairKey(301, "doCancel"), 301);
        // Closing page 301 goes to 2, the login-done code. `onCallback` then persists
        // `loginContext.loginData` through `LoginData.setLoginInfo`.
        mapJump.put(new PairKey(301, "doClose"), 2);
        mapJump.put(new PairKey(115, "doClose"), backToInitInputPage());
        mapJump.put(new PairKey(116, "doClose"), backToInitInputPage());
        mapJump.put(new PairKey(400, "doClose"), backToInitInputPage());
        mapJump.put(new PairKey(401, "doClose"), backToInitInputPage());
        mapJump.put(new PairKey(108, "doCancel"), 1);
        mapJump.put(new PairKey(108, "doClose"), backToInitInputPage());
    }

    /**
     * Gives the page the user returns to for input: 101 (SMS) when SMS login is enabled, otherwise
     * 102 (password).
     */
    public int backToInitInputPage() {
        if (Config.smsLoginEnable) {
            return 101;
        } else {
            return 102;
        }
    }

    final void setPasswordBack(boolean passwordBack) {
        Log.debug(TAG, "passwordBack = " + passwordBack);
        // Makes back on page 104 map to 0. `onJump` then clears the in-memory session and restarts
        // through `onStartPage`, instead of returning to the input page.
        mapJump.put(new PairKey(104, "doBack"), 0);
    }

    public void onStartPage(LoginConfirm loginConfirm, StatusCallback loginResult) {
        // Reads the persisted login info, not the in-memory session. After `onJumpInit` clears the
        // session, a stored autokey can still start an auto login here.
        LoginInfoModel loginInfoModel = LoginData.getLoginInfo(context);

        String autoKey = loginInfoModel.getAutokey();
        String phone = loginInfoModel.getPhone();

        // With no stored autokey, the start page comes from `onStartPageNaive`, with quick-login
        // entries allowed. Otherwise the reply to the autokey login goes to `AutoLoginCallback`.
        // `loginConfirm` is null when reached from `onJump`.
        if (autoKey.isEmpty()) {
            onStartPageNaive(true, false, new HashMap<>(), loginResult);
        } else {
            tryAutoLogin(autoKey, phone, loginConfirm, loginResult);
        }
    }

    final void tryAutoLogin(String autoKey, String phone, LoginConfirm loginConfirm,
                            StatusCallback loginResult) {

        // This manager is passed both as the request tag and to the callback. The callback
        // receives the phone, the autokey and the confirm hook.
        ServerApi.autoLogin(this, this.context, autoKey, new AutoLoginCallback(this, phone, loginResult, loginConfirm, autoKey));
    }

    /**
     * The cancel button is hidden, and touching outside does not dismiss the dialog. Only close
     * (action 0) and retry (action 1) end it, and each cancels the dialog after reporting.
     */
    static void showRetryDial(Context context, String tip, FaceVerifyView.DialCallback callback) {
        Dialog dialog = new Dialog(context, ResourceFinder.getStyleId(context, "gl_app_theme_light"));
        dialog.setContentView(ResourceFinder.getLayoutId(context, "gl_faceverify_confirm_dialog"));
        dialog.setCanceledOnTouchOutside(false);
        ((ImageView) dialog.findViewById(ResourceFinder.getId(context, "iv_close")))
                .setOnClickListener(new RetryDialCloseListener(callback, dialog));
        TextView confirmView = (TextView) dialog.findViewById(ResourceFinder.getId(context, "tv_confirm_verify"));
        // The face-verify confirm layout is reused; its confirm button is relabelled to read
        // retry.
        confirmView.setText("重试");
        confirmView.setOnClickListener(new RetryDialRetryListener(callback, dialog));
        ((TextView) dialog.findViewById(ResourceFinder.getId(context, "tv_cancel_verify"))).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(ResourceFinder.getId(context, "tv_verify_tip"))).setText(tip);
        dialog.show();
    }

    public void doGuestCallback(int code, boolean showLogin, LoginContext loginContext,
                                StatusCallback loginResult) {
        // Code 0 adopts the guest flow's context, marks the method as guest (9) and runs the
        // normal success path without asking for auto-login info. On failure with `showLogin` true
        // nothing is reported.
        Log.debug(TAG, "doGuestCallback code = " + code);
        if (0 == code) {
            this.loginContext = loginContext;
            loginMethod = 9;
            onLoginSuccess(this.loginContext.loginData, false, false, loginResult);
        } else if (!showLogin) {
            // If the state is already 1, a second failure moves it to 3 through `onCallback`.
            // Otherwise the state is set to 1 directly, and the transition (for example 112 to 1)
            // is reported without `onCallback`'s session clearing.
            if (1 == state) {
                onCallback(3, loginResult, null);
            } else {
                int temp = state;
                state = 1;
                if (loginResult != null) {
                    loginResult.callback(0, "", temp, 1, new HashMap<String, String>());
                }
            }
        }
    }

    public void doPayGuestCallback(int code, boolean showLogin, LoginContext loginContext,
                                   StatusCallback loginResult) {
        // On success, the done data is sent with status 2, so `onCallback` persists the adopted
        // guest login. Failure while already in state 1 reports 3. Any other failure sets state 1
        // directly, reports it and returns early, so `onCallback` does not run.
        Log.debug(TAG, "doPayGuestCallback code = " + code);
        Map<String, String> data = null;
        int stats = 0;
        if (0 == code) {
            this.loginContext = loginContext;
            stats = 2;
            data = getLoginDoneData();
        } else {
            if (1 == state) {
                stats = 3;
            } else {
                int temp = state;
                state = 1;
                if (loginResult != null) {
                    loginResult.callback(0, "", temp, 1, new HashMap<>());
                }
                return;
            }
        }
        onCallback(stats, loginResult, data);
    }

    final void onStartPageNaive(boolean needQuickLogin, boolean isGuestLoginBack,
                                Map<String, String> guestData, StatusCallback loginResult) {
        // Priority: a return from guest login shows 101 with the guest's data. A non-empty
        // quick-login list shows 112, unless `needQuickLogin` is false. Then
        // `Config.FIRST_SHOW_SMS_LOGIN` picks 101 over 102. This flag is separate from the
        // `smsLoginEnable` that `backToInitInputPage` reads.
        if (isGuestLoginBack) {
            onCallback(101, loginResult, guestData);
        } else if (needQuickLogin && !QuickLoginData.isEmpty(this.context)) {
            onCallback(112, loginResult, null);
        } else if (Config.FIRST_SHOW_SMS_LOGIN) {
            onCallback(101, loginResult, null);
        } else {
            onCallback(102, loginResult, null);
        }
    }

    public void onCallback(int status, StatusCallback loginResult, Map<String, String> data) {
        Log.debug(TAG, "status = " + status + " , state = " + state);
        // The old state is kept before overwriting, so the listener gets both ends of the
        // transition. The state changes even when `loginResult` is null.
        int temp = state;
        state = status;
        // Status 1 (cancel) clears the method and the in-memory session. Status 2 (done) writes
        // the session to persistent login info. Statuses 202 and 203 drop the guest flag and the
        // stored quick-login guest data.
        if (1 == status) {
            loginMethod = 0;
            saveLoginInfo(null);
        } else if (2 == status) {
            LoginData.setLoginInfo(context, loginContext.loginData);
        } else if (202 == status || 203 == status) {
            loginContext.isGuest = false;
            QuickLoginData.removeQuickLoginGuestData(context);
        }
        if (loginResult != null) {
            // A null map becomes empty, so listeners reached through this method never get null
            // data. The result code here is always 0; failures go through `onFailed`.
            if (data == null) {
                data = new HashMap<String, String>();
            }
            Log.debug(TAG, "onCallback data = " + data);

            loginResult.callback(0, "", temp, status, data);
        }
    }

    /**
     * Reports the error with status 3 as both the old and new page, and does not touch `state`.
     * The user stays on the current page and can retry. This overload sends null data.
     */
    public void onFailed(int code, String message, StatusCallback loginResult) {
        if (loginResult != null) {
            loginResult.callback(code, message, 3, 3, null);
        }
    }

    public void onFailed(int code, String message, StatusCallback loginResult, Map<String, String> data) {
        if (loginResult != null) {
            loginResult.callback(code, message, 3, 3, data);
        }
    }

    public void onJump(String action, StatusCallback loginResult) {
        Log.debug(TAG, "onJump op = " + action + ",state = " + state);

        // On a miss, only an error is logged and no callback fires, so the caller gets no answer
        // for that action.
        Integer nextState = mapJump.get(new PairKey(state, action));
        if (null == nextState) {
            Log.error(TAG, "onJump error:" + this.getClass().getName()
                    + action + ",state = " + state);
            return;
        }
        Log.debug(TAG, "onJump op = " + action + ",state = " + state + ",new = "
                + nextState);
        // 0: 重新开始登录, 1: 取消登录
        if (0 == nextState) {
            // Restart clears the in-memory session first. `onStartPage` then reads the persisted
            // info again, with no confirm hook.
            onJumpInit();
            onStartPage(null, loginResult);
        } else if (1 == nextState) {
            Log.debug(TAG, "onJumpCancel " + nextState);
            onJumpCancel(loginResult);
        } else if (102 == nextState) {
            onJumpPassword(loginResult);
        } else {
            Log.debug(TAG, "onCallback(status, cb, null) " + nextState);
            onCallback(nextState, loginResult, null);
        }
    }

    public void onJumpPassword(StatusCallback loginResult) {
        onCallback(102, loginResult, null);
    }

    public void onJumpCancel(StatusCallback loginResult) {
        Log.debug(TAG, "protected onJumpCancel");
        onCallback(1, loginResult, null);
    }

    /**
     * Clears only the in-memory session and its derived fields. Persisted login info is untouched.
     */
    public void onJumpInit() {
        saveLoginInfo(null);
    }

    public void doChangeTapBind(Object tag, Context context, String taptapBindKey, StatusCallback loginResult) {
        ServerApi.doTapChangeBind(tag, context, taptapBindKey, new TapChangeBindCallback(this, loginResult));
    }

    public void doLogout(Context context) {
        // Logout clears the area and group ids, the session, `ServerApi` state, persisted login
        // info, the cancel-real-info flag and the typed phone. It then logs out third-party
        // accounts and blanks the log user id. `state` is left unchanged.
        Config.AREA_ID = "";
        Config.GROUP_ID = "";

        saveLoginInfo(null);
        ServerApi.reset();
        LoginData.setLoginInfo(context, null);
        loginContext.loginResult.setSetCancelRealInfo(false);
        loginContext.inputPhoneStr = "";

        ThirdLogin.thirdLogout(this.context);
        GalmeRaLogUtil.setGLogGlobalParams("user_id", "");
        Log.debug(TAG, "set global params empty userId");
    }

    public void onLoginSuccess(LoginInfoModel loginInfoModel, boolean needAutoLoginInfo,
                               boolean doErrorCallback, StatusCallback loginResult) {
        // Shorthand for a login that is not a TapTap bind.
        onLoginSuccess(loginInfoModel, false, needAutoLoginInfo, doErrorCallback, loginResult);
    }

    public void onLoginSuccess(LoginInfoModel loginInfoModel, boolean isTapBind,
                               boolean needAutoLoginInfo, boolean doErrorCallback,
                               StatusCallback loginResult) {
        Log.debug(TAG, "onLoginSuccess data = " + loginInfoModel);

        // The session is stored before `initData`, because `initData` resets only the state and
        // flags. The `update` call below then rebuilds the flags from this model alone.
        saveLoginInfo(loginInfoModel);

        initData();
        loginContext.loginResult.update(context, loginInfoModel);
        String isNewUser = loginInfoModel.getIsNewUser();
        // Only an `isNewUser` value of exactly "1" triggers the register-finished notification.
        // The map always says method "mobile" and result_code "0".
        if (isNewUser != null && isNewUser.equals("1")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "mobile");
            map.put("result_code", "0");
            map.put("isNewUser", isNewUser);
            map.put("userId", loginInfoModel.getUserid());
            SdkProvider.getInstance().notifyAfterRegisterFinished(context, map);
        }
        // The result flags and the login model go to `FaceVerifyInitCallback` with the tap-bind,
        // auto-info and error-callback switches. Nothing is reported to `loginResult` from here
        // directly.
        ServerApi.getFaceVerifyInfo(context, Config.APP_ID, Config.TOKEN, new FaceVerifyInitCallback(this, loginInfoModel, loginResult, isTapBind, needAutoLoginInfo, doErrorCallback));

    }

    final void needFaceVerifyInfo(StatusCallback loginResult) {
        Log.error(TAG, "needFaceVerifyInfo from retry");
        // Fetches the face-verify info again for the retry path, with the reply going to
        // `FaceVerifyRetryCallback`.
        ServerApi.getFaceVerifyInfo(context, Config.APP_ID, Config.TOKEN, new FaceVerifyRetryCallback(this, loginResult));
    }

    public Map<String, String> getLoginDoneData() {
        return loginContext.getLoginDoneData();
    }

    final void onLoginContinue(StatusCallback loginResult) {
        // The first true flag wins, and the local `state` shadows the field until `onCallback`
        // stores it. Handlers such as `doActivate`, `doCloseView` and `doFaceVerifyEnterGame`
        // clear their flag and call back here. A user needing activation and face verify therefore
        // sees 106, then 108, then 2.
        Map<String, String> data = new HashMap<String, String>();
        int state;
        if (loginContext.loginResult.isNeedTapBindPhone()) {
            Log.debug(TAG, "onLoginContinue->loginContext.loginResult.isNeedTapBindPhone()->true");
            state = 400;
        } else if (loginContext.loginResult.isNeedTapChangeConfirm()) {
            Log.debug(TAG, "onLoginContinue->loginContext.loginResult.isNeedTapChangeConfirm()->true");
            data.put("phone", loginContext.loginData.getInputTapBindPhone());
            data.put("bindAcctName", loginContext.loginData.getOldTaptapName());
            data.put("loginAcctName", loginContext.loginData.getNewTaptapName());
            state = 401;
        } else if (loginContext.loginResult.isShowForLogin()
                && loginContext.loginResult.isNeedBindPhone() && !loginContext.loginResult.isCanSkipBindPhone()) {
            Log.debug(TAG, "onLoginContinue->LoginStatus.LOGIN_REALINFO_BIND_PHONE");
            data.put("realInfoNotification", loginContext.loginData.getRealInfoNotification());
            state = 116;
        } else if (loginContext.loginResult.isNeedSetPassword()) {
            Log.debug(TAG, "onLoginContinue->loginContext.loginResult.isNeedSetPassword()->true");
            data.put("phone", loginContext.loginData.getPhone());
            state = 104;
        } else if (loginContext.loginResult.isHasExtendAcc()) {
            Log.debug(TAG, "onLoginContinue->loginContext.loginResult.isHasExtendAcc()->true");
            state = 103;
        } else if (loginContext.loginResult.isShowForLogin()) {
            Log.debug(TAG, "onLoginContinue->loginContext.loginResult.isShowForLogin()->true");
            data.put("force", "1");
            // A back button is offered only when `loginMethod` is 7. `doBackExtend` uses the same
            // test to return to page 103.
            data.put("hasBack", loginMethod == 7 ? "1" : "0");
            data.put("realInfoNotification", loginContext.loginData.getRealInfoNotification());
            state = 105;
        } else if (loginContext.loginResult.isNeedActive()) {
            Log.debug(TAG, "onLoginContinue->loginContext.loginResult.isNeedActive()->true");
            data.put("hasBack", loginMethod == 7 ? "1" : "0");
            state = 106;
        } else if (loginContext.loginResult.isNeedBindPhone()) {
            Log.debug(TAG, "onLoginContinue->loginContext.loginResult.isNeedBindPhone()->true");
            state = 115;
        } else if (loginContext.loginResult.isNeedFaceVerify()) {
            data.put("faceInitData", GsonUtil.toJson(loginContext.loginData.getFaceInitInfo()));
            state = 108;
        } else {
            // Reached only when no flag is pending. The agreement preference is written before
            // status 2 is reported, and that status persists the session.
            SharedPreferencesUtil.setSharedPreferences(context,
                    "agreement_status", "ghome_reopen");
            Log.debug(TAG, "onLoginContinue->final else login done");
            data = getLoginDoneData();
            state = 2;
        }
        onCallback(state, loginResult, data);
    }

    // 保存SDK登录信息
    public void saveLoginInfo(LoginInfoModel loginInfoModel) {

        // A null model clears the user id and phone, and resets the pt flag to "0". `isGuest` is
        // left as it was.
        loginContext.loginData = loginInfoModel;
        if (loginInfoModel != null) {
            String userId = loginInfoModel.getUserid();
            // A guest account has no user id, so the guest id stands in as `userId`. `isGuest` is
            // true whenever the guest id is non-empty.
            if (StringUtils.isNull(userId)) {
                userId = loginInfoModel.getGuestId();
            }
            loginContext.isGuest = !TextUtils.isEmpty(loginInfoModel.getGuestId());
            loginContext.userId = userId;
            loginContext.loginPhoneStr = loginInfoModel.getPhone();
            loginContext.isPtAcct = String.valueOf(loginInfoModel.getIsPt());
        } else {
            loginContext.userId = null;
            loginContext.loginPhoneStr = "";
            loginContext.isPtAcct = "0";
        }
        Log.debug(TAG, "saveLoginInfo isGuest = " + loginContext.isGuest
                + loginContext);
    }

    public void checkCodePwdLogin(Object tag, Context context, int checkCodeReason, String phone, String smsType, String checkCodeGuid, String checkCodeInfo, StatusCallback loginResult) {
        // A check-code login reply is handled like a password login reply, through
        // `CheckCodeLoginCallback`.
        ServerApi.checkCodeLogin(tag, context, checkCodeReason, checkCodeGuid, checkCodeInfo, new CheckCodeLoginCallback(this, phone, loginResult));
    }

    private void checkCodeSendSms(Object tag, Context context, int checkCodeReason, String phone, String smsType, String checkCodeGuid, String checkCodeInfo, boolean isVoice, StatusCallback loginResult) {
        ServerApi.checkCodeSendSms(tag, context, checkCodeReason, checkCodeGuid, checkCodeInfo, phone, smsType, isVoice, new CheckCodeSendSmsCallback(this, loginResult, context));
    }

    public void onPwdLoginFailedCallback(LoginConfirm loginConfirm, String phone, StatusCallback loginResult,
                                         int code, String message, Map<String, String> data) {
        // Code 32 with a confirm hook opens the confirm dialog. Each of its four outcomes moves to
        // the SMS page 101. Every other case, and code 32 without a hook, reports the failure with
        // the extra data.
        if (32 == code && loginConfirm != null) {
            ErrorCallback cb = new ErrorCallback() {
                @Override
                public void callback(int code, String message) {
                    onCallback(101, loginResult, null);
                }
            };
            loginConfirm.confirm(null, cb, cb, cb, cb);
        } else {
            onFailed(code, message, loginResult, data);
        }
    }

    public void doSmsLogin(Object tag, Context context, String phone, String code, String smsType, StatusCallback loginResult) {
        ServerApi.smsLogin(tag, context, phone, code, smsType, new SmsCodeLoginCallback(this, loginResult, phone, smsType));
    }

    public void doClickSendSms(Object tag, Context context, RiskCtrlInterface riskCtrl, String phone, String smsType, boolean isVoice,
                               StatusCallback loginResult) {
        // The send-SMS reply goes to `RiskConfirmCallback`, which gets the risk-control UI along
        // with the phone and SMS type.
        ServerApi.sendSms(tag, context, phone, smsType, isVoice, new RiskConfirmCallback(this, riskCtrl, phone, smsType, loginResult));
    }

    public void doClickCancelFillRealInfo(StatusCallback loginResult) {
        // Tells the result flags whether cancelling happened on page 301, then recomputes the next
        // page from the remaining flags.
        loginContext.loginResult.cancelRealInfo(301 == state);
        onLoginContinue(loginResult);
    }

    public void doClickConfirmGuestUpgradeFinish(Context context, StatusCallback loginResult) {
        Map<String, String> map = getLoginDoneData();
        String uid = map.get("userid");
        Log.debug(TAG, "guest upgrade params userid = " + uid);
    }


    public void doThirdLogin(Object tag, Context context, String ticket, String companyId, String codeVerify, StatusCallback loginResult) {
        ServerApi.thirdLogin(tag, context, ticket, companyId, codeVerify, new ThirdLoginCallback(this, loginResult, context));
    }

    public void doThirdBindPhone(Object tag, Context context, String phone, String smsCode, StatusCallback loginResult) {
        GamePlus.changeThirdBindPhone(tag, context, phone, smsCode, new HttpCallback() {
            @Override
            public void callback(int code, String message, Map<?, ?> data) {
                android.util.Log.d(TAG, "doThirdBindPhone: code: " + code + ", msg: " + message + ", map: " + data);
                if (code == 0) {
                    // On success, the bind-phone flag is cleared and the phone is written into the
                    // session model and preferences. The change-bind preference is set to 1. The
                    // flow then continues to the next required page.
                    loginContext.loginResult.setNeedBindPhone(false);
                    LoginInfoModel loginData = loginContext.loginData;
                    if (loginData != null) {
                        loginData.setBindPhone(phone);
                    }
                    SharedPreferencesUtil.setSharedPreferences(context, "gl_bindphone", phone);
                    SharedPreferencesUtil.setSharedPreferences(context, "KEY_LOGIN_CAN_CHANGE_BIND", 1);
                    onLoginContinue(loginResult);
                } else {
                    onFailed(code, message, loginResult);
                }
            }
        });
    }

    public void doThirdFillRealBindPhone(Object tag, Context context, String realName, String cardId, String phone,
                                         String smsCode, StatusCallback loginResult) {
        ServerApi.thirdAccountRealInfoBindPhone(tag, context, realName, cardId, phone, smsCode, new HttpCallback() {
            @Override
            public void callback(int code, String message, Map<?, ?> data) {
                android.util.Log.d(TAG, "doThirdFillRealBindPhone: code: " + code + ", msg: " + message + ", map: " + data);
                if (code == 0) {
                    // Records the real info as filled and clears the bind-phone flag before
                    // continuing. This path does not set the change-bind preference that
                    // `doThirdBindPhone` writes.
                    loginContext.loginResult.fillRealInfo();
                    loginContext.loginResult.setNeedBindPhone(false);
                    LoginInfoModel loginData = loginContext.loginData;
                    if (loginData != null) {
                        loginData.setBindPhone(phone);
                    }
                    SharedPreferencesUtil.setSharedPreferences(context, "gl_bindphone", phone);
                    onLoginContinue(loginResult);
                } else {
                    onFailed(code, message, loginResult);
                }
            }
        });
    }


    public void doTapLogin(Object tag, Context context, String kid, String macKey, StatusCallback loginResult) {
        ServerApi.doTapLogin(tag, context, kid, macKey, new TapLoginCallback(this, loginResult));
    }

    public void doTapBindPhone(Object tag, Context context, String phone, String smsCode, String smsType, String taptapBindKey, StatusCallback loginResult) {
        ServerApi.doTapBindPhone(tag, context, phone, smsCode, smsType, taptapBindKey, new TapBindPhoneCallback(this, loginResult, phone));
    }

    public void doFillRealName(Object tag, Context context, String realName, String cardId, boolean forPay, StatusCallback loginResult) {
        ServerApi.fillRealInfo(tag, context, realName, cardId, new FillRealInfoCallback(this, forPay, loginResult));
    }

    public void doSmallAccountLogin(Object tag, Context context, String phone, StatusCallback loginResult) {
        ServerApi.smallAccountLogin(tag, context, phone, new SmallAccountLoginCallback(this, loginResult));
    }

    public void doSmsLoginPt(Object tag, Context context, String phone,
                             String smsSendGuid, String smsCode, String smsType,
                             StatusCallback loginResult) {

        ServerApi.smsLoginPt(tag, context, phone, smsSendGuid, smsCode, new HttpDefaultCallback<LoginInfoModel>() {
            @Override
            public void callback(int code, String message, LoginInfoModel model) {
                if (0 == code) {
                    if (model != null) {
                        // The typed phone is written into the model before the success path stores
                        // the session. `loginMethod` 3 makes back from page 103 return to the SMS
                        // page 101.
                        model.setPhone(phone);
                    }
                    loginMethod = 3;
                    onLoginSuccess(model, false, false, loginResult);
                } else {
                    onFailed(code, message, loginResult);
                }
            }
        });
    }

    public void doPwdLogin(Object tag, Context context, LoginConfirm loginConfirm, RiskCtrlInterface riskCtrl, String phone, String password, StatusCallback loginResult) {
        // The reply reaches `onPwdLoginCallback` through `PwdLoginCallback`, which gets the
        // confirm hook, the risk-control UI and the phone.
        ServerApi.pwdLogin(tag, context, phone, password, new PwdLoginCallback(this, loginConfirm, riskCtrl, phone, loginResult));
    }

    static void onPwdLoginReply(LoginManager manager, LoginConfirm loginConfirm, RiskCtrlInterface riskCtrl, String phone,
                           StatusCallback loginResult, int code, String message, LoginInfoModel model) {
        // Static entry point that lets callback objects reach the private reply handler of a given
        // manager.
        manager.onPwdLoginCallback(loginConfirm, riskCtrl, phone, loginResult, code, message, model);
    }

    // The check-code login reply takes the same path as a password login reply.
    void onLoginSuccess(LoginConfirm loginConfirm, RiskCtrlInterface riskCtrl, String phone,
                        StatusCallback loginResult, int code, String message, LoginInfoModel model) {
        onPwdLoginCallback(loginConfirm, riskCtrl, phone, loginResult, code, message, model);
    }

    private void onPwdLoginCallback(LoginConfirm loginConfirm, RiskCtrlInterface riskCtrl, String phone,
                                    StatusCallback loginResult, int code, String message, LoginInfoModel model) {
        // Checks run in order: a risk challenge with a UI, an SMS confirm with a UI, an SMS
        // confirm without one, code 711, success, then plain failure. A challenge with no risk UI
        // falls through to the later branches.
        if (model != null && "8".equals(model.getNextAction()) && riskCtrl != null) {
            if (!TextUtils.isEmpty(model.getImagecodeType())) {
                // Type "1" shows an image code, "2" a quick validate with the server's width and
                // height, and "4" a GeeTest challenge. Each uses the SMS send guid when it is
                // non-empty, else the check-code guid. An unknown type, or type "4" with missing
                // data or a throwing UI, shows nothing and reports nothing.
                switch (model.getImagecodeType()){
                    case "1":
                        riskCtrl.showImageCode(
                                !StringUtils.isEmpty(model.getSmsSendGuid()) ? model.getSmsSendGuid() : model.getCheckCodeGuid(),
                                phone,
                                model.getCheckCodeUrl(),
                                "");
                        break;
                    case "2":
                        riskCtrl.showQuickValidate(
                                !StringUtils.isEmpty(model.getSmsSendGuid()) ? model.getSmsSendGuid() : model.getCheckCodeGuid(),
                                phone,
                                model.getCheckCodeUrl(),
                                "",
                                model.getSdg_width(),
                                model.getSdg_height());
                        break;
                    case "4":
                        if (model.getCaptchaParams() != null
                                && model.getCaptchaParams().gtData != null) {
                            try {
                                riskCtrl.showGeeTestValidate(
                                        GsonUtil.toJson(model.getCaptchaParams().gtData),
                                        !StringUtils.isEmpty(model.getSmsSendGuid()) ? model.getSmsSendGuid() : model.getCheckCodeGuid(),
                                        phone, "");
                            } catch (Exception e) {
                                return;
                            }
                        }
                        break;
                }
            } else {
                // With no challenge type given, an image code is shown.
                riskCtrl.showImageCode(
                        !StringUtils.isEmpty(model.getSmsSendGuid()) ? model.getSmsSendGuid() : model.getCheckCodeGuid(),
                        phone,
                        model.getCheckCodeUrl(),
                        "");
            }
            return;
        } else if (model != null && !StringUtils.isEmpty(model.getSmsSendGuid())
                && !StringUtils.isEmpty(model.getLastSafePhone()) && riskCtrl != null) {
            // The server supplied an SMS guid and a last safe phone. The UI asks whether to send a
            // code to that phone, and no result is reported yet.
            riskCtrl.showSmsCodeConfirmGet(model.getSmsSendGuid(), model.getLastSafePhone());
            return;
        } else if (model != null && !StringUtils.isEmpty(model.getSmsSendGuid())
                && !StringUtils.isEmpty(model.getLastSafePhone())) {
            // Without a risk UI, the same SMS details are passed to the listener as failure data,
            // marked as a password-to-SMS switch.
            Map<String, String> data = new HashMap<>();
            data.put("lastSafePhone", model.getLastSafePhone());
            data.put("smsSendGuid", model.getSmsSendGuid());
            data.put("isPwdToSmsLogin", "true");
            onPwdLoginFailedCallback(loginConfirm, phone, loginResult, code, message, data);
        } else if (711 == code) {
            // Code 711 shows the no-safe-phone dialog and also reports the failure. The null
            // confirm hook sends it straight to `onFailed`.
            showNoSafePhoneDialog(context, message, null);
            onPwdLoginFailedCallback(null, phone, loginResult, code, message, new HashMap<String, String>(1));
        } else if (0 == code) {
            if (model != null) {
                // On success, the typed phone is stored in the model and the method set to
                // password (4). The account is added to the quick-login list before the session is
                // stored.
                model.setPhone(phone);
            }
            loginMethod = 4;
            QuickLoginData.setQuickLogin(context, model);
            onLoginSuccess(model, false, false, loginResult);
        } else {
            Map<String, String> data = new HashMap<String, String>();
            // On failure after a challenge request, the check-code guid and URL go to the listener
            // so it can show the challenge itself.
            if (model != null && "8".equals(model.getNextAction())) {
                data.put("checkCodeGuid", model.getCheckCodeGuid());
                data.put("checkCodeUrl", model.getCheckCodeUrl());
            }
            onPwdLoginFailedCallback(loginConfirm, phone, loginResult, code, message, data);
        }
    }

    /**
     * Both buttons report code 0 to `resultCallback` when one is given. Confirm also opens a web
     * page through this manager's context, and a failure to start that activity is swallowed.
     */
    public void showNoSafePhoneDialog(Context context, String message, final ResultCallback resultCallback) {
        new CommonDialog.Builder(context)
                .isNewAlertDialog(true)
                .setCancelStr("取消")
                .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        if (null != resultCallback) {
                            resultCallback.callback(0, "", null);
                        }
                    }
                })
                .setDescribe0(message)
                .setConfirmStr(ResourceFinder.getString(context, "gl_pt_login_go_chrome"))
                .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        if (null != resultCallback) {
                            resultCallback.callback(0, "", null);
                        }
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("https://account.example");
                            intent.setData(content_url);
                            LoginManager.this.context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }).create().show();
    }

    public void doSetPassword(Object tag, Context context, String password, StatusCallback loginResult) {
        ServerApi.setPassword(tag, context, "", password, new HttpCallback() {

            @Override
            public void callback(int code, String message, Map<?, ?> data) {
                Log.debug(TAG, "doSetPassword Callback,code = " + code
                        + ",message = " + message);
                // On success, the result flags are told the password is set and the method becomes
                // 4. The session is saved to the quick-login list, then the next required page is
                // shown.
                if (0 == code) {
                    loginContext.loginResult.setPasswordSuccess();
                    loginMethod =4;

                    QuickLoginData.setQuickLogin(LoginManager.this.context, loginContext.loginData);
                    onLoginContinue(loginResult);
                } else {
                    onFailed(code, message, loginResult);
                }
            }
        });
    }

    public void doConfirmSendSmsPt(Object tag, Context context, String smsSendGuid, StatusCallback loginResult){
        // The confirm reply goes to `LoginStatusCallback`.
        ServerApi.confirmGetSmsCodePt(tag, context,smsSendGuid,new LoginStatusCallback(this, loginResult));
    }

    public void doClickSendSmsPt(Object tag, Context context, RiskCtrlInterface riskCtrl, String phone, String smsType, boolean isVoice,
                                 StatusCallback loginResult){

        // The reply goes to `SafePhoneRiskCallback`, which gets the risk-control UI, the phone,
        // the SMS type and the context.
        ServerApi.sendSmsPt(tag, context, phone, smsType, isVoice, new SafePhoneRiskCallback(this, riskCtrl, phone, smsType, context, loginResult));
    }

    public void doDaoyuAuthLogin(Object tag, Context context, String openId, String clientId, StatusCallback loginResult) {
        ServerApi.daoyuAuthLogin(tag, context, openId, clientId, new DaoyuAuthLoginCallback(this, loginResult));
    }

    // 设置重置密码
    public void doResetPwdLogin(Object tag, Context context, String phone, String checkCode, String passwd, StatusCallback loginResult) {
        // The reply goes to `ResetPwdLoginCallback`, which receives the phone.
        ServerApi.resetPwdLogin(tag, context, phone, checkCode, "", passwd, new ResetPwdLoginCallback(this, phone, loginResult));
    }

    public void doCancel(LoginConfirm loginConfirm, StatusCallback loginResult) {
        // The confirm hook is ignored; cancel always goes through the jump table.
        onJump("doCancel", loginResult);
    }

    public void doClose(LoginConfirm loginConfirm, StatusCallback loginResult) {
        // With no confirm hook, or on page 107, close jumps at once. Otherwise the user is asked
        // first: the second outcome closes, and the other three re-report the current page (for
        // example 102 to 102), so the user stays.
        if (loginConfirm == null) {
            onJump("doClose", loginResult);
            return;
        }
        if (107 == state) {
            onJump("doClose", loginResult);
        } else {
            ErrorCallback cb1 = new ErrorCallback() {
                @Override
                public void callback(int code, String message) {
                    // `state` is read when the dialog answers, not when it was built.
                    onCallback(state, loginResult, null);
                }
            };
            ErrorCallback cb2 = new ErrorCallback() {
                @Override
                public void callback(int code, String message) {
                    onJump("doClose", loginResult);
                }
            };
            loginConfirm.confirm(null, cb1, cb2, cb1, cb1);
        }
    }

    public void doClickForgetPassword(String inputPhoneStr, StatusCallback loginResult) {
        // Stored so the forgot-password page 117 can prefill the number.
        loginContext.inputPhoneStr = inputPhoneStr;
        onCallback(117, loginResult, null);
    }

    public void doClickConfirmAccDesc(Object tag, Context context, String phone, String accDesc, StatusCallback loginResult) {

    }

    public void doActivate(Object tag, final Context context, String activationCode, StatusCallback loginResult) {
        ServerApi.activateCode(tag, context, activationCode, new HttpCallback() {
            @Override
            public void callback(int code, String message, Map<?, ?> data) {
                Log.debug("LoginManager", "activateCode Callback,code = " + code + ",message = " + message);
                // On success the activation flag is cleared and `onLoginContinue` moves past page
                // 106.
                if (code == 0) {
                    loginContext.loginResult.setNeedActive(false);
                    onLoginContinue(loginResult);
                } else {
                    onFailed(code, message, loginResult);
                }
            }
        });
    }

    public void doVerifyFaceInfo(Context context, String orderNo, String similarity, StatusCallback loginResult) {
        // The verification reply goes to `FaceInfoVerifyCallback`.
        ServerApi.faceInfoVerify(context, orderNo, similarity, new FaceInfoVerifyCallback(this, loginResult));
    }

    public void doFaceVerifyEnterGame(StatusCallback loginResult) {
        // Clears the face-verify flag so `onLoginContinue` does not show page 108 again.
        loginContext.loginResult.setNeedFaceVerify(false);
        onLoginContinue(loginResult);
    }

    /**
     * The flag is cleared before the server call. Login continues whatever the skip answers, with
     * a new ticket when it gives one.
     */
    public void doClickSkipFaceVerify(String orderNo, String action, StatusCallback loginResult) {
        loginContext.loginResult.setNeedFaceVerify(false);
        sendFaceVerifySkip(orderNo, action, loginResult);
    }

    public void sendFaceVerifySkip(String orderNo, String action, StatusCallback loginResult) {
        // The skip reply goes to `FaceVerifyResultCallback`.
        ServerApi.skipFaceVerify(context, orderNo, action, new FaceVerifyResultCallback(this, loginResult));
    }

    public void doCloseView(StatusCallback loginResult) {
        // Clearing the bind-phone flag also skips page 116, because that page requires the same
        // flag.
        loginContext.loginResult.setNeedBindPhone(false);
        onLoginContinue(loginResult);
    }

    public void doQuickLoginRemove(Context context, String userId, StatusCallback loginResult) {
        // Once the last entry is removed, `onStartPageNaive` finds the list empty and shows 101 or
        // 102 instead of 112.
        QuickLoginData.removeQuickLoginData(context, userId);
        onStartPageNaive(true, false, new HashMap<>(), loginResult);
    }

    /**
     * A userId with no stored entry fails with a fixed SDK error code and no network call. The reply
     * goes to QuickAutoLoginCallback: code 23 asks through the confirm dialog (unless isGuest marks
     * a guest entry), any other failure is reported as is.
     */
    public void doQuickLogin(Object tag, Context context, String userId,
                             boolean isGuest, LoginConfirm loginConfirm, QuickLoginView.QuickLoginCallback quickLoginCallback, StatusCallback loginResult) {
        QuickLoginModel.QuickItem quickItem = QuickLoginData.getQuickLoginData(this.context, userId);
        Log.debug(TAG, "userId = " + userId);
        if (quickItem == null) {
            onFailed(Integer.parseInt("-10869608"),
                    ErrorCodeUtil.getMessageByErrorCode("-10869608", ""),
                    loginResult);
            return;
        }

        String userAutokey = quickItem.getAutoKey();
        String phoneStr = quickItem.getPhoneStr();

        int isPt = quickItem.getIsPt();
        Log.debug(TAG, "phone = " + phoneStr + " , isPt = " + isPt);
        // The stored autokey, not a password, logs this entry in. The stored phone, pt flag and
        // user id go to the callback so it can act on the reply.
        ServerApi.autoLogin(this, this.context, userAutokey, new QuickAutoLoginCallback(this, phoneStr, context, loginResult, isGuest, loginConfirm, userId, quickLoginCallback, isPt));
    }

    public void doQuickGuestLogin(Object tag, Context context, StatusCallback loginResult) {
        // Shares `ServerApi.guestLogin` with `doClickGuestLogin`; only the reply handler differs.
        ServerApi.guestLogin(tag, context, new QuickGuestLoginCallback(this, loginResult));
    }

    public void doClickGuestLogin(Object tag, Context context, StatusCallback loginResult) {
        ServerApi.guestLogin(tag, context, new GuestLoginCallback(this, loginResult));
    }

    public void doClickGuestUpgrade(StatusCallback loginResult) {
        // Goes straight to 101 whatever `Config.smsLoginEnable` says.
        onCallback(101, loginResult, null);
    }

    public void doClickGuestEnterGame(StatusCallback loginResult) {
        // Saves the guest session to the quick-login list before continuing to the next required
        // page.
        QuickLoginData.setQuickLogin(context, loginContext.loginData);
        onLoginContinue(loginResult);
    }

    public void doGoGuestUpgrade(StatusCallback loginResult) {
        onJump("doGuestUpgrade", loginResult);
    }

    public void doOtherLogin(StatusCallback loginResult) {
        // Passing false skips the quick-login list page, so only 101 or 102 can follow.
        onStartPageNaive(false, false, new HashMap<>(), loginResult);
    }

    public void doCancelLoginPage(StatusCallback loginResult) {
        onJump("doCancel", loginResult);
    }

    public void doClickPwdLogin(StatusCallback loginResult) {
        onJump("doClickPwdLogin", loginResult);
    }

    public void doClickSmsLogin(StatusCallback loginResult) {
        onJump("doClickSmsLogin", loginResult);
    }

    public void doCheckCodeVerify(Object tag, Context context, int checkCodeReason, String phone, String smsType, String checkCodeGuid, String checkCodeInfo, boolean isVoice, StatusCallback callback, boolean isOnlySmsPage) {

        if (isOnlySmsPage) {
            // The SMS-only page always sends the SMS, whatever the state.
            checkCodeSendSms(tag, context, checkCodeReason, phone, smsType, checkCodeGuid, checkCodeInfo, isVoice, callback);
        } else if (101 == state ||
                102 != state || Config.pt_register_status) {
            // Taken from any page other than 102, and on 102 when `Config.pt_register_status` is
            // set. For example, state 101 sends the SMS.
            checkCodeSendSms(tag, context, checkCodeReason, phone, smsType, checkCodeGuid, checkCodeInfo, isVoice, callback);
        } else {
            // Only on the password page 102 with `pt_register_status` false does the check code
            // finish a password login.
            checkCodePwdLogin(tag, context, checkCodeReason, phone, smsType, checkCodeGuid, checkCodeInfo, callback);
        }
    }

    private void doBackExtend(StatusCallback loginResult) {
        // From page 105 or 106, a method of 7 returns to page 103. Any other method clears the
        // session and picks a fresh start page, quick-login list included.
        if (loginMethod == 7) {
            onCallback(103, loginResult, null);
        } else {
            onJumpInit();
            onStartPageNaive(true, false, new HashMap<>(), loginResult);
        }
    }

    public void doBack(StatusCallback loginResult) {
        Log.debug(TAG, "doBack state = " + state);
        // Pages 105, 106 and 103 are handled here before the jump table. The table's (103,
        // "doBack") to 0 entry is used only when `onJump("doBack")` is called directly.
        if (106 == state
                || 105 == state) {
            doBackExtend(loginResult);
        } else if (103 == state) {
            // Back from 103 returns to the page the method came from: 4 and 5 go to 102, 3 to 101,
            // 2 to the quick-login list 112, and anything else to 101.
            if (loginMethod == 4) {
                onCallback(102,
                        loginResult, null);
            } else if (3 == loginMethod) {
                onCallback(101,
                        loginResult, null);
            } else if (5 == loginMethod) {
                onCallback(102,
                        loginResult, null);
            } else if (2 == loginMethod) {
                onCallback(112,
                        loginResult, null);
            } else {
                onCallback(101,
                        loginResult, null);
            }
        } else {
            onJump("doBack", loginResult);
        }
    }

    public RealInfoData getRealInfoData() {
        return loginContext.loginResult.realInfoData;
    }

    public boolean isTapBind() {
        // True only on the two TapTap pages that `onLoginContinue` chooses: bind phone (400) and
        // change confirm (401).
        return 400 == state
                || 401 == state;
    }

    public boolean isActivate() {
        return 106 == state;
    }

    public boolean isBindPhone() {
        return 115 == state;
    }

    public boolean isFillRealInfo() {
        return 105 == state;
    }

    public LoginContext getLoginContext() {
        return loginContext;
    }

    public String getGuestId() {
        LoginInfoModel loginInfo = loginContext.loginData;
        // Gives "" when no session is stored; otherwise the model's guest id as returned.
        return loginInfo == null ? "" : loginInfo.getGuestId();
    }
}
