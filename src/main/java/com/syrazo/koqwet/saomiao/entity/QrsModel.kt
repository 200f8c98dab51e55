/*
 * Serializable QR settings: content, a colour defaulting to black, a local logo path, and a logo
 * type defaulting to 1.
 */
package com.syrazo.koqwet.saomiao.entity

import android.graphics.Color

import java.io.Serializable

class QrsModel(
    var qrContent: String = "",
    /** 二维码颜色 */
    var qrColor: Int = Color.BLACK,
    //图标文件本地路径
    var qrLogoLocalPath: String = "",
    /** logo的类型 */
    var qrLogoType: Int = 1
) : Serializable {
}
