/*
 * Carries only a response code and message, with no payload.
 */
package com.syrazo.koqwet.saomiao.entity

class CommonNetResp {
    var code = 0
    var msg: String = ""
}
