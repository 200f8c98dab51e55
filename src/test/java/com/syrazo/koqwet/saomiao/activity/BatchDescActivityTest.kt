/*
 * Checks the BatchDescActivity pages under Robolectric. A guest who asks for a page is sent to
 * LoginIndexActivity instead. For a signed-in user, each page type 1001 to 1003 must show its
 * top-bar title, its title and description strings, its review count and a plain "开通会员" button.
 * Once VipConfigHolder holds a plan with productKey "0", that button names the plan's price.
 */
package com.syrazo.koqwet.saomiao.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipConfigModel
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginIndexActivity
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.StandIn
import com.syrazo.scan.util.VipConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BatchDescActivityTest {

    @Test
    fun textsOfEachBatchPageAndGuestsSentToSignIn() {
        val app = RuntimeEnvironment.getApplication()
        BatchDescActivity.start(app, 1001)
        // No one is signed in yet, so the intent the start call fires is for LoginIndexActivity
        // rather than for the page.
        assertEquals(LoginIndexActivity::class.java.name, Screens.nextStarted()!!.component!!.className)

        StandIn.start()
        StandIn.reset()
        Screens.signIn("amy")
        val pages = listOf(
            listOf(1001, "批量扫描", R.string.text_batch_scan_title, R.string.text_batch_scan_desc, 5),
            listOf(1002, "批量二维码制作", R.string.text_batch_qr_title, R.string.text_batch_qr_desc, 4),
            listOf(1003, "批量条形码制作", R.string.text_batch_bar_title, R.string.text_batch_bar_desc, 5))
        // Each row is destructured as (type, name, title, desc, reviews); the rows are lists of
        // Any, hence the casts to Int below.
        for ((type, name, title, desc, reviews) in pages) {
            BatchDescActivity.start(app, type as Int)
            // BatchDescActivity.start only fires the intent; Screens.start builds the page from
            // that intent so its views can be read.
            val page = Screens.start(BatchDescActivity::class.java, Screens.nextStarted()!!)
            assertEquals(name, page.findViewById<QMUITopBarLayout>(R.id.topBar).titleView!!.text.toString())
            assertEquals(app.getString(title as Int), page.findViewById<TextView>(R.id.tvTitle).text.toString())
            assertEquals(app.getString(desc as Int), page.findViewById<TextView>(R.id.tvDesc).text.toString())
            // The review count differs by type: 5 for scan and barcode, 4 for QR.
            assertEquals(reviews, page.findViewById<RecyclerView>(R.id.rvEvaluate).adapter!!.itemCount)
            assertEquals("开通会员", page.findViewById<TextView>(R.id.tvOpenVip).text.toString())
        }

        // with the plans loaded, the lifetime plan is offered
        VipConfigHolder.setConfig(VipConfigModel().apply {
            code = 200
            obj = listOf(VipGoodsModel().apply { productKey = "0"; productPrice = "68.00"; accName = "永久会员" })
        })
        BatchDescActivity.start(app, 1002)
        val page = Screens.start(BatchDescActivity::class.java, Screens.nextStarted()!!)
        // The price appears exactly as the productPrice string "68.00", without trailing zeros
        // being stripped, followed by the plan name.
        assertEquals("68.00元开通永久会员", page.findViewById<TextView>(R.id.tvOpenVip).text.toString())
        // VipConfigHolder is set through a static call, so the plan is cleared here to keep it
        // from showing up in later tests.
        VipConfigHolder.setConfig(null)
    }
}
