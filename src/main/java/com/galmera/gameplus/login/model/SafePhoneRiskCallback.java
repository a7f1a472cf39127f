/*
 * Runs the same challenge dispatch as RiskConfirmCallback, keyed on the account string, plus a
 * step for the safe-phone SMS. When no challenge applies, a reply with both smsSendGuid and
 * lastSafePhone and a risk handler asks the user to confirm sending an SMS to that phone. Code 711
 * shows the no-safe-phone dialog and then fails. Code 0 stores a non-empty smsSendGuid in
 * Config.smsSendGuid and reports loginManager.state, and other codes fail.
 */
package com.galmera.gameplus.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.object.GeneralModel;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.gson.GsonUtil;

public class SafePhoneRiskCallback extends HttpDefaultCallback<GeneralModel> {
    private RiskCtrlInterface riskConfirm;
    private LoginManager loginManager;
    private String accountStr;
    private String type;
    private Context context;
    private StatusCallback statusCallback;

    public SafePhoneRiskCallback(LoginManager loginManager, RiskCtrlInterface riskConfirm, String accountStr, String type, Context context, StatusCallback callback) {
        this.loginManager = loginManager;
        this.riskConfirm = riskConfirm;
        this.accountStr = accountStr;
        this.type = type;
        this.context = context;
        this.statusCallback = callback;
    }

    @Override
    public void callback(int code, String message, GeneralModel data) {
        // nextAction "8" with a risk handler means a captcha challenge. Every branch inside
        // returns without touching the status callback.
        if (data != null && "8".equals(data.getNextAction()) && riskConfirm != null) {
            if (!TextUtils.isEmpty(data.getImagecodeType())) {
                switch (data.getImagecodeType()) {
                    case "1":
                        // smsSendGuid is used when it has text, otherwise checkCodeGuid. The
                        // account string is passed where RiskConfirmCallback passes the phone.
                        riskConfirm.showImageCode(StringUtils.isEmpty(data.getSmsSendGuid()) ? data.getCheckCodeGuid() : data.getSmsSendGuid(),
                                accountStr, data.getCheckCodeUrl(), type);
                        return;
                    case "2":
                        // The sdg width and height from the reply are forwarded as they are.
                        riskConfirm.showQuickValidate(StringUtils.isEmpty(data.getSmsSendGuid()) ? data.getCheckCodeGuid() : data.getSmsSendGuid(),
                                accountStr, data.getCheckCodeUrl(), type, data.getSdg_width(), data.getSdg_height());
                        return;
                    case "4":
                        // Without captcha params or gtData, no challenge is shown and no status is
                        // reported.
                        if (data.getCaptchaParams() == null || data.getCaptchaParams().getGtData() == null) {
                            return;
                        }
                        // Any exception here is swallowed, and the method returns without a status
                        // report.
                        try {
                            String params = GsonUtil.toJson(data.getCaptchaParams().gtData);
                            riskConfirm.showGeeTestValidate(params,
                                    StringUtils.isEmpty(data.getSmsSendGuid()) ? data.getCheckCodeGuid() : data.getSmsSendGuid(), accountStr, type);
                        } catch (Exception e) {
                            // ignored
                        }
                        return;
                    default:
                        // Unknown imagecodeType values end silently, so the status callback is
                        // never called for them.
                        return;
                }
            } else {
                // A null or empty imagecodeType falls back to the image code with the same guid
                // choice.
                riskConfirm.showImageCode(StringUtils.isEmpty(data.getSmsSendGuid()) ? data.getCheckCodeGuid() : data.getSmsSendGuid(),
                        accountStr, data.getCheckCodeUrl(), type);
                return;
            }
        } else {
            // A guid, a known last safe phone and a risk handler are required.
            if (data != null && !StringUtils.isEmpty(data.getSmsSendGuid()) && !StringUtils.isEmpty(data.getLastSafePhone()) && riskConfirm != null) {
                // The method returns after showing the confirmation, without a status report.
                riskConfirm.showSmsCodeConfirmGet(data.getSmsSendGuid(), data.getLastSafePhone());
                return;
            } else if (code == 711) {
                // There is no return here, so after the dialog the onFailed call below still runs.
                loginManager.showNoSafePhoneDialog(context, message, null);
            } else if (code == 0) {
                if (data != null && !StringUtils.isEmpty(data.getSmsSendGuid())) {
                    // Config.smsSendGuid is a static shared value. It is overwritten only when the
                    // reply has a non-empty guid; otherwise the earlier value stays.
                    Config.smsSendGuid = data.getSmsSendGuid();
                }
                loginManager.onCallback(loginManager.state, statusCallback, null);
                return;
            }
            // This is reached for 711 and for every non-zero code not handled above.
            loginManager.onFailed(code, message, statusCallback);
        }
    }
}
