/*
 * Bottom sheet that asks whether to scan one code or a batch, forwards the choice or a close tap
 * to an optional listener and dismisses on each of the three taps. Peek height, cancellation and
 * dragging keep the base class defaults.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.base.BaseBottomSheetDialog

/**
 * 是否单个扫码
 */
class ScanTypeSelDialog(mContext: Context,private val listener: OnScanTypeListener?)  :BaseBottomSheetDialog(mContext) {
    override fun getLayoutResId(): Int {
        return R.layout.dialog_scan_type
    }

    override fun initViews() {
        // Transparent background, with a 0.7 dim and a blur behind the sheet.
        window?.setBackgroundDrawableResource(R.drawable.transparent_bg)
        window?.setDimAmount(0.7f);
        window?.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        findViewById<TextView>(R.id.tvScanSingle)!!.setOnClickListener {
            // Single scan dismisses before it notifies the listener, while batch and close notify
            // first.
            dismiss()
            listener?.onSingleScan()
        }
        findViewById<TextView>(R.id.tvScanBatch)!!.setOnClickListener {
            listener?.onBatchScan()
            dismiss()
        }

        findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
    }

    /**
     * onClose has an empty default, so implementers need only provide the two scan callbacks.
     */
    interface OnScanTypeListener {
        /**
         * 单独扫码
         */
        fun onSingleScan()

        /**
         * 批量扫码
         */
        fun onBatchScan()

        /**
         * 退出
         */
        fun onClose() {}
    }
}
