/*
 * Stand-in for RxHttp's parser interface (rxhttp.wrapper.parse.Parser; RxHttp is not served by
 * any registry here): turns an OkHttp response into the value an RxHttp Observable emits.
 */
package rxhttp.wrapper.parse

import okhttp3.Response
import java.io.IOException

interface Parser<T> {
    @Throws(IOException::class)
    fun onParse(response: Response): T
}
