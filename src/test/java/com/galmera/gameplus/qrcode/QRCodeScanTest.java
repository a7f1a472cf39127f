/*
 * Tests the QR scanning entry point. After a password login, scanQRCodeUI starts
 * QRCodeScanActivity; the test fires its surface callbacks and feeds it one preview frame drawn
 * from a generated QR code. Login codes lead to a confirm dialog whose buttons confirm or cancel
 * the code on the backend, pay codes open the cashier with the order the code carries, and an
 * empty code key ends the scan with an error code. The backend, its QR, pay and account endpoints
 * and the registered account are set up once for the class and shared by every test.
 */
package com.galmera.gameplus.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.utils.EnvUtil;
import com.galmera.gameplus.pay.OrderModel;
import com.galmera.gameplus.pay.PayActivity;
import com.galmera.gameplus.utils.ResourceFinder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrizo.backend.AccountEndpoints;
import com.velrizo.backend.PayEndpoints;
import com.velrizo.backend.QrEndpoints;
import com.velrizo.backend.StandInBackend;
import com.velrizo.sdk.GHome;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScanTest {
    private static StandInBackend backend;
    /**
     * Static because they are installed once in startBackend and must still hold codes issued
     * during each test.
     */
    private static final QrEndpoints qr = new QrEndpoints();
    private static final PayEndpoints pay = new PayEndpoints();
    private final AtomicReference<String> result = new AtomicReference<>();
    private final AtomicReference<Map<String, String>> data = new AtomicReference<>();
    private Activity game;

    @BeforeClass
    public static void startBackend() {
        backend = StandInBackend.start();   // once: QRCodeStaticField keeps the host it first sees
        qr.install(backend);
        pay.install(backend);
        AccountEndpoints accounts = new AccountEndpoints();
        accounts.install(backend);
        // Registered once; each test's signIn logs into this same account again.
        accounts.register("13900139000", "pass1234", null);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Scanning needs an initialised SDK. */
    @Before
    public void game() {
        ServerApi.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Config.APP_ID = "791000001";    // as initializeUI leaves them
        // The SDK reads the application context through EnvUtil, so it is set before any scan
        // starts.
        EnvUtil.setApplicationContext(RuntimeEnvironment.getApplication());
        // Every data source gets media info, a 100 ms duration and no preparation delay, so a
        // MediaPlayer created during the scan can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** A signed-in player, as a login leaves it. */
    private void signIn() {
        AtomicReference<LoginInfoModel> login = new AtomicReference<>();
        ServerApi.pwdLogin(this, game, "13900139000", "pass1234", new HttpDefaultCallback<LoginInfoModel>() {
            @Override
            public void callback(int code, String msg, LoginInfoModel model) {
                login.set(model);
            }
        });
        // A failed login leaves the model null, and this await then fails the test.
        await(() -> login.get() != null);
        LoginData.setLoginInfo(game, login.get());
    }

    private static void await(BooleanSupplier done) {
        // Idles the main looper for up to 5 seconds until the condition holds, then asserts it.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    private void scanQRCodeUI() {
        GHome.getInstance().scanQRCodeUI(game, "role=7", (code, msg, map) -> {
            data.set(map);
            result.set(code + "|" + msg);
        });
    }

    /** The game opens the scanner and shows it the code: one preview frame holds the code. */
    private QRCodeScanActivity scan(String text) throws Exception {
        signIn();
        scanQRCodeUI();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        // One camera is registered so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        SurfaceView surface = scan.findViewById(R.id.scanner_view);
        // The fake surface holder never reports creation by itself, so the test calls
        // surfaceCreated on every registered callback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera.Size size = CameraManager.get().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // The frame follows the YUV 4:2:0 layout: width × height luminance bytes, then half as
        // many chroma bytes; 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            // Byte i is column i % width of row i / width: 0 for a dark module and 255 for a light
            // one; the chroma bytes stay zero.
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        ((Camera.PreviewCallback) scan.getHandler()).onPreviewFrame(frame, null);
        return scan;
    }

    /** A scanned login code closes the scanner and shows the server's prompt in the SDK's confirm dialog. */
    private Dialog scanLogin(String key) throws Exception {
        QRCodeScanActivity scan = scan("https://gm.example/qr?type=login&codeKey=" + key);
        // Decoding and the server round trip finish asynchronously, so the test waits for the
        // dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof QRCodeLoginConfirmDialog);
        assertTrue(scan.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the prompt that was stored with the issued code.
        assertEquals("在电脑上登录星云互娱",
                ((TextView) dialog.findViewById(ResourceFinder.getId(game, "tv_tip_game_name"))).getText().toString());
        return dialog;
    }

    private String loginCode() {
        Map<String, String> fields = new HashMap<>();
        fields.put("prompt", "在电脑上登录星云互娱");
        // issue stores the fields under a new code of the given type and returns its key.
        return qr.issue("login", fields);
    }

    @Test
    public void scanningNeedsALogin() {
        scanQRCodeUI();
        // Without a login the callback answers at once and no scanner activity is started.
        assertEquals("-10869607", result.get().split("\\|")[0]);
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void loginCodeIsConfirmed() throws Exception {
        String key = loginCode();
        scanLogin(key).findViewById(ResourceFinder.getId(game, "login_confirm")).performClick();
        await(() -> result.get() != null);
        // Confirming ends with -10869637 and a respcode of "0" in the map, and the backend records
        // the code as confirmed.
        assertEquals("-10869637", result.get().split("\\|")[0]);
        assertEquals("0", data.get().get("respcode"));
        assertEquals("confirmed", qr.status(key));
    }

    @Test
    public void closingTheConfirmDialogCancelsTheCode() throws Exception {
        String key = loginCode();
        scanLogin(key).findViewById(ResourceFinder.getId(game, "login_close")).performClick();
        // The cancel code reaches the game as soon as the button is clicked; the backend call
        // follows behind a waiting dialog.
        assertEquals("-10869640", result.get().split("\\|")[0]);
        Dialog waiting = ShadowDialog.getLatestDialog();
        await(() -> !waiting.isShowing());    // the server's answer came back
        assertEquals("cancelled", qr.status(key));
    }

    @Test
    public void paidPayCodeAnswersScanPaid() throws Exception {
        Map<String, String> order = new HashMap<>();
        order.put("gameOrder", "G1001");
        order.put("areaId", "3");
        order.put("productId", "gem60");
        order.put("ext", "role=7");
        String key = qr.issue("pay", order);
        scan("https://gm.example/qr?type=pay&codeKey=" + key);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The cashier intent carries the code's order fields as an OrderModel, plus the code key
        // itself.
        OrderModel model = (OrderModel) intent.getSerializableExtra("orderData");
        assertEquals("G1001|3|gem60|role=7|" + key, model.getOrderid() + "|" + model.getAreaid() + "|"
                + model.getProductid() + "|" + model.getExtend() + "|" + model.getCodeKey());
        // The pay code is already confirmed on the backend before the cashier opens.
        assertEquals("confirmed", qr.status(key));

        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> header : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) {
            page.setRequestProperty(header.getKey(), header.getValue());
        }
        Matcher paid;
        try (InputStream in = page.getInputStream()) {
            // Only the paid button's order id is taken from the page.
            paid = Pattern.compile("closeWindow\\(1,'([^']*)'\\)").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        assertTrue(paid.find());
        pay.markPaid(paid.group(1));
        cashier.closeWindow(1, paid.group(1));
        await(() -> result.get() != null);
        // Paying through a scanned code ends with -10869638 instead of the usual 0.
        assertEquals("-10869638|扫码支付成功。", result.get());
    }

    @Test
    public void unreadableCodesEndTheScan() throws Exception {
        // A login code with an empty codeKey ends the scan with -10869639.
        scan("https://gm.example/qr?type=login&codeKey=");
        await(() -> result.get() != null);
        assertEquals("-10869639", result.get().split("\\|")[0]);
    }
}
