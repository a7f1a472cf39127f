/*
 * Shows a login error according to the type ErrorCodeUtil gives the status: types 2 and 3 toast
 * msg, type 1 opens a dialog on the UI thread, and other types show nothing.
 */
package com.galmera.gameplus.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velrizo.sdk.R;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.impl.ErrorCodeUtil;
import com.galmera.gameplus.utils.ToastUtil;

public class LoginUtil {
    public static void showError(Activity act, int status, String msg) {
        if (2 == ErrorCodeUtil.getTypeByErrorCode(status + "") || 3 == ErrorCodeUtil.getTypeByErrorCode(status + "")) {
            ToastUtil.showMessage(act, msg);
        } else if (1 == ErrorCodeUtil.getTypeByErrorCode(status + "")) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Button text comes from ErrorCodeUtil, with the confirm string resource
                    // passed as the fallback argument.
                    LoginUtil.showErrorUI(act, msg, ErrorCodeUtil.getBtnTextByErrorCode(status + "", act.getResources().getString(R.string.gl_confirm_str)));
                }
            });
        }
    }

    private static void showErrorUI(Activity act, String msg, String ok) {
        // One empty listener fills two slots, so pressing a button adds no action beyond what
        // CommonDialog itself does.
        CommonDialog.OnClickListener centerListener = new CommonDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
            }
        };
        CommonDialog.showDlg(act, msg, centerListener, ok, null, null, centerListener);
    }
}
