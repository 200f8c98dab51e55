/*
 * Response whose result field is parsed by GenerateResultTypeAdapter, so an empty-string result
 * still yields a model.
 */
package com.syrazo.koqwet.saomiao.entity

import com.google.gson.annotations.JsonAdapter

class GenerateBarcodeResp {
    var status: Int = -1
    var msg: String = ""

    @JsonAdapter(GenerateResultTypeAdapter::class)
    val result: GenerateBarcodeModel = GenerateBarcodeModel()
}
