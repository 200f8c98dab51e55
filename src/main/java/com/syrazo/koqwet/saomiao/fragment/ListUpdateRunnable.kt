/*
 * Applies a finished query result to BlankFragment's views on the main thread, and loadData is
 * what posts it. It does nothing if the fragment has no view. Otherwise it stops the refresh
 * spinner first and dismisses the loading dialog last. An empty or null list shows the placeholder
 * and hides the list, the delete icon and the bottom bar. Any other list shows the list and the
 * delete icon, and its rows replace the adapter contents.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.HistoryModel

internal class ListUpdateRunnable(
    private val items: List<HistoryModel>?,
    private val fragment: BlankFragment
) : Runnable {
    override fun run() {
        if (fragment.view == null) return
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        if (items == null || items.isEmpty()) {
            fragment.requireView().findViewById<LinearLayout>(R.id.ll).visibility = View.VISIBLE
            fragment.requireView().findViewById<RecyclerView>(R.id.rv_h).visibility = View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
            fragment.requireView().findViewById<ConstraintLayout>(R.id.viewBottom).visibility =
                View.GONE
            // With no rows, selection mode cannot continue, so it is switched off and the
            // selection is emptied.
            fragment.historyAdapter.selectMode = false
            fragment.selectedItems.clear()
            fragment.historyAdapter.setList(null)
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
            fragment.requireView().findViewById<LinearLayout>(R.id.ll).visibility = View.GONE
            fragment.requireView().findViewById<RecyclerView>(R.id.rv_h).visibility = View.VISIBLE
            // In this branch, select mode and selectedItems are left as they were.
            fragment.historyAdapter.setList(items)
        }
        fragment.dismissLoadingDialog()
    }
}
