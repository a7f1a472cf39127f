/*
 * Holds the per-login flags that decide which follow-up steps the login flow shows: password
 * setup, activation, phone binding, the Tap bind or change-confirm step, face verification and
 * real-name info. update() fills the flags from a server LoginInfoModel. The set and has methods
 * record what the user has done since then, and init() clears everything before reuse. Real-name
 * state lives in the public realInfoData object, which callers may replace.
 */
package com.galmera.gameplus.login.model;

import android.content.Context;

import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.TimeUtil;

public class LoginResult {
	/**
	 * Raw server flag. Read it through isNeedSetPassword(), which also checks hasSetPassword.
	 */
	private boolean isNeedSetPassword = false;
	private boolean hasSetPassword = false;	//已经设置过密码
	private boolean isNeedActive = false;
	private boolean isExtendAccLogin = false;	//用户选择了扩展登录
	private boolean hasExtendAcc = false;
	private boolean isNeedBindPhone = false;
	private boolean canSkipBindPhone = false;
	private boolean hasBindPhone = false;	//成功绑定了手机
	private boolean isSndaIdThirdAcct = false;

	private boolean isNeedTapBindPhone = false;
	private boolean isNeedTapChangeConfirm = false;
	private boolean isNeedFaceVerify = false;

	/**
	 * PayManager.doPay assigns a new instance here, so a reference taken earlier may stop being
	 * the live one.
	 */
	public RealInfoData realInfoData = new RealInfoData();

	public LoginResult() {
	}

	/**
	 * Decides whether the bind-phone prompt stays hidden for userId. The last shown time is kept
	 * under the key userId and compared with now by TimeUtil.diffDays. After a refusal the window
	 * is the stored refuse-days value; otherwise it is one day. With no stored time it returns
	 * false and writes nothing.
	 */
	private boolean isInHideDays(Context context, String userId) {
		long timestamp = SharedPreferencesUtil.getSharedPreferencesValue(context, userId, 0L);
		if (timestamp <= 0) {
			return false;
		}
		int diffDays = TimeUtil.diffDays(timestamp, System.currentTimeMillis());

		boolean isRefuse = SharedPreferencesUtil.getSharedPreferencesValue(context, userId + "isCheckRefuse", false);
		if (isRefuse) {
			// Defaults to 0. Until a value is stored, a non-negative day difference is never below
			// it, so this branch hides nothing.
			int days = SharedPreferencesUtil.getSharedPreferencesValue(context, "KEY_THIRD_BIND_PHONE_REFUSE_DAYS", 0);
			if (diffDays < days) {
				return true;
			}
		} else {
			if (diffDays < 1) {
				return true;
			}
		}
		// Reached only when the window has passed, and the stamp is reset to now, which starts a
		// new window. Example: with a refusal and 7 refuse days, a stamp 3 days old gives 3 < 7
		// and the prompt is hidden. A stamp 8 days old falls through, is replaced by now and
		// returns false.
		SharedPreferencesUtil.setSharedPreferences(context, userId, System.currentTimeMillis());
		return false;
	}

	public void cancelRealInfo(boolean isForPay) {
		if (isForPay) {
			realInfoData.cancelPayRealInfo();
		} else {
			realInfoData.cancelRealInfo();
		}
	}

	public void fillRealInfo() {
		realInfoData.fillRealInfo();
	}

	/**
	 * Clears every flag and the real-name data. Call it before reusing this object for another
	 * login, because update() does not reset hasSetPassword, hasBindPhone or isExtendAccLogin.
	 */
	public void init() {
		isNeedSetPassword = false;
		hasSetPassword = false;
		isNeedActive = false;
		isExtendAccLogin = false;
		hasExtendAcc = false;
		isNeedBindPhone = false;
		isNeedTapBindPhone = false;
		isNeedTapChangeConfirm = false;
		hasBindPhone = false;
		canSkipBindPhone = false;
		isNeedFaceVerify = false;
		isSndaIdThirdAcct = false;

		realInfoData.initData();
	}

	public boolean isCanSkipBindPhone() {
		return canSkipBindPhone;
	}

	public boolean isHasBindPhone() {
		return hasBindPhone;
	}

	public boolean isHasExtendAcc() {
		// Reports extended accounts only when the account has some and the user did not log in
		// through one.
		return hasExtendAcc && !isExtendAccLogin;
	}

	public boolean isNeedActive() {
		return isNeedActive;
	}

	public boolean isNeedBindPhone() {
		return isNeedBindPhone;
	}

	public boolean isNeedFaceVerify() {
		return isNeedFaceVerify;
	}

	public boolean isNeedSetPassword() {
		// Only init() clears hasSetPassword. After setPasswordSuccess() this stays false even if a
		// later update() reports no password again.
		return isNeedSetPassword && !hasSetPassword;
	}

	public boolean isNeedTapBindPhone() {
		return isNeedTapBindPhone;
	}

	public boolean isNeedTapChangeConfirm() {
		return isNeedTapChangeConfirm;
	}

	public boolean isShowForLogin() {
		return realInfoData.showForLogin();
	}

	public boolean isSndaIdThirdAcct() {
		return isSndaIdThirdAcct;
	}

	public void setCanSkipBindPhone(boolean canSkipBindPhone) {
		this.canSkipBindPhone = canSkipBindPhone;
	}

	public void setHasBindPhone(boolean hasBindPhone) {
		this.hasBindPhone = hasBindPhone;
	}

	public void setNeedActive(boolean needActive) {
		isNeedActive = needActive;
	}

	public void setNeedBindPhone(boolean needBindPhone) {
		this.isNeedBindPhone = needBindPhone;
	}

	public void setNeedFaceVerify(boolean needFaceVerify) {
		this.isNeedFaceVerify = needFaceVerify;
	}

	public void setNeedTapBindPhone(boolean needTapBindPhone) {
		this.isNeedTapBindPhone = needTapBindPhone;
	}

	public void setNeedTapChangeConfirm(boolean needTapChangeConfirm) {
		this.isNeedTapChangeConfirm = needTapChangeConfirm;
	}

	public void setPasswordSuccess() {
		hasSetPassword = true;
	}

	public void setSetCancelRealInfo(boolean isForPay) {
		realInfoData.setHasShowFullRealInfoForPay(isForPay);
	}

	public void setSndaIdThirdAcct(boolean sndaIdThirdAcct) {
		this.isSndaIdThirdAcct = sndaIdThirdAcct;
	}

	public void update(Context context, LoginInfoModel loginInfoModel) {
		if (null == loginInfoModel)
			return;

		// A null model returns before this point, so every earlier flag survives. Otherwise each
		// flag derived below is overwritten on every call.
		isNeedSetPassword = "1".equals(loginInfoModel.getNoPassword());
		isNeedActive = "1".equals(loginInfoModel.getActivation());
		canSkipBindPhone = 1 == loginInfoModel.getCan_skip_bind();
		// The && short-circuits. isInHideDays, which may rewrite the stored timestamp, runs only
		// when the server asks to show binding.
		isNeedBindPhone = 1 == loginInfoModel.getShow_bind() && !isInHideDays(context, loginInfoModel.getUserid());
		// Both flags read the same next-action code, so at most one of the two is true.
		isNeedTapBindPhone = "101".equals(loginInfoModel.getNextAction());
		isNeedTapChangeConfirm = "102".equals(loginInfoModel.getNextAction());
		isSndaIdThirdAcct = 1 == loginInfoModel.getIsSndaidThird();

		realInfoData.updateRealInfo(loginInfoModel);
		// Any count above zero marks extended accounts as present. isHasExtendAcc() then excludes
		// extended-account logins.
		hasExtendAcc = loginInfoModel.getHasExtendAccs() > 0;
	}

}
