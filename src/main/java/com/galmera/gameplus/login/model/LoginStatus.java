/*
 * Integer codes the login managers use to name the current step of the login, payment and
 * guest-upgrade flows, and their outcomes. Values 1 to 3 are outcomes, 0 is the start, the 100s
 * and 400s are login screens, 301 is the payment real-name step and the 200s are guest-upgrade
 * results. PayManager compares its state with these codes and uses them as the state half of
 * PairKey jump entries.
 */
package com.galmera.gameplus.login.model;

public class LoginStatus {
	public static final int LOGIN_CANCEL = 1;	// 取消登录
	public static final int LOGIN_DONE = 2;		// 登录完成
	public static final int LOGIN_UNKNOWN = 3;	// 未定

	public static final int LOGIN_INIT = 0;	// 初始化
	public static final int LOGIN_SELECTMODE = 100;	// 选择登录
	public static final int LOGIN_SMS = 101;	// 手机验证码登录
	public static final int LOGIN_PASSWORD = 102;	// 密码登录
	public static final int LOGIN_EXTENDACCLOGIN = 103;	// 扩展账号登录
	public static final int LOGIN_SETPASSWORD = 104;	// 设置密码
	public static final int LOGIN_FILLREALINFO = 105;	// 实名验证
	public static final int LOGIN_ACTIVE = 106;	// 账号激活
	public static final int LOGIN_GUEST = 107;	// 游客登录
	public static final int LOGIN_FACE_VERIFY = 108;	// 活体验证
	public static final int LOGIN_QUICKLOGIN = 112;	// 快速一键登录
	public static final int LOGIN_PAY_GUEST_GRADE = 113;	// 支付时游客升级
	public static final int LOGIN_QUICK_GUEST = 114;	// 快速游客登录
	public static final int LOGIN_BIND_PHONE = 115;	// 绑定手机
	public static final int LOGIN_REALINFO_BIND_PHONE = 116;	// 实名后绑定手机
	public static final int LOGIN_RESET_PASSWORD = 117;	// 重设密码
	public static final int LOGIN_TAP_BIND_SNDA_ACCT = 400;	// taptap绑定账号
	public static final int LOGIN_CHANGE_TAP_BIND_ACCT = 401;	// 切换taptap账号

	public static final int PAY_FILLREALINFO = 301;	// 支付时实名验证

	public static final int GUEST_UPGRADE_MODIFYDESC = 201;	// 修改游客升级描述
	public static final int GUEST_UPGRADE_EXTEND_SUCCESS = 202;	// 扩展账号游客升级成功
	public static final int GUEST_UPGRADE_DIRECT_SUCCESS = 203;	// 直接升级成功
	public static final int GUEST_UPGRADE_CANCEL = 204;	// 游客升级取消
}
