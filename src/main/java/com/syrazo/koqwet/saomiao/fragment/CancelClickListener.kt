/*
 * Ends selection mode when the cancel text is tapped. A tap within intervalMillis of the view's
 * last recorded click in SingleClickUtils is dropped unless the view is Checkable.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.Checkable
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

internal class CancelClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val fragment: BlankFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentClickTimeMillis = System.currentTimeMillis()
        val elapsedTimeSinceLastClick =
            currentClickTimeMillis - SingleClickUtils.getLastClickTime(clickedView)

        // With 500 ms, a last tap at 1000 and this one at 1400 gives 400, so it is ignored. A tap
        // at 1600 passes and records 1600.
        if (elapsedTimeSinceLastClick > intervalMillis || clickedView is Checkable) {
            SingleClickUtils.setLastClickTime(clickedView, currentClickTimeMillis)

            // 取消选择模式
            fragment.exitSelectMode()
        }
    }
}
