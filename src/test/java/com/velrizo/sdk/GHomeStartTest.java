/*
 * Drives GHome's start-up flows against a shared backend with account endpoints: the privacy
 * agreement, initialisation, extend commands, the application's start, and login, logout and
 * account switching. Each test builds a game activity and calls onCreate. Callbacks go to answer,
 * and await polls the main looper until one arrives. shown waits for a new dialog of the requested
 * type and finishes an agreement page load so the dialog displays. tearDown destroys the session
 * and resets the logout flag and agreement mode so they do not carry over to the next test in the
 * same process.
 */
package com.velrizo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.AgreementOperationDialog;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.impl.ErrorCodeUtil;
import com.galmera.gameplus.login.LoginDialog;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.tellanix.ghomelog.GalmeRaLogConfig;
import com.velrizo.backend.AccountEndpoints;
import com.velrizo.backend.Refusal;
import com.velrizo.backend.StandInBackend;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GHomeStartTest {
    /**
     * The game id each flow starts with, and the value the appId parameter of the ad init call is
     * compared with.
     */
    private static final String GAME_ID = "791000";
    private final GHome ghome = GHome.getInstance();
    /**
     * Holds the last callback as code, message and data; await clears it so each answer is read
     * only once.
     */
    private final AtomicReference<Object[]> result = new AtomicReference<>();
    private final AccountEndpoints accounts = new AccountEndpoints();
    private static StandInBackend backend;
    private Activity game;
    /**
     * The dialog shown() last returned; the next call waits for a different dialog, so one dialog
     * is never matched twice.
     */
    private Dialog seen;

    @BeforeClass
    public static void serve() {
        // Started once for the class, then reset before each test so calls and handlers from one
        // test do not affect the next.
        backend = StandInBackend.start();    // before the Application hands the log host to GalmeRaLog
    }

    @AfterClass
    public static void stopServing() {
        backend.stop();
    }

    @Before
    public void setUp() {
        // Resets the shared backend, then reinstalls the account endpoints with two phone accounts
        // that signIn can use.
        backend.reset();
        accounts.install(backend);
        accounts.register("+86-13800001111", "secret1", null);
        accounts.register("+86-13800002222", "secret2", null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ghome.onCreate(game);
    }

    @After
    public void tearDown() throws Exception {
        ghome.onDestroy(game);
        ghome.setIsFromLogout(false);    // the next test's login is a first login,
        gameAgreementMode();             // in a game that shows its own agreement
    }

    /** A game that never calls doPrivacyAgreementUI: that mode is kept for the process, nothing clears it. */
    private void gameAgreementMode() throws ReflectiveOperationException {
        Field mode = GHome.class.getDeclaredField("isSdkAgreement");
        mode.setAccessible(true);
        mode.setBoolean(ghome, false);
    }

    private void answer(int code, String msg, Map<String, String> data) {
        result.set(new Object[]{code, msg, data});
    }

    /**
     * Idles the main looper and sleeps 10 ms per round, for up to 500 rounds or about five
     * seconds, so background responses can post back; it fails if the condition still does not
     * hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private Object[] await() throws InterruptedException {
        waitFor(() -> result.get() != null);
        // getAndSet(null) consumes the answer so the next await waits for a new one.
        return result.getAndSet(null);
    }

    /** The next dialog of that type; an agreement dialog shows once its page has loaded. */
    private Dialog shown(Class<? extends Dialog> type) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != seen && type.isInstance(ShadowDialog.getLatestDialog()));
        Dialog dialog = seen = ShadowDialog.getLatestDialog();
        if (dialog instanceof AgreementOperationDialog) {
            WebView page = dialog.findViewById(R.id.webview_agreement);
            // Robolectric's WebView loads no page, so the page-finished callback is invoked by
            // hand.
            shadowOf(page).getWebViewClient().onPageFinished(page, null);
        }
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A tap half a second after the last (faster taps count as repeats). */
    private static void click(Dialog dialog, int id) throws InterruptedException {
        waitFor(() -> dialog.findViewById(id) != null);
        // Moving the looper clock forward 600 ms puts this tap past the half-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.findViewById(id).performClick();
    }

    /** Logs in with a password on the login dialog. */
    private Map<?, ?> signIn(Dialog login, String number, String password) throws InterruptedException {
        // Switches the dialog to password login first, since the password field exists only after
        // that.
        click(login, R.id.tv_psd_login);
        waitFor(() -> login.findViewById(R.id.et_input_passowrd) != null);
        ((TextView) login.findViewById(R.id.et_input_phone)).setText(number);
        ((TextView) login.findViewById(R.id.et_input_passowrd)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        click(login, R.id.tv_password_login);
        Object[] done = await();
        // The message serves as the assertion text, so a failed login shows the SDK's reason.
        assertEquals(done[1] + "", 0, done[0]);
        return (Map<?, ?>) done[2];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void agreementRefusedTwiceFailsAgreedPassesAndAKnownVersionAsksNoMore() throws Exception {
        ghome.doPrivacyAgreementUI(game, GAME_ID, this::answer);
        Dialog agreement = shown(AgreementOperationDialog.class);
        WebView page = agreement.findViewById(R.id.webview_agreement);
        // The agreement HTML is handed to the WebView as data and is expected to name the privacy
        // policy.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("《隐私政策》"));
        // The first refusal brings up a reread prompt, confirming it shows the agreement again,
        // and a second refusal fails with -10869615.
        agreement.findViewById(R.id.bt_disagree).performClick();
        Dialog reread = shown(CommonDialog.class);
        assertEquals(game.getString(R.string.gl_reread_privacy_text), text(reread, R.id.tv_dialog_des_2));
        reread.findViewById(R.id.tv_dialog_confirm).performClick();
        shown(AgreementOperationDialog.class).findViewById(R.id.bt_disagree).performClick();
        assertEquals(-10869615, await()[0]);

        // Agreeing gives code 0 with the success message, and the privacy URL is taken from the
        // backend's base URL.
        ghome.doPrivacyAgreementUI(game, GAME_ID, this::answer);
        shown(AgreementOperationDialog.class).findViewById(R.id.bt_agree).performClick();
        Object[] agreed = await();
        assertEquals(0, agreed[0]);
        assertEquals("协议接口成功", agreed[1]);
        assertEquals(backend.baseUrl() + "/agreement/privacy.html", Config.AGREEMENT_URL_PRIVACY);

        ghome.doPrivacyAgreementUI(game, GAME_ID, this::answer);    // status 0: agreed without a dialog
        assertEquals(0, await()[0]);
        // The fetch is expected to carry the stored version, 1, and the mode is now SDK agreement.
        assertEquals("1", backend.lastCall("/agreement/all").params.get("version"));
        assertTrue(ghome.isSdkAgreement());
    }

    @Test
    public void failedAgreementFetchIsRetriedOnceThenFails() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Each fetch fails with HTTP 500; a count of 2 is the first request plus exactly one retry
        // after the player confirms.
        backend.on("/agreement/all", call -> {
            asked.incrementAndGet();
            throw new Refusal(500, "agreement service down");
        });
        ghome.doPrivacyAgreementUI(game, GAME_ID, this::answer);
        Dialog retry = shown(CommonDialog.class);
        assertEquals(game.getString(R.string.gl_agreement_retry), text(retry, R.id.tv_dialog_des_2));
        retry.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(-10869615, await()[0]);
        assertEquals(2, asked.get());
    }

    @Test
    public void loginAgreementAsksForANewVersionOnly() throws Exception {
        // Refusing the login agreement gives -1 and clears the stored checkbox preference; with a
        // default of true, the assertion fails if the key was never written.
        ghome.beforeLoginAgree(game, this::answer);
        shown(AgreementOperationDialog.class).findViewById(R.id.bt_disagree).performClick();
        assertEquals(-1, await()[0]);
        assertFalse(SharedPreferencesUtil.getSharedPreferencesValue(game, "agreement_checkbox_selected", true));

        ghome.beforeLoginAgree(game, this::answer);    // the version shown was stored: nothing to ask
        assertEquals(0, await()[0]);
    }

    @Test
    public void initializeNeedsTheAgreementThenConfiguresTheSdkOnce() throws Exception {
        // With false as the last argument, initialisation is expected to be refused with -10869610
        // and the no-privacy message.
        ghome.onUserAgreementUI(game, true, false);
        ghome.initializeUI(game, GAME_ID, this::answer);
        Object[] refused = await();
        assertEquals(-10869610, refused[0]);
        assertEquals(game.getString(R.string.gl_init_fail_no_privacy), refused[1]);

        ghome.onUserAgreementUI(game, true, true);    // the game's own agreement dialog was accepted
        ghome.initializeUI(game, GAME_ID, this::answer);
        Object[] done = await();
        assertEquals(0, done[0]);
        assertEquals("初始化成功", done[1]);
        // The game name is expected from the initialize response, and the request is expected to
        // carry the promoter id header.
        assertEquals("示例游戏", Config.GAME_NAME);
        assertEquals("pm_example", backend.lastCall("/v1/account/initialize").header("X-PROMOTERID"));
        // Later start-up work finishes in the background, so the test polls until the advert init
        // call, a NuWa trace id and the error-code messages are all in place.
        waitFor(() -> backend.lastCall("/advert/v3/api-open/init") != null && !Config.NVWA_TRACE_ID.isEmpty()
                && "签名校验失败，请稍后再试。".equals(ErrorCodeUtil.getMessageByErrorCode("16", "")));
        assertEquals(GAME_ID, backend.lastCall("/adi/client/init").params.get("appId"));

        // A second call on the same session is expected to answer as already initialised.
        ghome.initializeUI(game, GAME_ID, this::answer);
        assertEquals("已初始化", await()[1]);

        assertNotEquals("", Config.NVWA_APP_UUID);
        ghome.onDestroy(game);    // SdkProvider forgets NuWa's id; the next start initialises again
        assertEquals("", Config.NVWA_APP_UUID);
        ghome.initializeUI(game, GAME_ID, this::answer);
        assertEquals("初始化成功", await()[1]);
    }

    @Test
    public void aConfigWithANullDeviceMatchStillInitialises() throws Exception {
        // The config sets is_match to null; initialisation still succeeds, and the server device
        // id from this response is not kept.
        backend.on("/v1/account/initialize", call -> "{\"is_match\":null,\"new_device_id_server\":\"dis-null\","
                + "\"game_name\":\"示例游戏\",\"login_button\":[\"official\"],\"guest_enable\":\"1\"}");
        ghome.onUserAgreementUI(game, true, true);
        ghome.initializeUI(game, GAME_ID, this::answer);
        Object[] done = await();
        assertEquals(0, done[0]);
        assertEquals("初始化成功", done[1]);
        assertNotEquals("dis-null", Config.MEM_DEVICE_ID_SERVER);
    }

    @Test
    public void extendCodesReachTheReportsOrAreRefused() throws Exception {
        // Command 1003 submits role data, and each submitType is expected to reach its own report
        // path: create, login and level.
        for (String type : new String[]{"createRole", "enterServer", "levelUp"}) {
            Map<String, String> data = new HashMap<>();
            data.put("data", "{\"submitType\":\"" + type + "\",\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"3\","
                    + "\"zoneId\":\"1\",\"zoneName\":\"z\"}");
            ghome.doExtendUI(game, 1003, data, this::answer);
        }
        // 1012 goes with an empty map and, like 1003, is expected to send no callback.
        ghome.doExtendUI(game, 1012, new HashMap<>(), this::answer);
        waitFor(() -> backend.lastCall("/adi/client/report/role_create") != null
                && backend.lastCall("/adi/client/report/role_login") != null
                && backend.lastCall("/adi/client/report/role_level") != null);
        // roleLevel is sent as the string "3" but is expected in extendInfo as the number 3.
        assertTrue(backend.lastCall("/adi/client/report/role_level").params.get("extendInfo").contains("\"roleLevel\":3"));
        assertNull(result.get());    // 1003 and 1012 answer nothing

        // 1001 with null data is refused with -10869613, and the data echoes the command back
        // under doExtendRequestCommand.
        ghome.doExtendUI(game, 1001, null, this::answer);
        Object[] refused = await();
        assertEquals(-10869613, refused[0]);
        assertEquals("1001", ((Map<?, ?>) refused[2]).get("doExtendRequestCommand"));

        // The channel values are expected from the app's configuration, with the CPS channel equal
        // to the application channel.
        assertEquals("A1", ghome.getChannelCode());
        assertEquals("ch_example", ghome.getApplicationChannel());
        assertEquals("sch_example", ghome.getApplicationSuperChannel(game));
        assertEquals("ch_example", ghome.getCPSChannelCode(game));
    }

    @Test
    public void aRoleNameWithFormCharactersReachesTheReportWhole() throws Exception {
        Map<String, String> data = new HashMap<>();
        // The name holds &, = and +, which would split or change a form-encoded value if not
        // escaped.
        data.put("data", "{\"submitType\":\"levelUp\",\"roleId\":\"r1\",\"roleName\":\"A&B=C+D\",\"roleLevel\":\"3\","
                + "\"zoneId\":\"1\",\"zoneName\":\"z\"}");
        ghome.doExtendUI(game, 1003, data, this::answer);
        waitFor(() -> backend.lastCall("/adi/client/report/role_level") != null);
        assertTrue(backend.lastCall("/adi/client/report/role_level").params.get("extendInfo").contains("\"roleName\":\"A&B=C+D\""));
    }

    @Test
    public void applicationKeepsItsUuidAcrossStartsAndLogsToTheLogHost() {
        // The application's first start already ran under Robolectric, so the config uuid is
        // expected to match the stored one.
        GHomeApplication app = (GHomeApplication) RuntimeEnvironment.getApplication();
        String uuid = Config.APP_UUID_SP_VALUE;
        String rnd = Config.APP_UUID_RND_VALUE;
        assertEquals(uuid, SharedPreferencesUtil.getSharedPreferencesValue(app, Config.SP_KEY_APP_UUID, ""));

        // The next start is expected to keep the uuid, draw a new random value, and point uploads
        // at the backend's log path.
        app.onCreate();    // the next start, now with the log host set
        assertEquals(uuid, Config.APP_UUID_SP_VALUE);
        assertNotEquals(rnd, Config.APP_UUID_RND_VALUE);
        assertEquals(backend.baseUrl() + "/log/upload", GalmeRaLogConfig.UPLOAD_URL);
    }

    @Test
    public void logoutAndSwitchInSdkAgreementModeCheckTheAgreementBeforeTheNextLogin() throws Exception {
        // In SDK agreement mode the steps are: agree, initialise, log in, log out, and then a pay
        // attempt is refused with -10869607.
        ghome.doPrivacyAgreementUI(game, GAME_ID, this::answer);
        shown(AgreementOperationDialog.class).findViewById(R.id.bt_agree).performClick();
        assertEquals(0, await()[0]);
        ghome.initializeUI(game, GAME_ID, this::answer);
        assertEquals(0, await()[0]);
        ghome.loginUI(game, this::answer, "login");
        signIn(shown(LoginDialog.class), "13800001111", "secret1");

        ghome.logoutUI(game, this::answer);
        Object[] out = await();
        assertEquals(0, out[0]);
        assertNull(out[2]);
        ghome.payUI(game, "1", "o1", "1", "gem60", "", this::answer);
        assertEquals(-10869607, await()[0]);    // logged out: no pay

        // In this mode the switch must not ask the game for an agreement, so that listener fails
        // the test if it is called; the fetch is expected to carry the ghome_logout scene.
        ghome.switchAccountUI(game, (code, msg, data) -> fail("the SDK asks itself"), this::answer);
        Dialog login = shown(LoginDialog.class);
        click(login, R.id.tv_other_account_login);    // the list offers the last account; the player takes another
        // signIn returns the login data, whose phone field joins the country code and the number.
        assertEquals("+86-13800002222", signIn(login, "13800002222", "secret2").get("phone"));
        assertEquals("ghome_logout", backend.lastCall("/agreement/all").params.get("scene"));
    }

    @Test
    public void switchWithTheGamesOwnAgreementWaitsForTheGamesAnswer() throws Exception {
        // In game agreement mode the switch is expected to pass status 1 and the privacy text to
        // the game, and to show the login dialog only after the game reports the player agreed.
        gameAgreementMode();
        ghome.onUserAgreementUI(game, true, true);
        ghome.initializeUI(game, GAME_ID, this::answer);
        assertEquals(0, await()[0]);

        AtomicReference<Map<String, String>> asked = new AtomicReference<>();
        ghome.switchAccountUI(game, (code, msg, data) -> asked.set(data), this::answer);
        waitFor(() -> asked.get() != null);
        assertEquals("1", asked.get().get("status"));
        assertTrue(asked.get().get("privacyContent").contains("《隐私政策》"));
        assertEquals("ghome_logout", backend.lastCall("/agreement/all").params.get("scene"));

        ghome.onUserAgreementUI(game, true, true);    // the player agreed in the game's dialog
        assertEquals("+86-13800002222", signIn(shown(LoginDialog.class), "13800002222", "secret2").get("phone"));
        ghome.onUserAgreementUI(game, true, true);    // a later answer belongs to no switch
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the login dialog and no result has come, so the late answer
        // started nothing.
        assertTrue(ShadowDialog.getLatestDialog() == seen && result.get() == null);
    }
}
