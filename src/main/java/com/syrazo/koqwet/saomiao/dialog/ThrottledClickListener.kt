/*
 * Toggles the save-check option in CheckConfirmDialog and ignores taps that come too soon after
 * the last accepted one, using a per-view time kept by SingleClickUtils. Each accepted tap flips
 * the selected state of tvSaveCheck. It then enables the batch tip only when the option is now
 * unselected.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.ScanCodeBatchActivity
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

//防抖处理
class ThrottledClickListener(
    private val view: View,
    private val interval: Long,
    private val dialog: CheckConfirmDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = SingleClickUtils.getLastClickTime(view)
        // With interval 500, a tap 400 ms after the last accepted one is ignored and one 600 ms
        // after is accepted. A Checkable view always passes.
        if (currentTime - lastClickTime > interval||view is Checkable) {
            SingleClickUtils.setLastClickTime(view, currentTime)
            dialog.findViewById<TextView>(R.id.tvSaveCheck).isSelected=!dialog.findViewById<TextView>(R.id.tvSaveCheck).isSelected
            ScanCodeBatchActivity.setBatchTipEnabled((!dialog.findViewById<TextView>(R.id.tvSaveCheck).isSelected))
        }
    }

}
