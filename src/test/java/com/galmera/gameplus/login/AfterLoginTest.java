/*
 * Opens the login dialog through LoginController with a callback that records code, message and
 * data, then drives after-login pages and third-party logins against a backend carrying
 * AccountEndpoints and AfterLoginEndpoints. Flags set on those endpoints in each test
 * (needRealName, needActivation, faceCheck and others) decide which pages the server asks for.
 * thirdLogin skips the provider's own UI by calling doThirdLogin directly. The provider tests
 * instead click an icon and hand the provider's answer back through the route the SDK listens on:
 * onActivityResult for QQ, an activity start for WeChat and Daoyu, a JavaScript interface for
 * WeGame, and handleLoginResult for TapTap. Helpers idle the main looper and poll conditions for
 * up to five seconds.
 */
package com.galmera.gameplus.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bridario.daoyu.opensdk.model.OpenApiResp;
import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.ErrorCodeUtil;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.login.thirdLogin.WeGameLogin;
import com.galmera.gameplus.utils.ResourceFinder;
import com.taptap.sdk.login.TapTapLogin;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velrizo.backend.AccountEndpoints;
import com.velrizo.backend.AfterLoginEndpoints;
import com.velrizo.backend.Call;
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
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** After-login steps (real name, activation, phone binding, face check) and third-party logins, from the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {
    private static final String ID_CARD = "11010519491231002X";
    /**
     * after is built on accounts, so both share one set of accounts. JUnit builds a new test
     * instance per test, so flags one test sets on them do not reach the next.
     */
    private final AccountEndpoints accounts = new AccountEndpoints();
    private final AfterLoginEndpoints after = new AfterLoginEndpoints(accounts);
    /**
     * Holds the game's callback as {code, message, data}; open() clears it so a second login in
     * the same test waits for its own answer.
     */
    private final AtomicReference<Object[]> result = new AtomicReference<>();
    private static StandInBackend backend;
    private Activity game;
    private Dialog login;

    @BeforeClass
    public static void serve() {
        backend = StandInBackend.start();    // before the Application hands the log host to GalmeRaLog
    }

    @AfterClass
    public static void stopServing() {
        backend.stop();
    }

    @Before
    public void openLogin() {
        backend.reset();
        // The backend is reset first and the endpoints installed after, so the reset does not wipe
        // the handlers this test relies on.
        accounts.install(backend);
        after.install(backend);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ServerApi.reset();
        // Config fields are static and survive between tests, so they are set again every time.
        // The icon order fixes the grid index clickIcon uses: 0 weixin, 1 qq, 2 wegame, 3 daoyu.
        Config.LOGIN_ICONS = new String[]{"weixin", "qq", "wegame", "daoyu"};
        Config.QQ_APPID = "1101";
        Config.WEGAME_COMPANYID = "303";
        Config.APP_ID = "791000";
        Config.DAOYU_CLIENTID = "dy-client";
        // TapTap login stays off except in the TapTap test, which turns it on and calls open()
        // again.
        Config.isTapLogin = false;
        open();
    }

    private void open() {
        result.set(null);
        LoginController.getInstance().startLogin(game, ResourceFinder.getStyleId(game, Config.loginStyleNew),
                (code, msg, data) -> result.set(new Object[]{code, msg, data}));
        // The dialog is taken right after startLogin, so it is the login dialog that call showed.
        login = ShadowDialog.getLatestDialog();
        idle();
    }

    @After
    public void close() {
        LoginController.destroyInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loops until the condition holds or five seconds pass; the final assertTrue turns a timeout
     * into a test failure instead of a silent return.
     */
    private static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until the dialog holds a view with this id, which is how a page switch is detected,
     * then returns that view.
     */
    private <T extends View> T page(int id) {
        await(() -> login.findViewById(id) != null);
        return login.findViewById(id);
    }

    private static void click(Dialog dialog, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // no fast double click
        dialog.findViewById(id).performClick();
        idle();
    }

    /** The game's callback: the login ended with this code. */
    private Map<?, ?> ended(int code) {
        // Waits for the game's callback, asserts its code and returns its data map so tests can
        // read fields such as userid.
        await(() -> result.get() != null);
        assertEquals(code, result.get()[0]);
        return (Map<?, ?>) result.get()[2];
    }

    /** What QQLogin hands on once QQ has answered. */
    private void thirdLogin(String ticket) {
        // "301" is the company id; qqAnswersThroughTheGamesActivityResult checks that the real QQ
        // path sends the same value.
        LoginController.getInstance().doThirdLogin(this, game, ticket, "301", null);
    }

    /** On the page showing pageView: types the phone, asks for an SMS code (type), types the code sent. */
    private void smsCode(int pageView, String phone, String type) {
        page(pageView);
        // Remembers the code already issued for this number (null if none), so the wait below
        // needs a newly issued code. The TapTap test sends twice to the same number.
        String before = accounts.issuedCode("+86-" + phone);
        ((EditText) login.findViewById(R.id.et_input_phone)).setText(phone);
        click(login, R.id.tv_get_sms_code);
        await(() -> accounts.issuedCode("+86-" + phone) != null && !accounts.issuedCode("+86-" + phone).equals(before));
        await(() -> ((TextView) login.findViewById(R.id.tv_get_sms_code)).getText().toString().endsWith(" '"));    // the SDK has the answer
        // The SMS type tells which flow asked: "5" for binding after a third-party login and "8"
        // for TapTap binding.
        assertEquals(type, backend.lastCall("/v1/basic/smssend").params.get("type"));
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(accounts.issuedCode("+86-" + phone));
    }

    /**
     * Ticks the agreement first, then clicks the icon image in the view the grid adapter builds
     * for that index.
     */
    private void clickIcon(int index) {
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        GridView icons = login.findViewById(R.id.view_select_other_login);
        icons.getAdapter().getView(index, null, icons).findViewById(R.id.iv_login_icon).performClick();
        idle();
    }

    /** Starts the activity the intent names, through the manifest (an alias starts its target). */
    private void deliver(Intent intent) throws Exception {
        // Looks the component up in the manifest; for an alias, targetActivity names the class to
        // build, otherwise name does.
        ActivityInfo info = game.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup();
        idle();
    }

    /**
     * Registers the package with the shadow PackageManager so the SDK's check for the provider's
     * app finds it installed.
     */
    private void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    @Test
    public void realNamePageTakesANameAndIdNumberAndFinishesTheLogin() {
        after.needRealName = true;
        // The error list is loaded and the wait lasts until BAD_PASSWORD has a non-zero type, so
        // the server's message for a wrong id number is available before the page is used.
        GamePlus.my_initErrorCodeList(this, game, Config.APP_ID, "A1");    // the server's error list, as initializeUI gets it
        await(() -> ErrorCodeUtil.getTypeByErrorCode(String.valueOf(AccountEndpoints.BAD_PASSWORD)) != 0);
        thirdLogin("qq-real");
        EditText name = page(R.id.et_fill_real_name);
        TextView confirm = login.findViewById(R.id.tv_confirm_real_name);
        // The cancel button is hidden, so the real-name page cannot be left without filling it in.
        assertEquals(View.GONE, login.findViewById(R.id.tv_cancel_real_name).getVisibility());
        name.setText("张三");
        assertFalse(confirm.isEnabled());    // the id number is still empty
        ((EditText) login.findViewById(R.id.et_fill_id)).setText("110105194912310021");    // a wrong check character
        click(login, R.id.tv_confirm_real_name);
        await(() -> "实名信息有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));    // the server's text
        ((EditText) login.findViewById(R.id.et_fill_id)).setText(ID_CARD);
        assertTrue(confirm.isEnabled());
        click(login, R.id.tv_confirm_real_name);
        // 300001 is the user id the account endpoints give this third-party login; the id number
        // the server got must be the valid one typed last.
        assertEquals("300001", ended(0).get("userid"));
        assertEquals(ID_CARD, backend.lastCall("/v1/account/fillRealInfo").params.get("idcard"));
    }

    @Test
    public void activationThenPhoneBindingFinishTheLogin() {
        after.needActivation = true;
        after.needBindPhone = true;
        after.canSkipBind = true;
        thirdLogin("qq-activate");
        ((EditText) page(R.id.et_input_activate)).setText(after.issueActivationCode());
        click(login, R.id.tv_activate_enter_game);
        smsCode(R.id.tv_bind, "13800138000", "5");
        click(login, R.id.tv_bind);
        Map<?, ?> done = ended(0);
        assertEquals("13800138000", backend.lastCall("/v1/account/thirdAccountBindPhone").params.get("phone"));
        assertEquals("300001", done.get("userid"));
    }

    @Test
    public void realNameWithPhoneBindingFinishesTheLogin() {
        after.needRealName = true;
        after.needBindPhone = true;
        thirdLogin("qq-both");
        // Here the SMS fields sit on the real-name page (the page with tv_confirm_real_name). The
        // confirm button stays disabled until name and id are typed too, and then a single
        // thirdRealInfoBindPhone call carries both name and phone.
        smsCode(R.id.tv_confirm_real_name, "13900139000", "5");
        TextView confirm = login.findViewById(R.id.tv_confirm_real_name);
        assertFalse(confirm.isEnabled());
        ((EditText) login.findViewById(R.id.et_fill_real_name)).setText("李四");
        ((EditText) login.findViewById(R.id.et_fill_id)).setText(ID_CARD);
        // performClick is called directly, without the one-second advance click() makes before
        // tapping.
        confirm.performClick();
        ended(0);
        Call call = backend.lastCall("/v1/account/thirdRealInfoBindPhone");
        assertEquals("李四", call.params.get("name"));
        assertEquals("13900139000", call.params.get("phone"));
    }

    @Test
    public void forcedFaceCheckRetriesThenEndsTheLoginOnFailure() {
        after.faceCheck = true;
        thirdLogin("qq-face");
        // Waits for both the face-check init call and the camera permission request before
        // granting, so the grant answers a request the SDK actually made.
        await(() -> backend.lastCall("/api/faceVerify/init") != null && shadowOf(game).getLastRequestedPermission() != null);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Hands the grant back to the SDK the way the game's activity would pass it on.
        GHome.getInstance().onRequestPermissionsResult(game, 161, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm_verify);    // go to the face check
        await(() -> backend.lastCall("/api/faceVerify/verifyResult") != null);
        // A similarity of "0" means the first check fails, after which the confirm button must
        // show its retry label.
        assertEquals("0", backend.lastCall("/api/faceVerify/verifyResult").params.get("similarity"));
        await(() -> "重试".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_verify)).getText()));
        String firstOrder = backend.lastCall("/api/faceVerify/verifyResult").params.get("orderNo");
        // The second attempt must use a new orderNo. It ends the login with code -100 and a toast,
        // since this face check is forced.
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm_verify);
        ended(-100);
        assertFalse(firstOrder.equals(backend.lastCall("/api/faceVerify/verifyResult").params.get("orderNo")));
        assertEquals("人脸核验未通过，请稍后再登录。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skippableFaceCheckIsSkippedAndTheLoginEnds() {
        after.faceCheck = true;
        after.faceSkippable = true;
        // The permission is granted before the login, so no permission request interrupts the
        // face-check dialog.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        thirdLogin("qq-skip");
        await(() -> backend.lastCall("/api/faceVerify/init") != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_verify) != null);
        click(ShadowDialog.getLatestDialog(), R.id.tv_cancel_verify);
        ended(0);
        // Skipping a face check that has parameters reports action "3" to sendAction.
        assertEquals("3", backend.lastCall("/api/faceVerify/sendAction").params.get("action"));
    }

    @Test
    public void skippableFaceCheckWithoutFaceParametersIsSkippedAndTheLoginEnds() {
        // The init answer carries only openFace and showSkip. Skipping must still finish the
        // login, and it sends no sendAction call.
        backend.on("/api/faceVerify/init", call -> "{\"openFace\":\"1\",\"showSkip\":\"1\"}");
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        thirdLogin("qq-skip-bare");
        await(() -> backend.lastCall("/api/faceVerify/init") != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_verify) != null);
        click(ShadowDialog.getLatestDialog(), R.id.tv_cancel_verify);
        assertEquals("300001", ended(0).get("userid"));
        assertNull(backend.lastCall("/api/faceVerify/sendAction"));
    }

    @Test
    public void qqAnswersThroughTheGamesActivityResult() {
        installed("com.tencent.mobileqq");
        clickIcon(1);
        GHome.getInstance().onActivityResult(game, 11101, Activity.RESULT_CANCELED, null);   // cancelled in QQ: only logged
        idle();
        // A cancelled answer must not reach the ticket login endpoint.
        assertNull(backend.lastCall("/v1/account/thirdAccountTicketLogin"));
        clickIcon(1);
        // The QQ answer arrives as the key_response JSON; its access_token becomes third_ticket.
        GHome.getInstance().onActivityResult(game, 11101, Activity.RESULT_OK,
                new Intent().putExtra("key_response", "{\"ret\":0,\"access_token\":\"qq-token\",\"expires_in\":7776000}"));
        ended(0);
        Call call = backend.lastCall("/v1/account/thirdAccountTicketLogin");
        assertEquals("301", call.params.get("company_id"));
        assertEquals("qq-token", call.params.get("third_ticket"));
    }

    @Test
    public void weChatAnswersToItsEntryActivity() throws Exception {
        clickIcon(0);
        // Clicking the icon only shows the not-installed toast, yet the answers below are still
        // sent to the entry activity, and the login takes them.
        assertEquals("微信未安装或未启动。", ShadowToast.getTextOfLatestToast());
        for (String code : new String[]{"wx-cancelled", "wx-code"}) {   // cancelled, then allowed in WeChat
            SendAuth.Resp resp = new SendAuth.Resp();
            // The first pass sends errCode -2 with "wx-cancelled", the second errCode 0 with
            // "wx-code"; only the second may log in.
            resp.errCode = code.equals("wx-code") ? 0 : -2;
            resp.code = code;
            resp.state = "wechat_sdk_login";
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = game.getPackageName();
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            // MMessageActV2.send starts the entry activity by intent, and deliver builds it so its
            // code handles the bundle.
            MMessageActV2.send(game, args);
            deliver(shadowOf(game).getNextStartedActivity());
        }
        assertEquals("300001", ended(0).get("userid"));    // only the allowed answer logged in
        // WeChat logins use company_id 300, and the code from the allowed answer is sent as
        // third_ticket.
        assertEquals("300", backend.lastCall("/v1/account/thirdAccountTicketLogin").params.get("company_id"));
        assertEquals("wx-code", backend.lastCall("/v1/account/thirdAccountTicketLogin").params.get("third_ticket"));
    }

    @Test
    public void weGamePageLogsInThroughItsJsBridge() {
        clickIcon(2);
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = page.findViewById(R.id.wv_wegame_login);
        ((WeGameLogin) shadowOf(web).getJavascriptInterface("wegamelogin")).weGameLoginCallback("wg-token", "wg-openid");
        ended(0);
        Call call = backend.lastCall("/v1/account/thirdAccountTicketLogin");
        assertEquals("303", call.params.get("company_id"));
        assertEquals("wg-openid", call.params.get("code_verify"));
        assertFalse(page.isShowing());
    }

    @Test
    public void daoyuRefusesWithoutTheAppAndItsAnswerLogsIn() throws Exception {
        clickIcon(3);
        // Without the Daoyu app, the activity the icon starts shows the not-installed toast when
        // delivered.
        deliver(shadowOf(game).getNextStartedActivity());
        assertEquals("尚未安装叨鱼APP。", ShadowToast.getTextOfLatestToast());
        installed("com.sdo.sdaccountkey");
        clickIcon(3);
        Intent request = shadowOf(game).getNextStartedActivity();
        OpenApiResp resp = new OpenApiResp();
        resp.openId = "dy-open-1";
        // The answer echoes the client id from the request extras. The entry activity is addressed
        // under the game's own package as .dyapi.DYEntryActivity.
        resp.clientId = request.getStringExtra("open_api_req_client_id");
        deliver(new Intent().setClassName(game, game.getPackageName() + ".dyapi.DYEntryActivity").putExtras(resp.toBundle()));
        ended(0);
        assertEquals("dy-open-1", backend.lastCall("/v1/account/daoyuAuthLogin").params.get("authorization"));
        // The open id is sent as authorization along with the configured client id.
        assertEquals("dy-client", backend.lastCall("/v1/account/daoyuAuthLogin").params.get("daoyu_clientid"));
    }

    /** TapTap login binds a phone (page 400); a second TapTap account on that phone moves the binding (page 401). */
    @Test
    public void tapTapLoginBindsAPhoneThenMovesTheBinding() {
        Config.isTapLogin = true;
        Config.TapTap_CLIENT_ID = "tap-client";
        Config.TapTap_CLIENT_TOKEN = "tap-token";
        // Both passes bind the same phone. On the second, the bind page shows the first account's
        // nickname "TapTap-kid-1" and tv_change_bind moves the binding to kid-2.
        for (String kid : new String[]{"kid-1", "kid-2"}) {
            // open() clears the earlier answer and shows a new login dialog for each pass.
            open();
            ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
            click(login, R.id.tv_taplogin);
            TapTapLogin.handleLoginResult(Activity.RESULT_OK, new Intent().putExtra("kid", kid).putExtra("mac_key", "mac"));
            smsCode(R.id.tv_bind, "13700137000", "8");
            click(login, R.id.tv_bind);
            if (kid.equals("kid-2")) {
                assertEquals("TapTap-kid-1", ((TextView) page(R.id.tv_tap_nickName_bind)).getText().toString());
                click(login, R.id.tv_change_bind);
            }
            assertEquals("300001", ended(0).get("userid"));
        }
        assertEquals("kid-2", backend.lastCall("/v1/cooperation/taptapLogin").params.get("kid"));
        assertTrue(backend.lastCall("/v1/cooperation/taptapChangeBind") != null);
    }
}
