/*
 * Tracks whether the real-name info prompt must be shown at login and at payment. updateRealInfo
 * sets the needs from the server model, and the cancel and fill methods record that the prompt was
 * dismissed or completed. showForLogin and showForPay combine these flags.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.impl.object.LoginInfoModel;

public class RealInfoData {

	private boolean isNeedFullRealInfo = false;
	private boolean isForceFullRealInfo = false;
	private boolean isPayNeedFullReadInfo = false;
	private boolean isPayForceFullRealInfo = false;
	private boolean hasShowFullRealInfo = false;    //实名信息提示展示过
	private boolean hasShowFullRealInfoForPay = false;  //实名信息提示展示过
	private boolean hasFullRealInfo = false;    //已经实名成功

	public RealInfoData() {
		initData();
	}

	public void cancelPayRealInfo() {
		hasShowFullRealInfoForPay = true;
	}

	public void cancelRealInfo() {
		hasShowFullRealInfo = true;
	}

	public void fillRealInfo() {
		hasFullRealInfo = true;
	}

	/**
	 * Resets every flag except hasShowFullRealInfoForPay, so a dismissed pay prompt stays
	 * dismissed through initData.
	 */
	public void initData() {
		isNeedFullRealInfo = false;
		isForceFullRealInfo = false;
		isPayNeedFullReadInfo = false;
		isPayForceFullRealInfo = false;
		hasFullRealInfo = false;
		hasShowFullRealInfo = false;
	}

	public boolean isForceForLogin() {
		return isForceFullRealInfo;
	}

	public boolean isForceForPay() {
		return isPayForceFullRealInfo;
	}

	public void setHasShowFullRealInfoForPay(boolean hasShowFullRealInfoForPay) {
		this.hasShowFullRealInfoForPay = hasShowFullRealInfoForPay;
	}

	public boolean showForLogin() {
		return isNeedFullRealInfo && !hasFullRealInfo && !hasShowFullRealInfo;
	}

	/**
	 * A dismissed pay prompt or completed real-name info suppresses the pay prompt. Otherwise
	 * either pay flag shows it. Example: pay force "1" with nothing dismissed or filled returns
	 * true.
	 */
	public boolean showForPay() {
		if (hasShowFullRealInfoForPay) {
			return false;
		}
		if (hasFullRealInfo) {
			return false;
		}
		return isPayNeedFullReadInfo || isPayForceFullRealInfo;
	}

	public void updateRealInfo(LoginInfoModel loginInfoModel) {
		// Only an exact "0" sets any flag, and login need and force are always set together. Any
		// other value leaves the flags as they were.
		if ("0".equals(loginInfoModel.getHas_realInfo())) {
			isNeedFullRealInfo = true;
			isForceFullRealInfo = true;

			isPayNeedFullReadInfo = "1".equals(loginInfoModel.getRealInfo_status_pay());
			isPayForceFullRealInfo = "1".equals(loginInfoModel.getRealInfo_force_pay());
		}
	}
}
