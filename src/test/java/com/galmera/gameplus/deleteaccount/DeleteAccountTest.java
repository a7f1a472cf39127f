/*
 * Robolectric tests of the account deletion flow that writtenOffUI opens, run against an HTTP
 * backend started once for the class. Before each test the backend is reset, the account and
 * deletion endpoints are installed, an account is registered and a password login is made. Each
 * test therefore starts from a signed-in player. The tests drive the dialog's views by id and read
 * the game callback's result as the text "code|message".
 */
package com.galmera.gameplus.deleteaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.utils.ResourceFinder;
import com.velrizo.backend.AccountEndpoints;
import com.velrizo.backend.DeleteAccountEndpoints;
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

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    private static final String PHONE = "13800138000";
    private final AccountEndpoints accounts = new AccountEndpoints();
    /**
     * Holds the code and message joined by a bar; null means the game's callback has not run yet.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    private static StandInBackend backend;
    private Activity game;

    @BeforeClass
    public static void serve() {
        backend = StandInBackend.start();    // before the Application hands the log host to GalmeRaLog
    }

    @AfterClass
    public static void stopServing() {
        backend.stop();
    }

    /** A signed-in account, as a login leaves it. */
    @Before
    public void signIn() {
        backend.reset();
        accounts.install(backend);
        new DeleteAccountEndpoints(accounts).install(backend);
        accounts.register("+86-" + PHONE, "pass1234", null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Reset here and again in tearDown because Config is static and one test turns ptLogin on.
        Config.ptLogin = false;
        ServerApi.reset();
        AtomicReference<LoginInfoModel> login = new AtomicReference<>();
        ServerApi.pwdLogin(this, game, "+86-" + PHONE, "pass1234", new HttpDefaultCallback<LoginInfoModel>() {
            @Override
            public void callback(int code, String msg, LoginInfoModel model) {
                login.set(model);
            }
        });
        // pwdLogin answers asynchronously, so the test waits for the model before storing it as
        // the signed-in account.
        await(() -> login.get() != null);
        LoginData.setLoginInfo(game, login.get());
    }

    @After
    public void tearDown() {
        DeleAcctController.destroyInstance();
        Config.ptLogin = false;
    }

    private static void await(BooleanSupplier done) {
        // Polls for up to 5000 ms and idles the main looper on each pass, so posted callbacks and
        // UI updates run. The final assert fails the test if the condition never held.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    private Dialog writtenOff() {
        GHome.getInstance().writtenOffUI(game, (code, msg, data) -> result.set(code + "|" + msg));
        // The test waits for the dialog rather than reading it at once, so a dialog shown later
        // from a callback is still found.
        await(() -> ShadowDialog.getLatestDialog() instanceof DeleteAccountDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void agree(Dialog dialog) {
        ((CheckBox) dialog.findViewById(R.id.cb_dele_agreement)).setChecked(true);
        // Ticks the agreement box before clicking, so the page accepts the click and the flow
        // moves on.
        dialog.findViewById(R.id.tv_check).performClick();
    }

    @Test
    public void deletionRunsThroughEveryPageAndSignsOut() {
        Dialog dialog = writtenOff();
        // The first agree passes the opening page. The title check then confirms that the next
        // page is the deletion agreement, which needs its own agree.
        agree(dialog);
        assertEquals("注销协议", ((TextView) dialog.findViewById(R.id.tv_delete_tiptitle)).getText().toString());
        agree(dialog);
        enter(dialog, R.id.et_fill_real_name, "张三");
        enter(dialog, R.id.et_fill_id, "11010519491231002X");
        dialog.findViewById(R.id.tv_next_step).performClick();
        await(() -> dialog.findViewById(R.id.et_sms_code) != null);

        enter(dialog, R.id.et_input_phone, PHONE);
        dialog.findViewById(R.id.tv_get_sms_code).performClick();
        await(() -> accounts.issuedCode("+86-" + PHONE) != null);
        String code = accounts.issuedCode("+86-" + PHONE);
        // Enters a code that always differs from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        enter(dialog, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.tv_next_step).performClick();
        // Waiting for the check request alone is not enough, because its answer is handled after
        // the request is recorded. The extra 300 ms lets the refusal arrive before the page is
        // checked.
        await(() -> backend.lastCall("/v1/account/checkSmsCode4AcctDeletion") != null);
        long until = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > until);
        assertTrue(dialog.findViewById(R.id.et_sms_code) != null);    // a wrong code is refused: the page stays
        enter(dialog, R.id.et_sms_code, code);
        dialog.findViewById(R.id.tv_next_step).performClick();

        await(() -> dialog.findViewById(R.id.tv_confirm_dele) != null);
        // Both the confirm page and the completion page state the 15-day period; the second check
        // expects the number set off by spaces.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_delete_tip1)).getText().toString().contains("15天"));
        dialog.findViewById(R.id.tv_confirm_dele).performClick();
        await(() -> dialog.findViewById(R.id.tv_comp) != null);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_delete_tip_comp)).getText().toString().contains(" 15 天"));
        // Still null, because the game's callback runs only once the completion button is pressed.
        assertNull(result.get());
        dialog.findViewById(R.id.tv_comp).performClick();

        assertEquals("0|账号注销申请已提交", result.get());
        // An empty user id shows that the stored login was cleared, so the player is signed out.
        assertEquals("", LoginData.getLoginInfo(game).getUserid());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void closingAPageEndsTheFlowWithMinusOne() {
        Dialog dialog = writtenOff();
        // Closing opens a second confirmation dialog; pressing its cancel button ends the flow
        // with -1 and closes the deletion dialog as well.
        dialog.findViewById(R.id.iv_close).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(ResourceFinder.getId(game, "tv_dialog_cancel")).performClick();
        assertEquals("-1|取消注销账号", result.get());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void ptLoginSendsThePlayerToTheUnregisterPage() {
        // With ptLogin set, no deletion dialog opens. Confirming the tip dialog reports -1 and
        // starts an activity whose data is Config.ptUnregisterUrl.
        Config.ptLogin = true;
        GHome.getInstance().writtenOffUI(game, (code, msg, data) -> result.set(code + "|" + msg));
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(ResourceFinder.getId(game, "tv_dialog_confirm")).performClick();
        assertEquals("-1|注销失败", result.get());
        assertEquals(Config.ptUnregisterUrl, shadowOf(game).getNextStartedActivity().getDataString());
    }
}
