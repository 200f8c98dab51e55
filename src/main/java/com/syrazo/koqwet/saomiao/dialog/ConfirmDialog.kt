/*
 * Shows a confirmation dialog that can't be cancelled by back press or outside touch. Its positive
 * button gets a background chosen by the caller, and each accepted tap calls the caller's callback
 * with the value 1. Repeat taps within 500 ms of the last accepted one are dropped, with the last
 * tap time tracked per view in SingleClickUtils.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

class ConfirmDialog(context: Context, backgroundResId: Int, event: (Int) -> Unit) : Dialog(context, R.style.CustomDialogStyle) {
    init {
        setContentView(R.layout.dialog_confirm)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<QMUIAlphaTextView>(R.id.tvPositive).setBackgroundResource(backgroundResId)
        findViewById<QMUIAlphaTextView>(R.id.tvPositive).setOnClickListener(PositiveClickListener(findViewById<QMUIAlphaTextView>(R.id.tvPositive), 500, event))
    }

    private class PositiveClickListener(private val view: View, private val intervalMillis: Long, private val event: (Int) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            // A tap passes only if more than 500 ms have passed since the last accepted tap on
            // this view, and Checkable views skip the check. For example, with the last accepted
            // tap at 1000 and a new one at 1400, 400 is not over 500, so the tap is ignored.
            if (currentClickTime - SingleClickUtils.getLastClickTime(view) > intervalMillis || view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentClickTime)
                event.invoke(1)
            }
        }
    }
}
