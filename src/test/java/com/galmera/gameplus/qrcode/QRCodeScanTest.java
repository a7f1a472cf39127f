package com.galmera.gameplus.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.EnvUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrizo.backend.AccountEndpoints;
import com.velrizo.backend.QrEndpoints;
import com.velrizo.backend.StandInBackend;
import com.velrizo.sdk.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScanTest {
    private static StandInBackend backend;
    private static final QrEndpoints qr = new QrEndpoints();
    private final Map<String, String> out = new HashMap<>();

    @BeforeClass
    public static void startBackend() {
        backend = StandInBackend.start();   // once: QRCodeStaticField keeps the host it first sees
        qr.install(backend);
        AccountEndpoints accounts = new AccountEndpoints();
        accounts.install(backend);
        accounts.register("13900139000", "pass1234", null);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Scanning needs an initialised SDK and a signed-in player. */
    @Before
    public void game() {
        EnvUtil.setApplicationContext(RuntimeEnvironment.getApplication());
        ServerApi.reset();
        AtomicReference<Integer> login = new AtomicReference<>();
        ServerApi.pwdLogin(this, RuntimeEnvironment.getApplication(), "13900139000", "pass1234",
                new HttpDefaultCallback<LoginInfoModel>() {
                    @Override
                    public void callback(int code, String msg, LoginInfoModel model) {
                        login.set(code);
                    }
                });
        await(() -> login.get() != null);
        assertEquals(0, (int) login.get());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        QRCodeScanActivity.exitEvent = new QRCodeScanActivity.ExitScanQRCodeActivityEvent() {
            public void onExitEvent(int code, String msg, Map<String, String> map) {
                out.put("exit", "" + code);
            }

            public void onScanPay(String order, String area, String product, String extend) {
                out.put("pay", order + "|" + area + "|" + product + "|" + extend);
            }

            public void onShowConfirmDialog(String tip, String codeKey) {
                out.put("tip", tip);
                out.put("codeKey", codeKey);
            }
        };
    }

    private static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Shows the code to the camera: the surface comes up, the camera opens and one preview frame holds the code. */
    private QRCodeScanActivity scan(String text) throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        SurfaceView surface = scan.findViewById(R.id.scanner_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera.Size size = CameraManager.get().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        ((Camera.PreviewCallback) scan.getHandler()).onPreviewFrame(frame, null);
        return scan;
    }

    /** A scanned login code shows the server's prompt; the game's confirm dialog sends the confirm or the cancel. */
    private QRCodeLoginConfirmDialog scanLogin(String key) throws Exception {
        QRCodeScanActivity scan = scan("https://gm.example/qr?type=login&codeKey=" + key);
        await(() -> out.containsKey("tip"));
        assertEquals("在电脑上登录星云互娱", out.get("tip"));
        assertTrue(scan.isFinishing());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeLoginConfirmDialog dialog = new QRCodeLoginConfirmDialog(game, R.style.gl_app_theme_light);
        dialog.setInitData(out.get("tip"), out.get("codeKey"));
        QRCodeLoginConfirmDialog.finishEvent = (code, msg, map) -> out.put("finish", code + "|" + map.get("respcode"));
        dialog.show();
        return dialog;
    }

    private String loginCode() {
        Map<String, String> fields = new HashMap<>();
        fields.put("prompt", "在电脑上登录星云互娱");
        return qr.issue("login", fields);
    }

    @Test
    public void loginCodeIsConfirmed() throws Exception {
        String key = loginCode();
        QRCodeLoginConfirmDialog dialog = scanLogin(key);
        dialog.findViewById(ResourceFinder.getId(dialog.getContext(), "login_confirm")).performClick();
        await(() -> out.containsKey("finish"));
        assertEquals("-10869637|0", out.get("finish"));
        assertEquals("confirmed", qr.status(key));
    }

    @Test
    public void closingTheConfirmDialogCancelsTheCode() throws Exception {
        String key = loginCode();
        QRCodeLoginConfirmDialog dialog = scanLogin(key);
        dialog.findViewById(ResourceFinder.getId(dialog.getContext(), "login_close")).performClick();
        assertEquals("-10869640|null", out.get("finish"));
        Dialog waiting = ShadowDialog.getLatestDialog();
        await(() -> !waiting.isShowing());    // the server's answer came back
        assertEquals("cancelled", qr.status(key));
    }

    @Test
    public void payCodeHandsTheOrderOn() throws Exception {
        Map<String, String> order = new HashMap<>();
        order.put("gameOrder", "G1001");
        order.put("areaId", "3");
        order.put("productId", "gem60");
        order.put("ext", "role=7");
        String key = qr.issue("pay", order);
        scan("https://gm.example/qr?type=pay&codeKey=" + key);
        await(() -> out.containsKey("pay"));
        assertEquals("G1001|3|gem60|{\"GHOME_CODE_KEY\":\"" + key + "\",\"GHOME_EXTEND\":\"role=7\"}", out.get("pay"));
        assertEquals("confirmed", qr.status(key));
    }

    @Test
    public void unreadableCodesEndTheScan() throws Exception {
        scan("https://gm.example/qr?type=login&codeKey=");
        await(() -> out.containsKey("exit"));
        assertEquals("-10869639", out.get("exit"));
    }
}
