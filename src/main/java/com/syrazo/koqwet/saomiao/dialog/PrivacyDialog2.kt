/*
 * Shows an agreement dialog that cannot be cancelled by back press or outside touch. Its text
 * carries a tappable link, and its two buttons either close it or ask the listener to open a
 * membership. onCreate inflates the layout, sets the width to three quarters of the screen, builds
 * the linked text and wires the buttons. Tapping the link starts PrivacyActivity with 2 as its
 * argument.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.scan.util.SpanUtils

class PrivacyDialog2(
    context: Context,
    isVipAvailable: Boolean,
    private val listener: PrivacyListener?
) : Dialog(context, R.style.CustomDialogStyle) {

    interface PrivacyListener {
        fun onOpenVip()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_agreement)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindViews()
    }

    private fun bindViews() {
        setupPrivacyText()
        // 取消和开通会员按钮
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener { onOpenVipClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * The listener runs before dismiss, so onOpenVip is called while the dialog is still showing.
     */
    private fun onOpenVipClick(view: View) {
        listener?.onOpenVip()
        dismiss()
    }

    private fun setupPrivacyText() {
        val spanUtils = SpanUtils().apply {
            append("我已阅读并同意")
            append("《购买协议》")
            setForegroundColor(ContextCompat.getColor(context, R.color.maincolor))
            setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    PrivacyActivity.start(context, 2)
                }

                // Overriding updateDrawState keeps the link in the main colour and removes the
                // underline that ClickableSpan draws by default.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, R.color.maincolor)
                    ds.isUnderlineText = false
                }
            })
        }

        findViewById<TextView>(R.id.tvContent).apply {
            text = spanUtils.create()
            // LinkMovementMethod is needed for the ClickableSpan to receive taps at all. The
            // transparent highlight colour stops a background flash over the link when it is
            // pressed.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    private fun setDialogWidth() {
        val display = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        val point = Point()
        display?.getSize(point)
        layoutParams?.width = (point.x * 0.75).toInt()
        window?.attributes = layoutParams
    }

    companion object {
        fun show(context: Context,isVipAvailable: Boolean , listener: PrivacyListener?) {
            PrivacyDialog2(context,isVipAvailable, listener).show()
        }
    }
}
