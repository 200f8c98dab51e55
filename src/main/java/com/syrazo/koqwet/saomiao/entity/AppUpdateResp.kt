/*
 * Wraps a response code and message around one AppUpdateModel payload.
 */
package com.syrazo.koqwet.saomiao.entity

class AppUpdateResp {
    var code: Int = 0
    var msg: String = ""
    var obj: AppUpdateModel = AppUpdateModel()
}
