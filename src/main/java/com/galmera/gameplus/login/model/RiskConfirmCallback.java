/*
 * Turns a risk-control reply into a challenge for the user or a final status. When nextAction is
 * "8" and a RiskCtrlInterface is present, imagecodeType picks the challenge: "1" or empty shows an
 * image code, "2" a quick validation, and "4" a GeeTest check built from the captcha params. Any
 * other type returns silently. Every challenge path returns without calling the status callback;
 * without a challenge, code 0 reports loginManager.state and other codes go to onFailed.
 */
package com.galmera.gameplus.login.model;

import android.text.TextUtils;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.object.GeneralModel;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.gson.GsonUtil;

public class RiskConfirmCallback extends HttpDefaultCallback<GeneralModel> {
    private RiskCtrlInterface riskConfirm;
    private LoginManager loginManager;
    private String phoneStr;
    private String type;
    private StatusCallback statusCallback;

    public RiskConfirmCallback(LoginManager loginManager, RiskCtrlInterface riskConfirm, String phoneStr, String type, StatusCallback statusCallback) {
        this.loginManager = loginManager;
        this.riskConfirm = riskConfirm;
        this.phoneStr = phoneStr;
        this.type = type;
        this.statusCallback = statusCallback;
    }

    @Override
    public void callback(int code, String message, GeneralModel data) {
        // Even a non-zero code is handled here as a challenge when these three conditions hold.
        if (data != null && "8".equals(data.getNextAction()) && riskConfirm != null) {
            if (!TextUtils.isEmpty(data.getImagecodeType())) {
                switch (data.getImagecodeType()) {
                    case "1":
                        // The guid passed on is smsSendGuid when it has text, falling back to
                        // checkCodeGuid. For example, an empty smsSendGuid with checkCodeGuid "g1"
                        // passes "g1".
                        riskConfirm.showImageCode(StringUtils.isEmpty(data.getSmsSendGuid()) ? data.getCheckCodeGuid() : data.getSmsSendGuid(), phoneStr, data.getCheckCodeUrl(), type);
                        return;
                    case "2":
                        // The sdg width and height from the reply are passed through unchanged.
                        riskConfirm.showQuickValidate(StringUtils.isEmpty(data.getSmsSendGuid()) ? data.getCheckCodeGuid() : data.getSmsSendGuid(), phoneStr, data.getCheckCodeUrl(), type, data.getSdg_width(), data.getSdg_height());
                        return;
                    case "4":
                        // Missing captcha params or gtData end the method with no challenge and no
                        // status report.
                        if (data.getCaptchaParams() == null || data.getCaptchaParams().getGtData() == null) {
                            return;
                        }
                        // An exception from serialization or from the handler is swallowed, and
                        // the method still returns without a status report.
                        try {
                            String params = GsonUtil.toJson(data.getCaptchaParams().gtData);
                            riskConfirm.showGeeTestValidate(params,
                                    StringUtils.isEmpty(data.getSmsSendGuid()) ? data.getCheckCodeGuid() : data.getSmsSendGuid(), phoneStr, type);
                        } catch (Exception e) {
                            // ignored
                        }
                        return;
                    default:
                        return;
                }
            } else {
                // A null or empty imagecodeType falls back to the plain image code with the same
                // guid rule.
                riskConfirm.showImageCode(StringUtils.isEmpty(data.getSmsSendGuid()) ? data.getCheckCodeGuid() : data.getSmsSendGuid(), phoneStr, data.getCheckCodeUrl(), type);
                return;
            }
        }
        // This is reached when data is null, nextAction is not "8", or no risk handler was given.
        if (code == 0) {
            loginManager.onCallback(loginManager.state, statusCallback, null);
        } else {
            loginManager.onFailed(code, message, statusCallback);
        }
    }
}
