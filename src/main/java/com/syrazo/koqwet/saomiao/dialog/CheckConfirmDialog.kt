/*
 * Shows a confirmation dialog with a message, two buttons and a save-check option that the user
 * cannot cancel away. The static show builds and displays it. onCreate inflates the layout, sets
 * the width to three quarters of the screen and wires the clicks. Each button reports to the
 * optional listener and then closes the dialog. The check option is handled by
 * ThrottledClickListener, which flips its selected state and passes the result to the batch scan
 * screen.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.syrazo.koqwet.saomiao.R

class CheckConfirmDialog(
    context: Context,
    private val content: String,
    private val listener: CheckConfirmListener?
) : Dialog(context, R.style.CustomDialogStyle) {

    interface CheckConfirmListener {
        fun onLeft(dialog: CheckConfirmDialog)
        fun onRight(dialog: CheckConfirmDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_check_confirm)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindViews()
    }

    private fun bindViews() {
        // 设置内容
        findViewById<TextView>(R.id.tvContent).text = content

        // 绑定按钮事件
        findViewById<TextView>(R.id.tvLeftBtn).setOnClickListener { onLeftClick(it) }
        findViewById<TextView>(R.id.tvRightBtn).setOnClickListener { onRightClick(it) }
        // 选择事件防抖处理
        findViewById<TextView>(R.id.tvSaveCheck).setOnClickListener(ThrottledClickListener(findViewById<TextView>(R.id.tvSaveCheck),500,this@CheckConfirmDialog))
    }

    private fun onLeftClick(view: View) {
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
        val point = Point()
        display?.getSize(point)
        layoutParams?.width = (point.x * 0.75).toInt()
        window?.attributes = layoutParams
    }

    companion object {

        fun show(context: Context, content: String, listener: CheckConfirmListener?) {
            CheckConfirmDialog(context, content, listener).show()
        }
    }
}
