/*
 * Fills the LitePal database with made QR codes, made barcodes and scans, each with an image file,
 * then opens HistoryActivity. It checks that each of the three lists shows newest first, that
 * deleting in select mode or by long press removes both rows and images, and that codes made or
 * scanned afterwards appear in the lists that are still open. The helpers find a fragment's rv_h
 * list and its BaseQuickAdapter data, and tap views past the single-click guard.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.GenerateBarcodeModel
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.ScanGoodsInfoModel
import com.syrazo.koqwet.saomiao.fragment.HistoryCreateBarcodeFragment
import com.syrazo.koqwet.saomiao.fragment.HistoryCreateCodeFragment
import com.syrazo.koqwet.saomiao.fragment.HistoryCreateCodeTabFragment
import com.syrazo.koqwet.saomiao.fragment.HistoryScanCodeFragment
import com.syrazo.koqwet.saomiao.testing.Codes
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.StandIn.waitUntil
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes the name into the file so it exists on disk, and returns its path for the row's image
     * field; the delete checks later test that this file is gone.
     */
    private fun image(name: String) = File(App.instance.getImageDir(), name).apply { writeText(name) }.path

    private fun list(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.rv_h)

    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(page: Fragment) = (list(page).adapter as BaseQuickAdapter<T, *>).data

    private fun click(v: View) {
        // Clearing the last click time lets the same view be tapped again at once despite the
        // single-click guard.
        SingleClickUtils.setLastClickTime(v, 0)
        v.performClick()
    }

    /**
     * Presses the right-hand button of the newest dialog, the delete confirmation.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRightBtn).performClick()

    @Test
    fun listsNewestFirstDeletesWithImagesAndRefreshes() {
        // Two of each kind; barcodes and scans get times 1 and 2, so item 2 is the newer one and
        // is listed first.
        for (i in 1..2) {
            HistoryModel().apply { content = "qr$i"; imgPath = image("qr$i.png"); dataFromType = HistoryModel.TYPE_CREATE_CODE }.save()
            GenerateBarcodeModel().apply { barcodeString = "bar$i"; localImg = image("bar$i.png"); dataFromType = 1; time = i.toLong() }.save()
            ScanGoodsInfoModel().apply { barcode = "scan$i"; localImg = image("scan$i.png"); time = i.toLong() }.save()
        }
        // A HistoryModel of scan type with no image: the QR list must not show it, and it must
        // still be in the database after the QR delete.
        HistoryModel().apply { content = "edited scan"; dataFromType = HistoryModel.TYPE_SCAN_CODE }.save()
        val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        val history = screen.get()
        val tab = history.supportFragmentManager.fragments.filterIsInstance<HistoryCreateCodeTabFragment>().single()
        val scans = history.supportFragmentManager.fragments.filterIsInstance<HistoryScanCodeFragment>().single()
        // The tab's two child fragments are added after setup, so the test waits for both before
        // looking them up.
        waitUntil { tab.childFragmentManager.fragments.size == 2 }
        val qrs = tab.childFragmentManager.fragments.filterIsInstance<HistoryCreateCodeFragment>().single()
        val bars = tab.childFragmentManager.fragments.filterIsInstance<HistoryCreateBarcodeFragment>().single()
        // The lists fill asynchronously; the test waits until each of them holds two rows.
        waitUntil { rows<Any>(qrs).size == 2 && rows<Any>(bars).size == 2 && rows<Any>(scans).size == 2 }
        assertEquals(listOf("qr2", "qr1"), rows<HistoryModel>(qrs).map { it.content })
        assertEquals(listOf("bar2", "bar1"), rows<GenerateBarcodeModel>(bars).map { it.barcodeString })
        assertEquals(listOf("scan2", "scan1"), rows<ScanGoodsInfoModel>(scans).map { it.barcode })

        // in select mode pick the older row, select all, leave out the older one again and delete:
        // only the newest goes, row and image
        fun deleteAllButTheOlder(page: Fragment) {
            // The first tap on ivDelete enters select mode and shows the bottom bar; the second
            // tap, after selecting, asks to delete the selected rows.
            click(page.requireView().findViewById(R.id.ivDelete))
            assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.viewBottom).visibility)
            Codes.row(list(page), 1).performClick()
            click(page.requireView().findViewById(R.id.tvSelect))
            Codes.row(list(page), 1).performClick()
            click(page.requireView().findViewById(R.id.ivDelete))
            confirm()
        }
        deleteAllButTheOlder(qrs)
        waitUntil { rows<HistoryModel>(qrs).map { it.content } == listOf("qr1") }
        // Only qr2 left the database; the scan-type HistoryModel survives, so the QR delete
        // touched only rows of its own list.
        assertEquals(listOf("qr1", "edited scan"), LitePal.findAll(HistoryModel::class.java).map { it.content })
        assertFalse(File(App.instance.getImageDir(), "qr2.png").exists())
        deleteAllButTheOlder(scans)
        waitUntil { rows<ScanGoodsInfoModel>(scans).map { it.barcode } == listOf("scan1") }

        // the barcode tab: a long press deletes one (and is not taken as a click too)
        tab.requireView().findViewById<View>(R.id.rb_barcode).performClick()
        // performLongClick returns true only when a long-click listener consumed the press.
        assertTrue(Codes.row(list(bars), 0).performLongClick())
        confirm()
        // This is read straight from the database after confirming, without waiting, so the delete
        // has already happened by the time the confirm returns.
        assertEquals(listOf("bar1"), LitePal.findAll(GenerateBarcodeModel::class.java).map { it.barcodeString })
        assertFalse(File(App.instance.getImageDir(), "bar2.png").exists())

        // a new scan and a new QR code show up in their lists
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Opening the result screen for "scan3" is enough for the scan list, still open, to show
        // it at the top.
        Screens.start(ScanResultActivity::class.java, Intent(app, ScanResultActivity::class.java).putExtra("text", "scan3").putExtra("type", true))
        waitUntil { rows<ScanGoodsInfoModel>(scans).map { it.barcode } == listOf("scan3", "scan1") }
        val maker = Screens.start(MakeQrResultActivity::class.java, Intent(app, MakeQrResultActivity::class.java).putExtra("text", "qr3"))
        // Save is tapped only after the QR image has been drawn into iv_qr.
        waitUntil { maker.findViewById<ImageView>(R.id.iv_qr).drawable != null }
        maker.findViewById<View>(R.id.qib_save).performClick()
        waitUntil { rows<HistoryModel>(qrs).map { it.content } == listOf("qr3", "qr1") }
        screen.destroy()
    }
}
