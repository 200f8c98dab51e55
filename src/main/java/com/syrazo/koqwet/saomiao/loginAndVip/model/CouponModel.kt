package com.syrazo.koqwet.saomiao.loginAndVip.model

import org.litepal.crud.LitePalSupport

/** A coupon for one plan (vipType = the plan's productKey); its start time is kept in the database. */
class CouponModel : LitePalSupport() {
    var id: Long = 0
    var vipType: String = ""
    var vipValueByValue: String = ""
    /** The amount taken off the plan's price. */
    var price: String = ""
    var retContent: String? = null
    /** How long the coupon lasts once claimed. */
    var downTimeMills: Long = 0
    /**
     * When the coupon was claimed. Together with downTimeMills it gives the time the coupon has
     * left.
     */
    var couponStartTime: Long = 0
}
