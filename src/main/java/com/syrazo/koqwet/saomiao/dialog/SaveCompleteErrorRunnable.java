package com.syrazo.koqwet.saomiao.dialog;

/**
 * Carries the save error so the toast can be shown later on whatever thread runs this.
 */
public final class SaveCompleteErrorRunnable implements Runnable {
    public BitmapDialog callback;
    public final Exception error;

    public SaveCompleteErrorRunnable(BitmapDialog callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        SaveCompleteLayoutCallback.Companion.showSaveErrorToast(this.callback, this.error);
    }
}
