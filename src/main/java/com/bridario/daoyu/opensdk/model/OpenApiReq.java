/*
 * Collects the fields of an auth request and flattens them into a Bundle under open_api_req_ keys.
 * reqId and timestamp are fixed when the object is created, and the package name is read from the
 * context in the constructor. The caller sets the public fields before calling toBundle.
 */
package com.bridario.daoyu.opensdk.model;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * An auth request handed to the Daoyu app; the package tells it where to send the answer.
 */
public class OpenApiReq {
    public String appId;
    public String clientId;
    public String scope;
    public String scene;
    public String ext;
    /**
     * A fresh random id for each instance, so every request can be matched to its answer.
     */
    public final String reqId = UUID.randomUUID().toString();
    public final long timestamp = System.currentTimeMillis();
    private final String packageName;

    public OpenApiReq(Context context) {
        packageName = context.getPackageName();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("open_api_req_id", reqId);
        bundle.putLong("open_api_req_timestamp", timestamp);
        // Taken from the context, which shows the receiver which package sent the request.
        bundle.putString("open_api_req_package", packageName);
        bundle.putString("open_api_req_app_id", appId);
        bundle.putString("open_api_req_client_id", clientId);
        bundle.putString("open_api_req_scope", scope);
        bundle.putString("open_api_req_scene", scene);
        bundle.putString("open_api_req_ext", ext);
        return bundle;
    }
}
