// Stand-in for the SDK maker's pay service: the web cashier page, order status and the point-card cashier page.
// Nothing is paid here: an order stays unpaid unless a test calls markPaid.
package com.velrizo.backend;

import static com.velrizo.backend.StandInBackend.isEmpty;
import static com.velrizo.backend.StandInBackend.map;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayEndpoints {
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();   // order id -> paid
    private final AtomicInteger next = new AtomicInteger(1000);

    /** The user paid the order (e.g. on another device); order status reports it paid from now on. */
    public void markPaid(String orderId) {
        orders.replace(orderId, true);
    }

    public void install(StandInBackend backend) {
        // PayActivity's page: ?cipher=3DES(order)&token=&sign=, for a signed-in token
        backend.on("/v1/gchannel/pay/cashier", call -> {
            if (backend.userOf(call.params.get("token")) == null) {
                throw new Refusal(401, "not signed in");
            }
            if (isEmpty(call.params.get("cipher")) || isEmpty(call.params.get("sign"))) {
                throw new Refusal(400, "order missing");
            }
            String order = "S" + next.incrementAndGet();
            orders.put(order, false);
            return page("gameplus.rechargeLoadFinish('{\"orderId\":\"" + order + "\"}')",
                    "gameplus.closeWindow(1,'" + order + "')", "gameplus.closeWindow(-1,'')");
        });
        backend.on("/v1/gchannel/pay/orderstatus", call -> {
            Boolean paid = orders.get(String.valueOf(call.params.get("orderid")));
            if (paid == null) {
                throw new Refusal(2001, "订单不存在");
            }
            return map("status", paid ? 1 : 0, "message", paid ? "支付成功" : "订单未支付");
        });
        // PayDianquanActivity's page: the extend JSON's fields plus the ticket
        backend.on("/h5cashier", call -> {
            if (isEmpty(call.params.get("ticket"))) {
                throw new Refusal(401, "ticket missing");
            }
            String order = "D" + next.incrementAndGet();
            String result = String.format("'{\"orderId\":\"%s\",\"areaId\":\"%s\",\"groupId\":\"%s\"}'", order,
                    call.params.getOrDefault("area", ""), call.params.getOrDefault("group", ""));
            return page("h5pay.rechargeLoadFinish()", "h5pay.closeWindow(3," + result + ")", "h5pay.closeWindow(0,'')");
        });
    }

    /** A cashier: says it has loaded, then closes with the paid order or with cancel, as the user picks. */
    private static RawAnswer page(String loaded, String paid, String cancel) {
        return new RawAnswer("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<button onclick=\"" + paid.replace("\"", "&quot;") + "\">已支付</button>"
                + "<button onclick=\"" + cancel + "\">取消</button><script>" + loaded + ";</script></body></html>");
    }
}
