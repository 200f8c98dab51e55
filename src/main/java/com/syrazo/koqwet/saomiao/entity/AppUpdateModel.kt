/*
 * Holds the update details that AppUpdateResp carries in its obj field.
 */
package com.syrazo.koqwet.saomiao.entity

class AppUpdateModel {
    var isRenew: Int = 1
    var versionName: String = ""
    var appName: String = ""
    var renewContent: String = ""
    var apkUrl:String= "" // 下载地址
}
