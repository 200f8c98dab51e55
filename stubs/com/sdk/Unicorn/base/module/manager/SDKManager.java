/*
 * Stand-in for the carrier (China Unicom) login SDK's SDKManager (com.sdk.Unicorn; not served by
 * any registry here): there is no carrier connection to release.
 */
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public final class SDKManager {

    private SDKManager() {
    }

    public static void releaseConnect(Context context) {
    }
}
