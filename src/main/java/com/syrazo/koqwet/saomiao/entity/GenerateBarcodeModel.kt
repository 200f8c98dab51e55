/*
 * Barcode record that LitePal can save and query because it extends LitePalSupport.
 * GenerateBarcodeResp also builds it from JSON.
 */
package com.syrazo.koqwet.saomiao.entity

import org.litepal.crud.LitePalSupport

class GenerateBarcodeModel : LitePalSupport() {
    var dataFromType: Int = 0

    var isSelect: Boolean = false

    var id: Long = 0
    var barcodeString: String = ""// 条形码内容
    var barcode: String = ""
    var type: String = ""
    var fontsize: String = ""//文字大小
    var codeType: Int = 0
    var dpi: String = ""
    var scale: String = ""
    var height: String = ""
    var time: Long = 0
    var localImg: String = ""
}
