/*
 * Drives the account steps of a guest upgrade: password, check-code and SMS sign-ins, setting a
 * password, and the final upgrade call that binds an account description to the guest id. Each
 * network step goes through ServerApi and answers on a callback, where a failure goes to onFailed
 * or onPwdLoginFailedCallback and a success either stores the returned LoginInfoModel in
 * loginContext.loginData or reports a numbered step through onCallback. Later steps read the
 * ticket from loginContext.loginData, so a sign-in must succeed before doSetPassword or
 * doClickConfirmAccDesc runs. The caller's Callback in cbGuest gets the outcome once, -100 on
 * cancel or 0 on finish, and is then cleared.
 */
package com.galmera.gameplus.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.LoginContext;
import com.galmera.gameplus.utils.log.Log;

import java.util.HashMap;
import java.util.Map;

public class GuestManager extends LoginManager {
    private static final String TAG="GuestManager";
    private LoginConfirm confirmUpgrade = null;
    /**
     * Receives the result of the guest flow: the code, the login context (null on cancel) and the
     * status callback passed along.
     */
    public interface Callback {
        void callback(int code, LoginContext ctx, StatusCallback callback);
    }
    /**
     * Sent with the upgrade request in doClickConfirmAccDesc; the constructor replaces the empty
     * default.
     */
    public String guestId = "";
    /**
     * Set to null after its first use by onJumpCancel or doClickConfirmGuestUpgradeFinish, so only
     * the first of the two reaches the caller.
     */
    public Callback cbGuest = null;
    public GuestManager(LoginContext loginContext, String guestId, LoginConfirm confirm, Callback cb)
    {
        this.loginContext = loginContext;
        this.guestId = guestId;
        confirmUpgrade = confirm;
        cbGuest = cb;
    }

    /**
     * Routes a password or check-code sign-in answer to one of three outcomes; the check-code
     * branch is tested first, so next action "8" with a risk control interface shows a challenge
     * even when errorcode is nonzero.
     */
    final void onPwdLoginCallback(LoginConfirm loginConfirm, RiskCtrlInterface riskCtrlInterface, String phone, StatusCallback callback,
                                  int errorcode, String message, LoginInfoModel loginInfoModel) {
        // next action "8": the server asks for a check code
        if(null!=loginInfoModel && "8".equals(loginInfoModel.getNextAction()) && riskCtrlInterface!=null) {

            // An empty type falls back to the image challenge; type "1" shows an image, "2" shows
            // quick validation with the size the server sent, and any other value such as "4"
            // shows nothing.
            if(!TextUtils.isEmpty(loginInfoModel.getImagecodeType())){
                switch (loginInfoModel.getImagecodeType()){
                    case LoginContants.CODEKEY_TYPE_IMAGE:
                        riskCtrlInterface.showImageCode(loginInfoModel.getCheckCodeGuid(), phone, loginInfoModel.getCheckCodeUrl(), "");
                        break;
                    case LoginContants.CODEKEY_TYPE_QUICK:
                        riskCtrlInterface.showQuickValidate(loginInfoModel.getCheckCodeGuid(),phone,loginInfoModel.getCheckCodeUrl(),"",loginInfoModel.getSdg_width(),loginInfoModel.getSdg_height());
                        break;
                }
            }
            else {
                riskCtrlInterface.showImageCode(loginInfoModel.getCheckCodeGuid(), phone, loginInfoModel.getCheckCodeUrl(), "");
            }
        }
        else if(errorcode != 0){
            // Without a risk control interface, as from checkCodePwdLogin, a fresh check-code
            // demand is passed to the failure callback as checkCodeGuid and checkCodeUrl entries;
            // otherwise the map stays empty.
            Map<String,String> map = new HashMap<>();

            if(null!=loginInfoModel && "8".equals(loginInfoModel.getNextAction()))
            {

                map.put("checkCodeGuid",loginInfoModel.getCheckCodeGuid());
                map.put("checkCodeUrl",loginInfoModel.getCheckCodeUrl());
            }
            onPwdLoginFailedCallback(loginConfirm, phone, callback, errorcode, message, map);
        }
        else {
            // Success keeps the phone on the model and stores it as the session's login data,
            // whose ticket doSetPassword and doClickConfirmAccDesc later send.
            loginInfoModel.setPhone(phone);
            loginContext.loginData = loginInfoModel;
            onAuthSuccess(callback);
        }
    }

    @Override
    public void doPwdLogin(final Object tag, final Context context, final LoginConfirm loginConfirm, final RiskCtrlInterface riskCtrlInterface,
                           final String phone, String pwd,final StatusCallback statusCallback) {
        // Returns at once; the server's answer arrives later on this callback and goes through the
        // same routing as a check-code answer.
        ServerApi.pwdAuth(tag, context, phone, pwd, new HttpDefaultCallback<LoginInfoModel>() {
            @Override
            public void callback(int code, String message, LoginInfoModel data) {
                Log.debug(TAG, "onPwdAuth Callback,code = " + code + ",message = " + message);
                onPwdLoginCallback(loginConfirm, riskCtrlInterface, phone, statusCallback, code, message, data);

            }
        });

    }

    @Override
    public void checkCodePwdLogin(final Object tag, final Context context,  int type, final String phone, String smsType, String checkCodeGuid, String checkCodeInfo, final StatusCallback statusCallback) {
        // Passes null confirm and risk interfaces, so if the server asks for a check code again
        // the answer ends in the failure path rather than showing a new challenge.
        ServerApi.checkCodeAuth(tag, context, type, checkCodeGuid, checkCodeInfo, new HttpDefaultCallback<LoginInfoModel>() {
            @Override
            public void callback(int code, String message, LoginInfoModel data) {
                Log.debug(TAG, "checkCodeAuth code = " + code + ",message = " + message);
                onPwdLoginCallback(null, null, phone, statusCallback, code, message, data);

            }
        });
    }

    private void tryGuestUpgrade(StatusCallback statusCallback)
    {
    }
    @Override
    public void initJump() {
        super.initJump();
        // super.initJump runs first so the base entries exist before these are added; each key
        // pairs a step code with an action, 101 being the code onStartPage reports.
        mapJump.put(new  PairKey(102,"doClose"),1);
        mapJump.put(new  PairKey(101,"doClose"),1);
        mapJump.put(new  PairKey(101,"doBack"),1);
    }
    @Override
    public void onJumpInit() {

    }

    @Override
    public void onJumpCancel(StatusCallback callback) {
        Log.debug(TAG, "onJumpCancel 1");
        if(null != cbGuest)
        {
            // Reports -100 with no login context to mark the cancel.
            cbGuest.callback(Integer.parseInt("-100"), null, callback);
            Log.debug(TAG, "onJumpCancel 2");
            cbGuest = null;
        }
    }

    final void onAuthSuccess(StatusCallback callback) {
        Log.debug(TAG, "onAuthSuccess");
        tryGuestUpgrade(callback);
    }

    @Override
    public void doCancel(LoginConfirm loginConfirm, StatusCallback loginCallback) {

    }

    @Override
    public void doSmsLogin(Object tag, final Context context, final String phone, String code,final String codeType,final StatusCallback statusCallback) {
        ServerApi.smsAuth(tag, context, phone, code, codeType, new HttpDefaultCallback<LoginInfoModel>() {
            @Override
            public void callback(int code, String message, LoginInfoModel result) {
                Log.debug(TAG, "doSmsAuth Callback,code = " + code + ",message = " + message);
                if (code != 0) {
                    onFailed(code, message, statusCallback);
                } else {
                    result.setPhone(phone);
                    loginContext.loginData = result;
                    // Example: codeType "4" with noPassword "0" finishes authentication, while
                    // codeType "4" with noPassword "1", or codeType "1", reports step 104 carrying
                    // the phone.
                    if (!"1".equals(result.getNoPassword()) && LoginContants.TYPE_SMSLOGIN_LOGIN.equals(codeType)) {
                        onAuthSuccess(statusCallback);
                    } else {
                        Map<String,String> map = new HashMap<>();
                        map.put("phone",phone);
                        onCallback(104,statusCallback,map);
                    }
                }
            }
        });
    }

    @Override
    public void onStartPage(LoginConfirm confirm, StatusCallback callback) {
        // Opens the flow with step 101 and no extra data.
        onCallback(101,callback,null);
    }

    @Override
    public void doSetPassword(Object tag, final Context context, final String pwd, final StatusCallback statusCallback ) {
        // Needs loginContext.loginData from a successful sign-in, since its ticket is sent with
        // the new password.
        ServerApi.setPassword(tag, context, loginContext.loginData.getTicket(),pwd, new HttpCallback() {
            @Override
            public void callback(int code, String message, Map<?, ?> result) {
                Log.debug(TAG, "doSetPassword Callback,code = " + code + ",message = " + message);
                if (code == 0) {
                    onAuthSuccess(statusCallback);
                } else {
                    onFailed(code, message, statusCallback);
                }
            }
        });
    }

    @Override
    public void doClickConfirmAccDesc(Object tag, final Context context , final String phone, final String accDesc, final StatusCallback statusCallback) {
        ServerApi.guestUpgrade(tag, context, loginContext.loginData.getTicket(), guestId, accDesc, new HttpDefaultCallback<LoginInfoModel>() {
            @Override
            public void callback(int code, String message, LoginInfoModel data) {
                if (code == 0) {
                    data.setPhone(phone);
                    // onLoginSuccess receives the returned model before it replaces
                    // loginContext.loginData.
                    onLoginSuccess(data, false, true,statusCallback);
                    loginContext.loginData = data;
                    Map<String,String>map = new HashMap<>();
                    map.put("phone",phone);
                    map.put("accDesc",accDesc);
                    // Drops the stored quick login entry for the guest id the server returned,
                    // using the manager's own context field rather than the method parameter.
                    QuickLoginData.removeQuickLoginData(GuestManager.this.context, data.getGuestId());
                    // Step 202 carries both the phone and the account description.
                    onCallback(202, statusCallback,map);
                }
                else{
                    onFailed(code,message,statusCallback);
                }
            }
        });
    }

    @Override
    public void doClickConfirmGuestUpgradeFinish( final Context context, final StatusCallback statusCallback) {
        if (null != cbGuest)
        {
            // Hands over loginContext with code 0 and clears cbGuest so a later cancel sends
            // nothing.
            cbGuest.callback(Integer.parseInt("0"), loginContext, statusCallback);
            cbGuest = null;
        }
    }
}
