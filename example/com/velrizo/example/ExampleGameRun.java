/*
 * Plays ExampleGameActivity from start to finish under Robolectric against a backend started once
 * for the class. That backend serves log endpoints for the whole class and account endpoints that
 * the test installs. The test registers an account, then works through the dialogs by polling for
 * views and clicking them while advancing the main looper. It replaces System.out so the lines the
 * game prints can be checked afterwards. The run passes only if a successful login line was
 * printed and at least one log record arrived.
 */
package com.velrizo.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmera.gameplus.pay.PayActivity;
import com.velrizo.backend.AccountEndpoints;
import com.velrizo.backend.LogEndpoints;
import com.velrizo.backend.StandInBackend;
import com.velrizo.sdk.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.PrintStream;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * Runs the example game against the stand-in backend, with this class as the player: it agrees to
 * the privacy agreement, logs in with a password, backs out of the cashier. The game prints what the
 * SDK returned (`mvn -B -q test -Dtest=ExampleGameRun`).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
    private static StandInBackend backend;
    private static final LogEndpoints log = new LogEndpoints();

    @BeforeClass
    public static void serve() {
        backend = StandInBackend.start();    // before GHomeApplication hands the log host to GalmeRaLog
        log.install(backend);
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @Test
    public void play() {
        AccountEndpoints accounts = new AccountEndpoints();
        accounts.install(backend);
        // The password typed later matches this one, and the phone is typed without the prefix
        // part registered here.
        accounts.register("+86-13800138000", "pass1234", null);
        StringBuffer printed = new StringBuffer();
        PrintStream console = System.out;
        // Only println(String) is overridden; each line is both recorded and echoed to the real
        // console.
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {    // what the game prints, kept to check the run
                printed.append(line).append('\n');
                console.println(line);
            }
        });
        try {
            Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // After setup the agreement dialog is the most recently created dialog.
            Dialog agreement = await(() -> ShadowDialog.getLatestDialog());
            WebView page = agreement.findViewById(R.id.webview_agreement);
            // The client's callback is called directly with the page's current URL.
            shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());    // the agreement page loaded
            click(agreement, R.id.bt_agree);
            // Waits for whichever showing dialog holds the password-login switch; clicking it then
            // brings up the password field, which is awaited too.
            Dialog login = shown(R.id.tv_psd_login);
            click(login, R.id.tv_psd_login);
            ((TextView) await(() -> login.findViewById(R.id.et_input_passowrd))).setText("pass1234");
            ((TextView) login.findViewById(R.id.et_input_phone)).setText("13800138000");
            ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
            click(login, R.id.tv_password_login);
            // After a successful login the game calls payUI, and the test waits for the activity
            // intent that results.
            await(() -> shadowOf(game).peekNextStartedActivity());
            PayActivity cashier = Robolectric.buildActivity(PayActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            // Backing out of the cashier opens a confirm dialog. Confirming it ends payment, and
            // the pay callback then logs out.
            cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.tv_dialog_confirm).performClick();
            // Maps false to null, because await keeps polling only while its supplier returns
            // null.
            await(() -> printed.toString().contains("logoutUI") ? true : null);
        } finally {
            // Restored in finally, so a step that fails does not leave System.out captured.
            System.setOut(console);
        }
        // Uses the full printed text as the failure message, so a failed run shows everything the
        // game printed.
        assertTrue(printed.toString(), printed.toString().contains("[game] loginUI -> code=0"));
        assertFalse("the run's event log reached the log host", log.records.isEmpty());
    }

    /** The dialog showing the view, once it shows. */
    private static Dialog shown(int id) {
        return await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    return dialog;
                }
            }
            return null;
        });
    }

    /** A tap, half a second after the last (faster taps are ignored as repeats). */
    private static void click(Dialog dialog, int id) {
        View view = await(() -> dialog.findViewById(id));
        // Advances 600 ms of looper time, past the 500 ms repeat window, so the click is not
        // dropped as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static <T> T await(Supplier<T> value) {
        // Polls for up to 10 s of wall time, advancing the looper 600 ms per turn. If time runs
        // out it returns the last value, which may be null.
        for (long end = System.currentTimeMillis() + 10000; value.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.yield();
        }
        return value.get();
    }
}
