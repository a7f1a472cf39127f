package com.zy.nuwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrizo.backend.AdvEndpoints;
import com.velrizo.backend.StandInBackend;
import com.zy.nuwa.ab.BaseParams;
import com.zy.nuwa.ab.stattype.ByteDance;
import com.zy.nuwa.model.RelationshipModel;
import com.zy.nuwa.ws.NuWaWebSocket;
import com.zy.nuwa.ws.WebSocketHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NuWaTest {

    @Test
    public void initMatchesTheDeviceAndAPushedMediaReportReachesTheServer() throws Exception {
        StandInBackend backend = StandInBackend.start();
        AdvEndpoints adv = new AdvEndpoints();
        adv.install(backend);
        try {
            AtomicReference<RelationshipModel> matched = new AtomicReference<>();
            // The callback turns a failed init into an empty RelationshipModel, so a failure also
            // ends the wait loop below and then fails at the matchResult check instead of waiting
            // out the whole limit.
            NuWa.init(RuntimeEnvironment.getApplication(), new BaseParams("aid-1", "oaid-1", "", "", "dis-1", "uuid-1"),
                    new ByteDance("t-app", "ch-1"), (isOK, msg, model) -> matched.set(isOK ? model : new RelationshipModel()));
            // The wait is capped at 500 × 20 ms, about 10 s. Idling the main looper runs whatever
            // init posted to the main thread, so the callback can fire.
            for (int i = 0; i < 500 && matched.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // If init never answers, matched is still null here and this line throws
            // NullPointerException rather than failing an assertion.
            assertTrue(matched.get().matchResult);
            JsonObject sent = JsonParser.parseString(backend.lastCall("/advert/v3/api-open/init").params.get("body")).getAsJsonObject();
            assertEquals("t-app", sent.get("T_APPID").getAsString());
            assertEquals("uuid-1", sent.get("appUuid").getAsString());

            // The outer type routes the message as a media report. The inner object gives the
            // report's type and reportId, and its nested data is the payload.
            NuWaWebSocket.getInstance().handleMessage("{\"type\":\"media_report\",\"data\":{\"type\":\"login\","
                    + "\"reportId\":\"r-1\",\"data\":{\"username\":\"player\",\"user_id\":\"7\"}}}");
            for (int i = 0; i < 500 && adv.mediaReports.isEmpty(); i++) {
                Thread.sleep(20);
            }
            // If no report arrived within the same 10 s cap, get(0) throws
            // IndexOutOfBoundsException.
            JsonObject report = adv.mediaReports.get(0);
            assertEquals("login", report.get("type").getAsString());
            assertEquals("r-1", report.get("reportId").getAsString());
            assertEquals(matched.get().relationshipId, report.get("relationshipId").getAsString());
            // The payload reaches the server as a JSON string, not as an object, so it is checked
            // by substring.
            assertTrue(report.get("data").getAsString().contains("\"user_id\":\"7\""));
        } finally {
            // Runs even when an assertion fails, so the backend is always stopped.
            backend.stop();
        }
    }

    @Test
    public void aListenerRegisteredFromInsideOnMessageHearsTheNextMessage() {
        List<String> heard = new ArrayList<>();
        WebSocketHelper.IMessage second = msg -> heard.add("second " + msg);
        WebSocketHelper.IMessage first = msg -> {
            heard.add("first " + msg);
            WebSocketHelper.addMsgListener(second);
        };
        WebSocketHelper.addMsgListener(first);
        NuWaWebSocket.getInstance().handleMessage("m1");
        NuWaWebSocket.getInstance().handleMessage("m2");
        // m1 reaches only first, which registers second during that dispatch. m2 then reaches
        // first and second in registration order, so second does not hear the message that was
        // being dispatched when it was added.
        assertEquals("[first m1, first m2, second m2]", heard.toString());
    }
}
