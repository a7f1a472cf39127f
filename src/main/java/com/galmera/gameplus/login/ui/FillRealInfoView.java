/*
 * Shows a real-name form (name and ID number) inside the login dialog and submits the trimmed
 * values to LoginController.doFillRealInfo along with the forpay flag. The constructor flags
 * decide which exits appear: force hides the "later" button, the back arrow needs hasBack and no
 * forpay, and the hardware back key depends on hasBack alone. A non-empty notification replaces
 * the tip text; otherwise the layout's own text stays.
 */
package com.galmera.gameplus.login.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.StringUtils;

public class FillRealInfoView extends LoginView {
    private EditText realNameEt;
    private EditText idEt;

    private boolean force;//为true强制要实名，false为可跳过
    private boolean hasBack = false;//是否有返回按钮
    private boolean forpay = false;//是否用于充值判断
    private String mRealInfoNotification;//实名提示语

    public FillRealInfoView(boolean force, boolean hasBack, boolean forpay, String realInfoNotification) {
        this.force = force;
        this.hasBack = hasBack;
        this.forpay = forpay;
        this.mRealInfoNotification = realInfoNotification;
    }

    @Override
    public String getPageName() {
        return "实名认证页面";
    }

    @Override
    public void onClickAndroidBack() {
        // Unlike the back arrow, the hardware back key ignores forpay, so with hasBack true it
        // still navigates back in the pay flow.
        if (hasBack) {
            LoginController.getInstance().doBack();
        }
    }

    @Override
    public void show() {
        super.show();
        loginDialog.showView(R.layout.gl_view_fill_real_name);
        //给定Tip信息提示语
        TextView tvRealTip = (TextView) loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_real_tip"));
        // StringUtils.isEmpty covers a null notification too, so the constructor may receive null
        // and the layout default is shown.
        if (!StringUtils.isEmpty(mRealInfoNotification)) {
            tvRealTip.setText(mRealInfoNotification);
        }
        //返回
        View backBtn = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_back"));
        backBtn.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doBack();
            }
        });
        // Example: forpay true and hasBack true gives INVISIBLE; the arrow is visible only when
        // forpay is false and hasBack is true.
        backBtn.setVisibility(!forpay && hasBack ? View.VISIBLE : View.INVISIBLE);
        //关闭
        View closeBtn = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_close"));
        closeBtn.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doClose();
            }
        });
        //以后再说
        TextView cancelButton = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_cancel_real_name"));
        // GONE removes the skip button from the layout entirely, so a forced check offers only
        // confirm, back or close as exits.
        cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Skipping is left to the controller; this page passes no field values with it.
                LoginController.getInstance().doClickCancelFillRealInfo();
            }
        });
        //填写用户真实姓名
        realNameEt = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_fill_real_name"));
        //身份证号码
        idEt = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_fill_id"));
        //设置输入框hint默认字体
        UIKit.initHint(loginDialog, realNameEt, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        UIKit.initHint(loginDialog, idEt, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));
        //确定按钮
        final TextView confirmButton = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_confirm_real_name"));
        // Ties the confirm button's background to the two input fields through BtnBgHelper.
        BtnBgHelper.setBtnBg(idEt, realNameEt, confirmButton);
        //说明Toast按钮
        View toastBtn = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_fill_name_toast"));
        toastBtn.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // The explanation dialog uses fixed text, and its confirm button simply cancels
                // the dialog, leaving the form as it was.
                new CommonDialog.Builder(ctx.get())
                        .setDescribe1("您的身份证信息仅用于实名补填，我们不会将此信息用于其他任何场景。")
                        .setDescribe2("*海外用户请联系客服。")
                        .setConfirmStr("我知道了")
                        .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View which) {
                                dialog.cancel();
                            }
                        })
                        .create().show();
            }
        });
        //确定按钮点击
        confirmButton.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // The forpay flag from the constructor is passed on so the controller receives it
                // with the trimmed name and ID.
                LoginController.getInstance().doFillRealInfo(FillRealInfoView.this, FillRealInfoView.this.ctx.get(), realNameEt.getText().toString().trim(),
                        idEt.getText().toString().trim(), forpay, new ErrorCallback() {
                            @Override
                            public void callback(int error_code, String descrip) {

                            }
                        });
            }
        });
    }
}
