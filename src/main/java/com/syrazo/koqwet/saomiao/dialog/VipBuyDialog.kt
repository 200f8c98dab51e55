/*
 * Shows a membership purchase dialog with a buy button and a close label, and the user cannot
 * cancel it away. The static show creates and displays it. onCreate inflates the layout, sets the
 * width to 80 percent of the screen and binds both controls. Each control calls the optional
 * listener and then dismisses the dialog.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.syrazo.koqwet.saomiao.R

class VipBuyDialog(
    context: Context,
    private val listener: VipBuyListener?
) : Dialog(context, R.style.CustomDialogStyle) {
    /**
     * Both have empty defaults, so implementers provide only the actions they handle.
     */
    interface VipBuyListener {fun onBuy() {};fun onClose() {}}
    companion object {fun show(context: Context, listener: VipBuyListener?) {VipBuyDialog(context, listener).show()}}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_buy)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindViews()
        setupExtras()
    }

    private fun setupExtras() {}

    private fun bindViews() {
        findViewById<QMUIAlphaImageButton>(R.id.ivBuy).setOnClickListener { onBuyClick(it) }
        findViewById<TextView>(R.id.tvClose).setOnClickListener { onCloseClick(it) }
    }

    private fun onBuyClick(view: View) {
        listener?.onBuy()
        dismiss()
    }

    private fun onCloseClick(view: View) {
        listener?.onClose()
        dismiss()
    }

    private fun setDialogWidth() {
        val display = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        val point = Point(); display?.getSize(point)
        // This dialog uses 0.8 where the other dialogs use 0.75, so a display 1080 pixels wide
        // gives 864.
        layoutParams?.width = (point.x * 0.8).toInt()
        window?.attributes = layoutParams
    }
}
