// Stand-in for the QQ wallet open-pay SDK (not on Maven Central): the QQ app's pay answer.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String apiName;
    public String serialNumber;
}
