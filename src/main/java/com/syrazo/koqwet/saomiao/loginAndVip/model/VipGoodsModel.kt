/*
 * Serializable, so a plan can be put into an Intent or Bundle.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.model

import java.io.Serializable

/** One VIP plan; productKey "0" is the lifetime plan. */
class VipGoodsModel : Serializable {
    var productKey: String = ""
    var productName: String = ""
    var productPrice: String? = null
    var productOriginalPrice: String? = null
    var subPrice: Double? = null
    var accName: String = ""
    var zPrice: String? = null
    var zPaperWork: String? = null
    var paperWork: String = ""
    var remark: String = ""
    /**
     * BasePayActivity chooses the last plan whose isSelect is 1, or the first plan when none is.
     */
    var isSelect: Int = 0
}
