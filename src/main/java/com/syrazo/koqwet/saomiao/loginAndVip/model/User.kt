package com.syrazo.koqwet.saomiao.loginAndVip.model

/** The signed-in user as the server answers it; password is the encrypted one the app sent. */
class User {
    var id: String = ""
    var username: String = ""
    var nickName: String = ""
    /** "1" for an account with a password. */
    var loginType: String = ""
    var vipType: String = ""
    /**
     * A number, 0 by default, unlike the string fields.
     */
    var isVip: Int = 0
    var password: String = ""
}
