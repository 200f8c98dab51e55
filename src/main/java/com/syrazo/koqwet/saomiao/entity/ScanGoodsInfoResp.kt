/*
 * Response wrapper whose result goes through ResultTypeAdapter, so an empty-string result still
 * yields a model.
 */
package com.syrazo.koqwet.saomiao.entity

import com.google.gson.annotations.JsonAdapter

class ScanGoodsInfoResp {
    var status: Int = -1
    var msg: String = ""
    @JsonAdapter(ResultTypeAdapter::class) // 使用自定义的适配器
    val result: ScanGoodsInfoModel = ScanGoodsInfoModel()
}
