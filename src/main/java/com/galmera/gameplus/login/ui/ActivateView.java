/*
 * Shows the activation-code page inside the login dialog and hands the typed code to
 * LoginController. show() swaps the dialog to the activation layout, then wires the back icon, the
 * close icon and the enter-game button, each through NoFastClickListener. Going back works only
 * when hasBack was true, both for the icon and for the system back key.
 */
package com.galmera.gameplus.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.ResourceFinder;

public class ActivateView extends LoginView {

    private EditText activateEt;

    /**
     * Fixed at construction; it controls both whether the back icon is visible and whether the
     * system back key navigates back.
     */
    private final boolean hasBack;

    public ActivateView(boolean hasBack) {
        this.hasBack = hasBack;
    }

    @Override
    public String getPageName() {
        return "激活码";
    }

    @Override
    public void onClickAndroidBack() {
        if (hasBack) {
            LoginController.getInstance().doBack();
        }
    }

    @Override
    public void show() {
        loginDialog.showView(ResourceFinder.getLayoutId(ctx.get(), "gl_view_activate"));
        View iv_back = loginDialog.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doBack();
            }
        });
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so surrounding views
        // keep their positions when back is hidden.
        iv_back.setVisibility(hasBack ? View.VISIBLE : View.INVISIBLE);

        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_close")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doClose();
            }
        });

        activateEt = (EditText) loginDialog.findViewById(R.id.et_input_activate);
        TextView tvEnterGame = (TextView) loginDialog.findViewById(R.id.tv_activate_enter_game);

        BtnBgHelper.setBtnBg(activateEt, tvEnterGame);

        UIKit.initHint(loginDialog, activateEt, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));

        tvEnterGame.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // The code is trimmed before sending; the result callback is empty, so this view
                // does nothing itself with the outcome.
                LoginController.getInstance().doActivate(ActivateView.this, ctx.get(), activateEt.getText().toString().trim(), (resultCode, msg) -> {

                });
            }
        });

    }
}
