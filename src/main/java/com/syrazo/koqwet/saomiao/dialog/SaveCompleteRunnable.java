package com.syrazo.koqwet.saomiao.dialog;

/**
 * Posts the expand-failed toast for the given dialog when run.
 */
public final class SaveCompleteRunnable implements Runnable {
    public BitmapDialog callback;

    public SaveCompleteRunnable(BitmapDialog callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SaveCompleteLayoutCallback.Companion.showExpandFailedToast(this.callback);
    }
}
