/*
 * Checks the single-QR screens. MakeQrResultActivity redraws its code after each change of colour,
 * text logo or image logo, and the code must stay readable every time. MakeQrTextActivity must
 * hand back text, typeface and colour in its result intent. Each redraw is awaited by watching the
 * ImageView's bitmap change identity, and sameAs shows that removing a logo restores the styled
 * picture exactly. Saving finishes the screen and writes one HistoryModel row whose picture lies
 * under the app's image path.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.testing.Codes
import com.syrazo.koqwet.saomiao.testing.StandIn.waitUntil
import com.syrazo.scan.util.BarcodeUtils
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
class MakeQrActivitiesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun qrFromTextRestyledWithLogosAndSaved() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, MakeQrResultActivity::class.java).putExtra("text", "hello qr")
        val a = Robolectric.buildActivity(MakeQrResultActivity::class.java, intent).setup().get()
        val qr = a.findViewById<ImageView>(R.id.iv_qr)
        var shown: Bitmap? = null
        // waits for a new picture and checks that it still reads as the text
        fun next(): Bitmap {
            waitUntil { qr.drawable != null && Codes.bitmap(qr) !== shown }
            shown = Codes.bitmap(qr)
            assertEquals("hello qr", Codes.decode(shown!!).text)
            return shown!!
        }
        val plain = next()
        val colors = a.findViewById<RecyclerView>(R.id.rv_color)
        // Row 14 sets the foreground, which is expected at pixel (30, 30) as palette colour 14.
        Codes.row(colors, 14).performClick()
        assertEquals(BarcodeUtils.getBarcodeColors()[14], next().getPixel(30, 30))
        // Switching to background mode shows row 2 as selected, the current background. Row 6 then
        // fills the background, which is seen at corner (0, 0).
        a.findViewById<RadioButton>(R.id.color_bg).performClick()
        assertEquals(View.VISIBLE, Codes.row(colors, 2).findViewById<View>(R.id.iv_color_selected).visibility)
        Codes.row(colors, 6).performClick()
        val styled = next()
        assertEquals(BarcodeUtils.getBarcodeColors()[6], styled.getPixel(0, 0))

        // a text logo in the second typeface, then removed
        val fonts = a.findViewById<RecyclerView>(R.id.rv_font)
        // The font list fills after start and must reach two typefaces before row 1 can be
        // clicked.
        waitUntil { fonts.adapter!!.itemCount == 2 }
        Codes.row(fonts, 1).performClick()
        a.findViewById<EditText>(R.id.etContent).setText("Ab")
        a.findViewById<View>(R.id.tvAddText).performClick()
        // Adding text must change the picture, and deleting it must give back a bitmap equal pixel
        // for pixel to styled.
        assertFalse(next().sameAs(styled))
        a.findViewById<View>(R.id.tvDeleteText).performClick()
        assertTrue(next().sameAs(styled))

        // an image logo through the picker, then removed
        val logo = File(app.cacheDir, "logo.png")
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, logo.outputStream())
        a.findViewById<View>(R.id.ib_logo).performClick()
        // The logo button starts a GET_CONTENT pick for a result. The test answers it with a file
        // Uri for a 60×60 red PNG.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(logo)))
        val withLogo = next()
        // The centre pixel (300, 300) shows the logo's red, and ivLogoImg turns visible.
        assertEquals(Color.RED, withLogo.getPixel(300, 300))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ivLogoImg).visibility)
        a.findViewById<View>(R.id.tvDeleteLogo).performClick()
        assertTrue(next().sameAs(styled))

        a.findViewById<View>(R.id.qib_save).performClick()
        waitUntil { a.isFinishing }
        // single() holds because this test is the only writer in its fresh database. The row
        // stores the text-type name and type 0.
        val row = LitePal.findAll(HistoryModel::class.java).single()
        assertEquals(listOf("hello qr", "文本", 0, HistoryModel.TYPE_CREATE_CODE), listOf(row.content, row.name, row.type, row.dataFromType))
        assertTrue(row.imgPath.startsWith(App.instance.getImgPath()))
        assertEquals("hello qr", Codes.decode(row.imgPath).text)
        // plain differs from styled, so the colour changes survived the logos being added and
        // removed.
        assertFalse(plain.sameAs(styled))
    }

    @Test
    fun nothingToResetOrRemoveIsTold() {
        val intent = Intent(app, MakeQrResultActivity::class.java).putExtra("text", "plain")
        val a = Robolectric.buildActivity(MakeQrResultActivity::class.java, intent).setup().get()
        waitUntil { a.findViewById<ImageView>(R.id.iv_qr).drawable != null }
        // With nothing changed, each button shows a tip dialog, and the tip is looked for among
        // the latest dialog's texts.
        for ((button, tip) in listOf(R.id.tvResetColor to "已还原", R.id.tvDeleteText to "文字已删除", R.id.tvDeleteLogo to "logo已删除")) {
            a.findViewById<View>(button).performClick()
            assertTrue(tip in Codes.texts(ShadowDialog.getLatestDialog()))
        }
    }

    @Test
    fun textEditorReturnsTextFontAndColour() {
        // The typeface path passes from the input intent to the result unchanged. Colour row 5
        // comes back as the palette's value at index 5.
        val intent = Intent(app, MakeQrTextActivity::class.java).putExtra("Typeface", "typeface/DejaVuSansMono-Oblique.ttf")
        val a = Robolectric.buildActivity(MakeQrTextActivity::class.java, intent).setup().get()
        a.findViewById<EditText>(R.id.et_content).setText("名字")
        Codes.row(a.findViewById(R.id.recycler_color), 5).performClick()
        a.findViewById<View>(R.id.top_bar_right_text).performClick()
        assertTrue(a.isFinishing)
        val result = shadowOf(a).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("名字", result.getStringExtra("text"))
        assertEquals("typeface/DejaVuSansMono-Oblique.ttf", result.getStringExtra("Typeface"))
        assertEquals(BarcodeUtils.getBarcodeColors()[5], result.getIntExtra("Color", 0))
    }
}
