/*
 * Follows a signed-in non-VIP user through VipCenterActivity. The plan list loads from the server
 * with one plan chosen in advance, and picking another plan updates the total and the original
 * price. Paying by Alipay goes through an agreement dialog and ends with an unpaid notice. Going
 * back then offers VipRetentionDialogActivity, and closing that offer also closes the centre.
 */
package com.syrazo.koqwet.saomiao.loginAndVip

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel
import com.syrazo.koqwet.saomiao.loginAndVip.ui.VipCenterActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.VipRetentionDialogActivity
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.Screens.latestDialogText
import com.syrazo.koqwet.saomiao.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipCenterTest {

    @Test
    fun choosePlanPayUnpaidThenTheRetentionOfferOnce() {
        StandIn.start()
        StandIn.reset()
        Screens.signIn("amy")
        val page = Screens.start(VipCenterActivity::class.java)
        val plans = page.findViewById<RecyclerView>(R.id.rvVipConfig)
        // Plans load after the screen opens, so the test waits until the third row is bound.
        StandIn.waitUntil { plans.findViewHolderForAdapterPosition(2) != null }
        val total = page.findViewById<TextView>(R.id.tvTotalPrice)
        assertEquals("¥68.00", total.text.toString()) // the plan the server marks

        plans.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Picking row 1 changes the total from 68.00 to 38.00 and shows its original price.
        assertEquals("¥38.00", total.text.toString())
        assertEquals("原价¥98.00", page.findViewById<TextView>(R.id.tvOriginPrice).text.toString())

        // Alipay; the agreement is asked for first; the order stays unpaid
        page.findViewById<RadioButton>(R.id.rbAlipay).performClick()
        Screens.allowClick()
        page.findViewById<View>(R.id.openVip).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOpenVip).performClick()
        StandIn.waitUntil { latestDialogText().contains("订单未支付") }
        // An unpaid order starts no screen.
        assertNull(Screens.nextStarted())

        // back: the retention offer for the chosen plan; closing it closes the VIP centre too
        page.onBackPressedDispatcher.onBackPressed()
        // Back does not simply close the page; it starts the retention offer, which carries a
        // VipGoodsModel under "param_vip_model".
        val offer = Screens.nextStarted()!!
        assertEquals("年度会员", (offer.getSerializableExtra("param_vip_model") as VipGoodsModel).accName)
        val retention = Screens.start(VipRetentionDialogActivity::class.java, offer)
        retention.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(retention.isFinishing)
        // Closing the offer finishes both the offer and the VIP centre.
        assertTrue(page.isFinishing)
    }
}
