/*
 * Exercises MineActivity: the header texts when signed out, signed in and VIP, the screen each
 * menu row opens, the personalised-ads switch row, the life of its poll handler, and signing out
 * from UserActivity. Every test starts from a reset StandIn server. clickRow scrolls until a row
 * is bound, clicks it, and reports the next started intent as a short name plus its "type" extra.
 */
package com.syrazo.koqwet.saomiao.loginAndVip

import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.adapter.LoginMineAdapter
import com.syrazo.koqwet.saomiao.loginAndVip.ui.MineActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.UserActivity
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MinePageTest {
    @Before
    fun setUp() {
        StandIn.start()
        StandIn.reset()
    }

    private fun MineActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MineActivity.rows() = findViewById<RecyclerView>(R.id.recycler_mine)

    /** Clicks the menu row at [position]; returns the screen it started ("" for none) and its "type". */
    private fun MineActivity.clickRow(position: Int): String {
        // A row may be off screen and is bound only after layout, so the test scrolls and then
        // polls for its view holder.
        rows().scrollToPosition(position)
        StandIn.waitUntil { rows().findViewHolderForAdapterPosition(position) != null }
        rows().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val next = Screens.nextStarted() ?: return ""
        // For example, PrivacyActivity with type 0 gives "PrivacyActivity0". The hasExtra check
        // keeps screens that have no type from getting "-1" appended.
        return next.component!!.shortClassName.substringAfterLast('.') + (if (next.hasExtra("type")) next.getIntExtra("type", -1) else "")
    }

    @Test
    fun signedOutThenSignedInEachRowAndTheAdsSwitch() {
        val page = Screens.start(MineActivity::class.java)
        assertEquals("登录/注册", page.text(R.id.tv_personal))
        assertEquals("点击登录", page.text(R.id.tv_login))
        page.findViewById<View>(R.id.tv_login).performClick()
        assertEquals("LoginIndexActivity", Screens.nextStarted()!!.component!!.shortClassName.substringAfterLast('.'))

        // The open page updates on sign-in, with no restart.
        Screens.signIn("amy")
        assertEquals("amy", page.text(R.id.tv_personal))
        assertEquals("未开通会员", page.text(R.id.tv_login))
        assertEquals("开通VIP会员,尊享会员权益", page.text(R.id.tv_vip))
        StandIn.setVip("amy", true)
        UserManager.getInstance().refreshLoginState()
        // VIP status arrives after the refresh, so the test polls for the header text.
        StandIn.waitUntil { page.text(R.id.tv_login) == "年度会员" }
        assertEquals("您已是年度会员", page.text(R.id.tv_vip))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_header_vip).visibility)

        assertEquals("UserActivity", page.clickRow(0))
        // Row 1 opens no screen and only shows a toast.
        assertEquals("", page.clickRow(1)) // customer service: no chat here
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast())
        assertEquals("FeedbackCenterActivity", page.clickRow(2))
        assertEquals("AboutUsActivity", page.clickRow(3))
        assertEquals("PrivacyActivity0", page.clickRow(4))
        assertEquals("PrivacyActivity1", page.clickRow(5))

        // getItem(6) returns the icon resource, which shows whether the switch is on.
        assertEquals(R.mipmap.mine_personal_on, (page.rows().adapter as LoginMineAdapter).getItem(6))
        page.clickRow(6)
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast())
        // A new MineActivity shows the switch off, so the choice outlives the page that made it.
        val again = Screens.start(MineActivity::class.java)
        assertEquals(R.mipmap.mine_personal_off, (again.rows().adapter as LoginMineAdapter).getItem(6))
    }

    @Test
    fun theUnreadPollEndsWithThePage() {
        val screen = Robolectric.buildActivity(MineActivity::class.java).setup()
        // The private handler is read by reflection. A message with what 258 is pending after
        // setup, and destroying the screen removes it.
        val poll = MineActivity::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(screen.get()) as Handler
        assertTrue(poll.hasMessages(258))
        screen.destroy()
        assertFalse(poll.hasMessages(258))
    }

    @Test
    fun signingOutInTheUserCentreReturnsTheMinePageToSignedOut() {
        Screens.signIn("bob")
        val page = Screens.start(MineActivity::class.java)
        assertEquals("bob", page.text(R.id.tv_personal))
        // Tapping the name while signed in opens UserActivity.
        page.findViewById<View>(R.id.tv_personal).performClick()
        val centre = Screens.start(UserActivity::class.java, Screens.nextStarted()!!)
        assertEquals("bob", centre.findViewById<TextView>(R.id.username).text.toString())

        centre.findViewById<View>(R.id.loginOut).performClick()
        assertTrue(centre.isFinishing)
        assertFalse(UserManager.getInstance().isLogin)
        // The MineActivity that is still open shows the signed-out texts again after signing out.
        assertEquals("登录/注册", page.text(R.id.tv_personal))
        assertEquals("点击登录", page.text(R.id.tv_login))
    }
}
