/*
 * Wraps a bitmap dialog in a Runnable that, when run, shows the expand-failed toast for it.
 */
package com.syrazo.koqwet.saomiao.dialog;

public final class SaveCompleteRunnable implements Runnable {
    public BitmapDialog dialog;

    public SaveCompleteRunnable(BitmapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        SaveCompleteLayoutCallback.Companion.showExpandFailedToast(this.dialog);
    }
}
