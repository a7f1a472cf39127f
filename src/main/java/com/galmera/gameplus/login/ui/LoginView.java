/*
 * Base for the login-dialog pages: init keeps the activity through a WeakReference and stores the
 * dialog, and subclass show methods dereference both, so init has to run first. goBrowserRegister
 * opens the configured register URL in a browser.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.login.LoginDialog;
import com.galmera.gameplus.utils.ToastUtil;

import java.lang.ref.WeakReference;

public abstract class LoginView extends BaseView {
    public WeakReference<Activity> ctx;
    public LoginDialog loginDialog;


    public void goBrowserRegister() {
        // The weak reference can be cleared once the activity is gone, so the method returns
        // without action.
        if (ctx == null || ctx.get() == null)
            return;

        // A null or empty URL shows a toast instead; a failure while launching the intent is only
        // logged.
        if (Config.ptAccountRegisterUrl != null && !Config.ptAccountRegisterUrl.isEmpty()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Config.ptAccountRegisterUrl));
                ctx.get().startActivity(intent);

            } catch (Exception e) {
                Log.d("LoginView", "goBrowserRegister " + e.getMessage());
            }
        } else {
            ToastUtil.showMessage(ctx.get(), "打开注册页面失败");
        }
    }

    @Override
    public void init(Activity activity, LoginDialog dialog) {
        this.ctx = new WeakReference<Activity>(activity);
        this.loginDialog = dialog;
        if (loginDialog.getWindow() != null)
            loginDialog.getWindow().setDimAmount(0.5f);
    }

    public abstract void onClickAndroidBack();
}
