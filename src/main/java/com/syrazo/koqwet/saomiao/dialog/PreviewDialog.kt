/*
 * Shows a stored goods image in a dialog that only its close icon can close. The dialog is sized
 * to 75% of the display width. onCreate sets the layout first, then the width, then loads the
 * image through Glide and wires the close icon. The close icon is debounced per view at 500 ms
 * through SingleClickUtils.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.DisplayUtil
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

class PreviewDialog(private val mContext: Context, private val mLocalUrl: String) : Dialog(mContext, R.style.CustomDialogStyle) {

    private fun previewGoodsImg() {
        val ivImgPreviewWidth = (DisplayUtil.getScreenWidth(mContext) * 0.9).toInt()
        // Bounds the image to 90% of screen width and to screen height less 150 dp, and fitCenter
        // keeps the image's aspect ratio inside that box. For example, on a 1080x2340 screen where
        // dp2px(150) gives 450, the box is 972x1890.
        val ivImgPreviewHeight = DisplayUtil.getScreenHeight(mContext) - DisplayUtil.dp2px(mContext, 150f)
        Glide.with(context).load(mLocalUrl).override(ivImgPreviewWidth, ivImgPreviewHeight).fitCenter().into(findViewById<ImageView>(R.id.ivGoodsImgPreview))
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(CloseClickListener(findViewById<ImageView>(R.id.ivClose), 500, this))
    }

    private fun setDialogWidth() {
        val display = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val point = Point()
        display?.getSize(point)
        params?.width = (point.x * 0.75).toInt()
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image_preview)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        previewGoodsImg()
    }

    private class CloseClickListener(private val view: View, private val intervalMillis: Long, private val dialog: PreviewDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            // A close tap counts only if more than 500 ms have passed since the last accepted tap
            // on this icon, or if the view is Checkable.
            if (currentClickTime - SingleClickUtils.getLastClickTime(view) > intervalMillis || view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentClickTime)
                dialog.dismiss()
            }
        }
    }
}
