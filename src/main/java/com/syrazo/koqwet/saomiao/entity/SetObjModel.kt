/*
 * Holds one boolean flag, dictCode, which defaults to false.
 */
package com.syrazo.koqwet.saomiao.entity

class SetObjModel {
    var dictCode:Boolean=false
}
