package com.syrazo.scan.util

/**
 * AppUtils repeats these values for product look-ups, so keep both in step.
 */
object Constants {
    /** codeType of a barcode (0 is a QR code or text). */
    const val CODE_TYPE_BARCODE = 1

    /** dataFromType of a code the user made (0 is a scan). */
    const val DATA_FROM_GENERATED = 1
}
