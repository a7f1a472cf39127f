// Stand-in for the SDK maker's log service: takes the uploaded record batches and keeps each record.
package com.velrizo.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogEndpoints {
    public final List<JsonObject> records = new CopyOnWriteArrayList<>();

    public void install(StandInBackend backend) {
        backend.on("/log/upload", call -> {
            try {
                for (JsonElement record : JsonParser.parseString(call.params.get("body")).getAsJsonArray()) {
                    records.add(record.getAsJsonObject());
                }
            } catch (RuntimeException e) {
                throw new Refusal(400, "not a JSON array of records");
            }
            return "";
        });
    }
}
