/*
 * Envelope with code and msg around a SwitchSetData, which defaults to an empty instance.
 */
package com.syrazo.koqwet.saomiao.entity

class SwitchSetModel {
    var code: Int = 0
    var msg: String = ""
    var data: SwitchSetData = SwitchSetData()
}
