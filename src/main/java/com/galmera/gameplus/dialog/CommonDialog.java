/*
 * Builds configurable confirm-style dialogs. A Builder collects texts, listeners and layout flags;
 * create picks one of four layouts, fills the views, hides any whose text is empty and wires the
 * buttons. Each button press runs its listener first and then cancels the dialog, with
 * NoFastClickListener filtering rapid clicks. The createDlg overloads and showDlg wrap the Builder
 * for one message with confirm, optional cancel and close callbacks, and make the result
 * non-cancelable. pageName starts as the class's simple name, create may overwrite it based on the
 * displayed texts, and getPageName reports it.
 */
package com.galmera.gameplus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.utils.ResourceFinder;

import java.lang.ref.WeakReference;

/**
 * 通用弹框，通过 Builder 设置标题、内容与按钮
 */
public class CommonDialog extends BaseDialog {
    /**
     * Per-instance page name. create replaces it for bind-success, download-ad and
     * agreement-confirmation content; otherwise it stays the runtime class's simple name.
     */
    public String pageName = getClass().getSimpleName();

    public CommonDialog(Context context, int styleId) {
        super(context, styleId);
    }

    public static CommonDialog createDlg(Context context, String describe1,
                                         OnClickListener confirmClick, String confirmStr,
                                         OnClickListener cancelClick, String cancelStr,
                                         OnClickListener closelOnClickListener) {

        // No layout flag is set, so this overload always uses the default gl_dialog_common layout.
        Builder builder = new Builder(context).setDescribe1(describe1)
                .setConfirmOnClickListener(confirmClick).setConfirmStr(confirmStr)
                .setCloseKeyListener(closelOnClickListener);
        // The cancel listener and text are applied only when cancelStr is non-empty. With null or
        // "" the dialog has no cancel button and its placeholder is hidden too.
        if (cancelStr != null && cancelStr.length() > 0) {
            builder.setCancelOnClickListener(cancelClick).setCancelStr(cancelStr);
        }
        CommonDialog commonDialog = builder.create();
        // Back presses and outside taps cannot cancel the dialog; the Builder's default key
        // listener also consumes the back key.
        commonDialog.setCancelable(false);
        return commonDialog;
    }

    /**
     * 弹出弹框，点击空白处不可消失
     * @param context context
     * @param describe1 describe1
     * @param confirmClick confirmClick
     * @param confirmStr confirmStr
     * @param cancelClick cancelClick
     * @param cancelStr cancelStr
     * @param closelOnClickListener closelOnClickListener
     * @param isCustomAlertDialog 是否是自定义Dialog
     * @return  CommonDialog
     */
    public static CommonDialog createDlg(Context context, String describe1,
                                         OnClickListener confirmClick, String confirmStr,
                                         OnClickListener cancelClick, String cancelStr,
                                         OnClickListener closelOnClickListener,boolean isCustomAlertDialog) {

        // Same as the overload above but can select gl_dialog_common2, which skips the title,
        // remind, advice and ad views entirely.
        Builder builder = new Builder(context).setDescribe1(describe1)
                .setConfirmOnClickListener(confirmClick).setConfirmStr(confirmStr)
                .setCloseKeyListener(closelOnClickListener).isCustomAlertDialog(isCustomAlertDialog);
        if (cancelStr != null && cancelStr.length() > 0) {
            builder.setCancelOnClickListener(cancelClick).setCancelStr(cancelStr);
        }
        CommonDialog commonDialog = builder.create();
        commonDialog.setCancelable(false);
        return commonDialog;
    }
    /**
     * 弹出弹框，点击空白处不可消失
     * @param context context
     * @param describe1 describe1
     * @param confirmClick confirmClick
     * @param confirmStr confirmStr
     * @param cancelClick cancelClick
     * @param cancelStr cancelStr
     * @param closelOnClickListener closelOnClickListener
     * @param isCustomAlertDialog 是否是自定义Dialog
     * @param showCloseBtn 是否显示关闭按钮
     * @return  CommonDialog
     */
    public static CommonDialog createDlg(Context context, String describe1,
                                         OnClickListener confirmClick, String confirmStr,
                                         OnClickListener cancelClick, String cancelStr,
                                         OnClickListener closelOnClickListener,boolean isCustomAlertDialog, boolean showCloseBtn) {

        // Adds control of the close icon. When showCloseBtn is false the icon is hidden, but its
        // click handler is still attached.
        Builder builder = new Builder(context).setDescribe1(describe1)
                .setConfirmOnClickListener(confirmClick).setConfirmStr(confirmStr).
                        setCloseKeyListener(closelOnClickListener).isCustomAlertDialog(isCustomAlertDialog).showCloseBtn(showCloseBtn);
        if (cancelStr != null && cancelStr.length() > 0) {
            builder.setCancelOnClickListener(cancelClick).setCancelStr(cancelStr);
        }
        CommonDialog commonDialog = builder.create();
        commonDialog.setCancelable(false);
        return commonDialog;
    }


    @Override
    public String getPageName() {
        return pageName;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on first show, after create has set the content; outside taps never close the
        // dialog however it was built.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 通用弹框接口
     */
    public static void showDlg(Context context, String describe1,
                               OnClickListener confirmClick, String confirmStr,
                               OnClickListener cancelClick, String cancelStr,
                               OnClickListener closelOnClickListener) {
        // Always chooses the gl_dialog_common2 layout and shows the dialog at once.
        BaseDialog commonDialog = createDlg(context, describe1, confirmClick, confirmStr, cancelClick,
                cancelStr, closelOnClickListener,true);

        if (commonDialog != null) {
            commonDialog.show();
        }
    }

    public static class Builder {
        /**
         * Held weakly, so the builder does not keep the context reachable; create calls get many
         * times and needs the context still alive.
         */
        private WeakReference<Context> context;
        private String title;
        private String describe0;
        private String describe1;
        private String describe2;
        private SpannableString describeSpan1;
        private SpannableString describeSpan2;
        private String confirmStr;
        private String cancelStr;
        private String remind;
        private SpannableString remindSpan;
        private String advice;
        /**
         * -1 marks "unset", so passing -1 (0xFFFFFFFF, opaque white) leaves the default highlight
         * color in place.
         */
        private int highLightColor = -1;
        OnClickListener confirmOnClickListener = null;
        OnClickListener cancelOnClickListener = null;
        OnClickListener closelOnClickListener = null;
        /**
         * Only used by the default layout, where it shows iv_dialog_ad and renames the page.
         */
        private boolean showDaoyuAd = false;

        /**
         * When null, create installs a listener that consumes back-key events.
         */
        private DialogInterface.OnKeyListener backKeyOnClickListener = null;
        /**
         * Layout selectors are checked in the order custom, new, bigger, and the first true one
         * wins; with all false the default layout is used. For example, with isNewAlertDialog and
         * isNewBiggerDialog both true, gl_dialog_new_common is chosen.
         */
        private boolean isCustomAlertDialog  = false;
        private boolean isNewAlertDialog  = false;
        private boolean isNewBiggerDialog = false;
        private boolean showCloseBtn = false;

        public Builder(Context context) {
            this.context = new WeakReference<>(context);
        }

        public CommonDialog create() {
            // The context is taken from the weak reference here, so it must still be live when
            // create runs.
            final CommonDialog dialog = new CommonDialog(context.get(), ResourceFinder.getStyleId(context.get(), "gl_app_theme_light"));
            if(isCustomAlertDialog){
                dialog.setContentView(R.layout.gl_dialog_common2);
            }else if(isNewAlertDialog){
                //这个布局也没有设置标题
                dialog.setContentView(R.layout.gl_dialog_new_common);
            }else if(isNewBiggerDialog){
                dialog.setContentView(R.layout.gl_dialog_bigger_common);
            }else {
                // Only the default layout looks up the title, remind, advice and ad views. With
                // the other three layouts, setTitle, setRemind, setAdvice and showDaoyuAd have no
                // effect.
                dialog.setContentView(R.layout.gl_dialog_common);
                TextView tvDialogTitle = dialog.findViewById(ResourceFinder.getId(context.get(), "tv_dialog_title"));
                TextView tvDialogRemind = dialog.findViewById(ResourceFinder.getId(context.get(), "tv_dialog_remind"));
                TextView tvDialogAdvice = dialog.findViewById(ResourceFinder.getId(context.get(), "tv_dialog_advice"));

                if (TextUtils.isEmpty(title)) {
                    tvDialogTitle.setVisibility(View.GONE);
                } else {
                    tvDialogTitle.setText(title);
                    // A title equal to the gl_bind_succ string marks this as the bind-success page
                    // for getPageName.
                    if(title.equals(ResourceFinder.getString(context.get(), "gl_bind_succ"))){
                        dialog.pageName = "帐号绑定成功结果页";
                    }
                    tvDialogTitle.setVisibility(View.VISIBLE);
                }

                // Plain remind text wins over the spannable when both are set; the view is hidden
                // only when both are empty.
                if (TextUtils.isEmpty(remind) && TextUtils.isEmpty(remindSpan)) {
                    tvDialogRemind.setVisibility(View.GONE);
                } else {
                    tvDialogRemind.setText(TextUtils.isEmpty(remind) ? remindSpan : remind);
                }

                if (TextUtils.isEmpty(advice)) {
                    tvDialogAdvice.setVisibility(View.GONE);
                } else {
                    tvDialogAdvice.setText(advice);
                    tvDialogAdvice.setVisibility(View.VISIBLE);
                }
                ImageView ivDialogAd = dialog.findViewById(ResourceFinder.getId(context.get(), "iv_dialog_ad"));
                // Overrides any name set by the title check above, since it runs later.
                if (showDaoyuAd) {
                    dialog.pageName = "叨鱼下载页面";
                    ivDialogAd.setVisibility(View.VISIBLE);
                } else {
                    ivDialogAd.setVisibility(View.GONE);
                }
            }
            // The views below are used without null checks, so each of the four layouts must
            // contain them.
            TextView confirmBtn = dialog.findViewById(ResourceFinder.getId(context.get(), "tv_dialog_confirm"));
            TextView cancelBtn = dialog.findViewById(ResourceFinder.getId(context.get(), "tv_dialog_cancel"));
            View cancelPlaceholder = dialog.findViewById(ResourceFinder.getId(context.get(), "view_dialog_cancel_placeholder"));
            ImageView closeBtn = dialog.findViewById(ResourceFinder.getId(context.get(), "iv_close"));
            if(showCloseBtn){
                closeBtn.setVisibility(View.VISIBLE);
            }else {
                closeBtn.setVisibility(View.GONE);
            }
            // The close listener receives a null view, unlike confirm and cancel, which receive
            // the clicked view; the dialog is cancelled after the listener either way.
            closeBtn.setOnClickListener(new NoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (closelOnClickListener != null) {
                        closelOnClickListener.onClick(dialog,null);
                    }
                    dialog.cancel();
                }
            });
            // Empty confirm text hides the button and attaches no listener.
            if (TextUtils.isEmpty(confirmStr)) {
                confirmBtn.setVisibility(View.GONE);
            } else {
                confirmBtn.setText(confirmStr);
                confirmBtn.setOnClickListener(new NoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        if (confirmOnClickListener != null) {
                            confirmOnClickListener.onClick(dialog,v);
                        }
                        dialog.cancel();
                    }
                });
                confirmBtn.setVisibility(View.VISIBLE);
            }

            // The placeholder view is shown and hidden together with the cancel button.
            if (TextUtils.isEmpty(cancelStr)) {
                cancelBtn.setVisibility(View.GONE);
                cancelPlaceholder.setVisibility(View.GONE);
            } else {
                cancelBtn.setText(cancelStr);
                cancelBtn.setOnClickListener(new NoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        if (cancelOnClickListener != null) {
                            cancelOnClickListener.onClick(dialog,v);
                        }
                        dialog.cancel();
                    }
                });
                cancelBtn.setVisibility(View.VISIBLE);
                cancelPlaceholder.setVisibility(View.VISIBLE);
            }

            ScrollView svDes0 = (ScrollView) dialog.findViewById(ResourceFinder.getId(context.get(), "sv_des_0"));
            TextView tvDialogDes0 = (TextView) dialog.findViewById(ResourceFinder.getId(context.get(), "tv_dialog_des_0"));
            TextView tvDialogDes1 =  (TextView) dialog.findViewById(ResourceFinder.getId(context.get(), "tv_dialog_des_1"));
            TextView tvDialogDes2 = (TextView) dialog.findViewById(ResourceFinder.getId(context.get(), "tv_dialog_des_2"));
            tvDialogDes2.setMovementMethod(LinkMovementMethod.getInstance()); //让里面的超链接点击有效
            if(highLightColor != -1){
                //设置长按文字时高亮文字的背景色
                tvDialogDes2.setHighlightColor(highLightColor);
            }
            // An empty describe0 hides its whole scroll container, not just the text.
            if (TextUtils.isEmpty(describe0)) {
                svDes0.setVisibility(View.GONE);
            } else {
                svDes0.setVisibility(View.VISIBLE);
                tvDialogDes0.setText(describe0);
            }

            // Same precedence as remind: a non-empty String beats the spannable, and the view
            // hides only when both are empty.
            if (TextUtils.isEmpty(describe1) && TextUtils.isEmpty(describeSpan1)) {
                tvDialogDes1.setVisibility(View.GONE);
            } else {
                tvDialogDes1.setText(TextUtils.isEmpty(describe1) ? describeSpan1 : describe1);
                tvDialogDes1.setVisibility(View.VISIBLE);
                // Compares the displayed text with the gl_read_agreement string; this runs for
                // every layout and can override the names set above.
                if(tvDialogDes1.getText().equals(ResourceFinder.getString(context.get(), "gl_read_agreement"))){
                    dialog.pageName = "用户服务协议确认页";
                }
            }

            if (TextUtils.isEmpty(describe2) && TextUtils.isEmpty(describeSpan2)) {
                tvDialogDes2.setVisibility(View.GONE);
            } else {
                tvDialogDes2.setText(TextUtils.isEmpty(describe2) ? describeSpan2 : describe2);
                tvDialogDes2.setVisibility(View.VISIBLE);
            }
            // A caller-supplied key listener replaces the default entirely and decides by itself
            // whether back is consumed.
            DialogInterface.OnKeyListener backKeyListener = this.backKeyOnClickListener;
            if (backKeyListener == null) {
                //默认拦截返回键
                backKeyListener = new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returns true for both down and up back events, so the back key never
                        // reaches the dialog; other keys pass through.
                        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
                    }
                };
            }
            dialog.setOnKeyListener(backKeyListener);

            return dialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescribe0(String describe0) {
            this.describe0 = describe0;
            return this;
        }

        /**
         * The String and SpannableString setters fill separate fields; create shows the String
         * when it is non-empty, otherwise the spannable.
         */
        public Builder setDescribe1(SpannableString describeSpan) {
            this.describeSpan1 = describeSpan;
            return this;
        }

        public Builder setDescribe1(String describe) {
            this.describe1 = describe;
            return this;
        }

        public Builder setDescribe2(SpannableString describeSpan) {
            this.describeSpan2 = describeSpan;
            return this;
        }

        public Builder setDescribe2(String describe) {
            this.describe2 = describe;
            return this;
        }

        /**
         * Applied only to the second description view, which is the one made link-clickable.
         */
        public Builder setHighlightColor(int highLightColor) {
            this.highLightColor = highLightColor;
            return this;
        }

        public Builder setConfirmStr(String confirmStr) {
            this.confirmStr = confirmStr;
            return this;
        }

        public Builder setCancelStr(String cancelStr) {
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder setRemind(SpannableString remindSpan) {
            this.remindSpan = remindSpan;
            return this;
        }

        public Builder setRemind(String remind) {
            this.remind = remind;
            return this;
        }

        public Builder setAdvice(String advice) {
            this.advice = advice;
            return this;
        }

        /**
         * Takes no argument, so once called on a builder it cannot be turned off.
         */
        public Builder showDaoyuAd() {
            showDaoyuAd = true;
            return this;
        }

        public Builder setConfirmOnClickListener(OnClickListener confirmOnClickListener) {
            this.confirmOnClickListener = confirmOnClickListener;
            return this;
        }

        public Builder setCancelOnClickListener(OnClickListener cancelOnClickListener) {
            this.cancelOnClickListener = cancelOnClickListener;
            return this;
        }

        public Builder setCloseKeyListener(OnClickListener closelOnClickListener) {
            this.closelOnClickListener = closelOnClickListener;
            return this;
        }

        /**
         * Replaces the default back-swallowing listener, not just adds to it.
         */
        public Builder setBackKeyListener(DialogInterface.OnKeyListener backKeyOnClickListener) {
            this.backKeyOnClickListener = backKeyOnClickListener;
            return this;
        }

        public Builder isCustomAlertDialog(boolean isCustomAlertDialog){
            this.isCustomAlertDialog = isCustomAlertDialog;
            return this;
        }
        public Builder isNewAlertDialog(boolean isNewAlertDialog){
            this.isNewAlertDialog = isNewAlertDialog;
            return this;
        }
        public Builder isNewBiggerDialog(boolean isNewBiggerDialog){
            this.isNewBiggerDialog = isNewBiggerDialog;
            return this;
        }

        /**
         * The icon's click handler is wired regardless of this flag; the flag only controls
         * visibility.
         */
        public Builder showCloseBtn(boolean showCloseBtn){
            this.showCloseBtn = showCloseBtn;
            return this;
        }
    }

    /**
     * Interface definition for a callback to be invoked when a button is clicked.
     */
    public interface OnClickListener {
        /**
         * Called when a button has been clicked.
         *
         * @param dialog The dialog that received the click.
         * @param view The clicked view, or null for the close button.
         */
        void onClick(Dialog dialog, View view);
    }
}
