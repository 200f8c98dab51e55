/*
 * Checks the barcode-making screens by building each activity from an intent, decoding the
 * pictures they show or save with Codes.decode, and reading the HistoryModel rows they write to
 * LitePal. Pictures, toasts and dialogs appear after setup returns, so every check polls with
 * waitUntil. ShadowPdfDocument is registered so that PDF saves record their page bitmaps in
 * ShadowPdfDocument.pages, which the batch test decodes alongside the saved image files. Where one
 * test saves several times, it counts the history rows already seen to tell which files each save
 * produced.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.king.zxing.util.CodeUtils
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.GenerateBarcodeModel
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.testing.Screens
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfDocument::class])
class MakeBarcodeActivitiesTest {
    /**
     * JUnit builds a new instance for each test, so this field holds the application of the test
     * that is running. The class has no setUp, so each test grants its own permissions.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun barcodeInChosenFormatAndCaptionSaved() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Each case lists the text, the format name as the screen expects it, the caption
        // position, and the ZXing format the decoded picture must report.
        val cases = listOf(
            listOf("6901234567892", "Ean-13", "bottom", BarcodeFormat.EAN_13),
            listOf("Code 128 text", "Code-128", "top", BarcodeFormat.CODE_128))
        // Destructuring a List<Any> yields untyped values, hence the String casts when building
        // the intent.
        for ((text, format, position, zxingFormat) in cases) {
            val intent = Intent(app, GenerateBarResultActivity::class.java)
                .putExtra("text", text as String).putExtra("Format", format as String).putExtra("position", position as String)
            val a = Robolectric.buildActivity(GenerateBarResultActivity::class.java, intent).setup().get()
            val image = a.findViewById<ImageView>(R.id.iv_qr)
            // The code is drawn after setup, so the test waits for the drawable before decoding
            // it.
            waitUntil { image.drawable != null }
            val shown = Codes.decode(Codes.bitmap(image))
            assertEquals(listOf(text, zxingFormat), listOf(shown.text, shown.barcodeFormat))
            val captions = listOf(R.id.tv_bar_top, R.id.tv_bar_bottom).map { a.findViewById<TextView>(it) }
            // Only the caption on the chosen side is VISIBLE. The other is INVISIBLE rather than
            // GONE, which keeps its space in the layout.
            assertEquals(if (position == "top") listOf(View.VISIBLE, View.INVISIBLE) else listOf(View.INVISIBLE, View.VISIBLE), captions.map { it.visibility })
            // The top caption holds the text even in the bottom case, where it is hidden.
            assertEquals(text, captions[0].text.toString())

            a.findViewById<View>(R.id.qib_save).performClick()
            waitUntil { a.isFinishing }
            // last() picks the row this save added, since rows accumulate across both cases. name
            // is the fixed prefix joined with the enum name, for example ending in EAN_13 in the
            // first case.
            val row = LitePal.findAll(HistoryModel::class.java).last()
            assertEquals(listOf(text, "条形码$zxingFormat", 1, HistoryModel.TYPE_CREATE_CODE), listOf(row.content, row.name, row.type, row.dataFromType))
            // The saved file is decoded again, which proves the written picture and not only the
            // screen holds the code.
            assertEquals(text, Codes.decode(row.imgPath).text)
        }
    }

    @Test
    fun codeThatCannotBeMadeClosesTheScreen() {
        // There are two failures to check: letters cannot be encoded as Ean-8, and 3000 characters
        // is too long for the QR maker. In both cases a failure dialog must appear, and its OK
        // button must finish the screen.
        val intents = listOf(
            Intent(app, GenerateBarResultActivity::class.java).putExtra("text", "not digits").putExtra("Format", "Ean-8"),
            Intent(app, MakeQrResultActivity::class.java).putExtra("text", "x".repeat(3000)))
        for (intent in intents) {
            // The activity class is taken from the intent's component, so one loop serves both
            // screens.
            val a = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // The loop polls until a showing dialog has a line starting with the failure prefix,
            // since the failure is reported after setup.
            waitUntil { ShadowDialog.getLatestDialog()?.let { d -> d.isShowing && Codes.texts(d).any { it.startsWith("生成失败") } } == true }
            Codes.withText(ShadowDialog.getLatestDialog().window!!.decorView, "确定").performClick()
            assertTrue(a.isFinishing)
        }
    }

    @Test
    fun savedBarcodeDetailsCopiedToPictures() {
        Screens.grantAllFiles()
        // an id with no row: the failure tip
        Robolectric.buildActivity(GenerateBarcodeSaveActivity::class.java, Intent(app, GenerateBarcodeSaveActivity::class.java).putExtra("params_id", 999L)).setup()
        assertEquals("获取条形码失败", ShadowToast.getTextOfLatestToast())
        // The picture is written to the image dir and its path is stored on the model. The detail
        // screen then loads it by the model's id.
        val made = File(App.instance.getImageDir(), "made.png")
        CodeUtils.createBarCode("DETAIL-42", BarcodeFormat.CODE_128, 400, 160).compress(Bitmap.CompressFormat.PNG, 100, made.outputStream())
        val model = GenerateBarcodeModel().apply { barcodeString = "DETAIL-42"; localImg = made.path }
        model.save()
        val intent = Intent(app, GenerateBarcodeSaveActivity::class.java).putExtra("params_id", model.id)
        val a = Robolectric.buildActivity(GenerateBarcodeSaveActivity::class.java, intent).setup().get()
        waitUntil { a.findViewById<ImageView>(R.id.ivBarcodeImg).drawable != null }
        a.findViewById<View>(R.id.tvSave).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已保存至手机" }
        // single() requires that the save left exactly one file in getImgPath, and that file must
        // decode to the model's text.
        val copy = Codes.files(App.instance.getImgPath()).single()
        assertEquals("DETAIL-42", Codes.decode(copy.path).text)
    }

    @Test
    fun batchBarcodesCheckedThenListed() {
        // In the first pass, EAN-13 is chosen and two codes are typed. The first code is rejected,
        // as the error quoting it shows, and no screen starts.
        val a = Robolectric.buildActivity(MakeBarsActivity::class.java).setup().get()
        a.findViewById<View>(R.id.qtv_format).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qtv_ean13).performClick()
        assertEquals("Ean-13", a.findViewById<TextView>(R.id.qtv_format).text.toString())
        val rows = a.findViewById<RecyclerView>(R.id.rvBarCode)
        // One tap adds a second row. Row 0 exists from the start, since both rows 0 and 1 are
        // filled straight after.
        a.findViewById<View>(R.id.tvAddBarCode).performClick()
        Codes.row(rows, 0).findViewById<EditText>(R.id.et_content).setText("6901234567890")
        Codes.row(rows, 1).findViewById<EditText>(R.id.et_content).setText("4006381333931")
        a.findViewById<View>(R.id.qib_make).performClick()
        val error = ShadowDialog.getLatestDialog()
        assertTrue("您输入的条码内容(6901234567890)不符合您选择的条码格式！" in Codes.texts(error))
        assertNull(shadowOf(a).nextStartedActivity)

        error.dismiss()
        // a character typed inside a row keeps that row's field and its cursor
        val field = Codes.row(rows, 0).findViewById<EditText>(R.id.et_content)
        // Inserting at index 3 moves the cursor from 3 to 4. The row must still hold the same
        // EditText, so editing does not rebind it.
        field.setSelection(3)
        field.text.insert(3, "0")
        assertSame(field, Codes.row(rows, 0).findViewById<EditText>(R.id.et_content))
        assertEquals(4, field.selectionStart)
        // The corrected first code lets both rows pass. rb_top puts captions above the bars, which
        // the check on tv_top being visible confirms for each result row.
        field.setText("6901234567892")
        a.findViewById<View>(R.id.rb_top).performClick()
        a.findViewById<View>(R.id.qib_make).performClick()
        val intent = shadowOf(a).nextStartedActivity
        val result = Robolectric.buildActivity(MakeBarsResultActivity::class.java, intent).setup().get()
        val list = result.findViewById<RecyclerView>(R.id.recycler_make_bars)
        for ((i, code) in listOf("6901234567892", "4006381333931").withIndex()) {
            val row = Codes.row(list, i)
            assertEquals(listOf(code, View.VISIBLE), row.findViewById<TextView>(R.id.tv_top).let { listOf(it.text.toString(), it.visibility) })
            val image = row.findViewById<ImageView>(R.id.iv_code)
            waitUntil { image.drawable != null }
            val read = Codes.decode(Codes.bitmap(image))
            assertEquals(listOf(code, BarcodeFormat.EAN_13), listOf(read.text, read.barcodeFormat))
        }
        // An itemCount of 2 shows the result list holds only the two typed codes.
        assertEquals(2, list.adapter!!.itemCount)

        // saved from the sheet: each code a picture, all in one picture, a PDF
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val codes = listOf("6901234567892", "4006381333931")
        val saved = mutableListOf<List<File>>()
        // Each save option runs on a fresh result screen, in this order: separate pictures, one
        // merged picture, then a PDF. saved collects the files each run added by dropping the rows
        // counted so far.
        for (option in listOf(R.id.qtv_save_all, R.id.qtv_save_pic, R.id.qtv_save_pdf)) {
            // Intent(intent) copies the started intent and replaces text with an ArrayList, a
            // Serializable list as putExtra needs.
            val a = Robolectric.buildActivity(MakeBarsResultActivity::class.java, Intent(intent).putExtra("text", ArrayList(codes))).setup().get()
            a.findViewById<View>(R.id.top_bar_right_text).performClick()
            // Idling lets the save sheet show before its option is clicked.
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
            waitUntil { a.isFinishing }
            saved += LitePal.findAll(HistoryModel::class.java).drop(saved.sumOf { it.size }).map { File(it.imgPath) }
        }
        assertEquals(codes, saved[0].map { Codes.decode(it.path).text })
        // The merged picture stacks codes with no gap: code i is cut at y = i × height of one
        // single picture, so at 0 and at height.
        val height = BitmapFactory.decodeFile(saved[0][0].path).height
        val merged = BitmapFactory.decodeFile(saved[1].single().path)
        assertEquals(codes, (0..1).map { Codes.decode(Bitmap.createBitmap(merged, 0, it * height, merged.width, height)).text })
        // pages is filled by ShadowPdfDocument, so the PDF is checked through its page bitmaps.
        assertEquals(codes, ShadowPdfDocument.pages.map { Codes.decode(it).text })
    }

    @Test
    fun codePreviewForQrAndBarcodeSavedToFile() {
        Screens.grantAllFiles()
        // Each case gives the Type extra, the content, the title expected, and the format the
        // preview must decode as.
        val cases = listOf(listOf(4, "https://example.com/a", "网址二维码", BarcodeFormat.QR_CODE), listOf(8, "CODE-8", "条形码", BarcodeFormat.CODE_128))
        for ((type, content, title, format) in cases) {
            // The content reaches the screen through the static BarcodeUtils.content, not the
            // intent, so it must be set before buildActivity.
            BarcodeUtils.content = content as String
            val intent = Intent(app, CodeEditActivity::class.java).putExtra("Type", type as Int)
            val controller = Robolectric.buildActivity(CodeEditActivity::class.java, intent).setup()
            val a = controller.get()
            assertEquals(title, a.findViewById<TextView>(R.id.tv_title).text.toString())
            val shown = Codes.decode(Codes.bitmap(a.findViewById(R.id.iv_code)))
            assertEquals(listOf(content, format), listOf(shown.text, shown.barcodeFormat))
            // The file count is taken before the save so the wait can see a new file. The toast
            // check alone could match the toast left by the previous case.
            val before = File(App.instance.getImgPath()).list()!!.size
            a.findViewById<View>(R.id.atv_code_save).performClick()
            waitUntil { File(App.instance.getImgPath()).list()!!.size > before && ShadowToast.getTextOfLatestToast() == "保存成功！" }
            // After saving, the screen starts a chooser to share the picture.
            val share = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, share.action)
            assertEquals(content, Codes.decode(Codes.files(App.instance.getImgPath()).last().path).text)
            // The first activity is destroyed before the next case builds another.
            controller.destroy()
        }
    }
}
