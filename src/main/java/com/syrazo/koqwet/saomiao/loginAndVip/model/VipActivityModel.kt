/*
 * Both obj and couponList stay null unless the answer fills them, so readers must check.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.model

/** The answer of api/vip/queryActivityConfig. */
class VipActivityModel {
    var code: Int = 0
    var msg: String = ""
    var obj: ActivityConfigModel? = null
    var couponList: List<CouponModel>? = null
}
