/*
 * Drives the SDK's payment flows end to end under Robolectric against a local HTTP backend whose
 * account, pay and ad-report endpoints are installed again before each test. Each test signs in
 * with a password login and opens either the web cashier (payUI, then PayActivity) or the
 * point-card page (payDianquanUI, then PayDianquanActivity). It then plays the page's part by
 * calling the activity or its JavaScript bridge directly, and checks the code, message and map
 * that reach the game's callback. Results land in the shared result and data references through
 * done. await pumps the main looper until a condition holds, so network callbacks finish inside
 * the test thread.
 */
package com.galmera.gameplus.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarevio.QQPayResultActivity;
import com.drarevio.TouchMatrixActivity;
import com.drarevio.api.GskWebApi;
import com.drarevio.ui.TouchMatrix;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dianquanpay.PayDianquanActivity;
import com.galmera.gameplus.impl.RequestConstant;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.sdk.SdkProvider;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.security.DESUtil;
import com.velrizo.backend.AccountEndpoints;
import com.velrizo.backend.AdvEndpoints;
import com.velrizo.backend.PayEndpoints;
import com.velrizo.backend.StandInBackend;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.velrizo.sdk.GHome;
import com.velrizo.sdk.wxapi.WXPayEntryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final AccountEndpoints accounts = new AccountEndpoints();
    private final PayEndpoints pay = new PayEndpoints();
    private final AdvEndpoints adv = new AdvEndpoints();
    /**
     * Holds "code|msg" as written by done; tests compare it whole, or split on '|' to check only
     * the code.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    private final AtomicReference<Map<String, String>> data = new AtomicReference<>();
    /**
     * Static because one backend serves the whole class; each test clears and reinstalls its
     * routes in game().
     */
    private static StandInBackend backend;
    private Activity game;
    private ActivityController<PayActivity> cashier;
    private ActivityController<PayDianquanActivity> pointCard;

    @BeforeClass
    public static void serve() {
        backend = StandInBackend.start();    // before the Application hands the log host to GalmeRaLog
    }

    @AfterClass
    public static void stopServing() {
        backend.stop();
    }

    @Before
    public void game() {
        // reset comes before the installs, so each test starts from these three endpoint groups
        // plus any route it adds itself, such as signIn's initialize answer.
        backend.reset();
        accounts.install(backend);
        pay.install(backend);
        adv.install(backend);
        // A bare Activity acts as the game; activities the SDK starts from it are read back from
        // its shadow's started-activity queue.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Config.APP_ID = "791000001";    // as initializeUI leaves it
        ServerApi.reset();
        GskWebApi.destroyReset();       // no WeChat API left from an earlier cashier
    }

    /**
     * Polls for up to 5 seconds, idling the main looper each pass so posted callbacks run and
     * yielding so network threads progress; the final assertTrue fails the test if the condition
     * never held.
     */
    private static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A signed-in account, as a login leaves it; the channel SDKs are told of paid orders (event 7). */
    private void signIn() {
        // Registered before SdkProvider.init so that init's request finds it; reporting is
        // switched on for event types 1 and 7, with no SDK configs.
        backend.on("/integration/appReport/initialize", call -> {
            Map<String, Object> init = new HashMap<>();
            init.put("needReport", 1);
            init.put("eventTypes", new int[]{1, 7});
            init.put("reportSdkConfig", new Object[0]);
            return init;
        });
        SdkProvider.getInstance().init(game, null);    // answered before the login's three round trips end
        // The account must exist on the backend before pwdLogin below can succeed with the same
        // credentials.
        accounts.register("+86-13800138000", "pass1234", null);
        AtomicReference<LoginInfoModel> login = new AtomicReference<>();
        // If the login fails and the model stays null, the await below runs out and fails the
        // test.
        ServerApi.pwdLogin(this, game, "+86-13800138000", "pass1234", new HttpDefaultCallback<LoginInfoModel>() {
            @Override
            public void callback(int code, String msg, LoginInfoModel model) {
                login.set(model);
            }
        });
        await(() -> login.get() != null);
        // Without this step payUI answers with the no-login code that payNeedsALogin checks.
        LoginData.setLoginInfo(game, login.get());
    }

    /**
     * Matches the callback shape of payUI and payDianquanUI; for example code 0 with "支付成功。"
     * stores "0|支付成功。".
     */
    private void done(int code, String msg, Map<String, String> map) {
        data.set(map);
        result.set(code + "|" + msg);
    }

    private void payUI() {
        // G1001 comes back as orderid, both inside the encrypted cashier order and in the callback
        // map, and gem60 comes back as productid.
        GHome.getInstance().payUI(game, "g1", "G1001", "1", "gem60", "role=7", this::done);
    }

    /** payUI opens the cashier; returns the page as the WebView gets it from the pay host. */
    private String openCashier() throws Exception {
        payUI();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        // The cashier is built from the intent the SDK started, so it sees exactly the extras
        // payUI put there.
        cashier = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ShadowWebView web = shadowOf(webView());
        // ShadowWebView only records loadUrl, so the test fetches the same URL with the same extra
        // headers to get the HTML the backend serves.
        HttpURLConnection page = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        for (Map.Entry<String, String> header : web.getLastAdditionalHttpHeaders().entrySet()) {
            page.setRequestProperty(header.getKey(), header.getValue());
        }
        try (InputStream in = page.getInputStream()) {
            // The "\\A" delimiter makes the whole stream a single token, so next() returns the
            // full page.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private WebView webView() {
        // The WebView is taken as the first child of the content view, which is where the cashier
        // puts it.
        return (WebView) ((ViewGroup) cashier.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private GskWebApi gsk() {
        return (GskWebApi) shadowOf(webView()).getJavascriptInterface("gsk");
    }

    /**
     * The bridge answers the page by loading a javascript: URL, so the last loaded URL is the
     * latest answer, e.g. "javascript:onAli(-1, \"支付失败\")".
     */
    private String lastJs() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** What the page's buttons call: closeWindow(1, order) when paid, closeWindow(-1, '') on cancel. */
    private static String pick(String page, String button) {
        // The pattern finds closeWindow(code,'order')"> directly followed by the button label;
        // group 2 is the order id, empty for the cancel button; a missing button fails the
        // assertion.
        Matcher m = Pattern.compile("gameplus\\.closeWindow\\((-?\\d+),'([^']*)'\\)\">" + button).matcher(page);
        assertTrue(m.find());
        return m.group(2);
    }

    @Test
    public void payNeedsALogin() {
        payUI();
        // result is read without await, so the refusal has to come back before payUI returns.
        assertEquals("-10869607", result.get().split("\\|")[0]);
    }

    @Test
    public void paidOrderEndsInSuccessAndIsReported() throws Exception {
        signIn();
        String page = openCashier();
        String url = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(url.startsWith(backend.baseUrl() + "/v1/gchannel/pay/cashier?cipher="));
        // The URL must end with cipher, token and a sign of 32 uppercase hex digits, in that
        // order.
        Matcher q = Pattern.compile("cipher=([^&]*)&token=([^&]*)&sign=([0-9A-F]{32})$").matcher(url);
        assertTrue(q.find());
        assertEquals(Config.TOKEN, q.group(2));
        // The cipher is URL-decoded, then 3DES-decrypted with Config.RANDOM_KEY, giving the order
        // as a query string.
        String order = DESUtil.des3decrypt(URLDecoder.decode(q.group(1), "UTF-8"), Config.RANDOM_KEY);
        assertTrue(order.contains("&orderid=G1001&productid=gem60&"));

        String serverOrder = pick(page, "已支付");
        PayActivity activity = cashier.get();
        // The order runs: the page reports the server order, the backend marks it paid, then
        // closeWindow(1, …) asks for the result, so the paid state is already there when
        // closeWindow checks it.
        activity.rechargeLoadFinish("{\"orderId\":\"" + serverOrder + "\"}");
        pay.markPaid(serverOrder);
        activity.closeWindow(1, serverOrder);
        await(() -> result.get() != null);
        assertEquals("0|支付成功。", result.get());
        // S_orderid carries the backend's order and orderid carries the game's own order.
        assertEquals(serverOrder, data.get().get("S_orderid"));
        assertEquals("G1001", data.get().get("orderid"));
        assertTrue(activity.isFinishing());
        await(() -> !adv.orderReports.isEmpty());    // answered, not refused
        assertEquals(serverOrder, adv.orderReports.get(0).get("orderId"));
    }

    @Test
    public void unpaidOrderFailsAndMinusOneCancels() throws Exception {
        signIn();
        String page = openCashier();
        // The page reports no order and the backend never marks one paid, so closeWindow(1, …)
        // ends in the failure code.
        cashier.get().rechargeLoadFinish("{}");
        cashier.get().closeWindow(1, pick(page, "已支付"));
        await(() -> result.get() != null);
        // getAndSet(null) clears result so the cancel below is read fresh.
        assertEquals("-10869604", result.getAndSet(null).split("\\|")[0]);

        pick(openCashier(), "取消");
        cashier.get().closeWindow(-1, "");
        // Read without await: cancelling answers the game before closeWindow returns.
        assertEquals("-10869609", result.get().split("\\|")[0]);
    }

    @Test
    public void cashierBridgeReachesAlipayWeChatAndQQAndAnswersThePage() throws Exception {
        signIn();
        openCashier();
        cashier.get().rechargeLoadFinish("{}");
        // With no Alipay here, the bridge answers the page's onAli with -1 and "支付失败".
        gsk().goAlipay("app_id=2021&biz_content={}&sign=abc", "onAli");
        await(() -> "javascript:onAli(-1, \"支付失败\")".equals(lastJs()));

        assertEquals(0, gsk().hasWeiXinClient("wx5e1"));    // no WeChat here: the player comes back unpaid
        gsk().goWeiXinPay("{\"appid\":\"wx5e1\",\"partnerid\":\"1\",\"prepayid\":\"p\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"sign\":\"s\"}", "onWx");
        // Pausing and resuming acts as the player's return from WeChat; the answer onWx(-2, …)
        // comes only after the resume.
        cashier.pause().resume();
        await(() -> "javascript:onWx(-2, \"支付已经取消\")".equals(lastJs()));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package named com.tencent.mobileqq is enough for hasQQClient to return 1.
        shadowOf(game.getPackageManager()).installPackage(qq);
        assertEquals(1, gsk().hasQQClient("1104"));
        gsk().goQQpay("{\"appid\":\"1104\",\"token_id\":\"t9\",\"nonce\":\"n\",\"bargainorId\":\"b\",\"sig\":\"s\"}", "onQQ");
        Intent toQQ = shadowOf(cashier.get()).getNextStartedActivity();
        // The token_id from the page's order JSON travels to QQ as the tokenId query parameter.
        assertEquals("t9", toQQ.getData().getQueryParameter("tokenId"));
        // QQ's return URI with retCode=-1 reaches the bridge as soon as QQPayResultActivity is
        // created, which is why the assertion below needs no await.
        Robolectric.buildActivity(QQPayResultActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("qwalletcoresdk://pay?apiName=pay&serialNumber=1&retCode=-1&retMsg=cancel"))).create();
        assertEquals("javascript:onQQ(-1, \"支付失败\")", lastJs());
    }

    /** Each cashier keeps its page bridge to its own site: a link elsewhere opens in the browser. */
    @Test
    public void cashierLinksToOtherSitesOpenInTheBrowserAndALateGoBackIsHarmless() throws Exception {
        signIn();
        openCashier();
        ShadowWebView web = shadowOf(webView());
        web.pushEntryToHistory(web.getLastLoadedUrl());    // the cashier, as the WebView lists it
        String own = backend.baseUrl() + "/v1/gchannel/pay/help", other = "https://elsewhere.example/help";
        // Both URLs count as handled; the cashier's own site stays in the WebView (its last loaded
        // URL) while the other one goes out in a started activity.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(), own));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(), other));
        assertEquals(own, web.getLastLoadedUrl());
        assertEquals(Uri.parse(other), shadowOf(cashier.get()).getNextStartedActivity().getData());
        PayActivity page = cashier.get();
        // The test passes only if goBack returns normally on an activity that is already
        // destroyed.
        cashier.destroy();
        page.goBack();    // the page script's call arriving after the cashier ended

        pointCardPage();
        WebView card = (WebView) ((ViewGroup) pointCard.get().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(card).pushEntryToHistory(shadowOf(card).getLastLoadedUrl());
        // The point-card client takes the WebResourceRequest overload; this proxy returns the same
        // Uri for every method, which covers getUrl.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(other));
        assertTrue(shadowOf(card).getWebViewClient().shouldOverrideUrlLoading(card, link));
        assertEquals(Uri.parse(other), shadowOf(pointCard.get()).getNextStartedActivity().getData());
    }

    @Test
    public void touchMatrixPanelReportsThePattern() throws Exception {
        signIn();
        openCashier();
        cashier.get().rechargeLoadFinish("{}");
        // showPwdPanel starts TouchMatrixActivity from the cashier, and the title set next must
        // still reach that panel.
        gsk().showPwdPanel("onPwd");
        gsk().setPwdPanelTitle("请绘制手势密码");
        TouchMatrixActivity panel = Robolectric.buildActivity(TouchMatrixActivity.class,
                shadowOf(cashier.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel's title view shows the title that setPwdPanelTitle sent.
        assertEquals("请绘制手势密码", ((TextView) panel.findViewById(ResourceFinder.getId(panel, "txt_title"))).getText().toString());
        TouchMatrix matrix = panel.findViewById(ResourceFinder.getId(panel, "touch_matrix"));
        // The matrix is three cells wide; if it is 300 px wide, cell is 100 and the touches below
        // land at 50, 150 and 250 on both axes.
        float cell = matrix.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {    // the diagonal: points 1, 5, 9
            // Down, move and up share one event time; only their positions choose the points.
            matrix.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], (i + 0.5f) * cell, (i + 0.5f) * cell, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Points 1, 5 and 9 reach the page as onPwd(0,"159").
        assertEquals("javascript:onPwd(0,\"159\")", lastJs());
    }

    private com.galmera.gameplus.dianquanpay.GskWebApi pointCardPage() {
        // The extend must be JSON, here with area, group and amount; the page URL it leads to is
        // passed in the payPageUrl extra.
        GHome.getInstance().payDianquanUI(game, "{\"area\":\"1\",\"group\":\"g1\",\"amount\":\"6\"}", this::done);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        pointCard = Robolectric.buildActivity(PayDianquanActivity.class, intent).setup();
        WebView web = (WebView) ((ViewGroup) pointCard.get().findViewById(android.R.id.content)).getChildAt(0);
        // The WebView must load exactly the payPageUrl the SDK put in the intent.
        assertEquals(intent.getStringExtra("payPageUrl"), shadowOf(web).getLastLoadedUrl());
        // The point-card page's bridge is registered as "h5pay", a different class from the
        // cashier's gsk.
        return (com.galmera.gameplus.dianquanpay.GskWebApi) shadowOf(web).getJavascriptInterface("h5pay");
    }

    @Test
    public void pointCardPayNeedsAJsonExtend() {
        signIn();
        // A non-JSON extend is refused with -10869612 before any page opens.
        GHome.getInstance().payDianquanUI(game, "area=1", this::done);
        await(() -> result.get() != null);
        assertEquals("-10869612", result.get().split("\\|")[0]);
    }

    @Test
    public void pointCardCashierOpensWithATicketAndReportsThePaidOrder() {
        signIn();
        com.galmera.gameplus.dianquanpay.GskWebApi h5pay = pointCardPage();
        String url = pointCard.get().getIntent().getStringExtra("payPageUrl");
        assertTrue(url.startsWith(RequestConstant.getDianQuanPayPreOrderUrl()));
        // The pre-order URL carries area=1 and a login ticket whose value starts with ST-.
        assertTrue(url.contains("area=1") && url.contains("ticket=ST-"));
        h5pay.rechargeLoadFinish();
        // Close code 3 with an order JSON ends in "0|支付成功", and the orderId inside that JSON is
        // the one reported.
        h5pay.closeWindow(3, "{\"orderId\":\"D1001\",\"areaId\":\"1\",\"groupId\":\"g1\"}");
        await(() -> result.get() != null);
        assertEquals("0|支付成功", result.get());
        await(() -> !adv.orderReports.isEmpty());    // answered, not refused
        assertEquals("D1001", adv.orderReports.get(0).get("orderId"));
    }

    @Test
    public void pointCardPageClosingMapsToCancelOrFailure() {
        signIn();
        // Close code 0 maps to cancel (-10869609) and code 2 to failure (-10869604); each needs a
        // fresh page.
        pointCardPage().closeWindow(0, "");
        await(() -> result.get() != null);
        assertEquals("-10869609|支付取消", result.getAndSet(null));
        pointCardPage().closeWindow(2, "");
        await(() -> result.get() != null);
        assertEquals("-10869604|支付失败", result.get());
    }

    @Test
    public void weChatResultOfThePointCardPageReachesTheGame() {
        signIn();
        com.galmera.gameplus.dianquanpay.GskWebApi h5pay = pointCardPage();
        PayResp paid = new PayResp();
        // errCode 0 is the paid response the proxy hands back.
        paid.errCode = 0;
        // WeChat: takes the request, then answers "paid" through the SDK's WXPayEntryActivity
        com.galmera.gameplus.dianquanpay.GskWebApi.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    // Only handleIntent answers, and it does so at once through the handler it is
                    // given; boolean methods return true and all others null.
                    if (method.getName().equals("handleIntent")) {
                        ((IWXAPIEventHandler) args[1]).onResp(paid);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        h5pay.goWeiXinPay("{\"appid\":\"wx5e1\",\"partnerid\":\"1\",\"prepayid\":\"p\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"sign\":\"s\"}", "r1");
        // The pause and resume around WXPayEntryActivity match the player leaving for WeChat and
        // coming back; creating that activity is what makes it call handleIntent.
        pointCard.pause();
        Robolectric.buildActivity(WXPayEntryActivity.class).create();
        pointCard.resume();
        await(() -> result.get() != null);
        assertEquals("0|支付成功", result.get());
    }
}
