/*
 * Callbacks the login flow uses to show risk-control checks: a GeeTest challenge, an image code, a
 * quick validation with GeeTest results and an SMS code confirmation.
 */
package com.galmera.gameplus.login.model;

public interface RiskCtrlInterface {
	void showGeeTestValidate(String gt, String challenge, String userId, String userDesc);

	void showImageCode(String backCall, String imgUrl, String imgContent, String phoneStr);

	void showQuickValidate(String codeId, String geetest_seccode, String geetest_validate, String geetest_challenge, String backCall, String phoneStr);

	void showSmsCodeConfirmGet(String phoneStr, String backCall);
}
