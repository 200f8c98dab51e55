/*
 * Robolectric shadow for PdfDocument that replaces its native calls. Opening a document clears the
 * shared pages list, and each startPage adds a blank bitmap with a Canvas over it. Writing emits a
 * short text body with one page entry per bitmap, so tests can count pages in the file and inspect
 * the drawn pixels through pages.
 */
package com.syrazo.koqwet.saomiao.testing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.OutputStream

/**
 * Robolectric's native runtime has no PDF backend: each page is drawn on a bitmap kept in
 * [pages] (of the last document), and the file holds one "/Type /Page" entry per page.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    @RealObject
    private lateinit var real: PdfDocument

    /**
     * Any non-zero handle will do. Clearing the list here means pages holds only the latest
     * document's pages.
     */
    @Implementation
    protected fun nativeCreateDocument(): Long = 1L.also { pages.clear() }

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val canvas = Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888).also { pages += it })
        // The Page constructor is not public, so it is called through reflection with the canvas
        // and page info.
        val page = ReflectionHelpers.callConstructor(PdfDocument.Page::class.java, from(Canvas::class.java, canvas), from(PdfDocument.PageInfo::class.java, info))
        // Records the new page on the real object, as its own startPage would.
        ReflectionHelpers.setField(real, "mCurrentPage", page)
        return page
    }

    @Implementation
    protected fun nativeFinishPage(document: Long) {}

    @Implementation
    protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        // For example, two 595×842 pages give the header, two "<< /Type /Page /MediaBox [0 0 595
        // 842] >>" lines and "%%EOF". The chunk buffer is not used.
        out.write(("%PDF-1.4\n" + pages.joinToString("") { "<< /Type /Page /MediaBox [0 0 ${it.width} ${it.height}] >>\n" } + "%%EOF\n").toByteArray())
    }

    @Implementation
    protected fun nativeClose(document: Long) {}

    companion object {
        /**
         * Kept static so a test can read the bitmaps after the document is closed.
         */
        val pages = mutableListOf<Bitmap>()
    }
}
