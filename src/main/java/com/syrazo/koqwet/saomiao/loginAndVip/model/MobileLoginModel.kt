package com.syrazo.koqwet.saomiao.loginAndVip.model

/** The result of getting the phone number for one-tap sign-in ready. */
class MobileLoginModel(var isPrefetchResult: Boolean = false, var msg: String = "")
