/*
 * Carries the response fields and converts them to and from a Bundle under open_api_resp_ keys.
 * toBundle and createByBundle use the same key names, so a response written by one reads back with
 * the other.
 */
package com.bridario.daoyu.opensdk.model;

import android.os.Bundle;

/**
 * The Daoyu app's answer: code 0 with the openId, or a negative code with errMsg.
 */
public class OpenApiResp {
    public int code;
    public String errMsg;
    public String appId;
    public String clientId;
    public String openId;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("open_api_resp_code", code);
        bundle.putString("open_api_resp_err_msg", errMsg);
        bundle.putString("open_api_resp_app_id", appId);
        bundle.putString("open_api_resp_client_id", clientId);
        bundle.putString("open_api_resp_open_id", openId);
        return bundle;
    }

    /**
     * A missing bundle or code reads as -1.
     */
    public static OpenApiResp createByBundle(Bundle bundle) {
        OpenApiResp resp = new OpenApiResp();
        // A null bundle sets only the code and leaves the strings null. A bundle without the code
        // key also gives -1, but its string fields are still read.
        resp.code = bundle == null ? -1 : bundle.getInt("open_api_resp_code", -1);
        if (bundle != null) {
            resp.errMsg = bundle.getString("open_api_resp_err_msg");
            resp.appId = bundle.getString("open_api_resp_app_id");
            resp.clientId = bundle.getString("open_api_resp_client_id");
            resp.openId = bundle.getString("open_api_resp_open_id");
        }
        return resp;
    }
}
