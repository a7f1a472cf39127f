/*
 * Holds SDK result codes, event codes and request codes, plus a SparseArray that maps codes to
 * user-facing messages for getErrorMsg. The static blocks run in textual order after the map's own
 * initialiser, and each adds entries for the constants declared above it. Only codes put into the
 * map get a specific text. Others, such as the agreement-failure, guest-order, autokey and rebind
 * codes, fall back to the unknown-error message.
 */
package com.velrizo.sdk.common;

import android.util.SparseArray;

/**
 * SDK常量类，主要包括错误码信息、错误码描述。
 *
 */
public class Constants {

    /**
     * Must stay above the static blocks, which use it while the class initialises; starting at
     * capacity 0, the SparseArray grows as the entries are put.
     */
    public static final SparseArray<String> MAP_ERROR_CODE = new SparseArray<>(0);

    public static final int FACE_VERIFY_REQ_CODE = 161;
    public static final int REQUEST_CAMERA_PERMISSION_CODE = 157;

    /* * SDK返回码 */
    // 操作成功
    public static final int ERROR_CODE_SUCCESS = 0;

    static {
        MAP_ERROR_CODE.put(ERROR_CODE_SUCCESS, "操作成功。");
    }

    // User cancel
    public static final int ERROR_CODE_LOGIN_CANCEL = -100;

    static {
        MAP_ERROR_CODE.put(ERROR_CODE_LOGIN_CANCEL, "登录已取消。");
    }

    /**
     * 登陆失败
     */
    public static final int ERROR_LOGIN_FAILED = -10869608;
    /**
     * 取消支付
     */
    public static final int ERROR_PAY_CANCEL = -10869609;
    /**
     * 初始化失败
     */
    public static final int ERROR_INIT_FAILED = -10869610;
    /**
     * 初始化未完成
     */
    public static final int ERROR_INIT_NOT_FINISHED = -10869611;
    /**
     * 参数错误
     */
    public static final int ERROR_PARAMS_ERROR = -10869612;
    /**
     * 操作不支持
     */
    public static final int ERROR_OPERATION_NOT_SUPPORTED = -10869613;
    /**
     * 该商品不可重复购买
     */
    public static final int ERROR_REPEAT_PURCHASE_NOT_PERMITTED = -10869614;
    /**
     * 网络超时
     */
    public static final int ERROR_NETWORK_TIMEOUT = -10869601;
    /**
     * 服务端错误
     */
    public static final int ERROR_SERVER_RETURN = -10869602;
    /**
     * 渠道方错误
     */
    public static final int ERROR_CHANNEL_RETURN = -10869603;
    /**
     * 支付失败，请稍候再试
     */
    public static final int ERROR_PAY_FAILED = -10869604;
    /**
     * 支付暂未成功
     */
    public static final int ERROR_PAY_RESULT_NOT_GET = -10869605;
    /**
     * 支付暂未成功，如有问题请联系客服！
     */
    public static final int ERROR_PAY_SUCCESS_NOT_SEND_GOODS = -10869606;
    /**
     * 请先登陆！
     */
    public static final int ERROR_USER_NOT_LOGIN = -10869607;
    /**
     * 协议失败
     */
    public static final int ERROR_AGREEMENT_FAILED = -10869615;
    /**
     * 扫码取消
     */
    public static final int ERROR_CODE_QR_CANCELED = -10869640;
    /**
     * 扫码支付成功
     */
    public static final int ERROR_CODE_QR_PAY_SUCCESS = -10869638;

    /**
     * 扫码登录成功
     */
    public static final int ERROR_CODE_QR_LOGIN_SUCCESS = -10869637;

    /**
     * 二维码错误
     */
    public static final int ERROR_CODE_QR_RESULT = -10869639;

    static {
        // Put order does not matter: SparseArray keeps keys sorted, and a repeated key would
        // replace the earlier text.
        MAP_ERROR_CODE.put(ERROR_LOGIN_FAILED, "登陆失败，请稍候再试！");
        MAP_ERROR_CODE.put(ERROR_PAY_CANCEL, "取消支付！");
        MAP_ERROR_CODE.put(ERROR_INIT_FAILED, "初始化失败！");
        MAP_ERROR_CODE.put(ERROR_INIT_NOT_FINISHED, "初始化未完成！");
        MAP_ERROR_CODE.put(ERROR_PARAMS_ERROR, "参数错误！");
        MAP_ERROR_CODE.put(ERROR_OPERATION_NOT_SUPPORTED, "操作不支持！");
        MAP_ERROR_CODE.put(ERROR_REPEAT_PURCHASE_NOT_PERMITTED, "该商品不可重复购买！");
        MAP_ERROR_CODE.put(ERROR_NETWORK_TIMEOUT, "网络超时，请稍候再试。");
        MAP_ERROR_CODE.put(ERROR_SERVER_RETURN, "服务端错误。");
        MAP_ERROR_CODE.put(ERROR_CHANNEL_RETURN, "渠道方错误。");
        MAP_ERROR_CODE.put(ERROR_PAY_FAILED, "支付失败，请稍候再试。");
        MAP_ERROR_CODE.put(ERROR_PAY_RESULT_NOT_GET, "支付暂未成功。");
        MAP_ERROR_CODE.put(ERROR_PAY_SUCCESS_NOT_SEND_GOODS, "支付暂未成功，如有问题请联系客服！");
        MAP_ERROR_CODE.put(ERROR_USER_NOT_LOGIN, "请先登陆！");
        // Qualified with the class name because this constant is declared further down; being a
        // compile-time constant, its value -10250013 is already fixed here.
        MAP_ERROR_CODE.put(Constants.ERROR_NOT_SUPPORTED_URL, "Not supported url.");
        MAP_ERROR_CODE.put(ERROR_CODE_QR_CANCELED, "扫码取消");
        MAP_ERROR_CODE.put(ERROR_CODE_QR_PAY_SUCCESS, "扫码支付成功");
        MAP_ERROR_CODE.put(ERROR_CODE_QR_LOGIN_SUCCESS, "扫码登录成功");
        MAP_ERROR_CODE.put(ERROR_CODE_QR_RESULT, "二维码错误，请扫描正确的二维码");
    }


    /**
     * 游客订单号不存在
     */
    public static final int ERROR_GUEST_ORDERID_NOT_EXIT = -10869631;
    /**
     * 游客订单未完成
     */
    public static final int ERROR_GUEST_ORDERID_NOT_FINISH = -10869632;
    /**
     * 游客订单未通过
     */
    public static final int ERROR_GUEST_ORDERID_NOT_PASS = -10869633;

    /**
     * 不支持的URL
     */
    public static final int ERROR_NOT_SUPPORTED_URL = -10250013;

    /**
     * autokey无效。
     */
    public static final int ERROR_CODE_AUTOKEY_INVALID = 23;
    /**
     * 需要绑定手机号。
     */
    public static final int ERROR_CODE_PT_LOGIN_NO_SAFE_PHONE = 711;


    /**
     * Rebind results share value 0 with ERROR_CODE_SUCCESS, so getErrorMsg(0) yields the success
     * text; 4 and 5 are not mapped.
     */
    public final static int ERROR_CODE_REBIND_PHONE_SUCCESS = 0;
    public final static int ERROR_CODE_REBIND_PHONE_FAIL = 4;
    public final static int ERROR_CODE_REBIND_PHONE_CANCEL = 5;


    /**
     * The scan codes -10201051 to -10201062 each get a message in the static block below.
     */
    public static final int ERROR_SCAN_PARAMS_ERROR = -10201051;

    public static final int ERROR_SCAN_NO_FUNC_ERROR = -10201052;
    public static final int ERROR_SCAN_TOKEN_ERROR = -10201053;
    public static final int ERROR_SCAN_DB_READ_ERROR = -10201054;
    public static final int ERROR_SCAN_CACHE_ERROR = -10201055;
    public static final int ERROR_SCAN_SIGN_ERROR = -10201056;
    public static final int ERROR_SCAN_QR_CODE_ERROR = -10201057;
    public static final int ERROR_SCAN_PAY_SUC_ERROR = -10201058;

    /**
     * Has the same expired-QR message as ERROR_SCAN_QR_CODE_ERROR, so the two can't be told apart
     * by text.
     */
    public static final int ERROR_SCAN_QR_CODE_2_ERROR = -10201059;

    public static final int ERROR_SCAN_ACCOUNT_WRONG_ERROR = -10201060;
    public static final int ERROR_SCAN_WRONG_DEVICE_ERROR = -10201061;
    public static final int ERROR_SCAN_QR_CODE_WRONG_ERROR = -10201062;

    static {
        MAP_ERROR_CODE.put(ERROR_SCAN_PARAMS_ERROR, "参数为空或格式错误");
        MAP_ERROR_CODE.put(ERROR_SCAN_NO_FUNC_ERROR, "对不起，该功能尚未开放");
        MAP_ERROR_CODE.put(ERROR_SCAN_TOKEN_ERROR, "token无效，请重新登录");
        MAP_ERROR_CODE.put(ERROR_SCAN_DB_READ_ERROR, "数据库访问失败，请稍后再试。");
        MAP_ERROR_CODE.put(ERROR_SCAN_CACHE_ERROR, "缓存操作失败，请稍后再试。");
        MAP_ERROR_CODE.put(ERROR_SCAN_SIGN_ERROR, "签名错误");
        MAP_ERROR_CODE.put(ERROR_SCAN_QR_CODE_ERROR, "二维码已过期，请重新扫码支付。");
        MAP_ERROR_CODE.put(ERROR_SCAN_PAY_SUC_ERROR, "订单已支付成功");
        MAP_ERROR_CODE.put(ERROR_SCAN_QR_CODE_2_ERROR, "二维码已过期，请重新扫码支付。");
        MAP_ERROR_CODE.put(ERROR_SCAN_ACCOUNT_WRONG_ERROR, "账号不匹配，请切换账号后再试。");
        MAP_ERROR_CODE.put(ERROR_SCAN_WRONG_DEVICE_ERROR, "暂不支持跨平台购买，请更换设备后再试。");
        MAP_ERROR_CODE.put(ERROR_SCAN_QR_CODE_WRONG_ERROR, "二维码错误，请扫描正确的二维码。");
    }

    /**
     * 获取错误描述
     *
     * @param errorCode 错误码
     * @return 错误说明
     */
    public static String getErrorMsg(int errorCode) {
        // SparseArray.get with a default: getErrorMsg(-10869609) returns the pay-cancel text,
        // while getErrorMsg(-10869615) is unmapped and returns 未知错误。.
        return MAP_ERROR_CODE.get(errorCode, "未知错误。");
    }

    /**
     * Event codes share the same map, so 1 and 2 map to event texts; 3, 4 and 5 get no entry and
     * fall back to the unknown message.
     */
    public static final int EVENT_ACCOUNT_LOGOUT = 1;

    public static final int EVENT_ACCOUNT_LOGOUT_ONLY = 4;

    public static final int EVENT_GAME_FORCE_CLOSE = 2;

    public static final int EVENT_ACCOUNT_CHANGED = 3;

    public static final int EVENT_EXIT_GAME = 5;

    static {
        MAP_ERROR_CODE.put(EVENT_ACCOUNT_LOGOUT, "渠道用户中心注销！");
        MAP_ERROR_CODE.put(EVENT_GAME_FORCE_CLOSE, "游戏退出！");
    }
}
