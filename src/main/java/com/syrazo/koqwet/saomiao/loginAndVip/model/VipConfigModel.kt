package com.syrazo.koqwet.saomiao.loginAndVip.model

/** The VIP plans answered by api/queryVipPriceByKey. */
class VipConfigModel {
    var code: Int = 0
    var msg: String = ""
    /**
     * getVipPriceConfig treats null and an empty list alike, as a failed load.
     */
    var obj: List<VipGoodsModel>? = null
}
