/*
 * Saves and restores login credentials in SharedPreferences under the gl_ keys, and mirrors a
 * third-party account flag in the static isSndaIdThirdAcct. getLoginInfo chooses what to read by
 * whether a user id is stored. An empty one gives a guest-style model with autokey, guest id and
 * ticket; otherwise it builds a full account model. setLoginInfo writes the matching set for an
 * account or a guest, and blanks keys when given null.
 */
package com.galmera.gameplus.login;

import android.content.Context;

import com.galmera.gameplus.impl.object.LoginInfoModel;
import com.galmera.gameplus.utils.SharedPreferencesUtil;
import com.galmera.gameplus.utils.log.Log;

public class LoginData {

    private static final String TAG = "LoginData";
    public static final String KEY_LOGIN_PHONE = "gl_phone";
    public static final String KEY_LOGIN_BIND_PHONE = "gl_bindphone";
    public static final String KEY_LOGIN_AUTOKEY = "gl_autokey";
    public static final String KEY_LOGIN_TICKET = "gl_ticket";
    public static final String KEY_LOGIN_GUESTID = "gl_guestid";
    public static final String KEY_LOGIN_USERID = "gl_userid";
    public static final String KEY_IS_SNDAID_THIRD = "gl_isSndaidThird";

    //是否盛大id账号登录
    public static boolean isSndaIdThirdAcct = false;

    public static LoginInfoModel getLoginInfo(Context context) {
        if (context == null) {
            // A null context gives null, not an empty model, so callers must check for it.
            return null;
        }

        LoginInfoModel model = new LoginInfoModel();
        String userId = SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOGIN_USERID, "");
        Log.debug(TAG, "getLoginInfo userId = " + userId);
        // A missing and a blank user id both read as "" here, so either case takes the guest
        // branch. That branch leaves phone, user id, bind phone and the third-account value unset
        // on the model.
        if (userId.isEmpty()) {
            model.setAutokey(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOGIN_AUTOKEY, ""));
            model.setGuestId(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOGIN_GUESTID, ""));
            model.setTicket(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOGIN_TICKET, ""));
            Log.debug(TAG, "getLoginInfo userId null?= " + model.getUserid());
        } else {
            model.setPhone(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOGIN_PHONE, ""));
            model.setAutokey(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOGIN_AUTOKEY, ""));
            model.setUserid(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOGIN_USERID, ""));
            model.setTicket(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOGIN_TICKET, ""));
            model.setBindPhone(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_LOGIN_BIND_PHONE, ""));
            // Read as an int with default 0; setLoginInfo treats only 1 as a third-party account.
            model.setIsSndaidThird(SharedPreferencesUtil.getSharedPreferencesValue(context, KEY_IS_SNDAID_THIRD, 0));
            Log.debug(TAG, "getLoginInfo userId = " + model.getUserid() + ",loginphone = " + model.getPhone());
        }
        return model;
    }

    public static void setLoginInfo(Context context, LoginInfoModel model) {
        Log.debug(TAG, "setLoginInfo LoginInfoModel = " + model);
        if (context == null) {
            return;
        }
        // A null model resets autokey, user id, ticket, bind phone and the int flag, while the
        // saved phone and guest id stay as they were.
        if (model == null) {
            SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_AUTOKEY, "");
            Log.debug(TAG, "setLoginInfo KEY_LOGIN_AUTOKEY empty, KEY_LOGIN_USERID empty");
            SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_USERID, "");
            SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_TICKET, "");
            SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_BIND_PHONE, "");
            SharedPreferencesUtil.setSharedPreferences(context, KEY_IS_SNDAID_THIRD, 0);
            isSndaIdThirdAcct = false;
        } else {

            // An account save does not touch the guest id, and a guest save does not touch user
            // id, phone, bind phone or the flag. So a user id left from an earlier account save
            // still sends getLoginInfo down the account branch.
            if (!model.isGuest()) {
                SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_PHONE, model.getPhone());
                SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_AUTOKEY, model.getAutokey());
                SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_USERID, model.getUserid());
                Log.debug(TAG, "setLoginInfo KEY_LOGIN_AUTOKEY empty, KEY_LOGIN_USERID empty");
                SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_TICKET, model.getTicket());
                SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_BIND_PHONE, model.getBindPhone());
                SharedPreferencesUtil.setSharedPreferences(context, KEY_IS_SNDAID_THIRD, model.getIsSndaidThird());
            } else {
                SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_AUTOKEY, model.getAutokey());
                SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_GUESTID, model.getGuestId());
                SharedPreferencesUtil.setSharedPreferences(context, KEY_LOGIN_TICKET, model.getTicket());
            }
            // Runs for guests too, so the static flag follows the model's value even though a
            // guest save does not store it.
            if (model.getIsSndaidThird() == 1) {
                isSndaIdThirdAcct = true;
            } else {
                isSndaIdThirdAcct = false;
            }
        }
    }
}
