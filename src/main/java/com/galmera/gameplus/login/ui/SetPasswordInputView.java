/*
 * Shows the step where the user sets a password for a known phone number inside the shared login
 * dialog. The constructor splits the incoming number into a country code and a local number once.
 * show() inflates the layout, fills the read-only phone labels and the page title, and wires the
 * buttons. The Android back key and the on-screen arrow both go through LoginController.doBack,
 * the close icon through doClose, and the confirm button hands the typed password to
 * doSetPassword.
 */
package com.galmera.gameplus.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.PhoneStrUtil;
import com.galmera.gameplus.utils.ResourceFinder;

public class SetPasswordInputView extends LoginView {

    private String TAG = getClass().getSimpleName();
    private TextView countryCodeTv;
    private TextView phoneNumberTv;

    private String pageName;
    private String countryStr;
    private String phoneNumberStr;
    private EditText inputPsdEt;

    private TextView enterGameTv;

    /**
     * The split happens here rather than in show(), so each label shows whatever PhoneStrUtil
     * returned when the view was built.
     */
    public SetPasswordInputView(String phoneNum, String pageName) {
        this.pageName = pageName;
        countryStr = PhoneStrUtil.getPhoneCountryCode(phoneNum);
        phoneNumberStr = PhoneStrUtil.getPhoneNum(phoneNum);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onClickAndroidBack() {
        LoginController.getInstance().doBack();
    }

    @Override
    public void show() {
        loginDialog.showView(ResourceFinder.getLayoutId(ctx.get(), "gl_view_set_password_input"));

        // Kept in a local so the anonymous listener below can pass this view to the controller;
        // inside the listener, this would be the listener itself.
        LoginView owner = this;
        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_back")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doBack();
            }
        });
        loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "iv_close")).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                LoginController.getInstance().doClose();
            }
        });

        countryCodeTv = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_reset_psd_country_code"));
        phoneNumberTv = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_reset_psd_phone"));

        ((TextView)loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_pagename")))
                .setText(pageName);

        countryCodeTv.setText(countryStr);
        phoneNumberTv.setText(phoneNumberStr);

        inputPsdEt = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "et_reset_psd_input_psd"));


        enterGameTv = loginDialog.findViewById(ResourceFinder.getId(ctx.get(), "tv_reset_psd_enter_game"));
        // Runs only after both the password field and the confirm button have been looked up,
        // since it receives both.
        BtnBgHelper.setBtnBg(inputPsdEt, enterGameTv);
        UIKit.initHint(loginDialog, inputPsdEt, ResourceFinder.getAttrId(ctx.get(), "gl_input_cue"));

        // The password is trimmed before it reaches doSetPassword, so outer spaces are never part
        // of it; an empty field is passed on as an empty string.
        enterGameTv.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // 设置密码
                LoginController.getInstance().doSetPassword(owner, ctx.get(), inputPsdEt.getText().toString().trim());
            }
        });
    }
}
