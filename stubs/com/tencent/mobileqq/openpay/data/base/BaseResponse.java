// Stand-in for the QQ wallet open-pay SDK (not on Maven Central): an answer from the QQ app.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
