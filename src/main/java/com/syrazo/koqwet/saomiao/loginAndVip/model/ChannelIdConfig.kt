package com.syrazo.koqwet.saomiao.loginAndVip.model

import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R

/** The store channel of this build, as the server knows it. */
object ChannelIdConfig {
    /**
     * The same channel_id resource that AdConfig.isHuawei compares with.
     */
    @JvmStatic
    fun getValue(): String = App.getContext().getString(R.string.channel_id)
}
