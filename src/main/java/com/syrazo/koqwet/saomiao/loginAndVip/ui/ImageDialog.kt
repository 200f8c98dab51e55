/*
 * Shows a non-cancelable dialog with a single image and a close button, sized to 90% of the screen
 * width. The static show helper builds and shows it in one call. onCreate inflates the layout,
 * resizes the window, blocks outside-touch and back dismissal, then binds the views. Each button's
 * listener drops repeat taps within 500 ms, calls the matching listener method, and dismisses the
 * dialog.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import kotlinx.android.synthetic.main.dialog_image.*

/**
 * 图片弹窗
 *
 * 点击图片或关闭按钮时回调对应方法并关闭弹窗。
 */
class ImageDialog(context: Context, private var drawable: Drawable, private var listener: ImageDialogListener?) : Dialog(context, R.style.dialog_no_shadow) {

    companion object {
        fun show(context: Context, drawable: Drawable, listener: ImageDialogListener?) {
            ImageDialog(context, drawable, listener).show()
        }
    }

    // onCloseClick has an empty default body, so callers only have to implement onImageClick.
    interface ImageDialogListener {
        fun onImageClick()
        fun onCloseClick() {
            // 默认空实现
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image)
        // The width can only be applied once the window exists. It must come after setContentView
        // so the layout is attached first.
        adjustDialogWidth()

        setCanceledOnTouchOutside(false)
        // With both flags off, the dialog can only be closed through the two buttons, so one
        // listener callback always runs before it is dismissed.
        setCancelable(false)

        bindClicks()
    }

    private fun adjustDialogWidth() {
        val display = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val point = Point()
        display?.getSize(point)
        // Example: a display 1080 px wide gives a width of 972 px. If the window is null, params
        // is null and nothing changes.
        params?.width = (point.x * 0.9).toInt()
        window?.attributes = params
    }

    private fun bindClicks() {
        // The synthetic view references only resolve after setContentView, which is why this runs
        // at the end of onCreate.
        ivImg.setImageDrawable(drawable)

        ivImg.setOnClickListener(ImageClickListener(ivImg, interval = 500, this))
        ivClose.setOnClickListener(CloseClickListener(ivClose, interval = 500, this))
    }

    class ImageClickListener (private val view: View, private val interval: Long, private val dialog: ImageDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(view)
            // A tap counts only if more than interval ms have passed since this view's last
            // recorded click. Checkable views skip the check. Example: taps at 1000 and 1300 ms
            // give a gap of 300, so the second is ignored.
            if (currentTime - lastClickTime > interval || view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentTime)
                dialog.listener?.onImageClick()
                dialog.dismiss()
            }
        }
    }

    class CloseClickListener (private val view: View, private val interval: Long, private val dialog: ImageDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(view)
            // Uses the same throttle as the image listener, but calls onCloseClick before
            // dismissing.
            if (currentTime - lastClickTime > interval || view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentTime)
                dialog.listener?.onCloseClick()
                dialog.dismiss()
            }
        }
    }
}
