/*
 * Routes login, SMS, guest, binding, real-name, face-verification and pay actions to whichever
 * LoginManager is active in manager, mostly by plain forwarding. The constructor points
 * loginManager and manager at one base LoginManager. doClickGuestUpgrade and doPay swap manager
 * for a GuestManager or PayManager built from the current login context. That manager's completion
 * callback puts the earlier manager back and hands it the result. While a flow is swapped in,
 * forwarded calls reach the flow's manager, isGuestProcess and isPayProcess report which one is
 * active, and init resets manager to the base instance.
 */
package com.galmera.gameplus.login;

import android.content.Context;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.model.GuestManager;
import com.galmera.gameplus.login.model.LoginConfirm;
import com.galmera.gameplus.login.model.LoginManager;
import com.galmera.gameplus.login.model.PayManager;
import com.galmera.gameplus.login.model.RiskCtrlInterface;
import com.galmera.gameplus.login.model.StatusCallback;
import com.galmera.gameplus.login.ui.QuickLoginView;
import com.galmera.gameplus.utils.StringUtils;

public class LoginDispatcher {
    private static final String TAG = "LoginDispatcher";
    /**
     * Base manager that init re-initialises and reactivates; doPay reads real-info data from it
     * even when another manager is active.
     */
    public LoginManager loginManager;
    /**
     * Active manager that nearly all methods forward to; it is replaced during guest and pay flows
     * and restored by their callbacks or by init.
     */
    public LoginManager manager;

    /**
     * Both fields share one instance, so before any flow is swapped in, calls through either reach
     * the same manager.
     */
    public LoginDispatcher() {
        LoginManager baseManager = new LoginManager();
        this.loginManager = baseManager;
        this.manager = baseManager;
    }

    public void doStart(LoginConfirm confirm, StatusCallback callback) {
        this.manager.doStart(confirm, callback);
    }

    public void doActivate(Object tag, Context context, String activationCode, StatusCallback callback) {
        this.manager.doActivate(tag, context, activationCode, callback);
    }

    public void doQuickLogin(Object tag, Context context, String userId, boolean isGuest, LoginConfirm confirm, QuickLoginView.QuickLoginCallback quickCallback, StatusCallback callback) {
        this.manager.doQuickLogin(tag, context, userId, isGuest, confirm, quickCallback, callback);
    }

    public void doQuickLoginRemove(Context context, String userId, StatusCallback callback) {
        this.manager.doQuickLoginRemove(context, userId, callback);
    }

    /**
     * Only phone and callback are passed on; the active manager gets no context here.
     */
    public void doClickForgetPassword(Context context, String phone, StatusCallback callback) {
        this.manager.doClickForgetPassword(phone, callback);
    }

    public void doClickSendSms(Object tag, Context context, RiskCtrlInterface riskCtrlInterface, String phone, String smsType, boolean isVoice, StatusCallback callback) {
        this.manager.doClickSendSms(tag, context, riskCtrlInterface, phone, smsType, isVoice, callback);
    }

    public void doClickSendSmsPt(Object tag, Context context, RiskCtrlInterface riskCtrlInterface, String phone, String smsType, boolean isVoice, StatusCallback callback) {
        this.manager.doClickSendSmsPt(tag, context, riskCtrlInterface, phone, smsType, isVoice, callback);
    }

    public void doCheckCodeVerify(Object tag, Context context, int verifyType, String phone, String smsType, String checkCodeGuid, String checkCodeInfo, boolean isVoice, StatusCallback callback, boolean isOnlySmsPage) {
        this.manager.doCheckCodeVerify(tag, context, verifyType, phone, smsType, checkCodeGuid, checkCodeInfo, isVoice, callback, isOnlySmsPage);
    }

    public void doConfirmSendSmsPt(Object tag, Context context, String smsSendGuid, StatusCallback callback) {
        this.manager.doConfirmSendSmsPt(tag, context, smsSendGuid, callback);
    }

    public void doSetPassword(Object tag, Context context, String password, StatusCallback callback) {
        this.manager.doSetPassword(tag, context, password, callback);
    }

    public void doFillRealName(Object tag, Context context, String realName, String idNum, boolean forPay, StatusCallback callback) {
        this.manager.doFillRealName(tag, context, realName, idNum, forPay, callback);
    }

    public void doClose(LoginConfirm confirm, StatusCallback callback) {
        this.manager.doClose(confirm, callback);
    }

    public void doCancel(LoginConfirm confirm, StatusCallback callback) {
        this.manager.doCancel(confirm, callback);
    }

    public void doBack(StatusCallback callback) {
        this.manager.doBack(callback);
    }

    public void doQuickGuestLogin(Object tag, Context context, StatusCallback callback) {
        this.manager.doQuickGuestLogin(tag, context, callback);
    }

    public void doClickGuestLogin(Object tag, Context context, StatusCallback callback) {
        this.manager.doClickGuestLogin(tag, context, callback);
    }

    public void doClickGuestEnterGame(StatusCallback callback) {
        this.manager.doClickGuestEnterGame(callback);
    }

    /**
     * Picks the user id first: when isLogin is true, or userId is null per StringUtils.isNull, the
     * active manager's guest id replaces it. For example, isLogin false with userId "u1" keeps
     * "u1", while isLogin true always uses getGuestId. It then installs a GuestManager built from
     * the current login context, initialises it and starts the upgrade on it.
     */
    public void doClickGuestUpgrade(final Context context, final boolean isLogin, String userId, final LoginConfirm confirm, final StatusCallback callback) {
        // Read before the swap, so the id comes from the manager about to be replaced.
        String guestUserId = this.manager.getGuestId();
        if (isLogin || StringUtils.isNull(userId)) {
            userId = guestUserId;
        }
        // Captured before manager is reassigned, since afterwards this.manager is the GuestManager
        // and the callback could no longer reach the earlier one.
        final LoginManager man = this.manager;
        // the guest flow restores the previous manager when it finishes
        this.manager = new GuestManager(this.manager.getLoginContext(), userId, confirm, new GuestManager.Callback() {
            @Override
            public void callback(int currentIndex, LoginContext lc, StatusCallback cb) {
                // Restoring first means doGuestCallback, and any dispatcher call it triggers, runs
                // against the earlier manager rather than the finished GuestManager.
                LoginDispatcher.this.manager = man;
                LoginDispatcher.this.manager.doGuestCallback(currentIndex, isLogin, lc, cb);
            }
        });
        // The new manager is initialised with the context before it is asked to start the upgrade.
        this.manager.init(context);
        this.manager.doClickGuestUpgrade(callback);
    }

    /**
     * Only forwarded while a GuestManager is active; in any other state the call is dropped
     * without invoking callback.
     */
    public void doClickConfirmGuestUpgradeFinish(Context context, StatusCallback callback) {
        if (this.manager instanceof GuestManager) {
            this.manager.doClickConfirmGuestUpgradeFinish(context, callback);
        }
    }

    /**
     * Calls the active manager directly without swapping in a GuestManager, so it runs on whatever
     * flow is current.
     */
    public void doClickPayGuestUpgrade(Context context, LoginConfirm confirm, StatusCallback callback) {
        this.manager.doClickGuestUpgrade(callback);
    }

    public void doCloseWindow(StatusCallback callback) {
        this.manager.doCloseView(callback);
    }

    public void doCancelLoginPage(StatusCallback callback) {
        this.manager.doCancelLoginPage(callback);
    }

    public void doClickConfirmAccDesc(Object tag, Context context, String phone, String accDesc, StatusCallback callback) {
        this.manager.doClickConfirmAccDesc(tag, context, phone, accDesc, callback);
    }

    /**
     * Takes the guest id saved in LoginData, or an empty string when nothing is saved,
     * re-initialises the active manager without a context, then starts the guest upgrade with
     * isLogin false. Because isLogin is false, the saved id is kept unless StringUtils.isNull
     * rejects it, in which case doClickGuestUpgrade falls back to the active manager's guest id.
     */
    public void doGameGuestUpgrade(final Context context, LoginConfirm confirm, StatusCallback callback) {
        String guestId = "";
        LoginInfoModel loginInfoModel = LoginData.getLoginInfo(context);
        if (loginInfoModel != null) {
            guestId = loginInfoModel.getGuestId();
        }
        this.manager.init();
        doClickGuestUpgrade(context, false, guestId, confirm, callback);
    }

    public void doTapBindPhone(Object tag, Context context, String phone, String smsCode, String smsType, String taptapBindKey, StatusCallback statusCallback) {
        this.manager.doTapBindPhone(tag, context, phone, smsCode, smsType, taptapBindKey, statusCallback);
    }

    public void doChangeTapBind(Object tag, Context context, String taptapBindKey, StatusCallback statusCallback) {
        this.manager.doChangeTapBind(tag, context, taptapBindKey, statusCallback);
    }

    public void doThirdBindPhone(Object tag, Context context, String phone, String smsCode, StatusCallback statusCallbackExtend) {
        this.manager.doThirdBindPhone(tag, context, phone, smsCode, statusCallbackExtend);
    }

    public void doThirdFillRealBindPhone(Object tag, Context context, String realName, String idNum, String phone, String smsCode, StatusCallback statusCallbackExtend) {
        this.manager.doThirdFillRealBindPhone(tag, context, realName, idNum, phone, smsCode, statusCallbackExtend);
    }

    public void doLogout(Context context) {
        this.manager.doLogout(context);
    }

    /**
     * Drops any guest or pay manager still held in manager without running its completion
     * callback.
     */
    public void init(Context context) {
        this.loginManager.init(context);
        this.manager = this.loginManager;
    }

    public boolean isFillRealInfo() {
        return this.manager.isFillRealInfo();
    }

    /**
     * Read from the active manager; a guest or pay manager is constructed with the login context
     * of the manager it replaced.
     */
    public LoginContext getLoginContext() {
        return this.manager.getLoginContext();
    }

    public void doTapLogin(Object tag, Context context, String kid, String macKey, StatusCallback callback) {
        this.manager.doTapLogin(tag, context, kid, macKey, callback);
    }

    public void doResetPwdLogin(Object tag, Context context, String phone, String code, String pwd, StatusCallback callback) {
        this.manager.doResetPwdLogin(tag, context, phone, code, pwd, callback);
    }

    public void doSmallAccountLogin(Object tag, Context context, String name, StatusCallback callback) {
        this.manager.doSmallAccountLogin(tag, context, name, callback);
    }

    public void doDaoyuAuthLogin(Object tag, Context context, String openId, String clientId, StatusCallback callback) {
        this.manager.doDaoyuAuthLogin(tag, context, openId, clientId, callback);
    }

    public void doThirdLogin(Object tag, Context context, String ticket, String companyId, String codeVerify, StatusCallback callback) {
        this.manager.doThirdLogin(tag, context, ticket, companyId, codeVerify, callback);
    }

    public void doPwdLogin(Object tag, Context context, LoginConfirm confirm, RiskCtrlInterface riskCtrlInterface, String phone, String pwd, StatusCallback callback) {
        this.manager.doPwdLogin(tag, context, confirm, riskCtrlInterface, phone, pwd, callback);
    }

    public void doSmsLogin(Object tag, Context context, String phone, String smsCode, String smsType, StatusCallback callback) {
        this.manager.doSmsLogin(tag, context, phone, smsCode, smsType, callback);
    }

    public void doSmsLoginPt(Object tag, Context context, String phone, String smsSendGuid, String smsCode, String smsType, StatusCallback callback) {
        this.manager.doSmsLoginPt(tag, context, phone, smsSendGuid, smsCode, smsType, callback);
    }

    public void doOtherLogin(StatusCallback status) {
        this.manager.doOtherLogin(status);
    }

    public boolean isActivate() {
        return this.manager.isActivate();
    }

    public boolean isBindPhone() {
        return this.manager.isBindPhone();
    }

    public void doClickPwdLogin(StatusCallback status) {
        this.manager.doClickPwdLogin(status);
    }

    public void doClickSmsLogin(StatusCallback status) {
        this.manager.doClickSmsLogin(status);
    }

    public void doFaceVerifyEnterGame(StatusCallback callback) {
        this.manager.doFaceVerifyEnterGame(callback);
    }

    public void doClickCancelFillRealInfo(StatusCallback status) {
        this.manager.doClickCancelFillRealInfo(status);
    }

    public void doClickSkipFaceVerify(String orderNo, String action, StatusCallback callback) {
        this.manager.doClickSkipFaceVerify(orderNo, action, callback);
    }

    public void doVerifyFaceInfo(Context context, String orderNo, String similarity, StatusCallback callback) {
        this.manager.doVerifyFaceInfo(context, orderNo, similarity, callback);
    }

    /**
     * Chooses the pay guest id from the saved LoginData first, falling back to the active
     * manager's getGuestId when no info is saved or the saved id is null per StringUtils.isNull.
     * For example, saved "g2" with manager id "g1" gives "g2"; with nothing saved it gives "g1".
     */
    public void doPay(Context context, LoginConfirm confirm, StatusCallback faceCallback, StatusCallback callback) {
        String guestId = this.manager.getGuestId();
        LoginInfoModel loginInfoModel = LoginData.getLoginInfo(context);
        String payGuestId = "";
        if (loginInfoModel != null) {
            payGuestId = loginInfoModel.getGuestId();
        }
        if (StringUtils.isNull(payGuestId)) {
            payGuestId = guestId;
        }
        // Captured before the swap so the callback can restore the manager that was active when
        // payment began.
        final LoginManager man = this.manager;
        // the pay flow restores the previous manager when it finishes
        PayManager payManager = new PayManager(this.manager.getLoginContext(), payGuestId, confirm, new GuestManager.Callback() {
            @Override
            public void callback(int currentIndex, LoginContext lc, StatusCallback cb) {
                LoginDispatcher.this.manager = man;
                // Unlike the guest flow, the restored manager is re-initialised before
                // doPayGuestCallback, and isLogin is always passed as false.
                LoginDispatcher.this.manager.init();
                LoginDispatcher.this.manager.doPayGuestCallback(currentIndex, false, lc, cb);
            }
        });
        // Set up with initNoInitRealInfoData; its real-info data arrives through doPay from
        // loginManager instead.
        payManager.initNoInitRealInfoData(context);
        // Made active before doPay starts, so dispatcher calls made during payment route to
        // payManager.
        this.manager = payManager;
        payManager.doPay(this.loginManager.getRealInfoData(), faceCallback);
    }

    /**
     * True from doPay until the pay callback restores the earlier manager or init resets it.
     */
    public boolean isPayProcess() {
        if (this.manager instanceof PayManager) {
            return true;
        }
        return false;
    }

    /**
     * True from doClickGuestUpgrade until the guest callback restores the earlier manager or init
     * resets it.
     */
    public boolean isGuestProcess() {
        if (this.manager instanceof GuestManager) {
            return true;
        }
        return false;
    }

    /**
     * Writes a static Config flag, so it applies process-wide regardless of which manager is
     * active.
     */
    public void setGuestEnable(boolean isEnable) {
        Config.GUEST_ENABLE = isEnable;
    }

    /**
     * Answered by the active manager, so during a guest or pay flow it reflects that flow's
     * manager.
     */
    public boolean isTapTapBind() {
        return this.manager.isTapBind();
    }
}
