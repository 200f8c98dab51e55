/*
 * Shows a dialog with a title, a message and two buttons whose text, text colour and background
 * come from the caller, and the user cannot cancel it away. The companion show fills in defaults
 * for anything left null or 0, then displays the dialog. onCreate inflates the layout, sets the
 * width to three quarters of the screen and binds the texts, colours and click handlers. Each
 * button notifies the optional listener first and then dismisses the dialog.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.syrazo.koqwet.saomiao.R

/**
 * leftColor and rightColor are colour resource IDs resolved through ContextCompat. The two
 * background values are drawable resource IDs passed to setBackgroundResource.
 */
class TwoButtonDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val leftText: String,
    @ColorRes private val leftColor: Int,
    private val leftBackground: Int,
    private val rightText: String,
    @ColorRes private val rightColor: Int,
    private val rightBackground: Int,
    private val listener: TwoButtonListener?
) : Dialog(context, R.style.CustomDialogStyle) {

    interface TwoButtonListener {
        /**
         * Both have empty defaults, so callers that only care about one button can skip the other.
         */
        fun onLeft(dialog: TwoButtonDialog) {}
        fun onRight(dialog: TwoButtonDialog) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_two_button)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindViews()
    }

    private fun bindViews() {
        // 设置标题和内容
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content

        // 设置左按钮
        findViewById<TextView>(R.id.tvLeftBtn).apply {
            text = leftText
            // ContextCompat.getColor needs a real colour resource. show replaces 0 with black, but
            // a direct constructor call has to pass a valid ID itself.
            setTextColor(ContextCompat.getColor(context, leftColor))
            setBackgroundResource(leftBackground)
        }

        // 设置右按钮
        findViewById<TextView>(R.id.tvRightBtn).apply {
            text = rightText
            setTextColor(ContextCompat.getColor(context, rightColor))
            setBackgroundResource(rightBackground)
        }

        // 设置点击监听
        findViewById<TextView>(R.id.tvLeftBtn).setOnClickListener { onLeftClick(it) }
        findViewById<TextView>(R.id.tvRightBtn).setOnClickListener { onRightClick(it) }
    }

    private fun onLeftClick(view: View) {
        // A listener that overrides only onRight still closes the dialog on a left tap, because
        // onLeft falls back to its empty body.
        listener?.onLeft(this)
        dismiss()
    }

    private fun onRightClick(view: View) {
        listener?.onRight(this)
        dismiss()
    }

    private fun setDialogWidth() {
        val display = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        val point = Point().apply { display?.getSize(this) }
        // Width example: a display 1440 pixels wide gives 1440 * 0.75 = 1080, and toInt drops any
        // fraction.
        layoutParams?.width = (point.x * 0.75).toInt()
        window?.attributes = layoutParams
    }

    companion object {
        /**
         * Only context, content and listener lack defaults. rightBackground comes after listener,
         * so overriding it positionally requires passing listener first, or else using named
         * arguments. A null text or a 0 colour/background keeps the default.
         */
        fun show(
            context: Context,
            title: String? = null,
            content: String,
            leftText: String? = null,
            @ColorRes leftColor: Int = 0,
            leftBackground: Int = 0,
            rightText: String? = null,
            @ColorRes rightTextColor: Int = 0,
            listener: TwoButtonListener?,
            rightBackground: Int = 0
        ) {
            // rightTextColor fills the rightColor field. A caller that passes only content and
            // listener gets the title 提示, a left button 取消 in black on shape_dialog_btn_left, and
            // a right button 确认 in black on shape_dialog_btn_right.
            TwoButtonDialog(
                context = context,
                title = title ?: "提示",
                content = content,
                leftText = leftText ?: "取消",
                leftColor = if (leftColor != 0) leftColor else R.color.black,
                leftBackground = if (leftBackground != 0) leftBackground else R.drawable.shape_dialog_btn_left,
                rightText = rightText ?: "确认",
                rightColor = if (rightTextColor != 0) rightTextColor else R.color.black,
                rightBackground = if (rightBackground != 0) rightBackground else R.drawable.shape_dialog_btn_right,
                listener = listener
            ).show()
        }
    }
}
