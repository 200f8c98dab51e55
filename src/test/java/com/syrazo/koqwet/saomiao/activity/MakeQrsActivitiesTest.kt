/*
 * Follows the batch QR flow. In MakeQrsActivity rows are typed and blank ones dropped.
 * MakeQrsResultActivity then applies colour and logo to one code or to all, and saves them in
 * three ways. Each save option runs on a fresh result screen, and saved gathers the files each run
 * added by skipping HistoryModel rows counted so far. Files are checked by decoding: the separate
 * pictures, the merged picture cut into 600-pixel squares, and the PDF both by its page markers
 * and by ShadowPdfDocument's recorded pages.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.adapter.MakeQrsAdapter1
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.QrsModel
import com.syrazo.koqwet.saomiao.testing.Codes
import com.syrazo.koqwet.saomiao.testing.ShadowPdfDocument
import com.syrazo.koqwet.saomiao.testing.StandIn.waitUntil
import com.syrazo.scan.util.BarcodeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfDocument::class])
class MakeQrsActivitiesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun batchRowsRestyledAndSavedEachWay() {
        val input = Robolectric.buildActivity(MakeQrsActivity::class.java).setup().get()
        // Making with every row empty shows the content prompt and starts nothing.
        input.findViewById<View>(R.id.qib_make).performClick()
        assertTrue("请输入二维码内容" in Codes.texts(ShadowDialog.getLatestDialog()))
        assertNull(shadowOf(input).nextStartedActivity)
        // Two adds give three rows, indexed 0 to 2.
        repeat(2) {
            input.findViewById<View>(R.id.tvAddQRCode).performClick()
            Thread.sleep(510) // the add button ignores a second tap within 500 ms
        }
        val rows = input.findViewById<RecyclerView>(R.id.rvBarCode)
        Codes.row(rows, 0).findViewById<EditText>(R.id.et_content).setText("first row")
        // Row 1 holds only spaces and is dropped, so the intent carries two models in row order.
        Codes.row(rows, 1).findViewById<EditText>(R.id.et_content).setText("  ")
        val third = Codes.row(rows, 2).findViewById<EditText>(R.id.et_content)
        third.setText("third row")
        // a character typed inside a row keeps that row's field and its cursor
        third.setSelection(0)
        third.text.insert(0, "the ")
        assertSame(third, Codes.row(rows, 2).findViewById<EditText>(R.id.et_content))
        assertEquals(4, third.selectionStart)
        input.findViewById<View>(R.id.qib_make).performClick()
        val intent = shadowOf(input).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("first row", "the third row"), (intent.getSerializableExtra("text") as List<QrsModel>).map { it.qrContent })

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val colors = BarcodeUtils.getBarcodeColors()
        val logo = File(app.cacheDir, "logo.png")
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, logo.outputStream())
        val saved = mutableListOf<List<File>>()
        for (option in listOf(R.id.qtv_save_all, R.id.qtv_save_pic, R.id.qtv_save_pdf)) {
            // a new list each time, as a started screen gets its own copy
            val codes = arrayListOf(QrsModel("first row"), QrsModel("third row"))
            val a = Robolectric.buildActivity(MakeQrsResultActivity::class.java, Intent(intent).putExtra("text", codes)).setup().get()
            val list = a.findViewById<RecyclerView>(R.id.recycler_make_qrs)
            val adapter = list.adapter as MakeQrsAdapter1
            if (option == R.id.qtv_save_all) {
                // one item, then all of them
                a.findViewById<View>(R.id.switchCompat).performClick()
                Codes.row(a.findViewById(R.id.rv_color), 14).performClick()
                assertEquals(listOf(colors[14], Color.BLACK), adapter.data.map { it.qrColor })
                a.findViewById<View>(R.id.switchCompat).performClick()
                Codes.row(a.findViewById(R.id.rv_color), 5).performClick()
                a.findViewById<View>(R.id.ib_logo).performClick()
                val pick = shadowOf(a).nextStartedActivityForResult
                shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(logo)))
                assertEquals(listOf(colors[5] to logo.path, colors[5] to logo.path), adapter.data.map { it.qrColor to it.qrLogoLocalPath })
            }
            a.findViewById<View>(R.id.qib_save).performClick()
            // Idling lets the save sheet show before the option is clicked.
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
            waitUntil { a.isFinishing }
            saved += LitePal.findAll(HistoryModel::class.java).drop(saved.sumOf { it.size }).map { File(it.imgPath) }
        }
        // each code as its own picture, restyled
        assertEquals(listOf("first row", "third row"), saved[0].map { Codes.decode(it.path).text }.sorted())
        // The centre pixel (300, 300) of the first picture is the logo's red, so the first run's
        // restyle is what got saved.
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved[0][0].path).getPixel(300, 300))
        assertTrue(saved[0].all { it.parent == App.instance.getImgPath() })
        // both codes in one picture, 50 px apart
        val merged = BitmapFactory.decodeFile(saved[1].single().path)
        // The merged picture holds 600×600 codes stacked vertically, with the second starting at y
        // 650, which is 600 plus a 50 px gap.
        assertEquals("first row", Codes.decode(Bitmap.createBitmap(merged, 0, 0, 600, 600)).text)
        assertEquals("third row", Codes.decode(Bitmap.createBitmap(merged, 0, 650, 600, 600)).text)
        // one PDF of two pages in the documents folder
        val pdf = saved[2].single()
        // The PDF goes to getSaveDir rather than the image path. Its text must hold two "/Type
        // /Page" markers, and \b keeps "/Type /Pages" from matching.
        assertEquals(App.instance.getSaveDir(), pdf.parent)
        assertEquals(2, Regex("/Type /Page\\b").findAll(pdf.readText()).count())
        // The recorded pages decode in row order, matching the two codes.
        assertEquals(listOf("first row", "third row"), ShadowPdfDocument.pages.map { Codes.decode(it).text })
    }
}
