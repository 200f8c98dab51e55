package com.syrazo.scan.util

import com.google.zxing.BarcodeFormat

/**
 * ## 条码/二维码类型分类器
 *
 * 将ZXing的[BarcodeFormat]映射为应用内部的类型编码，
 * 用于区分二维码（type=0）、一维码（type=1）和其他类型（type=3）。
 *
 * ### 分类规则
 * | 类型编码 | 条码格式 | 说明 |
 * |----------|----------|------|
 * | 0 | QR_CODE, AZTEC, MAXICODE, DATA_MATRIX | 矩阵式二维码 |
 * | 1 | UPC_A, UPC_E, EAN_8, EAN_13, CODE_128, CODE_93, CODE_39, CODABAR | 一维商品码 |
 * | 3 | 其他格式（如PDF417等）或为空 | 其他编码 |
 */
object BarcodeTypeClassifier {

    /**
     * 将ZXing的BarcodeFormat映射为内部类型编码
     */
    fun classifyFormat(format: BarcodeFormat?): Int {
        // A null format falls through to else and yields 3; no format maps to 2.
        return when (format) {
            BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.MAXICODE, BarcodeFormat.DATA_MATRIX -> 0
            BarcodeFormat.UPC_E, BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_93, BarcodeFormat.CODE_39, BarcodeFormat.CODABAR -> 1
            else -> 3
        }
    }

}
