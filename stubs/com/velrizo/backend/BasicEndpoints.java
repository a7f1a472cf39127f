// Stand-in for the SDK maker's backend (sign-in and billing service): device activation, app configuration,
// error code list, agreement, token check, ticket, logout and log upload.
package com.velrizo.backend;

import static com.velrizo.backend.StandInBackend.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BasicEndpoints {
    static final int AGREEMENT_VERSION = 1;
    private final Map<String, String> deviceIdsServer = new ConcurrentHashMap<>();   // deviceid -> device_id_server

    public void install(StandInBackend backend) {
        backend.on("/v1/account/active", call -> "");
        backend.on("/v1/account/initialize", call -> {
            String deviceid = call.params.get("deviceid");
            String known = deviceIdsServer.computeIfAbsent(String.valueOf(deviceid), d -> "dis" + UUID.randomUUID());
            return map("is_match", known.equals(call.params.get("device_id_server")) ? "1" : "0",
                    "new_device_id_server", known, "game_name", "示例游戏", "login_button", new String[]{"official"}, "login_icon", new String[0],
                    "guest_enable", "1", "accountDeletionPeriod", 15, "nvwa_app_uuid_type", 2);
        });
        backend.on("/v1/basic/getcode", call -> {
            List<Map<String, Object>> codes = new ArrayList<>(AccountEndpoints.errorCodes());
            codes.add(map("code", "16", "type", "2", "msg_from", "1", "title", "", "text", "签名校验失败，请稍后再试。", "btntext", ""));
            return map("codeVersion", "1", "codeArray", codes);
        });
        backend.on("/agreement/all", call -> {
            int version;
            try {
                version = Integer.parseInt(call.params.get("version"));
            } catch (NumberFormatException e) {
                version = 0;
            }
            if (version >= AGREEMENT_VERSION) {
                return map("status", 0, "version", AGREEMENT_VERSION);
            }
            String base = call.backend.baseUrl() + "/agreement/";
            return map("status", 1, "version", AGREEMENT_VERSION, "agreements", Arrays.asList(
                    map("type", 0, "content", "请阅读并同意《用户协议》和《隐私政策》。"),
                    map("type", 1, "url", base + "service.html"),
                    map("type", 2, "url", base + "privacy.html")));
        });
        backend.on("/v1/basic/checktoken", call -> {
            String token = call.header("X-TOKEN");
            return map("status", backend.knows(token) ? 1 : 0, "login_status", backend.userOf(token) != null ? 1 : 0);
        });
        backend.on("/v1/open/getticket2", call -> {
            if (backend.userOf(call.header("X-TOKEN")) == null) {
                throw new Refusal(401, "not signed in");
            }
            return map("ticket", "ST-" + UUID.randomUUID());
        });
        backend.on("/v1/account/logout", call -> {
            backend.signOut(call.header("X-TOKEN"));
            return "";
        });
    }
}
