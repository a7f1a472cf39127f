// Stand-in for the SDK maker's attribution service (adv and zy hosts): channel-report configuration,
// order reports, role event reports, and NuWa's device matching and media reports.
package com.velrizo.backend;

import static com.velrizo.backend.StandInBackend.map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdvEndpoints {
    private static final Gson GSON = new Gson();
    private final Set<String> traceIds = ConcurrentHashMap.newKeySet();
    private final Map<String, String> relationships = new ConcurrentHashMap<>();   // appUuid -> relationshipId
    public final List<JsonObject> mediaReports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> orderReports = new CopyOnWriteArrayList<>();

    public void install(StandInBackend backend) {
        // no channel SDK is configured here, so nothing asks for channel reports
        backend.on("/integration/appReport/initialize", call -> map("needReport", 0, "eventTypes", new int[0],
                "dataTypes", new int[0], "reportSdkConfig", new Object[0], "isGameDeviceActivated", 0));
        backend.on("/integration/appReport/getOrder", call -> {
            if (StandInBackend.isEmpty(call.params.get("ticket")) || StandInBackend.isEmpty(call.params.get("orderId"))) {
                throw new Refusal(400, "ticket or orderId missing");
            }
            orderReports.add(call.params);
            // no channel SDK is configured here, so the order goes to none
            return map("needReport", 0, "areaId", call.params.get("areaId"));
        });
        backend.on("/adi/client/init", call -> {
            if (StandInBackend.isEmpty(call.params.get("appId"))) {
                throw new Refusal(400, "appId missing");
            }
            String traceId = "tr" + UUID.randomUUID();
            traceIds.add(traceId);
            return map("traceId", traceId);
        });
        for (String event : new String[]{"role_level", "role_create", "role_login"}) {
            backend.on("/adi/client/report/" + event, call -> {
                if (!traceIds.contains(call.params.get("traceId"))) {
                    throw new Refusal(400, "unknown traceId");
                }
                return "";
            });
        }
        backend.on("/advert/v3/api-open/init", call -> {
            JsonObject body = JsonParser.parseString(call.params.get("body")).getAsJsonObject();
            if (!body.has("appUuid") || body.get("appUuid").getAsString().isEmpty()) {
                return nuwa(400, "appUuid missing", null);
            }
            String id = relationships.computeIfAbsent(body.get("appUuid").getAsString(), u -> UUID.randomUUID().toString());
            // no push server here: no push token
            return nuwa(0, "ok", map("matchResult", true, "relationshipId", id, "shortRelationshipId", id.substring(0, 8), "pushToken", ""));
        });
        backend.on("/advert/v3/api-open/report", call -> {
            JsonObject body = JsonParser.parseString(call.params.get("body")).getAsJsonObject();
            if (!body.has("relationshipId") || !relationships.containsValue(body.get("relationshipId").getAsString())) {
                return nuwa(404, "unknown relationship", null);
            }
            mediaReports.add(body);
            return nuwa(0, "ok", null);
        });
    }

    private static RawAnswer nuwa(int status, String message, Object data) {
        return new RawAnswer(GSON.toJson(map("status", status, "message", message, "data", data)));
    }
}
