/*
 * Drives GalmeRaLog's event path against a backend that has the log endpoints installed. Events
 * posted through LogReportUtil are expected to stay cached in a record file until MAX_REPORT_SIZE
 * is reached, then upload together and leave no pending files. With IS_CACHE off, an event is
 * posted at once. drain waits on ExecutorUtil before each check, and the finally block restores
 * the static config for later tests.
 */
package com.tellanix.ghomelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galmera.gameplus.sdk.glibutil.LogReportUtil;
import com.google.gson.JsonObject;
import com.tellanix.ghomelog.util.ExecutorUtil;
import com.tellanix.ghomelog.util.SPUtils;
import com.velrizo.backend.LogEndpoints;
import com.velrizo.backend.StandInBackend;
import com.velrizo.sdk.common.DomainSettings;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalmeRaLogTest {

    @Test
    public void eventsAreCachedInARecordFileAndUploadedWhenItIsFull() throws Exception {
        StandInBackend backend = StandInBackend.start();
        LogEndpoints log = new LogEndpoints();
        log.install(backend);
        try {
            // Sets RecordSaver's static instance to null so this test does not start with a saver
            // left by an earlier test in the same process.
            Field instance = RecordSaver.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Context context = RuntimeEnvironment.getApplication();
            Map<String, Object> props = new HashMap<>();
            props.put("gameId", 791000);
            props.put("sdkAppId", 791000);
            GalmeRaLog.init(context, DomainSettings.getGHomeLogHost(context), props);
            // With a limit of 2, the first event stays cached and the second is expected to upload
            // both records.
            GalmeRaLogConfig.MAX_REPORT_SIZE = 2;

            Map<String, Object> params = new HashMap<>();
            // The apostrophe checks that the value reaches api_params unchanged inside the JSON
            // text.
            params.put("note", "it's");
            LogReportUtil.gLogPost("NuWaSdk", "NuWa.init", params);
            drain();
            assertTrue(log.records.isEmpty());

            LogReportUtil.gLogPost("NuWaSdk", "NuWa.onResume");
            drain();
            assertEquals(2, log.records.size());
            JsonObject first = log.records.get(0);
            assertEquals("NuWaSdk", first.get("event_name").getAsString());
            assertEquals(791000, first.get("game_id").getAsInt());
            assertTrue(first.get("api_params").getAsString().contains("\"note\":\"it's\""));
            assertTrue(first.has("device_id") && first.has("local_timestamp"));
            // After the upload, the pending-files entry is an empty string and the record
            // directory holds no files.
            assertEquals("", SPUtils.getGAgentSP(context).getString("CAN_REPORT_FILES", null));
            assertEquals(0, FileHelper.getRecordDir(context).list().length);

            // without the cache an event is posted at once; canGetDid false leaves the device ids out
            GalmeRaLogConfig.IS_CACHE = false;
            GalmeRaLog.onEvent("apiStatic", new HashMap<String, Object>(), false);
            drain();
            JsonObject posted = log.records.get(2);
            assertEquals("apiStatic", posted.get("event_name").getAsString());
            assertTrue(posted.has("net_type"));
            assertFalse(posted.has("device_id"));
        } finally {
            GalmeRaLogConfig.IS_CACHE = true;
            GalmeRaLogConfig.MAX_REPORT_SIZE = 10;
            backend.stop();
        }
    }

    /**
     * Queues a latch countdown on ExecutorUtil and waits up to ten seconds for it, so the
     * assertions run only after the executor reaches this task; a timeout fails the test.
     */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ExecutorUtil.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
