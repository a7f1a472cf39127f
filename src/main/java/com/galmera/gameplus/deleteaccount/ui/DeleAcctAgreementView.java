/*
 * Drives a step of the account-deletion dialog that asks the user to tick a checkbox before moving
 * on, and the constructor flag picks between two uses of the same layout. With the flag off it is
 * the conditions page, and confirming leads to the agreement page. With the flag on it becomes the
 * agreement page: it gets a back button, a retitled header and a tip whose agreement title opens
 * the agreement in an AgreementDialog, and confirming leads to real-name verification. init must
 * run before show, because with the flag on show reads the span that init builds.
 */
package com.galmera.gameplus.deleteaccount.ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrizo.sdk.R;
import com.velrizo.sdk.common.DomainSettings;
import com.galmera.gameplus.deleteaccount.DeleAcctController;
import com.galmera.gameplus.deleteaccount.DeleteAccountDialog;
import com.galmera.gameplus.dialog.AgreementDialog;
import com.galmera.gameplus.utils.ColorHelper;
import com.galmera.gameplus.utils.MySpannableString;
import com.galmera.gameplus.utils.ResourceFinder;

/*
* 通行证账号注销协议弹框
* */
public class DeleAcctAgreementView extends DeleteAcctView {

    //是否有返回按钮
    private final boolean enableBack;

    //操作提示文本
    private MySpannableString deleAgreementSpan;

    //点击勾选框
    private CheckBox agreementCb;

    /**
     * Pass true for the agreement page and false for the conditions page; the value also picks the
     * toast text and the next page.
     */
    public DeleAcctAgreementView(boolean enableBack){
        this.enableBack = enableBack;
    }

    @Override
    public void init(final Context context, DeleteAccountDialog dialog) {
        super.init(context, dialog);

        // The span is only built in agreement mode; the same literal title is given to
        // setTextClick and setTextStyle, so the clickable text and the styled text are the same
        // words.
        if(enableBack){
            deleAgreementSpan = new MySpannableString(ResourceFinder.getString(context,"gl_dele_acct_tips2"));
            deleAgreementSpan.setTextClick("《星云互娱通行证账号注销协议》",new MySpannableString.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgreementDialog agreementDialog = new AgreementDialog(
                            context,
                            ResourceFinder.getStyleId(context,"gl_app_theme_light"));
                    //通行证账号注销协议
                    agreementDialog.setContentUrl(com.velrizo.sdk.common.DomainSettings.getGHomeRevokePrivacyUrl());
                    agreementDialog.show();
                }
            });
            deleAgreementSpan.setTextStyle(
                    ColorHelper.getColor(context,ResourceFinder.getColorId(context,"gl_important_color")),
                    "《星云互娱通行证账号注销协议》"
            );
        }
    }

    @Override
    public void show() {
        // The layout is swapped in first, since every view below is looked up in it.
        deleDialog.replaceShowView("gl_view_writtenoff_condition");

        TextView btCheck = deleDialog.findViewById(R.id.tv_check);
        agreementCb = deleDialog.findViewById(R.id.cb_dele_agreement);

        if(enableBack){
            ImageView backView = deleDialog.findViewById(R.id.iv_back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示账号注销注意事项视图
                    DeleAcctController.getInstance().showPageView(DeleteAccountDialog.DELE_CONDITION_VIEW);
                }
            });
            TextView tvDeleTitle = deleDialog.findViewById(R.id.tv_delete_tiptitle);
            tvDeleTitle.setText(ResourceFinder.getString(deleDialog.getContext(),"gl_dele_acct_agreement"));

            TextView tipsTvView = deleDialog.findViewById(R.id.tv_delete_tip1);
            // LinkMovementMethod is needed for the clickable title in the span to receive taps.
            tipsTvView.setText(deleAgreementSpan);
            tipsTvView.setMovementMethod(LinkMovementMethod.getInstance());

            TextView checkTvView = deleDialog.findViewById(R.id.tv_dele_check_txt1);
            checkTvView.setText(ResourceFinder.getString(deleDialog.getContext(),"gl_dele_acct_checktxt2"));
        }

        btCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is checked here as well as through the button's enabled state; when it
                // is unticked, a toast names the agreement or the conditions and the page stays.
                if(!agreementCb.isChecked()){
                    Toast.makeText(
                            deleDialog.getContext(),
                            enableBack ? "请先阅读并勾选已阅读确认上述协议。":"请先阅读并勾选已阅读确认上述条件。",
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }
                //勾选了返回则显示实人信息验证
                DeleAcctController.getInstance().showPageView(
                        enableBack?DeleteAccountDialog.DELE_REAL_INFO_VIEW : DeleteAccountDialog.DELE_AGREEMENT_VIEW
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

        // The button starts enabled only if the box is already ticked, then follows each change of
        // the box.
        btCheck.setEnabled(agreementCb.isChecked());
        agreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btCheck.setEnabled(isChecked);
            }
        });
    }

    @Override
    public void onClickAndroidBack() {

    }
}
