package com.syrazo.scan.util

import android.app.Activity

/**
 * WeChat sign-in. WeChat answers it through an app registered with it (an app id and its
 * WXEntryActivity), which this build is not: WeChat sign-in is a stand-in that is not available
 * here, and every attempt fails.
 */
class WechatHelper private constructor(val appId: String) {

    interface Callback {
        fun onSuccess(code: String)
        fun onFailure()
        fun onCancel()
    }

    fun login(callback: Callback) {
        // Always fails at once on the caller's thread; onSuccess and onCancel are never called
        // here.
        callback.onFailure()
    }

    companion object {
        /**
         * Until init runs, the instance holds an empty app id; init replaces it.
         */
        private var instance = WechatHelper("")

        @JvmStatic
        fun init(activity: Activity, appId: String) {
            instance = WechatHelper(appId)
        }

        @JvmStatic
        fun getInstance(): WechatHelper = instance
    }
}
