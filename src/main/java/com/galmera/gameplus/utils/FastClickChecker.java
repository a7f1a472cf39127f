package com.galmera.gameplus.utils;

import android.os.SystemClock;

/** A click within INTERVAL ms of the last accepted one counts as a fast (repeated) click. */
public class FastClickChecker {

    private static final long INTERVAL = 500;
    private long lastClick;

    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
