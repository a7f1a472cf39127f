/*
 * Shows a bind prompt. On confirmation it requests user_info authorization through the GBCommonSDK
 * Aweme service and reports the outcome to a ResultCallback. A FastClickChecker filters clicks,
 * and the view id routes each click to either the authorization flow or a cancel report.
 * doCallback is the reporting path: it notifies the callback if one was given and then dismisses,
 * so each reported outcome also closes the dialog. The back key and outside touches are both
 * blocked, leaving the close icon as the way out.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.dialog.BaseDialog;
import com.galmera.gameplus.utils.FastClickChecker;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class DyGBLinkBindDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "DyGBLinkBindDialog";

    private final ResultCallback callback;

    public DyGBLinkBindDialog(Activity activity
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

    public void doCallback(int code, String msg, Map<String, String> data) {
        if (null != callback) {
            callback.callback(code, msg, data);
        }
        dismiss();
    }

    public void doDyGBLinkAcctBind() {
        // The fallback casts the dialog's context, which assumes that context is an Activity.
        Activity activity = getOwnerActivity() == null ? (Activity) getContext() : getOwnerActivity();
        int result = GBCommonSDK
                .getService(IAwemeService.class)
                .authorize(activity, "user_info", new AwemeAuthCallback() {
                    @Override
                    public void onResponse(AuthResponse authResponse) {
                        // Each non-success response maps to a code: -20 for a null response, -2
                        // for a user cancel, and -3 for any other failure, with the response text
                        // appended.
                        if (null == authResponse) {
                            doCallback(-20, "未知错误", new HashMap<>(0));
                            return;
                        }
                        // A successful response is not reported through doCallback here; its auth
                        // code goes to doServerVerify instead.
                        if (authResponse.isSuccess()) {
                            String authCode = authResponse.authCode;
                            doServerVerify(authCode);
                        } else if (authResponse.isCancel()) {
                            doCallback(-2, "用户取消授权", new HashMap<>(0));
                        } else {
                            doCallback(-3, "授权失败 " + authResponse, new HashMap<>(0));
                        }
                    }
                });

        // 返回 1 表示授权功能不可用
        if (result == 1) {
            // Both a toast and a doCallback report with code 1 follow, and the report also
            // dismisses the dialog.
            ToastUtil.showMessage(getOwnerActivity(), "授权功能不可用");
            doCallback(1, "授权功能不可用", new HashMap<>(0));
        }
    }

    public void doServerVerify(String authorizeCode) {
    }

    public void init() {
        final TextView bind = (TextView) findViewById(R.id.tv_bind);
        // The close icon is found by resource name while the bind button uses R.id. onClick
        // resolves both ids by name, so the layout must keep the names tv_bind and iv_close.
        ImageView close = findViewById(ResourceFinder.getId(getContext(), "iv_close"));

        close.setOnClickListener(this);
        bind.setOnClickListener(this);
    }

    private final FastClickChecker checker = new FastClickChecker();

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any id check, so a double tap cannot start two
        // authorizations.
        if (checker.isFastClick()) return;

        /// 绑定
        if (view.getId() == ResourceFinder.getId(getContext(), "tv_bind")) {
            doDyGBLinkAcctBind();
        } else if (view.getId() == ResourceFinder.getId(getContext(), "iv_close")) { /// 用户取消授权
            // Closing reports the same -2 code as a declined authorization, so callers cannot tell
            // the two apart.
            doCallback(-2, "用户取消授权", new HashMap<>(0));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up both buttons in it.
        setContentView(R.layout.gl_view_dy_gblink_bind);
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
