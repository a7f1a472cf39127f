/*
 * Wraps the Daoyu open SDK. The constructor creates an API object bound to the activity and
 * registers the Daoyu client id, which startLogin relies on when it asks for game-login
 * authorization for the app id.
 */
package com.galmera.gameplus.login.thirdLogin;

import android.app.Activity;

import com.galmera.gameplus.config.Config;
import com.bridario.daoyu.opensdk.openapi.DYAPI;
import com.bridario.daoyu.opensdk.openapi.DYAPIFactory;

/**
 * 叨鱼登录实现，直接拉起叨鱼登录
 */
public class DaoyuLogin {

    private DYAPI dyApi;

    public DaoyuLogin(Activity activity) {
        this.dyApi = DYAPIFactory.crateDYAPI(activity);
        this.dyApi.registerDYAPI(Config.DAOYU_CLIENTID);
    }

    public void startLogin() {
        dyApi.openGameAuth(Config.APP_ID, "game_login");
    }

}
