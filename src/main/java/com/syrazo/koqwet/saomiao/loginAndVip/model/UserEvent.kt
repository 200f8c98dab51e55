package com.syrazo.koqwet.saomiao.loginAndVip.model

/** Posted on EventBus when the user signs in or out, or their VIP state changes. */
class UserEvent
