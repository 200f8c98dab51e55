/*
 * Lets a result field accept either a JSON object or an empty string. An object goes through
 * normal Gson deserialization into GenerateBarcodeModel, an empty string yields a default model,
 * and any other shape throws.
 */
package com.syrazo.koqwet.saomiao.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

class GenerateResultTypeAdapter : JsonDeserializer<GenerateBarcodeModel> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GenerateBarcodeModel {
        if (json.isJsonObject) {
            // 按照对 GenerateBarcodeModel 的解析方式解析
            return context.deserialize(json, GenerateBarcodeModel::class.java)
        } else if (json.isJsonPrimitive) {
            // 如果是空字符串，则创建一个空的 GenerateBarcodeModel 对象
            val jsonString = json.asString
            // A non-empty primitive, such as true giving the string "true", falls through to the
            // throw.
            if (jsonString.isEmpty()) {
                return GenerateBarcodeModel()
            }
        }
        // Arrays and non-empty primitives end up here.
        throw JsonParseException("Unexpected result format")
    }

}
