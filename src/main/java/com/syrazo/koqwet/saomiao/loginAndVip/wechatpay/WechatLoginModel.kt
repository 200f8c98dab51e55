/*
 * Holds the openid and access token, both empty until set.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.wechatpay

/** WeChat's access-token answer. */
class WechatLoginModel {
    var openid: String = ""
    var access_token: String = ""
}
