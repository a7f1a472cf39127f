// Stand-in for the QQ wallet open-pay SDK (not on Maven Central): receives the QQ app's pay answer.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
