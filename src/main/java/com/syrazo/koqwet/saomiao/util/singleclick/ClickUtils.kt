package com.syrazo.koqwet.saomiao.util.singleclick

object ClickUtils {
    private var lastClickTime = 0L

    /** True for a click within 500 ms of the last accepted one. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // A rejected click does not move the window. The time is shared by every caller.
        if (now - lastClickTime < 500) return true
        lastClickTime = now
        return false
    }
}
