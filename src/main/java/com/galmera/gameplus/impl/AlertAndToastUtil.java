package com.galmera.gameplus.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.log.Log;

/**
 *      提示语统一以 Toast 或者 Dialog 展示
 *
 */
public class AlertAndToastUtil {
    private final static String TAG = "AlertAndToastUtil";
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One dialog is shared across calls. A later message replaces the text rather than stacking
     * dialogs. The dialog is rebuilt when a call comes from a different Activity.
     */
    private static AlertDialog dialog = null;
    private static Object synObj = new Object();

    /**
     *      展示提示语
     *
     * @param act           Activity
     * @param errorMsg      提示信息
     * @param showType      提示信息方式：1=alert_view、2=toast
     */
    public static void showMessage(final Activity act, final String errorMsg,final int showType) {
        Log.debug(TAG,"showMessage "+ showType);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Values of showType other than 1 and 2 show nothing.
                switch (showType) {
                    case 1:
                        // This defers the dialog to a later pass of the main looper, even though
                        // the code is already on the UI thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (synObj) {
                                    if(dialog != null && dialog.getOwnerActivity() == act)
                                    {
                                        dialog.setMessage(errorMsg);
                                    }
                                    else
                                    {
                                        dialog = new AlertDialog.Builder(act).setMessage(errorMsg).setPositiveButton("OK", null).show();
                                        dialog.setOwnerActivity(act);
                                    }
                                    dialog.show();
                                }
                            }
                        });
                        break;
                    case 2:
                        ToastUtil.showMessage(act, errorMsg);
                        break;
                }
            }
        });
    }
}
