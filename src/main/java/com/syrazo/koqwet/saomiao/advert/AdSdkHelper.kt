package com.syrazo.koqwet.saomiao.advert

import android.content.Context
import com.syrazo.koqwet.saomiao.App

/** The ad settings the user controls: the personalised-ads switch, kept across starts. */
object AdSdkHelper {
    private fun prefs() = App.getContext().getSharedPreferences("ad_settings", Context.MODE_PRIVATE)

    /** Whether the ad notice and its settings are offered in this build. */
    fun opNoticeState(): Boolean = true

    /**
     * True until the user turns the switch off.
     */
    fun isPersonalAdsEnabled(): Boolean = prefs().getBoolean("personal_ads", true)

    fun setPersonalAdsEnabled(enabled: Boolean) {
        // apply writes to disk in the background; reads from the same prefs see the new value at
        // once.
        prefs().edit().putBoolean("personal_ads", enabled).apply()
    }
}
