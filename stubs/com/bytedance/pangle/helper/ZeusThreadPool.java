/*
 * Stand-in for the ad SDK's ZeusThreadPool (com.bytedance.pangle, not served by any registry
 * here): runOnUiThread posts the task to the main thread.
 */
package com.bytedance.pangle.helper;

import android.os.Handler;
import android.os.Looper;

public final class ZeusThreadPool {

    private ZeusThreadPool() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
