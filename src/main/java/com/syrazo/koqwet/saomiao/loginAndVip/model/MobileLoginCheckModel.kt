package com.syrazo.koqwet.saomiao.loginAndVip.model

/** The one-tap sign-in check's answer: the phone number the token stands for. */
class MobileLoginCheckModel {
    var code: Int = 0
    var msg: String = ""
    /**
     * Starts as an empty Data, so data.phone reads "" before any answer fills it.
     */
    var data: Data = Data()

    class Data {
        var phone: String = ""
    }
}
