package com.syrazo.scan.util

/** Settings of this build. */
object AppConfig {
    /** Whether the about page shows the customer-service lines. */
    var showCustomerService = false
    var customerServiceQq = "800012345"

    /** The message for a Huawei account sign-in error code. */
    @JvmStatic
    fun getHuaweiErrorMessage(code: Int): String = when (code) {
        // Codes not listed here get a generic message with the code appended, so they can still be
        // told apart.
        2001 -> "华为帐号未登录"
        2002 -> "华为帐号需要授权"
        2012 -> "用户取消了华为帐号登录"
        907135000, 907135001 -> "HMS Core不可用"
        else -> "华为帐号登录失败（$code）"
    }
}
