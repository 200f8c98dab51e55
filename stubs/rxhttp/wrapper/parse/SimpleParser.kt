/*
 * Stand-in for RxHttp's SimpleParser (rxhttp.wrapper.parse.SimpleParser; RxHttp is not served by
 * any registry here): reads the JSON body of a successful response into a type with Gson. A
 * subclass such as `class PolicyParser : SimpleParser<PolicyInfoModel>()` names its type by its
 * type argument; a non-2xx status is an IOException.
 */
package rxhttp.wrapper.parse

import com.google.gson.Gson
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class SimpleParser<T> : Parser<T> {
    private val type: Type

    protected constructor() {
        type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    constructor(type: Type) {
        this.type = type
    }

    override fun onParse(response: Response): T {
        if (!response.isSuccessful) {
            throw IOException("HTTP ${response.code} ${response.message} for ${response.request.url}")
        }
        val body = response.body?.string().orEmpty()
        return GSON.fromJson<T>(body, type) ?: throw IOException("empty body from ${response.request.url}")
    }

    private companion object {
        val GSON = Gson()
    }
}
