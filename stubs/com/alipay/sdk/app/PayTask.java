// Stand-in for the Alipay SDK (com.alipay.sdk, not on Maven Central): pays nothing; an empty order fails
// (4000), any other order ends as cancelled by the user (6001), the answer of a payment not completed.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean empty = orderInfo == null || orderInfo.isEmpty();
        result.put("resultStatus", empty ? "4000" : "6001");
        result.put("memo", empty ? "订单参数错误" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
