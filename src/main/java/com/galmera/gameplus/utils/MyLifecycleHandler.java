/*
 * Tracks whether the app is visible and in the foreground by counting activity lifecycle
 * callbacks. More resumes than pauses means foreground; more starts than stops means visible.
 * Moving between background and foreground stores the time in currentTimeMillis, which
 * changeCurrentTimeMillis returns.
 */
package com.galmera.gameplus.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "DataReport" + ",MyLife";
    /**
     * The counters and timestamp are static and shared by every instance; state and isFirst belong
     * to each instance.
     */
    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;
    private static long currentTimeMillis;
    private int state = 1;
    private boolean isFirst = true;

    public static long changeCurrentTimeMillis() {
        return currentTimeMillis;
    }

    @Override
    public void onActivityCreated(@NonNull Activity t, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity t) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity t) {
        ++paused;
        Log.d(TAG, "application is in foreground: " + (resumed > paused));
        // Equality means no activity is resumed. For example, after 3 resumes and 3 pauses, state
        // becomes 0 and the time is stored. One activity pauses before the next one resumes, so
        // switching activities also reaches equality briefly and overwrites the timestamp.
        if (resumed <= paused) {
            state = 0;
            currentTimeMillis = System.currentTimeMillis();
        }
        Log.d(TAG, "currentTimeMillis = " + currentTimeMillis);
    }

    @Override
    public void onActivityResumed(@NonNull Activity t) {
        ++resumed;
        if (resumed > paused) {
            state = 1;
            // The first resume after registration records no time, so currentTimeMillis stays 0
            // until the first pause or later resume.
            if (!isFirst) {
                currentTimeMillis = System.currentTimeMillis();
                Log.d(TAG, "currentTimeMillis = " + currentTimeMillis);
            } else {
                isFirst = false;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity t, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity t) {
        ++started;
    }

    @Override
    public void onActivityStopped(@NonNull Activity t) {
        ++stopped;
        Log.d(TAG, "application is visible: " + (started > stopped));
    }


    public static boolean isApplicationVisible() {
        return started > stopped;
    }


    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }
}
