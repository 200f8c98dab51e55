package com.syrazo.koqwet.saomiao.advert

import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R

/**
 * adBlocked lives only in memory and is false again after every start.
 */
object AdConfig {
    /** When set, functions skip the ad step. */
    var adBlocked = false

    /** The Huawei store build. */
    fun isHuawei(): Boolean = "huawei" == App.getContext().getString(R.string.channel_id)
}
