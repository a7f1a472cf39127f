/*
 * Base class for pages hosted by a DeleteAccountDialog. init keeps the dialog, show and hide are
 * empty hooks, getPageName reports the concrete subclass's full class name, and back-key handling
 * is left to subclasses.
 */
package com.galmera.gameplus.deleteaccount.ui;

import android.content.Context;

import com.galmera.gameplus.deleteaccount.DeleteAccountDialog;

public abstract class DeleteAcctView {
    public DeleteAccountDialog deleDialog;

    public void init(Context context, DeleteAccountDialog dialog) {
        deleDialog = dialog;
    }

    public void show() {
    }

    public void hide() {
    }
    public String getPageName(){
        return DeleteAcctView.this.getClass().getName();
    }

    /**
     * 点击回退键后的处理
     *
     * <br>(!!!返回键统一处理方法)</br>
     */
    public abstract void onClickAndroidBack();
}
