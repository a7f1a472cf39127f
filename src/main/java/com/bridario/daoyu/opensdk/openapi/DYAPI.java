/*
 * Declares the auth calls: openGameAuth overloads that add scene and then ext, client
 * registration, Intent handling with a handler, and app install checks.
 */
package com.bridario.daoyu.opensdk.openapi;

import android.content.Intent;

public interface DYAPI {
    boolean openGameAuth(String gameAppId, String scope);

    boolean openGameAuth(String gameAppId, String scope, String scene);

    boolean openGameAuth(String gameAppId, String scope, String scene, String ext);

    void registerDYAPI(String clientId);

    boolean handleIntent(Intent intent, DYAPIEventHandler handler);

    boolean isDYAppAppInstalled();

    void installDaoYu();
}
