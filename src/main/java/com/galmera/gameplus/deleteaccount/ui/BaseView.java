/*
 * Base for the pages of the delete-account dialog: subclasses build themselves in init, while show
 * and hide log the page's start and end under its class name.
 */
package com.galmera.gameplus.deleteaccount.ui;

import android.content.Context;

import com.galmera.gameplus.deleteaccount.DeleteAccountDialog;
import com.tellanix.ghomelog.GalmeRaLog;

public abstract class BaseView {
    public abstract void init(Context ctx, DeleteAccountDialog dialog);

    public void show(){
        GalmeRaLog.onPageStart("GHomeUiPage",getPageName(), getPageName());
    }

    public void hide(){
        GalmeRaLog.onPageEnd("GHomeUiPage",getPageName(), getPageName());
    }

    public String getPageName(){
        return this.getClass().getName();
    }
}
