/*
 * Wraps a code and message around a SetObjModel payload, whose field name needs backticks because
 * object is a keyword.
 */
package com.syrazo.koqwet.saomiao.entity

class CommonSetModel {
    var code: Int = 0
    var msg: String = ""
    var `object`: SetObjModel = SetObjModel()
}
