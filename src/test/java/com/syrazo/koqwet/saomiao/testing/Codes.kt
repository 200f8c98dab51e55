/*
 * Test helpers for reading screens. They decode barcodes out of bitmaps or image files with ZXing,
 * collect the texts of a view tree or dialog, find a view by its text, fetch a laid-out
 * RecyclerView row and list a folder's files in name order.
 */
package com.syrazo.koqwet.saomiao.testing

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Reading made codes back in tests (ZXing over the pixels; needs @GraphicsMode(NATIVE)). */
object Codes {
    fun decode(bitmap: Bitmap): Result {
        val w = bitmap.width
        val h = bitmap.height
        // getPixels copies the bitmap as ARGB ints, row by row with a stride of w, which is the
        // layout RGBLuminanceSource expects.
        val px = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        // TRY_HARDER trades speed for more thorough searching. ZXing throws NotFoundException when
        // no code is found, so a failed read fails the test.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, px))), mapOf(DecodeHintType.TRY_HARDER to true))
    }

    /**
     * A file BitmapFactory cannot decode gives null, and the call then fails.
     */
    fun decode(path: String): Result = decode(BitmapFactory.decodeFile(path))

    /**
     * The cast fails for any drawable that is not a BitmapDrawable.
     */
    fun bitmap(view: ImageView): Bitmap = (view.drawable as BitmapDrawable).bitmap

    /** Every text shown in the view tree (or the dialog's window). */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The dialog must have a window; it is searched from the decor view down.
     */
    fun texts(dialog: Dialog) = texts(dialog.window!!.decorView)

    /**
     * first() throws when no view in the tree has the text.
     */
    fun withText(view: View, text: String): View = ArrayList<View>().also { view.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    /** The list's row, once pending updates are laid out. */
    fun row(list: RecyclerView, position: Int): View {
        // Runs pending main-looper work first, so the adapter's changes are laid out. A row that
        // is not laid out gives null, and the !! then throws.
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The files of the folder, newest last. */
    fun files(dir: String): List<File> = File(dir).listFiles()!!.sortedBy { it.name }
}
