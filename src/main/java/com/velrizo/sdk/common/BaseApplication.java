/*
 * Application base that only forwards attachBaseContext to the framework, adding no behaviour.
 */
package com.velrizo.sdk.common;

import android.app.Application;
import android.content.Context;

/**
 * BaseApplication
 *
 */
public class BaseApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
