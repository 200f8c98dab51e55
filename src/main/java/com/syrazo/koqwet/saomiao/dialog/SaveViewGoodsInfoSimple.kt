/*
 * Runs the same drawing routine as SaveViewGoodsInfoPath, saving viewGoodsInfo at its full content
 * height, but it ignores both the success flag and the result of ImageSaver.saveBitmap. It shows
 * 保存成功 whenever no exception is thrown, and otherwise 保存出错 without the message.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.syrazo.koqwet.saomiao.R
import com.syrazo.scan.util.ImageSaver

/**
 * 将界面保存为图片方式之一
 */
internal class SaveViewGoodsInfoSimple(private val bitmapDialog: BitmapDialog) : (Boolean)->Unit{
    override
    fun invoke(success: Boolean) {
        try {
            // 视图展开完成后，保存图片
            // 将视图内容绘制到Bitmap中
            bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).measure(
                View.MeasureSpec.makeMeasureSpec(bitmapDialog.findViewById<LinearLayout>(
                    R.id.viewGoodsInfo ).width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // The bitmap width comes from width, not measuredWidth; the two match because the
            // width was measured EXACTLY from the current width.
            bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).layout(0,0,bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).measuredWidth,bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).measuredHeight)

            // 创建Bitmap
            val bitmap = Bitmap.createBitmap(bitmapDialog.findViewById<LinearLayout>(
                R.id.viewGoodsInfo ).width, bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).measuredHeight, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)
            bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).draw(canvas)

            // 保存图片
            ImageSaver.saveBitmap(bitmapDialog.context,bitmap)
            // 释放Bitmap
            bitmap.recycle()

            // Reached whenever saveBitmap returns, whether it gave back a path or null.
            Toast.makeText(bitmapDialog.context, "保存成功", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            // The exception is neither shown nor logged here.
            Toast.makeText(bitmapDialog.context, "保存出错", Toast.LENGTH_SHORT).show()
        }
    }

}
