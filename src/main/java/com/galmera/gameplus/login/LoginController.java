/*
 * Runs the SDK login flow's UI side as a process-wide singleton that LoginDialog and the login
 * pages call into. Each public do* method hands a request to LoginDispatcher together with a
 * StatusCallback from getCallback, and every result is posted back to the main thread into
 * callbackUI. There, a successful page change swaps the visible LoginView built by getPage, page 1
 * ends the flow as cancelled, page 2 ends it as a success, and failures become toasts or error
 * dialogs. doStart must run first, because it stores the Activity, dialog and LoginCallback that
 * later steps read.
 */
package com.galmera.gameplus.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.LoginCallback;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.dialog.InputGraphicVerCodeDialog;
import com.galmera.gameplus.dialog.QuickValidateDialog;
import com.galmera.gameplus.geetest.GeetestCodeBind;
import com.galmera.gameplus.impl.ErrorCodeUtil;
import com.galmera.gameplus.impl.object.FaceVerifyInitInfo;
import com.galmera.gameplus.login.faceverify.FaceVerifyView;
import com.galmera.gameplus.login.model.CheckCodeCallback;
import com.galmera.gameplus.login.model.LoginConfirm;
import com.galmera.gameplus.login.model.QuickLoginData;
import com.galmera.gameplus.login.model.RiskCtrlInterface;
import com.galmera.gameplus.login.model.StatusCallback;
import com.galmera.gameplus.login.ui.ActivateView;
import com.galmera.gameplus.login.ui.BindPhoneView;
import com.galmera.gameplus.login.ui.CusLoginSendSmsDialog;
import com.galmera.gameplus.login.ui.FillRealBindPhoneInfoView;
import com.galmera.gameplus.login.ui.FillRealInfoView;
import com.galmera.gameplus.login.ui.LoginView;
import com.galmera.gameplus.login.ui.PtPwdLoginStartView;
import com.galmera.gameplus.login.ui.PtSmsLoginStartView;
import com.galmera.gameplus.login.ui.PwdLoginStartView;
import com.galmera.gameplus.login.ui.QuickLoginView;
import com.galmera.gameplus.login.ui.ResetPasswordInputViewNew;
import com.galmera.gameplus.login.ui.SetPasswordInputView;
import com.galmera.gameplus.login.ui.SmsLoginStartView;
import com.galmera.gameplus.login.ui.TapBindChangeView;
import com.galmera.gameplus.login.ui.TapBindPhoneView;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.gson.GsonUtil;
import com.galmera.gameplus.utils.log.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginController {
    /**
     * Log tag used by the debug lines in callbackUI.
     */
    private final static String TAG = "LoginController";
    /**
     * The single shared controller; getInstance creates it lazily and destroyInstance clears it,
     * so the next getInstance builds a fresh one.
     */
    private static LoginController instance = null;

    /**
     * Held weakly so the controller does not keep the host Activity alive; every activity.get()
     * below assumes the Activity still exists.
     */
    private WeakReference<Activity> activity = null;
    /**
     * The dialog that hosts the pages; getPage passes it to each new page through init.
     */
    private WeakReference<LoginDialog> dlgLogin = null;

    /**
     * The game's login listener; onLoginCancel and onLoginSuccess clear it after use, so at most
     * one final result goes out per doStart.
     */
    private LoginCallback callback = null;
    /**
     * Confirm prompt built in doStart and replaced by doQuickLogin with the auto-login failure
     * text.
     */
    private LoginConfirm confirm = null;
    /**
     * The page on screen; onPageChanged hides it before showing the next one, and it is cleared
     * when the flow ends.
     */
    private LoginView viewCurrent = null;

    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread whatever thread the
     * dispatcher answers on.
     */
    public Handler uipostHandler = new Handler(Looper.getMainLooper());

    /**
     * Does the actual login work and tracks the page state; this class only translates its results
     * into UI.
     */
    private LoginDispatcher dispatcher = new LoginDispatcher();

    /**
     * Central result handler, always reached through getCallback and so on the main thread. Code 0
     * with a page change moves the flow: page 1 cancels, page 2 succeeds, any other id becomes a
     * new view. For example, prevPage 101 and currPage 102 opens page 102 through onPageChanged,
     * while 0 with equal pages changes nothing. Non-zero codes other than 711 are shown according
     * to ErrorCodeUtil's type. The optional ResultCallback is called last, on every path.
     */
    private void callbackUI(int code, String msg, int prevPage, int currPage, Map<String, String> data, ResultCallback callback) {
        Log.debug(TAG, "code = " + code + ",msg = " + msg + "prevPage = " + prevPage + ",currPage = " + currPage);
        Log.debug(TAG, "data: " + data);

        if (0 == code) {
            // An equal previous and current page means the dispatcher stayed on the same page, so
            // no navigation is done.
            if (prevPage != currPage) {
                if (1 == currPage) {
                    onLoginCancel();
                } else if (2 == currPage) {
                    onLoginSuccess(data);
                } else {
                    android.util.Log.d(TAG, "onPageChanged(currPage, data), prevPage = " + prevPage + ",currPage = " + currPage);
                    onPageChanged(currPage, data);
                }
            }
        } else if (711 != code) {
            // Types 2 and 3 show only a toast. Type 1 shows a modal dialog whose button text comes
            // from the error table, falling back to the generic confirm string. Any other type
            // shows nothing here.
            if (2 == ErrorCodeUtil.getTypeByErrorCode("" + code)
                    || 3 == ErrorCodeUtil.getTypeByErrorCode("" + code)) {
                ToastUtil.showMessage(activity.get(), msg);
            } else if (1 == ErrorCodeUtil.getTypeByErrorCode("" + code)) {

                // The dialog is posted again, not shown inline, so it opens after the current
                // main-thread work has finished.
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorUI(msg, ErrorCodeUtil.getBtnTextByErrorCode("" + code, activity.get().getResources().getString(R.string.gl_confirm_str)));
                    }
                });
            }
        }
        // Runs after navigation, so the caller sees its result with the new page already shown or
        // the flow already ended.
        if(callback != null) {
            callback.callback(code, msg, data);
        }
    }

    /**
     * Hides the current page and drops every reference, including the handler and dispatcher. A
     * controller reference kept from before this call therefore has no handler or dispatcher left,
     * and callers should take a new one from getInstance.
     */
    public static void destroyInstance() {
        if (instance != null) {
            if (instance.viewCurrent != null) {
                instance.viewCurrent.hide();
            }
            instance.viewCurrent = null;
            instance.callback = null;
            instance.dlgLogin = null;
            instance.dispatcher = null;
            instance.uipostHandler = null;
            instance = null;
        }
    }

    /**
     * Adapts an optional ResultCallback into the StatusCallback the dispatcher expects. Every
     * dispatcher reply is posted to the main thread before callbackUI sees it. Passing null gives
     * navigation and error display with no extra listener.
     */
    private StatusCallback getCallback(final ResultCallback cbResult) {
        return new StatusCallback() {
            @Override
            public void callback(final int code, final String msg, final int prevPage, final int currPage, final Map<String, String> data) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackUI(code, msg, prevPage, currPage, data, cbResult);
                    }
                });
            }
        };
    }

    /**
     * Chooses the close-confirmation text from the dispatcher's state, checked in this order: pay
     * flow, real-name entry, phone binding, TapTap binding, and otherwise the plain login window.
     * The first state that matches wins, so during a pay flow the pay prompt is used even if
     * real-name entry is also active.
     */
    private LoginConfirm getCloseConfirm() {
        String msgContent;
        String okBtnText;
        String cancelBtnText;
        if(dispatcher.isPayProcess()){
            msgContent = "是否要退出支付流程？";
            cancelBtnText = activity.get().getResources().getString(R.string.gl_dlg_cancel_str);
            okBtnText = activity.get().getResources().getString(R.string.gl_dlg_confirm_exit_str);
        }else if(dispatcher.isFillRealInfo()){
            msgContent = activity.get().getResources().getString(R.string.gl_dlg_fillrealinfoclose_text);
            cancelBtnText = activity.get().getResources().getString(R.string.gl_dlg_cancel_str);
            okBtnText = activity.get().getResources().getString(R.string.gl_confirm_str);
        }else if(dispatcher.isBindPhone()){
            msgContent = activity.get().getResources().getString(R.string.gl_dlg_binphoneclose_text);
            cancelBtnText = activity.get().getResources().getString(R.string.gl_dlg_cancel_str);
            okBtnText = activity.get().getResources().getString(R.string.gl_confirm_str);
        }else if(dispatcher.isTapTapBind()){
            msgContent = activity.get().getResources().getString(R.string.gl_tap_bind_cancel_tip);
            cancelBtnText = activity.get().getResources().getString(R.string.gl_dlg_cancel_str);
            okBtnText = activity.get().getResources().getString(R.string.gl_confirm_str);
        }else{
            msgContent = activity.get().getResources().getString(R.string.gl_dlg_loginclose_text);
            cancelBtnText = activity.get().getResources().getString(R.string.gl_dlg_cancel_str);
            okBtnText = activity.get().getResources().getString(R.string.gl_dlg_confirm_exit_str);
        }
        return getConfirm(msgContent, cancelBtnText, okBtnText);
    }

    /**
     * Builds a LoginConfirm whose prompt runs on the main thread. A non-null message passed by the
     * dispatcher replaces the default text, while the two button labels always come from these
     * arguments.
     */
    private LoginConfirm getConfirm(String _text, String _okText, String _cancelText) {
        return new LoginConfirm() {
            @Override
            public void confirm(String message, final ErrorCallback _okCallback, final ErrorCallback _cancelCallback, final ErrorCallback _backCallback, final ErrorCallback _closeCallback) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String text = message != null ? message : _text;
                        showConfirmUI(text, _okText, _cancelText, _okCallback, _cancelCallback, _backCallback, _closeCallback);
                    }
                });
            }
        };
    }

    /**
     * Lazy creation without locking; the login entry points reach it from the UI thread.
     */
    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    /**
     * Adapts an ErrorCallback to a ResultCallback by dropping the data map and posting the call to
     * the main thread. Used inside getCallback, the user callback runs in a second post, after
     * callbackUI has already handled navigation and error display.
     */
    private ResultCallback getResultCallback(final ErrorCallback _callback) {
        return new ResultCallback() {
            @Override
            public void callback(final int code, final String message, final Map<String, String> data) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null ErrorCallback is allowed; the result is then handled only by
                        // callbackUI.
                        if(_callback != null){
                            _callback.callback(code, message);
                        }
                    }
                });
            }
        };
    }

    /**
     * Switches the visible page. An unknown page id, for which getPage returns null, leaves the
     * current page on screen.
     */
    private void onPageChanged(int pageId, Map<String, String> data) {

        LoginView page = getPage(pageId, data);
        if (page == null) {
            return;
        }

        // Asking again for the page already shown is ignored, so its input survives.
        // FaceVerifyView is the exception and is rebuilt each time, because every request carries
        // new face-init data.
        if (viewCurrent != null && viewCurrent.getClass() == page.getClass() && !viewCurrent.getClass().getSimpleName().equals("FaceVerifyView")) {
            return;
        }

        // Hide the old page before showing the new one, so only one page is visible in the dialog.
        if (viewCurrent != null) {
            viewCurrent.hide();
        }
        viewCurrent = page;
        viewCurrent.show();
    }

    /**
     * Non-Pt variant of the image-code dialog; it passes false for isPt.
     */
    private void showCodekeyDlg(final String phone, final String guid, final String url, final String type, final boolean voiceMsg, final ResultCallback callback) {
        showCodekeyDlg(phone, guid, url, type, voiceMsg, callback, false);
    }

    /**
     * Shows the graphic verification-code dialog with the app verify-code theme. Its result goes
     * to the ResultCallback with a null data map, and a null callback is skipped.
     */
    private void showCodekeyDlg(final String phone, final String guid, final String url, final String type, final boolean voiceMsg, final ResultCallback callback, boolean isPt) {
        new InputGraphicVerCodeDialog(activity.get(), ResourceFinder.getStyleId(activity.get(), "gl_app_theme_verify_code"), phone, guid, url, type, voiceMsg, new ErrorCallback() {
            @Override
            public void callback(int _code, String msg) {
                if (callback != null){
                    callback.callback(_code, msg, null);
                }
            }
        }, isPt).show();
    }

    /**
     * Shows a two-button CommonDialog whose ok, cancel and close clicks each report code 0 with an
     * empty message to their own callback, and a null callback means that click only dismisses.
     */
    private void showConfirmUI(String text, String okText, String cancelText, final ErrorCallback _okCallback, final ErrorCallback _cancelCallback, final ErrorCallback _backCallback, final ErrorCallback _closeCallback) {
        CommonDialog.OnClickListener callbackListenerCancel = new CommonDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dlg, View view) {
                if (_cancelCallback != null) {
                    _cancelCallback.callback(0, "");
                }
            }
        };

        CommonDialog.OnClickListener callbackListenerOk = new CommonDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dlg, View view) {
                if (_okCallback != null) {
                    _okCallback.callback(0, "");
                }
            }
        };

        CommonDialog.OnClickListener callbackListenerBack = new CommonDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dlg, View view) {
                if (_backCallback != null) {
                    _backCallback.callback(0, "");
                }
            }
        };

        CommonDialog.OnClickListener callbackListenerClose = new CommonDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dlg, View view) {
                if (_closeCallback != null) {
                    _closeCallback.callback(0, "");
                }
            }
        };

        CommonDialog.showDlg(activity.get(), text
                , callbackListenerOk, okText
                , callbackListenerCancel, cancelText
                , callbackListenerClose);
    }

    /**
     * One-button error dialog. The button and the close action share a listener that does nothing,
     * so tapping either reports nothing back to the flow.
     */
    private void showErrorUI(String text, String btnText) {
        CommonDialog.OnClickListener callbackListener = new CommonDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dlg, View view) {
            }
        };

        CommonDialog.showDlg(activity.get(), text
                , callbackListener, btnText
                , null, null
                , callbackListener);
    }

    /**
     * Starts the GeeTest check on the current Activity and forwards its code and message with a
     * null data map. The callback is not null-checked, so callers must pass one; all callers here
     * pass a getResultCallback wrapper.
     */
    private void showGeeTestCode(final String captchaData, final String guid, final String phone, final String type, final ResultCallback callback, boolean isPt ,final boolean voiceMsg) {
        new GeetestCodeBind(captchaData, guid, phone, type, new ErrorCallback() {
            @Override
            public void callback(int _code, String msg) {
                callback.callback(_code, msg, null);
            }
        }, isPt ,voiceMsg).customVerity(activity.get());
    }

    /**
     * Non-Pt variant of the quick-validate dialog; it passes false for isPt.
     */
    private void showQuickValidateDlg(final String phone, final String guid, final String url, final String type, final boolean voiceMsg, String width, String height, final ResultCallback callback) {
        showQuickValidateDlg(phone, guid, url, type, voiceMsg, width, height, callback, false);
    }

    /**
     * Shows the quick-validate dialog at the size the server gave as width and height strings, and
     * forwards its result the same way as showCodekeyDlg.
     */
    private void showQuickValidateDlg(final String phone, final String guid, final String url, final String type, final boolean voiceMsg, String width, String height, final ResultCallback callback, boolean isPt) {
        new QuickValidateDialog(activity.get(), phone, guid, url, type, width, height, new ErrorCallback() {
            @Override
            public void callback(int _code, String msg) {
                if (callback != null){
                    callback.callback(_code, msg, null);
                }
            }
        }, isPt).show();
    }

    /**
     * The wrappers pass the activation result to callbackUI first and then, posted, to the
     * caller's ErrorCallback.
     */
    public void doActivate(Object tag, Context context, String activationCode, ErrorCallback _callback) {
        dispatcher.doActivate(tag, context, activationCode, getCallback(getResultCallback(_callback)));
    }

    /**
     * The dispatcher chooses the previous page; the result navigates through callbackUI.
     */
    public void doBack() {
        dispatcher.doBack(getCallback(null));
    }

    /**
     * Acts as if Android back were pressed on the current page, leaving the page to decide what
     * back means; with no page shown it does nothing.
     */
    public void doCancel() {
        if (viewCurrent != null) {
            viewCurrent.onClickAndroidBack();
        }
    }

    /**
     * Unlike doCancel(), asks the dispatcher to cancel the login page directly.
     */
    public void doCancel(boolean flag) {
        dispatcher.doCancelLoginPage(getCallback(null));
    }

    public void doChangeTapBind(Object tag, Context context, String taptapBindKey, ErrorCallback _callback) {
        dispatcher.doChangeTapBind(tag, context, taptapBindKey, getCallback(null));
    }

    /**
     * Checks the entered verification code. The page callback receives the next check-code guid
     * and URL, or empty strings when no data came back. If the reply holds both an smsSendGuid and
     * a masked safe phone, the user must confirm the SMS send first, and only that confirmation
     * step reports to _callback. Otherwise the result goes straight to _callback.
     */
    public void doCheckCodeVerify(final Object tag, final Context _context, final int checkType, String guid, String checkCodeInfo, final String _phoneStr, final String smsType, final boolean _voiceMsg, final CheckCodeCallback pageCallback, final ErrorCallback _callback, boolean isOnlySmsPage) {
        dispatcher.doCheckCodeVerify(tag, _context, checkType, _phoneStr, smsType, guid, checkCodeInfo, _voiceMsg, getCallback(new ResultCallback() {
            @Override
            public void callback(int _code, String msg, Map<String, String> data) {
                if (pageCallback != null) {
                    // Missing keys in a non-null map give null, not empty strings; only a null map
                    // gives "".
                    String guid = data != null ? data.get("checkCodeGuid") : "";
                    String url = data != null ? data.get("checkCodeUrl") : "";
                    pageCallback.callback(_code, msg, guid, url);
                }

                // Both keys must be non-empty; a guid alone skips the dialog and is just stored in
                // the else branch.
                if(null != data && !StringUtils.isEmpty(data.get("smsSendGuid")) && !StringUtils.isEmpty(data.get("lastSafePhone"))){
                    new CommonDialog.Builder(_context)
                            .isNewBiggerDialog(true)
                            .setDescribe0(String.format(ResourceFinder.getString(_context,"gl_view_custom_login_send_tip"),data.get("lastSafePhone")))
                            .setCancelStr("取消")
                            .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    if (_callback != null){
                                        // Declining the send reports -1 to the caller.
                                        _callback.callback(-1,"取消发送");
                                    }
                                }
                            })
                            .setConfirmStr("确认发送")
                            .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    // The "this" here is the click listener, not the controller,
                                    // and it becomes the request tag.
                                    doConfirmSendSmsPt(this, _context, data.get("smsSendGuid"), new ErrorCallback() {
                                        @Override
                                        public void callback(int _code, String msg) {
                                            if (_code == 0) {
                                                // The guid is stored globally only after the send
                                                // succeeds, so a failed send keeps the previous
                                                // Config.smsSendGuid.
                                                Config.smsSendGuid = data.get("smsSendGuid");
                                                // The server sets isPwdToSmsLogin to the string
                                                // "true" when a password login falls back to SMS,
                                                // and only then is the SMS-code dialog opened for
                                                // the typed phone.
                                                if("true".equals(data.get("isPwdToSmsLogin"))){
                                                    new CusLoginSendSmsDialog(_context,_phoneStr,Config.smsSendGuid).show();
                                                }
                                            }
                                            if (_callback != null) {
                                                _callback.callback(_code, msg);
                                            }
                                        }
                                    });
                                }
                            }).create().show();
                }else {
                    // No confirmation is needed here, but any guid returned is still kept for the
                    // later SMS login.
                    if(null != data && !StringUtils.isEmpty(data.get("smsSendGuid"))){
                        Config.smsSendGuid = data.get("smsSendGuid");
                    }
                    if (_callback != null) {
                        _callback.callback(_code, msg);
                    }
                }
            }
        }), isOnlySmsPage);
    }

    /**
     * Cancelling real-name entry; the dispatcher decides where the flow goes next.
     */
    public void doClickCancelFillRealInfo() {
        dispatcher.doClickCancelFillRealInfo(getCallback(null));
    }

    /**
     * The dispatcher's result moves the flow to the reset page, pre-filled with the account.
     */
    public void doClickForgetPassword(Activity activity, String acct) {
        dispatcher.doClickForgetPassword(activity, acct, getCallback(null));
    }

    /**
     * Sends an SMS from the SMS-only page. RiskCtrlInterface lets the dispatcher ask for a
     * GeeTest, image-code or quick-validate challenge, or for a send confirmation. Each challenge
     * opens on the main thread and reports to _callback. Here isPt is true, which doClickSendSmsPt
     * does not pass.
     */
    public void doClickOnlySmsPagePt(Object tag, final Context _context, String phone, String smsType, boolean _voiceMsg, final ErrorCallback _callback){
        RiskCtrlInterface riskCtrl = new RiskCtrlInterface() {
            @Override
            public void showGeeTestValidate(final String captchaData, final String guid, final String phone, final String type) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showGeeTestCode(captchaData, guid, phone, type, getResultCallback(_callback), true ,_voiceMsg);
                    }
                });
            }

            @Override
            public void showImageCode(final String guid, final String phone, final String url, final String type) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCodekeyDlg(phone, guid, url, type, _voiceMsg, getResultCallback(_callback), true);
                    }
                });
            }

            @Override
            public void showQuickValidate(final String guid, final String phone, final String url, final String type, final String width, final String height) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showQuickValidateDlg(phone, guid, url, type, _voiceMsg, width, height, getResultCallback(_callback), true);
                    }
                });
            }

            @Override
            public void showSmsCodeConfirmGet(final String smsSendGuid, final String phone) {
                // The confirm dialog is built straight away, not posted, so the dispatcher must
                // call this method on the main thread.
                new CommonDialog.Builder(_context)
                        .isNewAlertDialog(true)
                        .setDescribe0(String.format(ResourceFinder.getString(_context,"gl_view_custom_login_send_tip"),phone))
                        .setCancelStr("取消")
                        .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                // Declining reports -100; _callback is not null-checked here, so
                                // this path needs a non-null callback.
                                _callback.callback(-100,"取消发送验证码");
                            }
                        })
                        .setConfirmStr("确认发送")
                        .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                doConfirmSendSmsPt(this, _context, smsSendGuid, new ErrorCallback() {
                                    @Override
                                    public void callback(int _code, String msg) {
                                        if (_code == 0) {
                                            // Only a successful send replaces the stored guid, and
                                            // the caller receives the result either way.
                                            Config.smsSendGuid = smsSendGuid;
                                        }
                                        _callback.callback(_code,msg);
                                    }
                                });
                            }
                        }).create().show();
            }
        };
        dispatcher.doClickSendSmsPt(tag, _context,riskCtrl, phone, smsType, _voiceMsg, getCallback(getResultCallback(_callback)));
    }

    /**
     * Stores the phone first, so the password page built by getPage opens pre-filled with it.
     */
    public void doClickPwdLogin(String phone) {
        setInputPhoneStr(phone);
        dispatcher.doClickPwdLogin(getCallback(null));
    }

    /**
     * Non-Pt SMS send. The three challenges use the non-Pt dialog variants, and a send
     * confirmation, if asked for, does nothing.
     */
    public void doClickSendSms(Object tag, Context context, String phone, String smsType, final boolean _voiceMsg, final ErrorCallback _callback) {
        RiskCtrlInterface riskCtrl = new RiskCtrlInterface() {
            @Override
            public void showGeeTestValidate(final String captchaData, final String guid, final String phone, final String type) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showGeeTestCode(captchaData, guid, phone, type, getResultCallback(_callback), false ,_voiceMsg);
                    }
                });
            }

            @Override
            public void showImageCode(final String guid, final String phone, final String url, final String type) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCodekeyDlg(phone, guid, url, type, _voiceMsg, getResultCallback(_callback));
                    }
                });
            }

            @Override
            public void showQuickValidate(final String guid, final String phone, final String url, final String type, final String width, final String height) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showQuickValidateDlg(phone, guid, url, type, _voiceMsg, width, height, getResultCallback(_callback));
                    }
                });
            }

            @Override
            public void showSmsCodeConfirmGet(String smsSendGuid, String phone) {

            }
        };
        dispatcher.doClickSendSms(tag, context,riskCtrl, phone, smsType, _voiceMsg, getCallback(getResultCallback(_callback)));
    }

    /**
     * Pt SMS send through dispatcher.doClickSendSmsPt. Challenge dialogs are opened with isPt
     * false; a send confirmation shows the same confirm dialog as the SMS-only page and stores the
     * guid on success.
     */
    public void doClickSendSmsPt(Object tag, final Context _context, String phone, String smsType, final boolean _voiceMsg, final ErrorCallback  _callback) {
        RiskCtrlInterface riskCtrl = new RiskCtrlInterface() {
            @Override
            public void showGeeTestValidate(final String captchaData, final String guid, final String phone, final String type) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showGeeTestCode(captchaData, guid, phone, type, getResultCallback(_callback), false ,_voiceMsg);
                    }
                });
            }

            @Override
            public void showImageCode(final String guid, final String phone, final String url, final String type) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCodekeyDlg(phone, guid, url, type, _voiceMsg, getResultCallback(_callback));
                    }
                });
            }

            @Override
            public void showQuickValidate(final String guid, final String phone, final String url, final String type, final String width, final String height) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showQuickValidateDlg(phone, guid, url, type, _voiceMsg, width, height, getResultCallback(_callback));
                    }
                });
            }

            @Override
            public void showSmsCodeConfirmGet(final String smsSendGuid, final String phone) {
                new CommonDialog.Builder(_context)
                        .isNewAlertDialog(true)
                        .setDescribe0(String.format(ResourceFinder.getString(_context,"gl_view_custom_login_send_tip"),phone))
                        .setCancelStr("取消")
                        .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                _callback.callback(-100,"取消发送验证码");
                            }
                        })
                        .setConfirmStr("确认发送")
                        .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                doConfirmSendSmsPt(this, _context, smsSendGuid, new ErrorCallback() {
                                    @Override
                                    public void callback(int _code, String msg) {
                                        if (_code == 0) {
                                            Config.smsSendGuid = smsSendGuid;
                                        }
                                        _callback.callback(_code,msg);
                                    }
                                });
                            }
                        }).create().show();
            }
        };
        dispatcher.doClickSendSmsPt(tag, _context,riskCtrl, phone, smsType, _voiceMsg, getCallback(getResultCallback(_callback)));
    }

    /**
     * Skips face verification for this order; the dispatcher's reply decides the next page.
     */
    public void doClickSkipFaceVerify(String orderNo, String action) {
        dispatcher.doClickSkipFaceVerify(orderNo, action, getCallback(null));
    }

    /**
     * Stores the phone first, so the SMS page built by getPage opens pre-filled with it.
     */
    public void doClickSmsLogin(String phone) {
        setInputPhoneStr(phone);
        dispatcher.doClickSmsLogin(getCallback(null));
    }

    /**
     * The close prompt text is chosen now, from the dispatcher's state at the moment close is
     * requested.
     */
    public void doClose() {
        dispatcher.doClose(getCloseConfirm(), getCallback(null));
    }

    /**
     * Closes the window without the confirmation that doClose asks for.
     */
    public void doCloseView() {
        dispatcher.doCloseWindow(getCallback(null));
    }

    /**
     * Sends the SMS the user confirmed; other methods of this class call it from their confirm
     * dialogs.
     */
    public void doConfirmSendSmsPt(Object tag, Context context, String smsSendGuid, ErrorCallback callback) {
        dispatcher.doConfirmSendSmsPt(tag, context, smsSendGuid, getCallback(getResultCallback(callback)));
    }

    public void doDaoyuAuthLogin(Object tag, Context context, String openId, String clientId) {
        dispatcher.doDaoyuAuthLogin(tag, context, openId, clientId, getCallback(null));
    }

    public void doFaceVerifyEnterGame() {
        dispatcher.doFaceVerifyEnterGame(getCallback(null));
    }

    /**
     * Submits real name and ID number; forPay marks a submission made during payment, and the
     * ErrorCallback runs straight from callbackUI without a second post.
     */
    public void doFillRealInfo(Object tag, Context context, String realName, String idCard, boolean forPay, final ErrorCallback cb) {
        dispatcher.doFillRealName(tag, context, realName, idCard, forPay, getCallback(new ResultCallback() {
            @Override
            public void callback(int code, String msg, Map<String, String> data) {
                if (cb != null) {
                    cb.callback(code, msg);
                }
            }
        }));
    }

    /**
     * Passes logout straight to the dispatcher; no UI callback is attached.
     */
    public void doLogout(Context context) {
        dispatcher.doLogout(context);
    }

    /**
     * 账号密码登录
     */
    public void doPwdLogin(final Object tag, final Context _context, final String acct, String password, final ErrorCallback _callback) {
        // Stores the account before the request, so pages opened later, such as reset password,
        // show it.
        setInputPhoneStr(acct);

        // Challenges for password login use voiceMsg false and non-Pt dialogs, since no voice
        // choice exists here.
        RiskCtrlInterface riskCtrl = new RiskCtrlInterface() {
            @Override
            public void showGeeTestValidate(final String captchaData, final String guid, final String phone, final String type) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showGeeTestCode(captchaData, guid, phone, type, getResultCallback(_callback), false ,false);
                    }
                });
            }

            @Override
            public void showImageCode(final String guid, final String phone, final String url, final String type) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCodekeyDlg(phone, guid, url, type, false, getResultCallback(_callback));
                    }
                });
            }

            @Override
            public void showQuickValidate(final String guid, final String phone, final String url, final String type, final String width, final String height) {
                uipostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showQuickValidateDlg(phone, guid, url, type, false, width, height, getResultCallback(_callback));
                    }
                });
            }

            @Override
            public void showSmsCodeConfirmGet(final String smsSendGuid, final String phone) {
                // No cancel listener is set and a failed send is not reported, so this
                // confirmation reports nothing to _callback; a successful send stores the guid and
                // opens the SMS-code dialog for the account.
                new CommonDialog.Builder(_context)
                        .isNewAlertDialog(true)
                        .setDescribe0(String.format(ResourceFinder.getString(_context,"gl_view_custom_login_send_tip"),phone))
                        .setCancelStr("取消")
                        .setConfirmStr("确认发送")
                        .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                doConfirmSendSmsPt(this, _context, smsSendGuid, new ErrorCallback() {
                                    @Override
                                    public void callback(int _code, String msg) {
                                        if (_code == 0) {
                                            Config.smsSendGuid = smsSendGuid;
                                            new CusLoginSendSmsDialog(_context,acct,smsSendGuid).show();
                                        }
                                    }
                                });
                            }
                        }).create().show();
            }
        };

        // Risk-control prompt with a single confirm button: the cancel label is null.
        LoginConfirm confirm = getConfirm(_context.getResources().getString(R.string.gl_dlg_fk_text),
                _context.getResources().getString(R.string.gl_confirm_str),
                null);
        dispatcher.doPwdLogin(tag, _context, confirm, riskCtrl, acct, password, getCallback(getResultCallback(_callback)));
    }

    /**
     * Replaces the stored confirm with the auto-login failure prompt, which the dispatcher uses if
     * quick login fails. The QuickLoginCallback goes to the dispatcher unchanged.
     */
    public void doQuickLogin(Object tag, Context context, String userId, boolean isGuest, QuickLoginView.QuickLoginCallback callback) {
        String msgContent = context.getResources().getString(R.string.gl_autologin_fail_tips);
        String okBtnText = context.getResources().getString(R.string.gl_autologin_fail_goon);
        String cancelBtnText = "取消";
        confirm = getConfirm(msgContent, okBtnText, cancelBtnText);
        dispatcher.doQuickLogin(tag, context, userId, isGuest, confirm, callback, getCallback(null));
    }

    /**
     * Leaves the quick-login list for another login method.
     */
    public void doQuickLoginOther() {
        dispatcher.doOtherLogin(getCallback(null));
    }

    /**
     * Removes a saved account from the quick-login list on this device.
     */
    public void doQuickLoginRemove(Context context, String userId) {
        dispatcher.doQuickLoginRemove(context, userId, getCallback(null));
    }

    /**
     * Resets the password with the SMS code and logs in with the new password in one request.
     */
    public void doResetPwdLogin(Object tag, Context context, String phone, String smsCode, String newPassword) {
        dispatcher.doResetPwdLogin(tag, context, phone, smsCode, newPassword, getCallback(null));
    }

    public void doSetPassword(Object tag, Context context, String password) {
        dispatcher.doSetPassword(tag, context, password, getCallback(null));
    }

    public void doSmsLogin(Object tag, Context context, String phone, String smsCode, String smsType) {
        dispatcher.doSmsLogin(tag, context, phone, smsCode, smsType, getCallback(null));
    }

    /**
     * SMS login for the Pt flow, which also sends the smsSendGuid saved when the code was sent.
     */
    public void doSmsLoginPt(Object tag, Context context, String phone, String smsSendGuid, String smsCode, String smsType, ErrorCallback callback) {
        dispatcher.doSmsLoginPt(tag, context, phone, smsSendGuid, smsCode, smsType, getCallback(getResultCallback(callback)));
    }

    /**
     * Starts a login session. Resets the third-party account flag, gives the session a new random
     * flow id that is also set as the log request id, stores the Activity, dialog and listener,
     * and starts the dispatcher. The Activity reference must be set before getConfirm and the
     * resource lookups below, which read it.
     */
    public void doStart(Activity activity, LoginDialog dialog, LoginCallback callback) {
        LoginData.isSndaIdThirdAcct = false;
        Config.FLOW_ID = UUID.randomUUID().toString();
        GalmeRaLogUtil.setGLogGlobalParams("request_id", Config.FLOW_ID);

        dlgLogin = new WeakReference<LoginDialog>(dialog);
        this.activity = new WeakReference<Activity>(activity);
        dispatcher.init(this.activity.get());
        // Cleared so the first page shown in this session is never mistaken for the page already
        // on screen in onPageChanged.
        viewCurrent = null;
        this.callback = callback;
        // Connection-error prompt offering continue or retry, which the dispatcher can use during
        // start-up.
        confirm = getConfirm(this.activity.get().getResources().getString(R.string.gl_dlg_connect_error_str),
                this.activity.get().getResources().getString(R.string.gl_dlg_autologin_ok),
                this.activity.get().getResources().getString(R.string.gl_dlg_retry_str));

        dispatcher.doStart(confirm, getCallback(null));
    }

    public void doTapBindPhone(Object tag, Context context, String phone, String smsCode, String smsType, String taptapBindKey) {
        dispatcher.doTapBindPhone(tag, context, phone, smsCode, smsType, taptapBindKey, getCallback(null));
    }

    /**
     * The ErrorCallback is not passed on; results reach the UI only through callbackUI.
     */
    public void doTapLogin(Object tag, Context context, String kid, String macKey, ErrorCallback callback) {
        dispatcher.doTapLogin(tag, context, kid, macKey, getCallback(null));
    }

    /**
     * 手机绑定第三方
     */
    public void doThirdBindPhone(Object tag, Context context, String phone, String smsCode, ErrorCallback callback) {
        // Binds a phone by SMS code; the dispatcher's reply decides the next page.
        dispatcher.doThirdBindPhone(tag, context, phone, smsCode, getCallback(null));
    }

    /**
     * 手机实名绑定第三方
     */
    public void doThirdFillRealBindPHone(Object tag, Context context, String realName, String idCard, String phone, String smsCode,
                                         ErrorCallback callback) {
        // Real-name entry and phone binding in one request.
        dispatcher.doThirdFillRealBindPhone(tag, context, realName, idCard, phone, smsCode, getCallback(null));
    }

    public void doThirdLogin(Object tag, Context context, String ticket, String companyId, String codeVerify) {
        dispatcher.doThirdLogin(tag, context, ticket, companyId, codeVerify, getCallback(null));
    }

    /**
     * Sends the face-match similarity for the order; the dispatcher's reply moves the flow on.
     */
    public void doVerifyFaceInfo(Context context, String orderNo, String similarity) {
        dispatcher.doVerifyFaceInfo(context, orderNo, similarity, getCallback(null));
    }

    /**
     * Reads the user id from the dispatcher's shared login context.
     */
    public String getLoginUserId() {
        return dispatcher.getLoginContext().userId;
    }

    /**
     * Maps a dispatcher page id to a new view and attaches it to the current Activity and dialog.
     * Ids 101 and 102 depend on Config.ptLogin, and the others map to one view each. An unknown id
     * returns null, which onPageChanged treats as "stay". Ids 104, 105, 115, 116 and 401 read the
     * data map without a null check, so the dispatcher must send data for them. For example, 105
     * with force="1" and hasBack="0" builds a forced real-info page with no back button.
     */
    public LoginView getPage(int pageId, Map<String, String> data) {
        LoginView page = null;
        if (pageId == 101) {
            if(Config.ptLogin){
                page = new PtSmsLoginStartView(dispatcher.getLoginContext().inputPhoneStr);
            }else{
                page = new SmsLoginStartView(false, dispatcher.getLoginContext().inputPhoneStr);
            }
        } else if (pageId == 102) {
            if(Config.ptLogin){
                page = new PtPwdLoginStartView(dispatcher.getLoginContext().inputPhoneStr);
            }else{
                page = new PwdLoginStartView(false, dispatcher.getLoginContext().inputPhoneStr);
            }
        } else if (pageId == 117) {
            page = new ResetPasswordInputViewNew(dispatcher.getLoginContext().inputPhoneStr, "重置密码");
        } else if (pageId == 104) {
            page = new SetPasswordInputView(data.get("phone"), "设置密码");
        } else if (pageId == 105) {
            boolean force = "1".equals(data.get("force"));
            boolean hasBack = "1".equals(data.get("hasBack"));
            // The server's real-info notice is saved globally for FillRealInfoView to read; page
            // 116 reuses it if it is already set.
            Config.SERVER_REAL_INFO_TIP = data.get("realInfoNotification");
            page = new FillRealInfoView(force, hasBack, false, Config.SERVER_REAL_INFO_TIP);
        } else if (pageId == 106) {
            boolean hasBack = "1".equals(data.get("hasBack"));
            page = new ActivateView(hasBack);
        } else if (112 == pageId) {
            page = new QuickLoginView(QuickLoginData.getQuickLogin(activity.get()));
        } else if (pageId == 115) {
            page = new BindPhoneView(data.get("phone"));
        } else if (pageId == 116) {
            if (StringUtils.isEmpty(Config.SERVER_REAL_INFO_TIP)) {
                Config.SERVER_REAL_INFO_TIP = data.get("realInfoNotification");
            }
            page = new FillRealBindPhoneInfoView(true, false);
        } else if (pageId == 400) {
            page = new TapBindPhoneView();
        } else if (pageId == 401) {
            page = new TapBindChangeView(data.get("phone"),
                    data.get("bindAcctName"),
                    data.get("loginAcctName"));
        } else if (pageId == 108 && data != null) {
            String json = data.get("faceInitData");
            FaceVerifyInitInfo initInfo = GsonUtil.fromJson(json, FaceVerifyInitInfo.class);
            page = new FaceVerifyView(initInfo);
        }

        if (page != null) {
            // Pages read the Activity and dialog weakly held here; if either has already been
            // collected, init receives null.
            page.init(activity.get(), dlgLogin.get());
        }

        return page;
    }

    /**
     * Ends the flow as cancelled: it reports -100 with the message from the error table, falling
     * back to the given text, and an empty data map. The listener is then cleared, so repeated
     * cancels report once.
     */
    public void onLoginCancel() {
        viewCurrent = null;
        if (callback != null) {
            HashMap<String, String> data = new HashMap<String, String>();
            callback.callback(Integer.parseInt("-100"), ErrorCodeUtil.getMessageByErrorCode("-100", "登录窗口关闭。"), data);
            callback = null;
        }
    }

    /**
     * Ends the flow as a success with code 0, passing an empty map instead of null, and clears the
     * listener so later results are not reported again.
     */
    public void onLoginSuccess(Map<String, String> data) {
        viewCurrent = null;
        if (callback != null) {
            callback.callback(0, "", data == null ? new HashMap<String, String>() : data);
            callback = null;
        }
    }

    /**
     * Writes the phone into the dispatcher's login context, which getPage reads to pre-fill the
     * SMS, password and reset pages.
     */
    public void setInputPhoneStr(String phone) {
        dispatcher.loginManager.getLoginContext().inputPhoneStr = phone;
    }

    /**
     * Opens a new LoginDialog in the given theme with no dimming behind it, and hands the Activity
     * and listener to it for the flow.
     */
    public void startLogin(final Activity activity, int theme, LoginCallback callback) {
        LoginDialog dlgLogin = new LoginDialog(activity, theme);
        if (dlgLogin.getWindow() != null) {
            dlgLogin.getWindow().setDimAmount(0.0f);
        }
        dlgLogin.show(activity, callback);
    }
}
