package com.galmera.gameplus.dialog;

import android.app.Dialog;
import android.content.Context;

import com.tellanix.ghomelog.GalmeRaLog;

/** Base of the SDK's dialogs: logs a page start when shown and a page end when closed. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GalmeRaLog.onPageStart("GHomeUiPage", getPageName(), getPageName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        GalmeRaLog.onPageEnd("GHomeUiPage", getPageName(), getPageName());
    }

    /** 页面名称 */
    public String getPageName() {
        return getClass().getName();
    }
}
