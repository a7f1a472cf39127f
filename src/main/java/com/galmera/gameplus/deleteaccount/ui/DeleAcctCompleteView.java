/*
 * Shows the final page of the deletion flow, which tells the user when deletion takes effect, and
 * hands the acknowledge button to the controller's doComplete. init formats the tip from the
 * timeInfo given to the constructor and the configured deletion period. show then puts that tip
 * into the swapped-in layout.
 */
package com.galmera.gameplus.deleteaccount.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.deleteaccount.DeleAcctController;
import com.galmera.gameplus.deleteaccount.DeleteAccountDialog;
import com.galmera.gameplus.utils.ColorHelper;
import com.galmera.gameplus.utils.MySpannableString;
import com.galmera.gameplus.utils.ResourceFinder;

/*
* 通行证账号申请注销完成弹框
* */
public class DeleAcctCompleteView extends DeleteAcctView {

    private final String timeInfo;

    //注销倒计时提示
    private MySpannableString tipsSpan;

    /**
     * timeInfo is kept as given and used both in the tip text and as a text to highlight.
     */
    public DeleAcctCompleteView(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    @Override
    public void init(Context ctx, DeleteAccountDialog dialog) {
        super.init(ctx, dialog);
        tipsSpan = new MySpannableString(
                String.format(ResourceFinder.getString(ctx, "gl_dele_acct_tips4"), this.timeInfo, Config.ACCT_DELE_PERIOD)
        );
        // Both inserted values are passed for highlighting; the period is passed with a space
        // before it.
        tipsSpan.setTextStyle(
                ColorHelper.getColor(ctx, ResourceFinder.getColorId(ctx, "gl_important_color")),
                this.timeInfo, " " + Config.ACCT_DELE_PERIOD
        );
    }

    @Override
    public void show() {
        // Nothing is shown if the dialog reference is null.
        if (deleDialog == null) return;

        deleDialog.replaceShowView("gl_view_writtenoff_complete"); //账号注销完成视图

        deleDialog.<TextView>findViewById(ResourceFinder.getId(deleDialog.getContext(),"tv_comp")).setOnClickListener(new View.OnClickListener() { //已了解按钮
            @Override
            public void onClick(View v) {
                DeleAcctController.getInstance().doComplete(); //点击已了解按钮
            }
        });

        //账号注销完成提示
        deleDialog.<TextView>findViewById(ResourceFinder.getId(deleDialog.getContext(),"tv_delete_tip_comp")).setText(tipsSpan);
    }

    @Override
    public void onClickAndroidBack() {

    }
}
