package com.velrizo.sdk.common;

import android.app.Activity;
import android.content.Intent;

/**
 * What an SDK activity hands on to the handler registered for it.
 */
public interface GHomeActivityListener {

    void onCreate(Activity activity);

    void onNewIntent(Intent intent, Activity activity);

    void onDestroy();
}
