package com.syrazo.koqwet.saomiao.loginAndVip.wechatpay

/** WeChat's user-info answer; errcode is set on failure. */
class WechatUserInfo {
    /**
     * Stays null when the answer carries no errcode, that is, on success.
     */
    var errcode: String? = null
    var nickname: String = ""
    var openid: String = ""
}
