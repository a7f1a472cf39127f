/*
 * Keeps the one pending authorization request for the whole process and turns failures into error
 * responses sent to the host app's entry activity.
 */
package com.bridario.daoyu.opensdk.openapi;

import android.content.Context;
import android.os.Bundle;

import com.bridario.daoyu.opensdk.model.OpenApiReq;
import com.bridario.daoyu.opensdk.model.OpenApiResp;
import com.bridario.daoyu.opensdk.utils.MessageActUtil;

public class DYApiManager {
    /**
     * Null means no request is pending. addReqRecord sets it; removeReqRecord clears it, and so
     * does every sendFailMsg call that passes its first check.
     */
    private OpenApiReq curOpenApiReq;
    private static DYApiManager instance;

    private DYApiManager() {
    }

    public static DYApiManager getInstance(){

        if (instance == null) {

            synchronized (DYApiManager.class) {

                if (instance == null) {
                    instance = new DYApiManager();
                }

            }
        }
        return instance;
    }

    public void addReqRecord(OpenApiReq openApiReq) {
        curOpenApiReq = openApiReq;
    }

    public boolean hasOpenApiReq() {
        return curOpenApiReq != null;
    }

    public void removeReqRecord() {
        curOpenApiReq = null;
    }


    /**
     * With authFlag true the message is sent only while a request is pending. With false it is
     * always sent, and appId and clientId are filled only if a request exists.
     */
    public void sendFailMsg(Context context, boolean authFlag, int code, String errMsg) {

        if (authFlag && curOpenApiReq == null) {
            return;
        }

        OpenApiResp resp = new OpenApiResp();
        resp.code = code;
        resp.errMsg = errMsg;
        if (curOpenApiReq != null) {
            resp.appId = curOpenApiReq.appId;
            resp.clientId = curOpenApiReq.clientId;
        }

        curOpenApiReq = null;

        Bundle bundle = resp.toBundle();
        MessageActUtil.sendMsg(context, bundle);

    }

}
