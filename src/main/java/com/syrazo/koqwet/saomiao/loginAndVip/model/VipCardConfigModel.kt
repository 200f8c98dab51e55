package com.syrazo.koqwet.saomiao.loginAndVip.model

/** The VIP card offer answered by api/vip/queryVipCardConfig; no imageUrl means no offer. */
class VipCardConfigModel {
    var code: Int = 0
    /**
     * Starts as an empty VipCard, so imageUrl can be read without checking obj for null.
     */
    var obj: VipCard = VipCard()

    class VipCard {
        var imageUrl: String? = null
    }
}
