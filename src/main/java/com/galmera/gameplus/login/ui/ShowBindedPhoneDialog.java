/*
 * Dialog that shows the phone number saved as bound, masked, and lets the user start changing it.
 * init() reads the number from shared preferences and picks one of two layouts: an empty value
 * shows the phone-login section with a confirm label, while a stored value shows the masked
 * number, a waiting-days notice and a rebind label. Every click passes a fast-click check first.
 * Closing, or confirming when nothing is bound, reports code 5 to the caller's callback. Rebinding
 * asks for confirmation in a CommonDialog, then opens ChangeBindPhoneDialog with the same callback
 * and dismisses this one.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.utils.FastClickChecker;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

import java.util.HashMap;

public class ShowBindedPhoneDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "ShowBindedPhoneDialog";
    private String mBindedPhone;

    private ResultCallback callback;
    /**
     * One checker serves every click in onClick, so a quick second tap on either button is
     * ignored.
     */
    private FastClickChecker checker = new FastClickChecker();
    /**
     * Set by init(); true only when a stored number exists, and onClick uses it to choose what the
     * rebind button does.
     */
    private boolean isNeedShowPhone = false;

    /**
     * 构造函数，展示已绑定手机号的窗口
     */
    public ShowBindedPhoneDialog(Activity context, int theme, ResultCallback callback) {
        super(context, theme);
        this.callback = callback;
        // Stored so the confirm listener can later hand getOwnerActivity() to
        // ChangeBindPhoneDialog.
        this.setOwnerActivity(context);
        setCanceledOnTouchOutside(false);
    }

    public void init() {
        ImageView img = findViewById(ResourceFinder.getId(getContext(), "iv_close"));//关闭按钮
        TextView tvRebindPhone = findViewById(ResourceFinder.getId(getContext(),
                "tv_rebind_phone"));//右下角提交和确定按钮
        TextView linkPhone = findViewById(ResourceFinder.getId(getContext(), "tv_binded_phone"));//显示的绑定手机号

        mBindedPhone = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "gl_bindphone", "");
        // The length check guards the substrings below, which read indexes 0 to 10; for example
        // 12345678901 is shown as 123****8901. A shorter stored value leaves the layout's own text
        // in place.
        if (mBindedPhone != null && !mBindedPhone.equals("") && mBindedPhone.length() >= 11) {
            linkPhone.setText(mBindedPhone.substring(0,3) + "****" + mBindedPhone.substring(7,11));
        }

        tvRebindPhone.setOnClickListener(this);
        // The button starts disabled; only the last line of this method enables it, and the early
        // return below skips that line.
        tvRebindPhone.setEnabled(false);//右下角的按钮设置为不可点击
        img.setOnClickListener(this);

        TextView mTvContent = findViewById(ResourceFinder.getId(getContext(), "tv_content"));
        View mLLShowPhone = findViewById(ResourceFinder.getId(getContext(), "ll_show_phone"));
        TextView mTvPhoneLogin = findViewById(ResourceFinder.getId(getContext(), "tv_phone_login"));

        if (mBindedPhone == null || mBindedPhone.equals("")) {//如果获取到的绑定手机号为空，则显示手机号绑定
            mLLShowPhone.setVisibility(View.GONE);
            mTvPhoneLogin.setVisibility(View.VISIBLE);
            tvRebindPhone.setText(getContext().getResources().getString(R.string.gl_confirm_str));
            isNeedShowPhone = false;
        } else {//如果获取到的绑定手机号不为空，则显示手机号重新绑定
            mLLShowPhone.setVisibility(View.VISIBLE);
            mTvPhoneLogin.setVisibility(View.GONE);
            //设置右下角按钮的文字
            tvRebindPhone.setText(getContext().getResources().getString(R.string.gl_dlg_bindphonerebind));
            isNeedShowPhone = true;
            //显示多少天后可以再次修改绑定
            mTvContent.setText("亲爱的用户，您" + Config.THIRD_LOGIN_CHANGE_BIND_DAYS + "天后可再次变更关联手机账号。");

            //“被允许更改绑定”的属性不为使能状态时
            if (SharedPreferencesUtil.getSharedPreferencesValue
                    (getContext(), "KEY_LOGIN_CAN_CHANGE_BIND", 0) != 1) {
                // Reached when a number is bound and the stored flag is anything but 1, including
                // the default 0 when the key is absent.
                tvRebindPhone.setEnabled(false);//右下角的按钮设置为不可点击
                return;
            }
        }
        // Reached when no number is bound, or when one is bound and the flag equals 1.
        tvRebindPhone.setEnabled(true);//右下角的按钮设置为可点击
    }

    /**
     * 绑定窗体显示时，点击事件响应函数
     */
    @Override
    public void onClick(View v) {
        if (checker.isFastClick()) return;

        // Ids are looked up by name on each click and compared with the id of the clicked view.
        if (v.getId() == ResourceFinder.getId(getContext(), "iv_close")) {//上方的”x“关闭按钮
            dismiss();//关闭对话框
            // Dismissed before the callback fires; the same code 5 and message are sent when the
            // button is pressed with no bound number.
            callback.callback(5, "变更取消", new HashMap(0));

        } else if (v.getId() == ResourceFinder.getId(getContext(), "tv_rebind_phone")) {//右下角的继续绑定(确定)按钮
            if (!isNeedShowPhone) {//如果不是显示绑定状态
                callback.callback(5, "变更取消", new HashMap(0));
                dismiss();

            } else {//显示重新绑定状态
                // Final local so the nested confirm listener can reach this dialog's activity,
                // callback and dismiss().
                final ShowBindedPhoneDialog owner = this;
                CommonDialog.Builder builder = new CommonDialog.Builder(getContext())
                        .setDescribe1("此次变更后" + Config.THIRD_LOGIN_CHANGE_BIND_DAYS + "天内不能再次变更，确认继续变更已关联手机号。")
                        .setCancelStr("取消")
                        .setConfirmStr("确定")
                        .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.cancel();//关闭确认对话框
                            }
                        })
                        .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                // Order here: cancel the confirmation, clear the static
                                // BindPhoneDialog.hasShowDialog flag, show the change dialog, and
                                // only then dismiss this dialog.
                                dialog.cancel();
                                ChangeBindPhoneDialog dialog1 = new ChangeBindPhoneDialog(owner.getOwnerActivity(),
                                        R.style.gl_app_theme_light, owner.callback);
                                BindPhoneDialog.hasShowDialog = false;
                                dialog1.show();
                                owner.dismiss();
                            }
                        });

                CommonDialog dialog2 = builder.create();

                dialog2.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() must follow setContentView, because every findViewById in it needs the inflated
        // layout.
        setContentView(R.layout.gl_view_show_bind_phone);
        init();
    }

    @Override
    public void show() {
        super.show();
    }
}
