/*
 * Forwards this activity's create, new-intent and destroy events to the listener that
 * GHomeWXPayActivity holds. It reads that listener again on each event instead of keeping it.
 */
package com.velrizo.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrizo.sdk.common.GHomeActivityListener;
import com.velrizo.sdk.common.GHomeWXPayActivity;

/**
 * The activity WeChat opens with a pay result (<package>.wxapi.WXPayEntryActivity); it hands the
 * intent to the listener registered in GHomeWXPayActivity.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GHomeActivityListener listener = GHomeWXPayActivity.getWXPayListener();
        if (listener != null) {
            listener.onCreate(this);
        } else {
            // With no listener registered, nothing can take the intent, so the activity closes at
            // once instead of staying open and empty.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GHomeActivityListener listener = GHomeWXPayActivity.getWXPayListener();
        if (listener != null) {
            listener.onNewIntent(intent, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. Once GHomeWXPayActivity.destroy has cleared the listener,
        // this step is skipped.
        GHomeActivityListener listener = GHomeWXPayActivity.getWXPayListener();
        if (listener != null) {
            listener.onDestroy();
        }
        super.onDestroy();
    }
}
