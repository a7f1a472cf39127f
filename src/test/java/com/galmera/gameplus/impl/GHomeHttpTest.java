/*
 * Exercises ServerApi and GHomeHttp against a backend started once for the class, and checks three
 * behaviours. A secure request to /v1/account/initialize carries the device id and X-TOKEN header,
 * and its answer comes back decrypted. An error list fetched and kept through ErrorCodeUtil
 * supplies the message for a refused signed request. Certain refusal codes make the request go out
 * once more under a different token. Each test resets the backend and ServerApi and builds a fresh
 * Activity. Because callbacks land on the main looper, await idles that looper until a callback
 * fills an AtomicReference.
 */
package com.galmera.gameplus.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.object.AppConfigurationResponse;
import com.galmera.gameplus.impl.object.GetErrorCodeResponse;
import com.galmera.gameplus.utils.security.DESUtil;
import com.tellanix.ghomelog.model.IMEIUtil;
import com.velrizo.backend.Refusal;
import com.velrizo.backend.StandInBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GHomeHttpTest {
    private static StandInBackend backend;
    private Activity activity;

    @BeforeClass
    public static void serve() {
        backend = StandInBackend.start();    // before the Application hands the log host to GalmeRaLog
    }

    @AfterClass
    public static void stopServing() {
        backend.stop();
    }

    @Before
    public void setUp() {
        backend.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ServerApi is reset for every test, as the backend is, so state one test leaves in that
        // static API cannot change how the next test's first request goes.
        ServerApi.reset();
    }

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 10 ms each time, so it waits
     * roughly ten seconds plus idle time. It returns null if no callback ran, and callers that
     * then index the result fail with an exception.
     */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    /**
     * Packs code, message and data into one array (index 0 code, 1 message, 2 data) so each test
     * can assert on any of the three.
     */
    private Object[] appConfiguration() throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        ServerApi.getAppConfiguration(this, activity, "A1", new HttpDefaultCallback<AppConfigurationResponse>() {
            @Override
            public void callback(int code, String msg, AppConfigurationResponse data) {
                result.set(new Object[]{code, msg, data});
            }
        });
        return await(result);
    }

    @Test
    public void secureRequestHandshakesAndHandsBackTheDecryptedAnswer() throws Exception {
        Object[] result = appConfiguration();

        assertEquals(0, result[0]);
        assertEquals("示例游戏", ((AppConfigurationResponse) result[2]).getGame_name());
        // The deviceid parameter the backend received must equal IMEIUtil's id for this activity,
        // and the X-TOKEN header must equal Config.TOKEN.
        assertEquals(IMEIUtil.getDeviceIdAndroidId(activity), backend.lastCall("/v1/account/initialize").params.get("deviceid"));
        assertEquals(Config.TOKEN, backend.lastCall("/v1/account/initialize").header("X-TOKEN"));
    }

    @Test
    public void keptErrorListNamesARefusedSignature() throws Exception {
        // The callback stores data whatever the code, so await ends on failure too, but only a
        // code of 0 writes the list into ErrorCodeUtil's kept copy.
        AtomicReference<GetErrorCodeResponse> list = new AtomicReference<>();
        ServerApi.getErrorCodeList(this, activity, "0", new HttpDefaultCallback<GetErrorCodeResponse>() {
            @Override
            public void callback(int code, String message, GetErrorCodeResponse data) {
                if (code == 0) {
                    ErrorCodeUtil.updateErrorCodeList(activity, data);
                }
                list.set(data);
            }
        });
        await(list);
        ErrorCodeUtil.initErrorCodeList(activity);    // the next run starts from the kept list
        // appConfiguration runs before the signed request, and its answer is not checked here.
        appConfiguration();

        AtomicReference<Object[]> result = new AtomicReference<>();
        // The body is "appid=1" encrypted with DES3 under Config.RANDOM_KEY. The backend refuses
        // the signature with code 16, and the message the callback gets must be the text from the
        // kept error list.
        GHomeHttp.postSign(this, activity, RequestConstant.getTicketUrl(), null,
                DESUtil.des3encrypt("appid=1", Config.RANDOM_KEY), "0123456789ABCDEF", null, new HttpCallback() {
                    @Override
                    public void callback(int code, String msg, Map<?, ?> data) {
                        result.set(new Object[]{code, msg});
                    }
                }, true);

        assertEquals(16, await(result)[0]);
        assertEquals("签名校验失败，请稍后再试。", result.get()[1]);
        // Proves the backend could decrypt the body, so the refusal came from the signature and
        // not from an unreadable body.
        assertEquals("1", backend.lastCall("/v1/open/getticket2").params.get("appid"));
    }

    @Test
    public void keyResetCodesRenewTheKeyAndRetryOnce() throws Exception {
        // Each pass installs a new handler that refuses every initialize call with the given code.
        // compareAndSet keeps only the first attempt's token, so it can be compared with the last
        // one.
        for (int resetCode : new int[]{18, 1010, 27}) {
            AtomicInteger attempts = new AtomicInteger();
            AtomicReference<String> firstToken = new AtomicReference<>();
            backend.on("/v1/account/initialize", call -> {
                firstToken.compareAndSet(null, call.header("X-TOKEN"));
                attempts.incrementAndGet();
                throw new Refusal(resetCode, "key expired");
            });

            // The callback must receive the refusal code after exactly two attempts, which means
            // one retry and no more. The second attempt must also carry a different X-TOKEN than
            // the first.
            assertEquals(resetCode, appConfiguration()[0]);
            assertEquals(2, attempts.get());
            assertNotEquals(firstToken.get(), backend.lastCall("/v1/account/initialize").header("X-TOKEN"));
        }
    }
}
