/*
 * Shows the last-chance page before deletion is submitted: the confirm button asks the
 * controller's doConfirmDele to go ahead, while the cancel and close buttons both call doClose.
 * The tip text is formatted with the configured deletion period. The callback given to
 * doConfirmDele does nothing with the code or message it receives.
 */
package com.galmera.gameplus.deleteaccount.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.deleteaccount.DeleAcctController;
import com.galmera.gameplus.deleteaccount.DeleteAccountDialog;
import com.galmera.gameplus.utils.ResourceFinder;

/*
* 通行证账号注销犹豫弹框
* */
public class DeleAcctHesitateView extends DeleteAcctView {

    @Override
    public void init(Context ctx, DeleteAccountDialog dialog) {
        super.init(ctx, dialog);
    }

    @Override
    public void show() {
        // Returns without change when the dialog reference is null.
        if (deleDialog == null) return;

        deleDialog.replaceShowView("gl_view_writtenoff_hesitate"); //账号注销犹豫视图
        // This view itself is passed to the controller along with the dialog's context.
        deleDialog.<TextView>findViewById(R.id.tv_confirm_dele).setOnClickListener(new View.OnClickListener() { //立即注销按钮
            @Override
            public void onClick(View v) {
                DeleAcctController.getInstance().doConfirmDele(   //点击立即注销按钮
                        DeleAcctHesitateView.this,
                        deleDialog.getContext(),
                        new ErrorCallback() {
                            @Override
                            public void callback(int retCode, String retMsg) {
                            }
                        }
                );
            }
        });

        deleDialog.<TextView>findViewById(R.id.tv_cancel_dele).setOnClickListener(new View.OnClickListener() { //暂不注销按钮
            @Override
            public void onClick(View v) {
                DeleAcctController.getInstance().doClose();
            }
        });

        deleDialog.<ImageView>findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() { //关闭按钮
            @Override
            public void onClick(View v) {
                DeleAcctController.getInstance().doClose();
            }
        });

        // The tip's format string gets the deletion period as its only argument.
        deleDialog.<TextView>findViewById(R.id.tv_delete_tip1).setText(
                String.format(ResourceFinder.getString(deleDialog.getContext(), "gl_dele_acct_tips3"), Config.ACCT_DELE_PERIOD)
        );
    }

    @Override
    public void onClickAndroidBack() {

    }
}
