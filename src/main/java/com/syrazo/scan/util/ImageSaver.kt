package com.syrazo.scan.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.util.Base64
import android.view.View
import com.syrazo.koqwet.saomiao.App
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageSaver {

    /** A new image file name: IMG_ and the time to the millisecond. */
    @JvmStatic
    fun createFileName(): String = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(Date()) + ".png"

    /** Draws the view; one that was never laid out is measured at its own size first. */
    @JvmStatic
    fun viewToBitmap(view: View): Bitmap {
        // Before its first layout a view is 0 by 0, and createBitmap throws on a zero width or
        // height. UNSPECIFIED lets the view choose its own size.
        if (view.width == 0 || view.height == 0) {
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(unspecified, unspecified)
            // draw uses the laid-out bounds, so layout has to follow measure.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // ARGB_8888 takes 4 bytes a pixel: a 1080x1920 view needs about 8 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Saves the bitmap as a PNG in dir (by default the pictures folder) and answers its path. */
    @JvmStatic
    @JvmOverloads
    fun saveBitmap(context: Context, bitmap: Bitmap, dir: String = App.instance.getImgPath()): String {
        val file = File(dir, createFileName())
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality 100 is ignored. use closes the stream even when compress
        // throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /** The two bitmaps one above the other, spacing pixels apart, on white. */
    @JvmStatic
    fun mergeBitmaps(top: Bitmap, bottom: Bitmap, spacing: Int): Bitmap {
        // The result is as wide as the wider bitmap, and the narrower one sits at the left with
        // white beside it. For example, 300x100 over 200x50 with spacing 20 gives 300x170, with
        // the bottom drawn at y=120.
        val merged = Bitmap.createBitmap(maxOf(top.width, bottom.width), top.height + spacing + bottom.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(merged)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(top, 0f, 0f, null)
        canvas.drawBitmap(bottom, 0f, (top.height + spacing).toFloat(), null)
        return merged
    }

    /** Writes the bitmaps as the pages of one PDF in the documents folder and answers its path. */
    @JvmStatic
    fun saveBitmapsAsPdf(bitmaps: List<Bitmap>): String {
        val document = PdfDocument()
        // Each page takes its bitmap's own size, in PDF points, and pages are numbered from 1.
        bitmaps.forEachIndexed { i, bitmap ->
            val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, i + 1).create())
            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
            document.finishPage(page)
        }
        // getSaveDir must already exist, because nothing here creates it.
        val file = File(App.instance.getSaveDir(), createFileName().replace(".png", ".pdf"))
        FileOutputStream(file).use { document.writeTo(it) }
        // Closed only after writeTo, since a closed document can't be written.
        document.close()
        return file.absolutePath
    }

    /** Decodes a base64 image (as the barcode service answers it). */
    @JvmStatic
    fun createBitmap(base64: String): Bitmap {
        // Takes both a bare base64 string and a data URI, because substringAfter returns the whole
        // string when "base64," is absent. decode throws IllegalArgumentException on bad base64.
        // decodeByteArray gives null for bytes that aren't an image, and the non-null return then
        // throws.
        val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Null when the file is missing or can't be decoded as an image.
     */
    @JvmStatic
    fun loadBitmap(path: String): Bitmap? = BitmapFactory.decodeFile(path)
}
