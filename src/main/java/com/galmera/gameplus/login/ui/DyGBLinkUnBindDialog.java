/*
 * Shows an unbind prompt. The close icon reports a cancel through the ResultCallback and
 * dismisses, while the unbind button calls doDyGBLinkUnBind. A FastClickChecker filters clicks,
 * which are routed by R.id, and the back key and outside touches are blocked.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.utils.FastClickChecker;

import java.util.HashMap;
import java.util.Map;

public class DyGBLinkUnBindDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "DyGBLinkUnBindDialog";

    private final ResultCallback callback;

    public DyGBLinkUnBindDialog(Activity activity
            , int themeResId
            , ResultCallback callback) {
        super(activity, themeResId);
        this.callback = callback;
        setOwnerActivity(activity);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * A null callback is tolerated, and the dialog is dismissed either way, so every report also
     * closes it.
     */
    public void doCallback(int code, String msg, Map<String, String> data) {
        if (null != callback) {
            callback.callback(code, msg, data);
        }
        dismiss();
    }

    public void doDyGBLinkUnBind() {
    }

    public void init() {
        final TextView bind = (TextView) findViewById(R.id.tv_bind);
        ImageView close = findViewById(R.id.iv_close);

        close.setOnClickListener(this);
        bind.setOnClickListener(this);
    }

    private final FastClickChecker checker = new FastClickChecker();

    @Override
    public void onClick(View view) {
        // Repeated taps within the checker's window are ignored before the id is examined.
        if (checker.isFastClick()) return;

        /// 解除绑定
        if (view.getId() == R.id.tv_bind) {
            doDyGBLinkUnBind();
        } else if (view.getId() == R.id.iv_close) { /// 用户取消解除绑定
            // Uses code -2, the same value the bind dialog reports for a user cancel.
            doCallback(-2, "用户取消解除绑定", new HashMap<>(0));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must follow setContentView since it finds tv_bind and iv_close in this layout.
        setContentView(R.layout.gl_view_dy_gblink_unbind);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }
}
