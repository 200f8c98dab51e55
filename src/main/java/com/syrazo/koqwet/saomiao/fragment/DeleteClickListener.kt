/*
 * Drives the delete icon in two steps, with the same per-view debounce as the other toolbar
 * listeners. The first accepted tap turns on selection mode. Later taps either warn that nothing
 * is selected or open BlankFragment's batch-delete confirmation. It reads and writes the
 * fragment's historyAdapter.selectMode and selectedItems, so it must fire only after lazyLoad.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

internal class DeleteClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val fragment: BlankFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentClickTimeMillis = System.currentTimeMillis()
        val elapsedTimeSinceLastClick =
            currentClickTimeMillis - SingleClickUtils.getLastClickTime(clickedView)

        if (elapsedTimeSinceLastClick > intervalMillis || clickedView is Checkable) {
            SingleClickUtils.setLastClickTime(clickedView, currentClickTimeMillis)

            if (fragment.historyAdapter.selectMode) { // 如果当前处于选择模式
                // The tip is anchored to the delete icon itself.
                if (fragment.selectedItems.size <= 0) {
                    fragment.showDelayedErrorTip(
                        fragment.requireView().findViewById(R.id.ivDelete),
                        "请先选择要删除的记录"
                    )
                } else {
                    fragment.confirmDeleteSelected()
                }
            } else { // 如果当前未处于选择模式
                // 启动选择模式
                fragment.historyAdapter.selectMode = true
                fragment.requireView().findViewById<ConstraintLayout>(R.id.viewBottom).visibility =
                    View.VISIBLE
                // Refresh is turned off so that a reload cannot replace the rows while items are
                // being picked. exitSelectMode turns it back on.
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled =
                    false
            }
        }
    }
}
