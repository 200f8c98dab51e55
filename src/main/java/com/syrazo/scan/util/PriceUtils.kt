package com.syrazo.scan.util

import java.math.BigDecimal

/**
 * Going through toString keeps a Double's printed digits, so 9.9 doesn't become
 * 9.90000000000000035….
 */
object PriceUtils {
    /** A price without trailing zeros: 10.0 is "10", 9.90 is "9.9". */
    @JvmStatic
    fun formatPrice(price: Number): String = BigDecimal(price.toString()).stripTrailingZeros().toPlainString()
}
