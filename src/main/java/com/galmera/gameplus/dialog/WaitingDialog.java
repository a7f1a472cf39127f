package com.galmera.gameplus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** The loading spinner shown while a request runs; one at a time. */
public class WaitingDialog {

    private static Dialog dialog;

    public static void showUI(Context context, int styleId) {
        if (dialog != null && dialog.isShowing()) return;
        // A dialog needs an Activity window; other contexts show no spinner.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        dialog = new Dialog(context, styleId);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideUI(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
    }
}
