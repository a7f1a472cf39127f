package com.zy.nuwa.ws;

/**
 * A Runnable that can be switched off before it runs.
 */
public abstract class WSCancelable implements Runnable {
    private volatile boolean isCancel;

    public abstract void call();

    /**
     * Cancelling before run skips call(). A call() already running is not interrupted.
     */
    public void cancel() {
        isCancel = true;
    }

    @Override
    public final void run() {
        if (!isCancel) {
            this.call();
        }
    }
}
