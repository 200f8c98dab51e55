/*
 * Packs a bitmap dialog and a save error into a Runnable so that running it later shows the
 * save-error toast for them.
 */
package com.syrazo.koqwet.saomiao.dialog;

public final class SaveCompleteErrorRunnable implements Runnable {
    public BitmapDialog dialog;
    public final Exception error;

    public SaveCompleteErrorRunnable(BitmapDialog dialog, Exception error) {
        this.dialog = dialog;
        this.error = error;
    }

    @Override
    public final void run() {
        SaveCompleteLayoutCallback.Companion.showSaveErrorToast(this.dialog, this.error);
    }
}
