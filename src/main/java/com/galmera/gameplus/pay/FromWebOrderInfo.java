package com.galmera.gameplus.pay;

/** The order JSON the pay page hands over in rechargeLoadFinish. */
public class FromWebOrderInfo {
    public String orderId;
}
