/*
 * Drives MainActivity through Robolectric the way a user would, by starting it, tapping tabs and
 * dialogs, and then checking the history rows, the screens it starts and what LitePal holds
 * afterwards. setUp runs before every test: it calls StandIn.start and then StandIn.reset, and it
 * grants all-files access and the camera permission. startMain opens the activity and closes the
 * VIP card offer a guest sees, so each test begins on the main screen with no dialog open. rows
 * reads a history page's list straight from its adapter data, and tests poll it with
 * StandIn.waitUntil because the pages fill after the activity is already up.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.fragment.BlankFragment
import com.syrazo.koqwet.saomiao.fragment.HistoryFragment
import com.syrazo.koqwet.saomiao.fragment.HomeFragment
import com.syrazo.koqwet.saomiao.loginAndVip.ui.ImageDialog
import com.syrazo.koqwet.saomiao.testing.Codes
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.StandIn
import com.syrazo.koqwet.saomiao.testing.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * This is a getter, so each access reads the application of the running test instead of a
     * value captured when the class was created.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIn.start()
        StandIn.reset()
        // Both grants are made before any test starts a screen, so the screens under test already
        // hold these permissions.
        Screens.grantAllFiles()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** MainActivity for a guest, once the VIP card offer (it comes a moment later) is shown and closed. */
    private fun startMain(): MainActivity = Screens.start(MainActivity::class.java).also {
        // The offer arrives after Screens.start returns, so this line waits until the latest
        // dialog is an ImageDialog before dismissing it.
        StandIn.waitUntil { ShadowDialog.getLatestDialog() is ImageDialog }
        ShadowDialog.getLatestDialog().dismiss()
    }

    /**
     * The cast is unchecked and assumes the adapter holds HistoryModel items. Rows are mapped to
     * content, so tests compare plain strings in list order.
     */
    @Suppress("UNCHECKED_CAST")
    private fun BlankFragment.rows() =
        (requireView().findViewById<RecyclerView>(R.id.rv_h).adapter as BaseQuickAdapter<HistoryModel, *>).data.map { it.content }

    @Test
    fun tabsHoldTheMakersAndTheHistory() {
        // Three rows are seeded before start, two scans and one made code. The scan page should
        // show scan1 and scan2, and the created page should show made1, split by dataFromType.
        HistoryModel().apply { content = "scan1"; dataFromType = HistoryModel.TYPE_SCAN_CODE }.save()
        HistoryModel().apply { content = "scan2"; dataFromType = HistoryModel.TYPE_SCAN_CODE }.save()
        HistoryModel().apply { content = "made1"; dataFromType = HistoryModel.TYPE_CREATE_CODE }.save()
        val main = startMain()
        val pager = main.findViewById<QMUIViewPager>(R.id.pager)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // The home tab hosts two child fragments, with the QR maker before the barcode maker.
        // single() fails if there is not exactly one HomeFragment.
        assertEquals(listOf("FragmentGenerateQrcode", "FragmentGenerateBarcode"), home.childFragmentManager.fragments.map { it.javaClass.simpleName })

        main.findViewById<View>(R.id.rb_tab2).performClick()
        // The second tab is pager index 1. Index 0 is home, which is checked again at the end.
        assertEquals(1, pager.currentItem)
        val history = main.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
        // Destructuring takes the first two BlankFragments in fragment order: the scan page first,
        // the made page second.
        val (scans, made) = history.childFragmentManager.fragments.filterIsInstance<BlankFragment>()
        StandIn.waitUntil { scans.rows() == listOf("scan1", "scan2") && made.rows() == listOf("made1") }

        // select one scan and delete it
        val scanPage = scans.requireView()
        // The first ivDelete tap comes before the row click. The second tap leads to the dialog
        // whose tvRightBtn confirms the deletion of row 0, scan1.
        scanPage.findViewById<View>(R.id.ivDelete).tap()
        Codes.row(scanPage.findViewById(R.id.rv_h), 0).performClick()
        scanPage.findViewById<View>(R.id.ivDelete).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRightBtn).performClick()
        StandIn.waitUntil { scans.rows() == listOf("scan2") }
        // The deletion reaches LitePal as well as the list. made1 is untouched because it sits on
        // the other page.
        assertEquals(listOf("scan2", "made1"), LitePal.findAll(HistoryModel::class.java).map { it.content })

        // select all created codes, delete them, and the empty list's button leads to the makers
        history.requireView().findViewById<View>(R.id.rb_create).performClick()
        val madePage = made.requireView()
        madePage.findViewById<View>(R.id.ivDelete).tap()
        // Between the two delete taps, tvSelect selects every row on the made page, which here is
        // only made1.
        madePage.findViewById<View>(R.id.tvSelect).tap()
        madePage.findViewById<View>(R.id.ivDelete).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRightBtn).performClick()
        // The wait covers both the empty list and ll turning visible, since ll holds the ib_scan
        // button tapped next.
        StandIn.waitUntil { made.rows().isEmpty() && madePage.findViewById<View>(R.id.ll).visibility == View.VISIBLE }
        assertEquals(listOf("scan2"), LitePal.findAll(HistoryModel::class.java).map { it.content })
        madePage.findViewById<View>(R.id.ib_scan).tap()
        // ib_scan on the emptied page brings the pager back to index 0, the home tab with the
        // makers.
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun centreButtonScansOneOrMany() {
        val main = startMain()
        // Each choice opens the centre sheet again, picks an option, and idles the main looper so
        // the started activity is recorded before nextStartedName reads it.
        fun choose(id: Int) {
            main.findViewById<View>(R.id.ib_center).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        choose(R.id.tvScanSingle)
        assertEquals("ScanCodeActivity", Screens.nextStartedName())
        choose(R.id.tvScanBatch)
        // For a guest, batch scan leads to LoginIndexActivity. After Screens.signIn the same
        // choice reaches ScanCodeBatchActivity, while single scan starts ScanCodeActivity without
        // any sign-in.
        assertEquals("LoginIndexActivity", Screens.nextStartedName())
        Screens.signIn("bob")
        choose(R.id.tvScanBatch)
        assertEquals("ScanCodeBatchActivity", Screens.nextStartedName())
    }

    @Test
    fun vipCardOfferForGuestsOnly() {
        // The activity is started directly rather than through startMain, so the offer can be
        // inspected before it closes.
        Screens.start(MainActivity::class.java)
        StandIn.waitUntil { ShadowDialog.getLatestDialog() is ImageDialog }
        val offer = ShadowDialog.getLatestDialog()
        val image = offer.findViewById<ImageView>(R.id.ivImg)
        // The offer image is checked by the colour of one pixel at (10, 10).
        assertEquals(0xFFE8A33D.toInt(), Codes.bitmap(image).getPixel(10, 10))
        image.tap()
        // a guest signs in first; LoginIndexActivity then opens the VIP centre (isBuy)
        val signIn = Screens.nextStarted()!!
        assertEquals("LoginIndexActivity", signIn.component!!.className.substringAfterLast('.'))
        assertTrue(signIn.getBooleanExtra("isBuy", false))
        assertFalse(offer.isShowing)

        ShadowDialog.reset()
        Screens.signIn("bob")
        Screens.start(MainActivity::class.java)
        // For a signed-in user, the test idles the looper for about 1.5 s in 20 ms steps, giving a
        // late offer time to appear, and then expects no dialog at all. ShadowDialog.reset
        // beforehand clears the guest's dialog, so getLatestDialog can return null.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun barcodeMakerInTheHomeTab() {
        val main = startMain()
        main.findViewById<View>(R.id.rb_barcode).performClick()
        val make = main.findViewById<View>(R.id.ib_generate_barcode)
        // Tapping make before choosing a format raises the format prompt. After Code-128 is chosen
        // with empty text, it raises the content prompt. Neither starts a screen, which
        // nextStarted returning null confirms.
        make.tap()
        assertTrue("选择条形码格式" in Screens.latestDialogText())
        main.findViewById<View>(R.id.qtv_format).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qtv_code128).performClick()
        make.tap()
        assertTrue("请输入条码内容" in Screens.latestDialogText())
        assertNull(Screens.nextStarted())

        // Surrounding spaces are trimmed, so the intent carries ABC-123 with Format Code-128 and
        // position bottom, none of which the test set explicitly besides the format.
        main.findViewById<EditText>(R.id.et_barcode_text).setText(" ABC-123 ")
        make.tap()
        val result = Screens.nextStarted()!!
        assertEquals("GenerateBarResultActivity", result.component!!.className.substringAfterLast('.'))
        assertEquals(listOf("ABC-123", "Code-128", "bottom"), listOf("text", "Format", "position").map { result.getStringExtra(it) })

        val batch = main.findViewById<View>(R.id.ib_generate_many_barcode)
        // For a guest, the batch button opens MakeBarsActivity. Once signed in as cat, it opens
        // BatchDescActivity with key_params_type 1003 instead.
        batch.tap()
        assertEquals("MakeBarsActivity", Screens.nextStartedName())
        Screens.signIn("cat")
        batch.tap()
        val paywall = Screens.nextStarted()!!
        assertEquals("BatchDescActivity", paywall.component!!.className.substringAfterLast('.'))
        assertEquals(1003, paywall.getIntExtra("key_params_type", 0))
    }
}
