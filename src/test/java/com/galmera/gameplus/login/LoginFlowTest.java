/*
 * Runs the login dialog the way a game does: onUserAgreementUI, then initializeUI awaited, then
 * loginUI opens a LoginDialog whose pages are driven by typing into and clicking views.
 * AccountEndpoints on the backend supplies accounts, SMS codes and captchas, with settings such as
 * captchaType and accountsPerDevice changed per test. Every loginUI callback is appended to
 * results. result() waits for the first answer and asserts that exactly one came, with code 0.
 * await polls a supplier, advancing the main looper 600 ms per pass for up to ten seconds, and
 * returns null on timeout. tearDown restores the static Config fields the tests change and cancels
 * any login still open.
 */
package com.galmera.gameplus.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.customized.AlphabetListView;
import com.galmera.gameplus.dialog.CountryCodeDialog;
import com.galmera.gameplus.dialog.InputGraphicVerCodeDialog;
import com.galmera.gameplus.dialog.QuickValidateDialog;
import com.galmera.gameplus.dialog.VoiceCodeDialog;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.login.model.QuickLoginData;
import com.galmera.gameplus.utils.AndroidJSObject;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.velrizo.backend.Call;
import com.velrizo.backend.AccountEndpoints;
import com.velrizo.backend.StandInBackend;
import com.velrizo.sdk.GHome;
import com.velrizo.sdk.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/** Each job of the login dialog, run the way a game runs it: GHome.loginUI, then the pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    static final String PHONE = "+86-13800001111";
    static StandInBackend backend;
    AccountEndpoints accounts;
    Activity activity;
    /**
     * Keeps every answer in arrival order, so result() and closingAnswersOnce can check that only
     * one came.
     */
    final List<Object[]> results = new CopyOnWriteArrayList<>();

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
        accounts = new AccountEndpoints();
        accounts.install(backend);
        ServerApi.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The agreement call comes before initialize() in every test, so each test starts from an
        // initialized SDK.
        GHome.getInstance().onUserAgreementUI(activity, true, true);
        initialize();
    }

    void initialize() {
        // A one-element array lets the lambda store the code. assertEquals(0, ...) fails on a
        // non-zero code and also on the null await gives after a timeout.
        Object[] init = new Object[1];
        GHome.getInstance().initializeUI(activity, "A1", (code, msg, data) -> init[0] = code);
        assertEquals(0, await(() -> init[0]));
    }

    @After
    public void tearDown() {
        // Resets the Config fields that otherAccountLogs..., loginLimit... and other tests set,
        // since they are static and would leak into later tests.
        Config.ptLogin = false;
        Config.LOGIN_LIMIT_ENABLE = "0";
        Config.LOGIN_ICONS = new String[0];
        LoginController.getInstance().onLoginCancel();    // a login a test leaves open must not block the next
    }

    static <T> T await(Supplier<T> value) {
        for (long end = System.currentTimeMillis() + 10000; value.get() == null && System.currentTimeMillis() < end; ) {
            // Each pass moves the simulated clock 600 ms, which lets countdowns and the
            // half-second tap guard advance while the real time waited stays short.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return value.get();
    }

    LoginDialog login() {
        GHome.getInstance().loginUI(activity, (code, msg, data) -> results.add(new Object[]{code, msg, data}), "login");
        // Dialogs from earlier logins stay in the shown list, so only a LoginDialog that is still
        // showing counts.
        return await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof LoginDialog && dialog.isShowing()) {
                    return (LoginDialog) dialog;
                }
            }
            return null;
        });
    }

    /** The page (or dialog) showing the view, once it shows. */
    static <V extends View> V on(Dialog dialog, int id) {
        // Waits until findViewById returns non-null; the result stays null on timeout.
        return await(() -> dialog.findViewById(id));
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) on(dialog, id)).setText(text);
    }

    /** A tap, at least half a second after the last (faster taps are ignored as repeats). */
    static void click(Dialog dialog, int id) {
        View view = on(dialog, id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text matches exactly, returning the
     * first one in child order.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button labelled text on whichever dialog shows it. */
    static void tap(String text) {
        // Returns true after the first click to end the wait. Dialogs no longer showing are
        // skipped. If no button appears within ten seconds, nothing is clicked and the call
        // returns without failing.
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView button = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
                if (button != null) {
                    button.performClick();
                    return true;
                }
            }
            return null;
        });
    }

    Map<String, String> result() {
        // The size check runs right after the first answer arrives, so it catches a second answer
        // only if that one has already arrived.
        Object[] result = await(() -> results.isEmpty() ? null : results.get(0));
        assertEquals("one answer", 1, results.size());
        // The message is the assertion text, so a non-zero code shows the server's message in the
        // failure.
        assertEquals(result[1] + "", 0, result[0]);
        @SuppressWarnings("unchecked") Map<String, String> data = (Map<String, String>) result[2];
        return data;
    }

    LoginDialog pwdPage() {
        LoginDialog dialog = login();
        click(dialog, R.id.tv_psd_login);
        // Waits for the password field, so the page has switched before the phone is typed into
        // it.
        on(dialog, R.id.et_input_passowrd);
        phone(dialog, "13800001111");
        return dialog;
    }

    /** The number (area +86) on the page that shows, agreement ticked. */
    static void phone(Dialog dialog, String number) {
        // The area code is typed into the country-code TextView directly instead of going through
        // the country dialog.
        type(dialog, R.id.tv_country_code, "+86");
        type(dialog, R.id.et_input_phone, number);
        ((CheckBox) dialog.findViewById(R.id.cb_login_agreement)).setChecked(true);
    }

    void pwdLogin(LoginDialog dialog, String password) {
        type(dialog, R.id.et_input_passowrd, password);
        click(dialog, R.id.tv_password_login);
    }

    @Test
    public void passwordLoginAnswersTheGameWithTheAccount() {
        accounts.register(PHONE, "secret1", null);
        pwdLogin(pwdPage(), "secret1");

        Map<String, String> data = result();
        assertEquals(PHONE, data.get("phone"));
        assertEquals("0", data.get("isNewUser"));
        assertFalse(data.get("userid").isEmpty());
        assertTrue(data.get("ticket").startsWith("ST-"));
        assertEquals(PHONE, backend.lastCall("/v1/account/login").params.get("phone"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageThenTheImageCodeLetsTheRightOneIn() {
        accounts.register(PHONE, "secret1", null);
        LoginDialog dialog = pwdPage();
        pwdLogin(dialog, "wrong");
        assertEquals("账号或密码错误", await(ShadowToast::getTextOfLatestToast));
        assertTrue(results.isEmpty());

        pwdLogin(dialog, "secret1");
        // After a wrong password, the right one is answered with the image-code dialog instead of
        // a login.
        Dialog imageCode = shown(InputGraphicVerCodeDialog.class);
        ImageView picture = imageCode.findViewById(R.id.iv_graphic_ver_code);
        // Waits until the ImageView holds a BitmapDrawable, then checks that its 96x40 size is the
        // picture the backend sent.
        Bitmap shown = await(() -> picture.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) picture.getDrawable()).getBitmap() : null);
        assertEquals("the code's picture, not the fallback", "96x40", shown.getWidth() + "x" + shown.getHeight());
        type(imageCode, R.id.et_input_graphic_ver_code, accounts.captchaAnswer());
        click(imageCode, R.id.tv_graphic_ver_code_confirm);

        assertEquals(PHONE, result().get("phone"));
        assertFalse(imageCode.isShowing());
    }

    static <D extends Dialog> D shown(Class<D> type) {
        return await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                ? type.cast(ShadowDialog.getLatestDialog()) : null);
    }

    void close(LoginDialog dialog) {
        click(dialog, R.id.iv_close);
        // Confirms the exit prompt by its button label, then waits until the closing answer
        // reaches results.
        tap("确定退出");
        await(() -> results.isEmpty() ? null : true);
    }

    /** The captcha comes after a wrong password; the right one then waits for it. */
    LoginDialog riskyPasswordLogin(String captchaType) {
        accounts.register(PHONE, "secret1", null);
        accounts.captchaType = captchaType;
        LoginDialog dialog = pwdPage();
        pwdLogin(dialog, "wrong");
        await(ShadowToast::getTextOfLatestToast);
        pwdLogin(dialog, "secret1");
        return dialog;
    }

    @Test
    public void smsCodeStartsTheCountdownAndOnlyTheIssuedCodeLogsIn() {
        accounts.register(PHONE, "secret1", null);
        LoginDialog dialog = login();
        phone(dialog, "13800001111");
        click(dialog, R.id.tv_get_sms_code);
        TextView getCode = dialog.findViewById(R.id.tv_get_sms_code);
        // The countdown label ends with " '" once the code is sent, and the button stays disabled
        // while it runs.
        assertNotNull(await(() -> getCode.getText().toString().endsWith(" '") ? true : null));
        assertFalse(getCode.isEnabled());

        String code = accounts.issuedCode(PHONE);
        // A wrong code is made by changing only the first digit: "123456" becomes "223456" and
        // "654321" becomes "154321".
        type(dialog, R.id.et_sms_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        click(dialog, R.id.tv_enter_game);
        assertEquals("验证码错误，请重新输入", await(ShadowToast::getTextOfLatestToast));
        assertTrue(results.isEmpty());

        type(dialog, R.id.et_sms_code, code);
        click(dialog, R.id.tv_enter_game);
        assertEquals(PHONE, result().get("phone"));
    }

    @Test
    public void countryDialogSetsTheAreaCodeAndTheVoiceDialogAsksForACall() {
        LoginDialog dialog = login();
        click(dialog, R.id.tv_country_code);
        ListView countries = ((AlphabetListView) on(shown(CountryCodeDialog.class), R.id.alphabet_listView_country_code)).listView;
        // Item 1 of the country list sets the area code to +852.
        countries.performItemClick(null, 1, 1);
        assertEquals("+852", ((TextView) dialog.findViewById(R.id.tv_country_code)).getText().toString());

        type(dialog, R.id.et_input_phone, "61234567");
        click(dialog, R.id.tv_get_voice_code);
        VoiceCodeDialog voice = shown(VoiceCodeDialog.class);
        // The voice request goes to the same smssend endpoint, with voiceMsg "1" and the phone
        // prefixed by its area code.
        Call call = await(() -> backend.lastCall("/v1/basic/smssend"));
        assertEquals("+852-61234567", call.params.get("phone"));
        assertEquals("1", call.params.get("voiceMsg"));
        assertNotNull(accounts.issuedCode("+852-61234567"));
        assertNotNull(await(() -> ((TextView) voice.findViewById(R.id.tv_voice_tip)).getText().toString().contains("接听来电") ? true : null));
        // The voice dialog is cancelled before close() so the exit prompt is the dialog tap()
        // finds.
        voice.cancel();
        close(dialog);
    }

    @Test
    public void theNextLoginUsesTheSavedKey() {
        accounts.register(PHONE, "secret1", null);
        pwdLogin(pwdPage(), "secret1");
        String userid = result().get("userid");
        results.clear();

        // No page is touched this time: the login must finish by itself through loginauto with the
        // key saved by the first login.
        GHome.getInstance().loginUI(activity, (code, msg, data) -> results.add(new Object[]{code, msg, data}), "login");
        assertEquals(userid, result().get("userid"));
        assertNotNull(backend.lastCall("/v1/account/loginauto"));
    }

    void logout() {
        Object[] done = new Object[1];
        // Waits for logout's own callback, then clears results so the next result() sees only the
        // next login's answer.
        GHome.getInstance().logoutUI(activity, (code, msg, data) -> done[0] = code);
        await(() -> done[0]);
        results.clear();
    }

    @Test
    public void quickLoginListLogsInTheChosenEntryAndRemovesOne() {
        accounts.register(PHONE, "secret1", null);
        pwdLogin(pwdPage(), "secret1");
        String userid = result().get("userid");
        logout();

        LoginDialog dialog = login();
        ListView list = on(dialog, R.id.lv_quick_login_account);
        // Selecting entry 0 and entering must log in the account saved by the password login.
        list.performItemClick(null, 0, 0);
        click(dialog, R.id.tv_quick_login_enter_game);
        assertEquals(userid, result().get("userid"));
        logout();

        dialog = login();
        list = on(dialog, R.id.lv_quick_login_account);
        // The arrow on the only entry removes it. With the list empty, the dialog falls back to
        // the SMS page and QuickLoginData is empty.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_quick_login_select_arrow).performClick();
        assertNotNull(on(dialog, R.id.et_sms_code));
        assertTrue(QuickLoginData.isEmpty(activity));
        close(dialog);
    }

    @Test
    public void quickLoginKeepsTheChosenAccountWhenOneAboveItIsRemoved() {
        accounts.register(PHONE, "secret1", null);
        accounts.register("+86-13800002222", "secret2", null);
        pwdLogin(pwdPage(), "secret1");
        String userid = result().get("userid");
        logout();
        LoginDialog dialog = login();
        click(dialog, R.id.tv_other_account_login);
        click(dialog, R.id.tv_psd_login);
        phone(dialog, "13800002222");
        pwdLogin(dialog, "secret2");
        assertEquals("+86-13800002222", result().get("phone"));
        logout();

        dialog = login();
        ListView list = on(dialog, R.id.lv_quick_login_account);
        assertEquals(2, list.getCount());
        // Item 1 is chosen, then item 0 above it is removed; the login must still go to the first
        // account's userid.
        list.performItemClick(null, 1, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_quick_login_select_arrow).performClick();
        click(dialog, R.id.tv_quick_login_enter_game);
        assertEquals(userid, result().get("userid"));
    }

    @Test
    public void otherAccountLogsInWithItsPasswordAndBySmsToItsSafePhone() {
        // With ptLogin on, an account name goes through /v1/accountUnification/login and the
        // answer carries isPt "1".
        Config.ptLogin = true;
        accounts.register("gamer01", "secret1", "+86-13900002222");
        LoginDialog dialog = login();
        click(dialog, R.id.tv_psd_login);
        type(dialog, R.id.et_input_passowrd, "secret1");
        // phone() types the account name into the phone field after the password, and ticks the
        // agreement.
        phone(dialog, "gamer01");
        click(dialog, R.id.tv_password_login);
        assertEquals("1", result().get("isPt"));
        assertEquals("gamer01", backend.lastCall("/v1/accountUnification/login").params.get("account"));
        logout();

        dialog = login();
        click(dialog, R.id.tv_other_account_login);
        on(dialog, R.id.et_sms_code);
        phone(dialog, "gamer01");
        click(dialog, R.id.tv_get_sms_code);
        // Confirms sending the code; the button turning disabled shows the send succeeded before
        // the code is read from the endpoints.
        tap("确认发送");
        TextView getCode = dialog.findViewById(R.id.tv_get_sms_code);
        await(() -> getCode.isEnabled() ? null : true);
        type(dialog, R.id.et_sms_code, accounts.issuedCode("gamer01"));
        ((CheckBox) dialog.findViewById(R.id.cb_login_agreement)).setChecked(true);
        click(dialog, R.id.tv_enter_game);
        assertEquals("1", result().get("isPt"));
        // The smsSendGuid the SDK kept in Config from the send must come back with the SMS login.
        assertEquals(Config.smsSendGuid, backend.lastCall("/v1/accountUnification/smsLogin").params.get("smsSendGuid"));
    }

    @Test
    public void quickValidatePageAnswersThroughItsBridge() {
        riskyPasswordLogin("2");
        WebView page = on(shown(QuickValidateDialog.class), R.id.webview_quick_validate);
        ((AndroidJSObject) shadowOf(page).getJavascriptInterface("VALIDATE")).callback(accounts.captchaAnswer());
        assertEquals(PHONE, result().get("phone"));
    }

    @Test
    public void geeTestWithoutItsServiceLeavesTheLoginOpen() {
        LoginDialog dialog = riskyPasswordLogin("4");
        // The second request carried the right password, yet no answer follows, because the
        // GeeTest step cannot run.
        assertNotNull(await(() -> backend.lastCall("/v1/account/login").params.get("password").equals("secret1") ? true : null));
        assertTrue(results.isEmpty());
        close(dialog);
    }

    @Test
    public void aConfigWithoutLoginIconsStillLetsThePasswordLogIn() {
        // The initialize answer only offers the official button. onDestroy followed by
        // initialize() makes the SDK take this configuration.
        backend.on("/v1/account/initialize", call -> "{\"game_name\":\"示例游戏\",\"login_button\":[\"official\"],\"guest_enable\":\"1\"}");
        GHome.getInstance().onDestroy(activity);
        initialize();
        accounts.register(PHONE, "secret1", null);
        pwdLogin(pwdPage(), "secret1");
        assertEquals(PHONE, result().get("phone"));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        accounts.register(PHONE, "secret1", null);
        LoginDialog dialog = pwdPage();
        click(dialog, R.id.tv_forget_password);
        click(dialog, R.id.tv_reset_psd_get_sms_code);
        TextView getCode = dialog.findViewById(R.id.tv_reset_psd_get_sms_code);
        // The reset button being disabled shows the code was sent, so issuedCode returns it.
        await(() -> getCode.isEnabled() ? null : true);
        type(dialog, R.id.et_reset_psd_sms_code, accounts.issuedCode(PHONE));
        type(dialog, R.id.et_reset_psd_input_psd, "secret2");
        click(dialog, R.id.tv_reset_psd_enter_game);
        assertEquals(PHONE, result().get("phone"));
        assertEquals("密码重置成功。", ShadowToast.getTextOfLatestToast());
        // A password reset sends its SMS with type "2".
        assertEquals("2", backend.lastCall("/v1/basic/smssend").params.get("type"));
    }

    @Test
    public void newPhoneFromSmsLoginSetsItsPassword() {
        LoginDialog dialog = login();
        phone(dialog, "13800003333");
        click(dialog, R.id.tv_get_sms_code);
        // An unknown number logs in by SMS, then has to set a password; isNewUser is "1" and
        // setAccPassword receives the typed password.
        type(dialog, R.id.et_sms_code, await(() -> accounts.issuedCode("+86-13800003333")));
        click(dialog, R.id.tv_enter_game);
        type(dialog, R.id.et_reset_psd_input_psd, "secret3");
        click(dialog, R.id.tv_reset_psd_enter_game);
        assertEquals("1", result().get("isNewUser"));
        assertEquals("secret3", backend.lastCall("/v1/account/setAccPassword").params.get("password"));
    }

    @Test
    public void closingAnswersOnce() {
        close(login());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // Closing gives one answer with code -100 and the closing message, and nothing more after
        // idling.
        assertEquals(-100, results.get(0)[0]);
        assertEquals("登录窗口关闭。", results.get(0)[1]);
    }

    @Test
    public void loginLimitKeepsAnAccountOverTheLimitFromTheGame() {
        // With the limit on and zero accounts allowed per device, the login is refused after the
        // prompt.
        Config.LOGIN_LIMIT_ENABLE = "1";
        accounts.accountsPerDevice = 0;
        accounts.register(PHONE, "secret1", null);
        LoginDialog dialog = pwdPage();
        pwdLogin(dialog, "secret1");
        tap("确定");
        assertTrue(results.isEmpty());
        // No answer reaches the game, the saved auto-login key is stored as empty (the default "x"
        // would show a missing key), and the quick-login list shows again.
        assertEquals("", SharedPreferencesUtil.getSharedPreferencesValue(activity, LoginData.KEY_LOGIN_AUTOKEY, "x"));
        assertTrue(on(dialog, R.id.lv_quick_login_account).isShown());
        close(dialog);
        assertEquals(-100, results.get(0)[0]);
    }
}
