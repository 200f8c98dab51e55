package com.syrazo.scan.util

/**
 * These share values with Constants: 1 is CODE_TYPE_BARCODE and 0 is a scan.
 */
object AppUtils {
    /** dataFromType of a product look-up: it belongs to the scans. */
    const val GOODS_DATA_FROM_TYPE = 0

    /** codeType of a product look-up: a barcode. */
    const val GOODS_CODE_TYPE = 1
}
