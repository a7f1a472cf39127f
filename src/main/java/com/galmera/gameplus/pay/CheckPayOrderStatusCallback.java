package com.galmera.gameplus.pay;

/**
 * Receives the single result of one order-status check.
 */
public interface CheckPayOrderStatusCallback {
     /**
     *
     * @param resultCode 结果代码,0:支付成功 -1:支付失败,其他为服务器返回的错误代码
     * @param payStatus 结果描述信息
     */
    void callback(int resultCode, String payStatus);
}
