/*
 * Dialog that hosts the account-deletion pages, selected by the page ids declared here.
 * replaceShowView lets a caller swap the content layout by name, which ResourceFinder resolves to
 * a layout id.
 */
package com.galmera.gameplus.deleteaccount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.log.Log;

public class DeleteAccountDialog extends BaseDialog {
    private final String TAG = "DeleteAccountDialog";

    public static int DELE_CONDITION_VIEW = 1;      // 注销条件
    public static int DELE_AGREEMENT_VIEW = 2;      // 注销协议
    public static int DELE_REAL_INFO_VIEW = 3;      // 输入实名信息
    public static int DELE_SEND_SMS_VIEW = 4;       // 发送并输入验证码
    public static int DELE_HESITATE_VIEW = 5;       // 最后犹豫
    /**
     * Completion page id; the controller shows it after doConfirmDele succeeds.
     */
    public static int DELE_COMPLETE_VIEW = 6;

    /**
     * Binds the dialog to its owner activity only when the context is an Activity.
     */
    public DeleteAccountDialog(Context ctx, int styleId) {
        super(ctx, styleId);
        if (ctx instanceof Activity) {
            setOwnerActivity((Activity) ctx);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // An outside tap cannot dismiss the dialog mid-flow.
        setCanceledOnTouchOutside(false);
    }

    public void replaceShowView(String layoutName) {
        setContentView(ResourceFinder.getLayoutId(getContext(), layoutName));
    }

    @Override
    public void show() {
        Log.debug(TAG, "show");
        super.show();
    }
}
