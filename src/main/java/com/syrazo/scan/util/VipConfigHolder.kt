package com.syrazo.scan.util

import com.syrazo.koqwet.saomiao.loginAndVip.model.VipConfigModel

/**
 * VIP配置全局持有者
 */
object VipConfigHolder {
    /**
     * Null until setConfig is called; passing null clears it. getConfig returns whatever was last
     * set.
     */
    private var config: VipConfigModel? = null

    /** 获取VIP配置 */
    @JvmStatic
    fun getConfig(): VipConfigModel? {
        return config
    }

    /** 设置VIP配置 */
    @JvmStatic
    fun setConfig(model: VipConfigModel?) {
        config = model
    }
}
