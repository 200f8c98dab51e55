/*
 * Switch settings payload: if_need_vip defaults to false and payReferer to an empty string.
 */
package com.syrazo.koqwet.saomiao.entity

class SwitchSetData {
    var if_need_vip: Boolean = false
    var payReferer: String = ""
}
