package com.drarevio;

/**
 * 外置Div界面事件回调
 *
 */
public interface ExitPayActivityEvent {
    /**
     * 在外置Div模式下，关闭页面、支付完成等事件回调
     * @param e 事件ID
     * @param oid 订单号
     * @param paytype 支付方式
     * @param message  支付结果
     */
	public void onEvent(int e, String oid, String paytype, String message);
}
