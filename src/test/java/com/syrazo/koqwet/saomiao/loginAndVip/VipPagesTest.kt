/*
 * Robolectric tests that drive the VIP purchase screens against the StandIn server, with the user
 * "amy" signed in before each test. Each purchase test starts a screen and runs the main looper
 * until the server-fed content appears. It then picks a payment method and goes through pay(),
 * which clicks the pay button and confirms the dialog that follows. The test then checks where
 * control goes. For WeChat, WechatPayActivity must be started with an order URL under the server's
 * pay/ path; the test feeds back RESULT_OK and waits for the unpaid-order dialog. The last test
 * drives WechatPayActivity alone, from its WebView to the dialog that asks how the payment went.
 */
package com.syrazo.koqwet.saomiao.loginAndVip

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel
import com.syrazo.koqwet.saomiao.loginAndVip.ui.VipPayActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.VipPayForeverActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.VipRetentionDialogActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.WechatPayActivity
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.Screens.latestDialogText
import com.syrazo.koqwet.saomiao.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipPagesTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Base URL from StandIn.start(). Order URLs are checked against it with "pay/" appended, so it
     * has to end where that path begins.
     */
    private lateinit var server: String

    @Before
    fun setUp() {
        // start() comes before reset(), so the server exists before its state is wiped. signIn
        // then waits until a user id is set, so every test runs signed in.
        server = StandIn.start()
        StandIn.reset()
        Screens.signIn("amy")
    }

    /**
     * findViewById is not null-checked, so an id missing from the layout throws here rather than
     * clicking nothing.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Pays, accepting the agreement the app asks for. */
    private fun Activity.pay() {
        // Zeroes the app's last-click time, so a click made soon after an earlier one is not
        // dropped by the fast-click guard.
        Screens.allowClick()
        click(R.id.openVip)
        // The dialog shown by openVip is the latest dialog; only clicking its tvOpenVip goes on to
        // the payment.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOpenVip).performClick()
    }

    /** The WeChat pay page the app opened; it comes back and the order is asked for: unpaid. */
    private fun Activity.wechatPageThenUnpaid() {
        // The pay page is started only after the server answers, so the looper runs until a start
        // is queued. peek leaves that start in the queue for the next line to take.
        StandIn.waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        val payPage = shadowOf(this).nextStartedActivity
        assertEquals(WechatPayActivity::class.java.name, payPage.component!!.className)
        // The order URL must point at the same server, under its pay/ path.
        assertTrue(payPage.getStringExtra("OrderUrl")!!.startsWith(server + "pay/"))
        // Simulates the WeChat page closing with RESULT_OK and no data. The app then asks about
        // the order, and the server reports it unpaid.
        shadowOf(this).receiveResult(payPage, Activity.RESULT_OK, null)
        StandIn.waitUntil { latestDialogText().contains("订单未支付") }
    }

    @Test
    fun vipPayPage() {
        val page = Screens.start(VipPayActivity::class.java)
        // The server lists three plans for this screen; the wait ends only once all three are in
        // the adapter.
        StandIn.waitUntil { page.findViewById<RecyclerView>(R.id.rvVipConfig).adapter!!.itemCount == 3 }
        page.click(R.id.viewAlipay)
        // Choosing Alipay selects its mark and clears WeChat's, so the two choices exclude each
        // other.
        assertTrue(page.findViewById<View>(R.id.ivAlipay).isSelected && !page.findViewById<View>(R.id.ivWechat).isSelected)
        // WeChat is chosen again, because wechatPageThenUnpaid expects WechatPayActivity to be
        // started.
        page.click(R.id.viewWechat)
        page.pay()
        page.wechatPageThenUnpaid()
    }

    @Test
    fun lifetimePlanPage() {
        val page = Screens.start(VipPayForeverActivity::class.java)
        val desc = page.findViewById<TextView>(R.id.tvVipDesc)
        StandIn.waitUntil { desc.text.isNotEmpty() }
        // The description comes from the server, and the whole text is compared.
        assertEquals("永久会员直降：130", desc.text.toString())
        assertEquals(1, page.findViewById<RecyclerView>(R.id.rvVipConfig).adapter!!.itemCount)
        page.click(R.id.viewAlipay)
        page.pay()
        // The Alipay path starts no WechatPayActivity, so only the unpaid dialog is awaited.
        StandIn.waitUntil { latestDialogText().contains("订单未支付") }
    }

    @Test
    fun retentionOffer() {
        // Each field set here is read back below. The name and the tip are shown as they are, the
        // price gets a ¥ prefix, and the original price gets "原价¥".
        val goods = VipGoodsModel().apply {
            productKey = "3"; accName = "年度会员"; zPrice = "28.00"; productOriginalPrice = "98.00"; zPaperWork = "再减10元"
        }
        val page = Screens.start(VipRetentionDialogActivity::class.java,
            Intent(app, VipRetentionDialogActivity::class.java).putExtra("param_vip_model", goods))
        assertEquals("年度会员", page.findViewById<TextView>(R.id.tvVipName).text.toString())
        assertEquals("¥28.00", page.findViewById<TextView>(R.id.tvVipPrice).text.toString())
        assertEquals("原价¥98.00", page.findViewById<TextView>(R.id.tvVipOriginalPrice).text.toString())
        assertEquals("再减10元", page.findViewById<TextView>(R.id.tvDiscoverTips).text.toString())
        page.pay()
        page.wechatPageThenUnpaid()
    }

    @Test
    fun wechatPayPage() {
        // Without an OrderUrl extra, the activity finishes during setup.
        assertTrue(Screens.start(WechatPayActivity::class.java).isFinishing) // no order: nothing to show

        val url = "http://127.0.0.1:18723/pay/SI9"
        // The controller is kept so that the activity can be paused and resumed later, as when the
        // user leaves for WeChat and comes back.
        val controller = Robolectric.buildActivity(WechatPayActivity::class.java,
            Intent(app, WechatPayActivity::class.java).putExtra("OrderUrl", url)).setup()
        val page = controller.get()
        val web = page.findViewById<WebView>(R.id.webView)
        // The order URL is loaded into the WebView exactly as it was passed.
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // the page hands over to WeChat; back from it, the user says how it went
        val wechat = "weixin://wap/pay?prepayid=SI9"
        // The page's own client is called directly. The request describes a main-frame GET of the
        // weixin: URL.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(wechat)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The weixin: URL leaves the WebView and becomes the data of a started intent.
        assertEquals(wechat, Screens.nextStarted()!!.dataString)
        // The pause and resume act as the return from WeChat; the resume brings up the outcome
        // dialog.
        controller.pause().resume()
        // Choosing "unpaid" finishes the page with RESULT_OK, which is the result
        // wechatPageThenUnpaid feeds to the pages that call it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qtv_unpaid).performClick()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }
}
