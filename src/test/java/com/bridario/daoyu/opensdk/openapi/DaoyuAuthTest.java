/*
 * A Robolectric test of the third-party login handshake that DaoyuLogin drives. It checks that,
 * with the external app absent, the request is refused through the app's own entry activity. With
 * the app installed, it checks that the request carries the configured ids and that the reply is
 * parsed. Answers gather in one list in order, so index 0 is the refusal and index 1 the reply.
 */
package com.bridario.daoyu.opensdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bridario.daoyu.opensdk.model.OpenApiResp;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.login.thirdLogin.DaoyuLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoyuAuthTest {

    @Test
    public void daoyuLoginAsksTheAppAndItsAnswerReachesTheHandler() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // These static Config values are set before DaoyuLogin runs, because the request carries
        // them; the asserts below compare against them.
        Config.APP_ID = "791000";
        Config.DAOYU_CLIENTID = "client-1";
        List<OpenApiResp> answers = new ArrayList<>();

        // Daoyu app absent: refused with -4, delivered to the app's own entry activity
        new DaoyuLogin(activity).startLogin();
        Intent refusal = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.velrizo.sdk.dyapi.DYEntryActivity", refusal.getComponent().getClassName());
        // The refusal intent goes through the same handleIntent path as a real reply, and that
        // path turns it into an OpenApiResp with code -4.
        DYAPIFactory.crateDYAPI(activity).handleIntent(refusal, answers::add);
        assertEquals(-4, answers.get(0).code);

        // installed: the request goes to the Daoyu app, which answers with the openId
        PackageInfo daoyu = new PackageInfo();
        daoyu.packageName = "com.sdo.sdaccountkey";
        // Registering a package with this name is what makes the second startLogin send the
        // request out instead of refusing it.
        shadowOf(activity.getPackageManager()).installPackage(daoyu);
        new DaoyuLogin(activity).startLogin();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sdo.sdaccountkey.ACTION.GET_DAOYU_OPENID", request.getAction());
        assertEquals("791000", request.getStringExtra("open_api_req_app_id"));
        OpenApiResp resp = new OpenApiResp();
        resp.openId = "open-1";
        // The client id is echoed from the request, so the last assert checks that DaoyuLogin put
        // the configured client id into it.
        resp.clientId = request.getStringExtra("open_api_req_client_id");
        Intent answer = new Intent().setComponent(new ComponentName(activity, "com.velrizo.sdk.dyapi.DYEntryActivity"))
                .putExtras(resp.toBundle());
        // true shows that the handler accepted the reply intent as an answer it recognises.
        assertTrue(DYAPIFactory.crateDYAPI(activity).handleIntent(answer, answers::add));
        assertEquals(0, answers.get(1).code);
        assertEquals("open-1", answers.get(1).openId);
        assertEquals("client-1", answers.get(1).clientId);
    }
}
