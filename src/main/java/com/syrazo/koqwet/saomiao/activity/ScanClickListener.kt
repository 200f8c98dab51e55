/*
 * ScanClickListener shows HomeActivity's scan-type popup anchored to rightButton. It ignores
 * clicks within interval ms of the last accepted one on target, except when target is Checkable.
 */
package com.syrazo.koqwet.saomiao.activity

import android.view.View
import android.widget.Checkable
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

class ScanClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: HomeActivity,
    private val rightButton: QMUIAlphaImageButton
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = SingleClickUtils.getLastClickTime(target)
        // With interval 500 and the last accepted click at 2000, a click at 2300 is dropped and
        // one at 2600 opens the menu.
        if (now - lastClickTime > interval || target is Checkable) {
            SingleClickUtils.setLastClickTime(target, now)
            activity.showScanMenu(rightButton)
        }
    }
}
