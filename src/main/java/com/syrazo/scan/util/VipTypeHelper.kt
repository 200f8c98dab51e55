package com.syrazo.scan.util

/**
 * Any other type, null included, gets the generic name.
 */
object VipTypeHelper {
    /** The name of a VIP plan by its type; "0" is the lifetime plan. */
    @JvmStatic
    fun getVipName(vipType: String?): String = when (vipType) {
        "0" -> "永久会员"
        "1" -> "月度会员"
        "2" -> "季度会员"
        "3" -> "年度会员"
        else -> "VIP会员"
    }
}
