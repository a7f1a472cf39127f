/*
 * Runs TapTap login. startLogin initializes the TapTap SDK once, then either reuses the currently
 * signed-in TapTap account or opens the TapTap login with the "public_profile" scope. Either way,
 * the access token's kid and mac key go to LoginController.doTapLogin through doServerLogin. The
 * singleton and its isTapInit flag are shared state; taptapLogout only signs out once the SDK has
 * been initialized.
 */
package com.galmera.gameplus.login.thirdLogin;

import android.app.Activity;
import android.content.Context;

import com.bytedance.apm.common.utility.Logger;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

public class TapTapThirdLogin {
    private static TapTapThirdLogin INSTANCE;
    /**
     * Set true only after TapTapSdk.init has been called; nothing here resets it.
     */
    public boolean isTapInit  = false;
    private TapTapThirdLogin() {
    }

    public static TapTapThirdLogin getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TapTapThirdLogin();
        }
        return INSTANCE;
    }
    public  void doServerLogin(Activity activity,String kid,String macKey){
        if (activity != null) {
            // The error callback is empty, so server-login failures are not reported from here. A
            // null activity skips the login entirely.
            LoginController.getInstance().doTapLogin(activity, activity,kid,macKey, new ErrorCallback() {
                @Override
                public void callback(int errorCode, String errorMsg) {
                }
            });
        }
    }

    public void startLogin(Activity  context) {
        if(!isTapInit){
             tapInit(context);
        }
        // tapInit returns without initializing when the client id or token is missing, so this
        // second check stops the login.
        if(!isTapInit){
            Logger.e("TapTapThirdLogin","TapTapSdk.init 初始化失败 ");
            return;
        }
       // An account already signed in is reused without showing the TapTap login.
       TapTapAccount currentTapAccount  =  TapTapLogin.getCurrentTapAccount();
        if(currentTapAccount != null){
            AccessToken accessToken =   currentTapAccount.getAccessToken();
            doServerLogin(context,accessToken.getKid(),accessToken.getMacKey());

        }else {

            TapTapCallback<TapTapAccount> callback = new TapTapCallback<TapTapAccount>() {
                @Override
                public void onSuccess(TapTapAccount tapTapAccount) {
                    if (tapTapAccount == null) return;
                    AccessToken accessToken =   tapTapAccount.getAccessToken();
                    String kid = accessToken.getKid();
                    String macKey = accessToken.getMacKey();
                    doServerLogin(context,kid,macKey);
                }
                @Override
                public void onFail(TapTapException tapTapException) {
                    Logger.e("TapTapThirdLogin","login onfailure: 登录失败,"+ tapTapException);
                }
                @Override
                public void onCancel() {
                    Logger.e("TapTapThirdLogin","login onfailure: 登录取消");
                }
            };
            TapTapLogin.loginWithScopes(context, new String[]{"public_profile"}, callback);
        }
    }

    public void tapInit(Context context) {
        // Config is checked before the isTapInit shortcut, so missing config shows the toast on
        // every call.
        if(StringUtils.isEmpty(Config.TapTap_CLIENT_ID) || StringUtils.isEmpty(Config.TapTap_CLIENT_TOKEN)){
            ToastUtil.showMessage(context,"配置错误， 请稍后重试");
            return;
        }
        if(isTapInit){
            Logger.d("TapTapThirdLogin","TapTapSdk.init 已初始化return");
            return;
        }
        TapTapSdkOptions options = new TapTapSdkOptions(Config.TapTap_CLIENT_ID, Config.TapTap_CLIENT_TOKEN, 0);
        TapTapSdk.init(context, options);
        isTapInit = true;
    }

    /**
     * Logging out before init would touch an uninitialized SDK, so it is skipped.
     */
    public  void taptapLogout(){
        if(isTapInit){
            TapTapLogin.logout();
        }
    }
}
