package com.galmera.gameplus.login.model;

/** One third-party login icon: the button text handed back on a tap and the drawable's name. */
public class LoginIconModel {

    private final String loginIconBtText;
    private final String loginIconName;

    public LoginIconModel(String btText, String iconName) {
        this.loginIconBtText = btText;
        this.loginIconName = iconName;
    }

    public String getLoginIconBtText() {
        return loginIconBtText;
    }

    public String getLoginIconName() {
        return loginIconName;
    }
}
