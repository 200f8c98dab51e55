/*
 * Save callback for BitmapDialog that takes a flag for whether the content finished expanding. On
 * true it re-measures viewGoodsInfo at its current width with unbounded height, lays it out, draws
 * it into a bitmap from the dialog's createArgbBitmap, saves it with ImageSaver and toasts the
 * outcome. Exceptions, and a false flag, post runnables to the UI thread instead. The companion
 * holds public toast helpers that wrap private ones.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.bytedance.pangle.helper.ZeusThreadPool
import com.syrazo.koqwet.saomiao.R
import com.syrazo.scan.util.ImageSaver

/**
 * 保存完成视图回调
 */
internal class SaveCompleteLayoutCallback(private val bitmapDialog: BitmapDialog) : (Boolean)->Unit{
    override
    fun invoke(success: Boolean) {
        if (success) {
            // 视图展开完成后，保存图片
            try {
                // 将视图内容绘制到Bitmap中
                bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo)
                    .measure(View.MeasureSpec.makeMeasureSpec(bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                // Layout must follow measure so that drawing uses the full measured height rather
                // than the on-screen height; for example, width 1080 with 2400 px of content
                // yields a 1080×2400 image.
                bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo)
                    .layout(0,0,bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).getMeasuredWidth(),bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).getMeasuredHeight())

                // 创建Bitmap
                val bitmap = bitmapDialog.createArgbBitmap(bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo)
                    .measuredWidth, bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).measuredHeight)

                val canvas = Canvas(bitmap)
                bitmapDialog.findViewById<LinearLayout>(R.id.viewGoodsInfo).draw(canvas)

                // 保存并显示URI/路径
                val savedPath = ImageSaver.saveBitmap(bitmapDialog.context,bitmap)
                // 释放Bitmap
                bitmap.recycle()
                // A null path from saveBitmap counts as failure. The bitmap is recycled as soon as
                // saveBitmap returns, so it must not be used after that.
                if (savedPath != null) {
                    Toast.makeText(
                        bitmapDialog.context,
                        "保存成功: $savedPath",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Toast.makeText(bitmapDialog.context, "保存失败", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                // 通过runOnUiThread从主线程显示Toast
                ZeusThreadPool.runOnUiThread(SaveCompleteErrorRunnable(bitmapDialog, e))
                e.printStackTrace()
            }
        } else {
            // False means the content did not finish expanding, so nothing is drawn or saved.
            ZeusThreadPool.runOnUiThread(SaveCompleteRunnable(bitmapDialog))
        }
    }

    /**
     * Each public function only forwards to a private one that shows a short toast on the dialog's
     * context.
     */
    companion object {
        /**
         * 显示展开失败Toast
         */
        fun showExpandFailedToast(bitmapDialog: BitmapDialog) {
            expandFailedToast(bitmapDialog)
        }

        /**
         * 内容展开失败:
         */
        private fun expandFailedToast(bitmapDialog: BitmapDialog){
            Toast.makeText(bitmapDialog.context, "内容展开失败", Toast.LENGTH_SHORT).show()
        }

        /**
         * 显示保存失败Toast
         */
        fun showSaveErrorToast(bitmapDialog: BitmapDialog, e: Exception) {
            saveErrorToast(bitmapDialog, e)
        }

        /**
         * 保存出错
         */
        private fun saveErrorToast(bitmapDialog: BitmapDialog,e: Exception){
            Toast.makeText(bitmapDialog.context, "保存出错: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

}
