package com.syrazo.koqwet.saomiao.loginAndVip.model

/** The answer of the sign-in and user paths; LoginResponseInterceptor puts the user into obj. */
class ApiModel {
    var code: Int = 0
    var msg: String = ""
    /**
     * Starts as an empty User instead of null.
     */
    var obj: User = User()
}
