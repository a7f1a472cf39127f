// Stand-in for the QQ wallet open-pay SDK (not on Maven Central): a pay request.
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** Every field the QQ app needs is set (the public account and its hint are optional). */
    public boolean checkParams() {
        for (String s : new String[]{appId, serialNumber, callbackScheme, tokenId, nonce, bargainorId, sig, sigType}) {
            if (s == null || s.isEmpty()) {
                return false;
            }
        }
        return timeStamp > 0;
    }
}
