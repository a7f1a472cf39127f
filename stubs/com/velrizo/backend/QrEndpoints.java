// Stand-in for the maker's QR-code login/pay service (another device shows a code, this SDK scans and confirms it).
package com.velrizo.backend;

import static com.velrizo.backend.StandInBackend.map;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class QrEndpoints {
    /** codeKey -> the code's record: type (login|pay), prompt or order fields, status. */
    private final Map<String, Map<String, String>> codes = new HashMap<>();

    /** The other device shows a code; returns its codeKey. Login: prompt; pay: gameOrder, areaId, productId, ext. */
    public synchronized String issue(String type, Map<String, String> fields) {
        String key = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> code = new HashMap<>(fields);
        code.put("type", type);
        code.put("status", "issued");
        codes.put(key, code);
        return key;
    }

    public synchronized String status(String codeKey) {
        return codes.containsKey(codeKey) ? codes.get(codeKey).get("status") : null;
    }

    /** The code's record, when the signed-in user may move it on from one of these states. */
    private Map<String, String> code(Call call, String key, String type, String... states) throws Refusal {
        String user = call.backend.userOf(call.header("X-TOKEN"));
        if (user == null) {
            throw new Refusal(AccountEndpoints.NOT_SIGNED_IN, "请先登录");
        }
        Map<String, String> code = codes.get(key);
        if (code == null || !type.equals(code.get("type"))) {
            throw new Refusal(1001, "二维码错误，请扫描正确的二维码。");
        }
        for (String s : states) {
            if (s.equals(code.get("status")) && user.equals(code.getOrDefault("user", user))) {
                code.put("user", user);
                return code;
            }
        }
        throw new Refusal(1002, "二维码已失效，请刷新后重试。");
    }

    public void install(StandInBackend backend) {
        backend.on("/v1/gqrcode/scan", call -> {
            synchronized (this) {
                Map<String, String> code = code(call, call.params.get("codeKey"), "login", "issued");
                code.put("status", "scanned");
                return map("prompt", code.get("prompt"));
            }
        });
        backend.on("/v1/gqrcode/confirm", call -> {
            synchronized (this) {
                code(call, call.params.get("codeKey"), "login", "scanned").put("status", "confirmed");
                return "";
            }
        });
        backend.on("/v1/gqrcode/cancelQRCode", call -> {
            synchronized (this) {
                code(call, call.params.get("codekey"), "login", "issued", "scanned").put("status", "cancelled");
                return "";
            }
        });
        backend.on("/hps4gpay/qrcode/confirm", call -> {
            synchronized (this) {
                Map<String, String> code = code(call, call.params.get("codeKey"), "pay", "issued");
                if (call.header("X-SIGNATURE") == null || call.header("X-SIGNATURE").isEmpty()) {
                    throw new Refusal(1003, "签名错误");
                }
                code.put("status", "confirmed");
                return map("gameOrder", code.get("gameOrder"), "areaId", code.get("areaId"),
                        "productId", code.get("productId"), "ext", code.get("ext"));
            }
        });
    }
}
