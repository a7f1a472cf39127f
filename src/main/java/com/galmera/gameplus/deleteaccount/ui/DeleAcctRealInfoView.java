/*
 * Shows the real-name check in the deletion flow: the user enters a name and an ID number. The
 * next-step button hands both, with this view and the dialog's context, to the controller's
 * doCheckRealInfo, and the close button calls doClose.
 */
package com.galmera.gameplus.deleteaccount.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.deleteaccount.DeleAcctController;
import com.galmera.gameplus.deleteaccount.DeleteAccountDialog;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;

/**
 * 通行证账号申请注销-真人信息验证界面
 */
public class DeleAcctRealInfoView extends DeleteAcctView {

    //真实姓名输入框
    private EditText realNameEt;
    //真实身份证号输入框
    private EditText idEt;

    @Override
    public void init(Context ctx, DeleteAccountDialog dialog) {
        super.init(ctx, dialog);
    }

    @Override
    public void show() {
        if (deleDialog == null) return;

        deleDialog.replaceShowView("gl_view_writtenoff_fill_realinfo"); //账号注销实名信息视图

        TextView nextStepView = deleDialog.findViewById(R.id.tv_next_step);
        nextStepView.setOnClickListener(new View.OnClickListener() { //下一步按钮
            @Override
            public void onClick(View v) {
                // The input fields are read when the button is tapped, so it does not matter that
                // they are assigned further down in show.
                DeleAcctController.getInstance().doCheckRealInfo(   //点击下一步按钮
                        DeleAcctRealInfoView.this,
                        deleDialog.getContext(),
                        realNameEt.getText().toString().trim(),
                        idEt.getText().toString().trim().toLowerCase(),
                        new ErrorCallback() {
                            @Override
                            public void callback(int retCode, String retMsg) {
                            }
                        }
                );
            }
        });

        ImageView ivClose = deleDialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleAcctController.getInstance().doClose();
            }
        });

        // Both fields are stored in the instance because the click handler above reads them.
        realNameEt = deleDialog.findViewById(R.id.et_fill_real_name);
        idEt = deleDialog.findViewById(R.id.et_fill_id);

        UIKit.initHint(deleDialog, realNameEt,R.attr.gl_input_cue);
        UIKit.initHint(deleDialog, idEt,R.attr.gl_input_cue);

        // Both inputs and the next-step button are passed to BtnBgHelper together.
        BtnBgHelper.setBtnBg(idEt,realNameEt,nextStepView);
    }

    @Override
    public void onClickAndroidBack() {

    }
}
