/*
 * Shows a bound phone number, masked, beside two account names, the bound one and the current one,
 * and lets the user change the binding or cancel. Building the view sets the shared
 * LoginData.isSndaIdThirdAcct flag; the Android back key and the top close icon clear it, and the
 * close icon then calls doClose. The change button calls doChangeTapBind with
 * Config.tapBindFlowKey, while the cancel button calls doClose only.
 */
package com.galmera.gameplus.login.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.utils.PhoneStrUtil;
import com.galmera.gameplus.utils.ResourceFinder;

public class TapBindChangeView extends LoginView {

    public String bindPhone;
    public String bindTapAcctName;
    public String currentTapAcctName;

    public TapBindChangeView(String bindPhone, String bindTapAcctName, String currentTapAcctName) {
        // Set as soon as the view is built, before show() runs, so the flag holds while this view
        // is on the login stack.
        LoginData.isSndaIdThirdAcct = true;
        this.bindPhone = bindPhone;
        this.bindTapAcctName = bindTapAcctName;
        this.currentTapAcctName = currentTapAcctName;
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void onClickAndroidBack() {
        LoginData.isSndaIdThirdAcct = false;
    }

    @Override
    public void show() {
        super.show();
        loginDialog.showView(R.layout.gl_view_tap_changebind);

        TextView tvContent = loginDialog.findViewById(R.id.tv_content);
        TextView tvTapNameBind = loginDialog.findViewById(R.id.tv_tap_nickName_bind);
        TextView tvTapNameNow = loginDialog.findViewById(R.id.tv_tap_nickName_now);

        // The resource string is used as a format pattern whose single argument is the masked
        // bound phone.
        tvContent.setText(String.format(ResourceFinder.getString(ctx.get(),
                "gl_tap_auto_bind_fail_tip"), PhoneStrUtil.maskPhoneNumber(bindPhone)));
        tvTapNameBind.setText(bindTapAcctName);
        tvTapNameNow.setText(currentTapAcctName);

        TapBindChangeView owner = this;
        loginDialog.findViewById(R.id.tv_change_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outcome is only logged with its code and message; this callback shows
                // nothing to the user.
                LoginController.getInstance().doChangeTapBind(owner, ctx.get(), Config.tapBindFlowKey, new ErrorCallback() {
                    @Override
                    public void callback(int code, String msg) {
                        Log.i("TapBindChangeView", "code = " + code + ", msg = " + msg);
                    }
                });
            }
        });

        loginDialog.findViewById(R.id.tv_change_cancel).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doClose();
            }
        });

        loginDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginData.isSndaIdThirdAcct = false;
                LoginController.getInstance().doClose();
            }
        });
    }
}
