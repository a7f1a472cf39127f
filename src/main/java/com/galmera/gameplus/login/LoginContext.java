/*
 * Mutable state for one login attempt: guest flag, phone strings, user id, result and the returned
 * login data. getLoginDoneData flattens loginData into the string map that is handed to the game.
 */
package com.galmera.gameplus.login;

import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.login.model.LoginResult;
import com.galmera.gameplus.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginContext {
    /**
     * 是否游客
     */
    public boolean isGuest = false;

    /**
     * A string flag, not a boolean; it starts as "0".
     */
    public String isPtAcct = "0";

    /**
     * 输入的手机号码
     */
    public String inputPhoneStr;

    /**
     * 登录的手机号码
     */
    public String loginPhoneStr;

    /**
     * 用户ID
     */
    public String userId;

    public LoginResult loginResult = new LoginResult();
    public LoginInfoModel loginData = null;

    /**
     * 获取回调给游戏方法的用户数据
     *
     * @return Map
     */
    public Map<String, String> getLoginDoneData() {
        Map<String, String> map = new HashMap<>(9);
        // With no login data yet, the caller gets an empty map rather than null.
        if (null == loginData) {
            return map;
        }
        map.put("phone", loginData.getPhone());
        map.put("ticket", loginData.getTicket());
        String userid = loginData.getUserid();
        // Falls back to the guest id when StringUtils.isNull reports the user id as null.
        map.put("userid", StringUtils.isNull(userid) ? loginData.getGuestId() : userid);
        map.put("isNewUser", loginData.getIsNewUser());
        map.put("isGuest", loginData.isGuest() ? "true" : "false");
        map.put("prompt", loginData.getPrompt_msg());
        map.put("isPt", loginData.getIsPt() + "");

        return map;
    }
}
