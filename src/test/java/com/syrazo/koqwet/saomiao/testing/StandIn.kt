package com.syrazo.koqwet.saomiao.testing

import android.os.Looper
import com.syrazo.koqwet.saomiao.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI

/**
 * The stand-in server (stubs/standin/StandInServer.java) for tests. It is loaded by the JVM's own
 * class loader, not Robolectric's, so one server with one state serves every test class.
 */
object StandIn {
    /**
     * The system loader loads the class once per JVM instead of once per Robolectric sandbox.
     */
    private val server: Class<*> by lazy { ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer") }

    /**
     * Matched by name and argument count only. Only JDK types such as String, Int and Boolean are
     * passed, since those are shared across class loaders.
     */
    private fun call(name: String, vararg args: Any?): Any? =
        server.methods.first { it.name == name && it.parameterCount == args.size }.invoke(null, *args)

    /** Starts the server once per JVM on the port of R.string.app_server_url; returns that URL. */
    fun start(): String {
        val url = RuntimeEnvironment.getApplication().getString(R.string.app_server_url)
        call("start", URI(url).port)
        return url
    }

    fun reset() { call("reset") }
    fun stop() { call("stop") }
    fun smsCode(phone: String): String? = call("smsCode", phone) as String?
    fun setVip(userIdOrName: String, vip: Boolean) { call("setVip", userIdOrName, vip) }
    fun setNeedVip(needVip: Boolean) { call("setNeedVip", needVip) }
    fun setLatestVersion(versionCode: Int, versionName: String, renewContent: String, apkUrl: String, force: Boolean) {
        call("setLatestVersion", versionCode, versionName, renewContent, apkUrl, force)
    }

    /** Runs the main looper until [condition] holds; fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        // Wall-clock time, because the server answers on real threads, not on the looper's clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs the main-thread callbacks the network answers posted.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
            // Gives the server threads time between checks.
            Thread.sleep(10)
        }
    }
}
