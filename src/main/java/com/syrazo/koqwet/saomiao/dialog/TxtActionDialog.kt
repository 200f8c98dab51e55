/*
 * Shows a dialog that names a text file and offers close, save and share actions, and the user
 * cannot cancel it away. onCreate inflates the layout, sets the width to three quarters of the
 * screen and binds the three controls. Each control dismisses the dialog and reports to the
 * optional listener.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.syrazo.koqwet.saomiao.R

class TxtActionDialog(
    context: Context,
    private val fileName: String,
    private val listener: TxtActionListener?
) : Dialog(context, R.style.CustomDialogStyle) {

    interface TxtActionListener {
        fun onClose()
        fun onSave()
        fun onShare()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_action_txt)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindViews()
    }

    private fun bindViews() {
        // fileName is shown exactly as given, so an empty name leaves the label blank.
        findViewById<TextView>(R.id.tvFileName).text = fileName

        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tvSaveTxt).setOnClickListener { onSaveClick(it) }
        findViewById<TextView>(R.id.tvShareTxt).setOnClickListener { onShareClick(it) }
    }

    private fun onCloseClick(view: View) {
        // Close dismisses before calling onClose, while save and share call the listener first.
        // onClose therefore runs with this dialog already dismissed.
        dismiss()
        listener?.onClose()
    }

    private fun onSaveClick(view: View) {
        listener?.onSave()
        dismiss()
    }

    private fun onShareClick(view: View) {
        listener?.onShare()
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
        fun show(context: Context, fileName: String, listener: TxtActionListener?) {
            TxtActionDialog(context, fileName, listener).show()
        }
    }
}
