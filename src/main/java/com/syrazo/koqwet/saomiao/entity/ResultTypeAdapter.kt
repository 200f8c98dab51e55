/*
 * Gson deserializer for the response's result field. A JSON object becomes a ScanGoodsInfoModel,
 * and an empty string gives a blank model. Any other form fails the parse with a
 * JsonParseException.
 */
package com.syrazo.koqwet.saomiao.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class ResultTypeAdapter : JsonDeserializer<ScanGoodsInfoModel> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ScanGoodsInfoModel {
        if (json.isJsonObject) {
            return context.deserialize(json, ScanGoodsInfoModel::class.java)
        }

        // Non-empty strings, numbers and booleans skip this branch and reach the exception below.
        if (json.isJsonPrimitive && json.asString.isEmpty()) {
            // 如果 result 是空字符串，返回默认的空 ScanGoodsInfoModel 对象
            return ScanGoodsInfoModel()
        }

        throw JsonParseException("Unexpected result format")
    }
}
