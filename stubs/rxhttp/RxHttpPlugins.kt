/*
 * Stand-in for RxHttp's setup class (rxhttp.RxHttpPlugins; RxHttp is not served by any registry
 * here). With rxhttp/wrapper/ it is a small working replacement over OkHttp, Gson and RxJava 3.
 * The app calls it once at start:
 *     RxHttpPlugins.init(okHttpClient).setDefaultDomain(getString(R.string.app_server_url))
 * init: the OkHttpClient every request goes through (with the app's own interceptors);
 * setDefaultDomain: the base URL that relative paths such as "api/userIsVip" resolve against
 * (the real library takes it from the app's @DefaultDomain field). Absolute URLs are used as given.
 */
package rxhttp

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

object RxHttpPlugins {
    @Volatile private var client: OkHttpClient? = null
    @Volatile private var domain: HttpUrl? = null

    @JvmStatic
    fun init(okHttpClient: OkHttpClient): RxHttpPlugins = apply { client = okHttpClient }

    @JvmStatic
    fun setDefaultDomain(url: String): RxHttpPlugins = apply { domain = url.toHttpUrl() }

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = client ?: OkHttpClient().also { client = it }

    internal fun resolve(url: String): HttpUrl = url.toHttpUrlOrNull()
        ?: domain?.resolve(url)
        ?: throw IllegalArgumentException("no default domain set for the relative URL $url")
}
