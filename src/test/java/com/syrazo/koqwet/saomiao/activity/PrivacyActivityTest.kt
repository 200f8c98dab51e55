package com.syrazo.koqwet.saomiao.activity

import android.content.Intent
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.StandIn
import com.syrazo.koqwet.saomiao.view.PageWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    private fun open(type: Int): PrivacyActivity = Screens.start(PrivacyActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PrivacyActivity::class.java).putExtra("type", type))

    private fun PrivacyActivity.web() = shadowOf(findViewById<PageWebView>(R.id.webView))

    /** The page loads, and the app fills its names into the pages it shows from its own files. */
    private fun PrivacyActivity.loaded(): String {
        StandIn.waitUntil { web().lastLoadedUrl != null }
        val view = findViewById<PageWebView>(R.id.webView)
        web().webViewClient.onPageFinished(view, web().lastLoadedUrl)
        return web().lastLoadedUrl
    }

    @Test
    fun policyPageFromTheServerElseTheLocalOne() {
        StandIn.start()
        val online = open(0)
        assertEquals("http://127.0.0.1:18723/m/privacy_policy.html", online.loaded())
        assertNull(online.web().lastEvaluatedJavascript)

        val agreement = open(1)
        assertEquals("file:///android_asset/user_agreement.html", agreement.loaded())
        assertTrue(agreement.web().lastEvaluatedJavascript.startsWith("setNotice("))
        val vip = open(2)
        assertEquals("file:///android_asset/vip.html", vip.loaded())
        assertEquals("购买协议", vip.findViewById<QMUITopBarLayout>(R.id.topBar).titleView!!.text.toString())

        StandIn.stop()
        try {
            val offline = open(0)
            assertEquals("file:///android_asset/privacy_policy.html", offline.loaded())
            assertTrue(offline.web().lastEvaluatedJavascript.startsWith("setNotice("))
        } finally {
            StandIn.start()
        }
    }
}
