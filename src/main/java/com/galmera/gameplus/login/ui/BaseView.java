/*
 * Base for login pages: show() and hide() log a page start and end to GalmeRaLog under
 * "GHomeUiPage", passing getPageName() twice, which subclasses may override.
 */
package com.galmera.gameplus.login.ui;

import android.app.Activity;

import com.galmera.gameplus.login.LoginDialog;
import com.tellanix.ghomelog.GalmeRaLog;

public abstract class BaseView {

    /**
     * 初始化
     */
    public abstract void init(Activity activity, LoginDialog loginDialog);

    /**
     * 界面展示
     */
    public void show() {
        GalmeRaLog.onPageStart("GHomeUiPage", getPageName(), getPageName());
    }

    /**
     * 页面隐藏
     */
    public void hide() {
        GalmeRaLog.onPageEnd("GHomeUiPage", getPageName(), getPageName());
    }


    /**
     * 页面唯一标识符
     */
    public String getPageId() {
        return getClass().getName();
    }


    /**
     * 页面名称
     */
    public String getPageName() {
        // By default the name is the fully qualified class name, the same string getPageId()
        // returns.
        Class tempClass = getClass();
        return tempClass != null ? tempClass.getName() : "";
    }

}
