/*
 * Runs the guest flow in payment mode, reusing GuestManager's jump table and callbacks but ending
 * with a real-name check for paying. doPay starts the check. onPayRealInfo either reports
 * PAY_FILLREALINFO with a force flag or finishes the flow. A finished flow is delivered once
 * through cbGuest instead of the inherited handling, and closing asks loginConfirm first except on
 * the login real-name screen.
 */
package com.galmera.gameplus.login.model;

import android.content.Context;

import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.LoginContext;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.log.Log;

import java.util.HashMap;
import java.util.Map;

public class PayManager extends GuestManager {
	private final String TAG = "PayManager";

	public PayManager(LoginContext lc, String guestId, LoginConfirm loginConfirm, GuestManager.Callback cb) {
		super(lc, guestId, loginConfirm, cb);
	}

	/**
	 * Goes straight to LOGIN_DONE when showForPay() is false. Otherwise the params pass "1" or "0"
	 * from isForceForPay(), so the receiver learns whether the pay real-name step is forced.
	 */
	private void onPayRealInfo(final StatusCallback scb) {
		if (!loginContext.loginResult.realInfoData.showForPay()) {
			onCallback(LoginStatus.LOGIN_DONE, scb, null);
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("force", loginContext.loginResult.realInfoData.isForceForPay() ? "1" : "0");
		onCallback(LoginStatus.PAY_FILLREALINFO, scb, params);
	}

	@Override
	public void doClickConfirmGuestUpgradeFinish(Context context, StatusCallback scb) {
		// Stores the login data before the pay real-name check, so it is saved whichever branch
		// onPayRealInfo takes.
		LoginData.setLoginInfo(this.context, loginContext.loginData);
		onPayRealInfo(scb);
	}

	@Override
	public void doClose(LoginConfirm loginConfirm, final StatusCallback scb) {
		if (loginConfirm == null) {
			onJumpCancel(scb);
			return;
		}

		Log.debug(TAG, "doClose state = " + state);

		// On the login real-name screen, closing cancels at once with no confirm.
		if (LoginStatus.LOGIN_FILLREALINFO == state) {
			onJumpCancel(scb);
		} else {
			// Three of the four confirm callbacks share cb1, which re-reports the state field as
			// it is when the callback fires. Only the second callback jumps through the doClose
			// entry.
			ErrorCallback cb1 = new ErrorCallback() {
				@Override
				public void callback(int code, String desc) {
					onCallback(state, scb, null);
				}
			};

			loginConfirm.confirm(null, cb1, new ErrorCallback() {
				@Override
				public void callback(int code, String desc) {
					onJump("doClose", scb);
				}
			}, cb1, cb1);
		}
	}

	public void doGuestCallback(int code, LoginInfoModel loginInfoModel, final StatusCallback scb) {
		Log.debug(TAG,  "doGuestCallback code = " + code);

		if (code == 0) {
			// Records login method 9 before onLoginSuccess. Any non-zero code reports a cancel.
			loginMethod = 9;
			onLoginSuccess(loginInfoModel, false, false, scb);
		} else {
			onCallback(LoginStatus.LOGIN_CANCEL, scb, null);
		}
	}

	public void doPay(RealInfoData realInfoData, final StatusCallback cb) {
		// State returns to LOGIN_INIT in every case. With a non-empty guestId the call neither
		// replaces realInfoData nor reports anything.
		state = 0;
		if (StringUtils.isNull(guestId)) {
			loginContext.loginResult.realInfoData = realInfoData;
			onPayRealInfo(cb);
		}
	}

	@Override
	public String getGuestId() {
		return guestId;
	}

	@Override
	public Map<String, String> getLoginDoneData() {
		return null;
	}

	@Override
	public void initJump() {
		super.initJump();

		// Adds doClose jumps from the password state and both real-name states on top of the
		// inherited table.
		mapJump.put(new PairKey(LoginStatus.LOGIN_PASSWORD, "doClose"), 1);
		mapJump.put(new PairKey(LoginStatus.LOGIN_FILLREALINFO, "doClose"), 1);
		mapJump.put(new PairKey(LoginStatus.PAY_FILLREALINFO, "doClose"), 1);
	}

	@Override
	public void onCallback(int status, final StatusCallback scb, Map<String, String> params) {
		Log.debug(TAG,  "onCallback status = " + status);

		if (LoginStatus.LOGIN_DONE == status) {
			// cbGuest is cleared after use, so the done callback fires at most once and later
			// LOGIN_DONE reports are dropped.
			if (cbGuest != null) {
				cbGuest.callback(0, loginContext, scb);
				cbGuest = null;
			}
		} else {
			super.onCallback(status, scb, params);
		}
	}
}
