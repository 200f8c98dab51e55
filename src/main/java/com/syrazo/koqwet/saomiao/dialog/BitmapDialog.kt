/*
 * Creates an empty ARGB_8888 bitmap of the requested size and explicitly marks it as having alpha.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.app.Dialog
import android.graphics.Bitmap

class BitmapDialog protected constructor(): Dialog(null) {
    internal fun createArgbBitmap(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        return bitmap
    }
}
