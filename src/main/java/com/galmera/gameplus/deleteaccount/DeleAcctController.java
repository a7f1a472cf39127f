/*
 * Runs the account-deletion flow through one shared controller. startDele stores the context and
 * result callback, then initDeleAcct asks the server to open a deletion flow and, on success,
 * shows a DeleteAccountDialog on its condition page. Each do* method sends one step to ServerApi
 * and, on code 0, moves the dialog to the next page through showPageView, while failures go
 * through dealFailMsg. The flow ends in doComplete or doCloseCallback, and each reports once to
 * the stored callback and dismisses the dialog. startDele must run first, since the other paths
 * dereference mContext.
 */
package com.galmera.gameplus.deleteaccount;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.callback.HttpDefaultCallback;
import com.galmera.gameplus.callback.ResultCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.deleteaccount.ui.DeleAcctAgreementView;
import com.galmera.gameplus.deleteaccount.ui.DeleAcctCompleteView;
import com.galmera.gameplus.deleteaccount.ui.DeleAcctHesitateView;
import com.galmera.gameplus.deleteaccount.ui.DeleAcctRealInfoView;
import com.galmera.gameplus.deleteaccount.ui.DeleAcctSendSmsView;
import com.galmera.gameplus.deleteaccount.ui.DeleteAcctView;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.impl.ErrorCodeUtil;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.impl.object.DeleAcctCompleteResp;
import com.galmera.gameplus.impl.object.DeleAcctIniResp;
import com.galmera.gameplus.login.LoginData;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DeleAcctController {
    /**
     * Created lazily by getInstance and cleared by destroyInstance. All flow state lives in this
     * one object, so a second startDele overwrites the context and callback of an unfinished flow.
     */
    private static DeleAcctController instance;

    /**
     * Held weakly, so the controller does not keep the caller's context alive; every use calls
     * get() on it.
     */
    private WeakReference<Context> mContext;
    /**
     * The page now on screen; showPageView hides it when switching, and completion or close clears
     * it.
     */
    private DeleteAcctView viewCurrent = null;
    private DeleteAccountDialog mDeleDialog = null;
    /**
     * Result sink for the whole flow; it is set to null after its single call, so the outcome is
     * reported once.
     */
    private ResultCallback mCallback = null;

    private DeleAcctController() {
    }

    /**
     * Code 708 gets the timeout dialog. Any other code shows a toast with the server message only
     * when ErrorCodeUtil classes it as type 1, 2 or 3; other types stay silent. The step's
     * ErrorCallback, if given, is called in every case, including after the timeout dialog.
     */
    final void dealFailMsg(final int code, final String msg, final ErrorCallback callback) {
        if (708 == code) {
            showTimeOutTip();
        } else if (2 == ErrorCodeUtil.getTypeByErrorCode("" + code)
                || 3 == ErrorCodeUtil.getTypeByErrorCode("" + code)
                || 1 == ErrorCodeUtil.getTypeByErrorCode("" + code)) {
            ToastUtil.showMessage(mContext.get(), msg);
        }
        if (null != callback) {
            callback.callback(code, msg);
        }
    }

    /**
     * Drops the shared instance; the next getInstance builds a fresh controller with no context,
     * dialog or callback, so startDele is needed again.
     */
    public static void destroyInstance() {
        instance = null;
    }

    /**
     * Shared exit path for cancel, timeout and a failed init: reports the code and message with an
     * empty map, then dismisses the dialog. Nulling each field after use makes repeated calls
     * harmless.
     */
    private void doCloseCallback(int code, String message) {
        viewCurrent = null;
        if (null != mCallback) {
            mCallback.callback(code, message, new HashMap<>(0));
            mCallback = null;
        }
        if (null != mDeleDialog) {
            mDeleDialog.dismiss();
            mDeleDialog = null;
        }
    }

    public static DeleAcctController getInstance() {
        instance = null == instance ? new DeleAcctController() : instance;
        return instance;
    }

    /**
     * The confirm-side button carries the cancel label and its listener does nothing, so only the
     * cancel-side button ends the flow, reporting -1 with the same text shown in the dialog.
     */
    private void showTimeOutTip() {
        new CommonDialog.Builder(mContext.get())
                .setDescribe2("操作超时，请重试！")
                .setHighlightColor(Color.TRANSPARENT)
                .setConfirmStr("取消")
                .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {

                    }
                })
                .setCancelStr("确认退出")
                .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        doCloseCallback(-1, "操作超时，请重试！");
                    }
                }).isCustomAlertDialog(true)
                .create().show();
    }

    /**
     * Checks the SMS code against the given flow id; success moves to the hesitate page, and
     * failure goes to dealFailMsg with the caller's callback.
     */
    public void doCheckDeleSms(Object tag, Context ctx, String number, String smsCode, String flowId, final ErrorCallback callback) {
        ServerApi.deleAcctCheckSms(tag, ctx, number, smsCode, flowId, new HttpDefaultCallback<DeleAcctIniResp>() {
            @Override
            public void callback(int code, String msg, DeleAcctIniResp info) {
                if (code != 0) {
                    dealFailMsg(code, msg, callback);
                } else {
                    showPageView(DeleteAccountDialog.DELE_HESITATE_VIEW);
                }
            }
        });
    }

    /**
     * Submits the real-name details; on code 0 the SMS page comes next. The response object is not
     * read, so only the code decides.
     */
    public void doCheckRealInfo(Object tag, Context ctx, String number, String smsCode, final ErrorCallback callback) {
        ServerApi.deleAcctRealInfo(tag, ctx, number, smsCode, new HttpDefaultCallback<DeleAcctIniResp>() {
            @Override
            public void callback(int code, String msg, DeleAcctIniResp info) {
                if (code != 0) {
                    dealFailMsg(code, msg, callback);
                } else {
                    showPageView(DeleteAccountDialog.DELE_SEND_SMS_VIEW);
                }
            }
        });
    }

    /**
     * Asks before leaving. As in showTimeOutTip, only the cancel-side button acts, closing the
     * flow with -1 and a cancel message.
     */
    public void doClose() {
        new CommonDialog.Builder(mContext.get())
                .setDescribe2(ResourceFinder.getString(mContext.get(), "gl_dele_acct_close_confirm"))
                .setHighlightColor(Color.TRANSPARENT)
                .setConfirmStr(mContext.get().getResources().getString(R.string.gl_dlg_cancel_str))
                .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {

                    }
                })
                .setCancelStr(mContext.get().getResources().getString(R.string.gl_dlg_confirm_exit_str))
                .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        doCloseCallback(-1, "取消注销账号");
                    }
                }).isCustomAlertDialog(true)
                .create().show();
    }

    /**
     * Successful end of the flow. ServerApi is reset and the stored login cleared only while a
     * callback is still pending, so a second call just dismisses any remaining dialog.
     */
    public void doComplete() {
        viewCurrent = null;
        if (null != mCallback) {
            ServerApi.reset();
            LoginData.setLoginInfo(mContext.get(), null);
            mCallback.callback(0, ResourceFinder.getString(mContext.get(), "gl_dele_acct_request_success"), new HashMap<>(0));
            mCallback = null;
        }
        if (null != mDeleDialog) {
            mDeleDialog.dismiss();
            mDeleDialog = null;
        }
    }

    /**
     * Final server confirmation; a null body counts as failure even with code 0. On success the
     * completion page is built from deletionRegisterTime.
     */
    public void doConfirmDele(Object tag, Context ctx, final ErrorCallback callback) {
        ServerApi.deleAcctConfirm(tag, ctx, new HttpDefaultCallback<DeleAcctCompleteResp>() {
            @Override
            public void callback(int code, String msg, DeleAcctCompleteResp info) {
                if (code != 0 || null == info) {
                    dealFailMsg(code, msg, callback);
                } else {
                    showPageView(DeleteAccountDialog.DELE_COMPLETE_VIEW, info.deletionRegisterTime);
                }
            }
        });
    }

    /**
     * The context is passed as both request tag and context. On failure no dialog appears and the
     * flow ends through doCloseCallback with the server's code. On success the flow id and
     * deletion period are stored in Config for later steps.
     */
    public void initDeleAcct() {
        ServerApi.deleteAccountInit(mContext.get(), mContext.get(), new HttpDefaultCallback<DeleAcctIniResp>() {
            @Override
            public void callback(int code, String msg, DeleAcctIniResp info) {
                if (code != 0 || null == info) {
                    doCloseCallback(code, msg);
                } else {
                    Config.deleAcctFlowId = info.deleteFlowId;
                    Config.ACCT_DELE_PERIOD = info.accountDeletionPeriod;
                    // Dismisses a dialog left from an earlier flow, so two never stack.
                    if (null != mDeleDialog) {
                        mDeleDialog.dismiss();
                    }
                    mDeleDialog = new DeleteAccountDialog(mContext.get(), ResourceFinder.getStyleId(mContext.get(), Config.loginStyle));
                    mDeleDialog.show();
                    showPageView(DeleteAccountDialog.DELE_CONDITION_VIEW);
                }
            }
        });
    }

    public void showPageView(int pageId) {
        showPageView(pageId, "");
    }

    /**
     * Maps a page id to a new view: 4 gives DeleAcctSendSmsView, and 6 gives DeleAcctCompleteView
     * built with param. An unknown id yields null, so the current page is still hidden and nothing
     * replaces it.
     */
    public void showPageView(int pageId, String param) {
        DeleteAcctView viewNext = null;
        if (pageId == DeleteAccountDialog.DELE_CONDITION_VIEW) {
            viewNext = new DeleAcctAgreementView(false);
        } else if (pageId == DeleteAccountDialog.DELE_AGREEMENT_VIEW) {
            viewNext = new DeleAcctAgreementView(true);
        } else if (pageId == DeleteAccountDialog.DELE_REAL_INFO_VIEW) {
            viewNext = new DeleAcctRealInfoView();
        } else if (pageId == DeleteAccountDialog.DELE_SEND_SMS_VIEW) {
            viewNext = new DeleAcctSendSmsView();
        } else if (pageId == DeleteAccountDialog.DELE_HESITATE_VIEW) {
            viewNext = new DeleAcctHesitateView();
        } else if (pageId == DeleteAccountDialog.DELE_COMPLETE_VIEW) {
            viewNext = new DeleAcctCompleteView(param);
        }

        // The next view is initialised against the dialog before the old one is hidden.
        if (null != viewNext) {
            viewNext.init(mContext.get(), mDeleDialog);
        }
        if (null != viewCurrent) {
            viewCurrent.hide();
            viewCurrent = null;
        }
        viewCurrent = viewNext;
        if (null == viewCurrent) {
            return;
        }
        viewCurrent.show();
    }

    /**
     * Entry point; the callback later receives 0 from doComplete, or the failure or close code
     * from doCloseCallback.
     */
    public void startDele(Context ctx, ResultCallback callback) {
        mContext = new WeakReference<>(ctx);
        this.mCallback = callback;
        initDeleAcct();
    }

}
