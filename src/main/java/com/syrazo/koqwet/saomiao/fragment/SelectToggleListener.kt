/*
 * Handles select-all on the tvSelect text, debounced per view like the other toolbar listeners.
 * The view's selected flag records whether everything is selected. Each accepted tap flips it,
 * sets selectedItems to all adapter items or none, copies the flag onto every item and rebinds the
 * list. For example, with three rows and one picked by hand, a tap leaves selectedItems holding
 * all three, and the next tap empties it and unchecks every row.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

internal class SelectToggleListener(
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

            // 切换全选状态：若当前为全选则取消，否则全选
            val selecting =
                !fragment.requireView().findViewById<TextView>(R.id.tvSelect).isSelected
            fragment.requireView().findViewById<TextView>(R.id.tvSelect).isSelected = selecting

            if (selecting) {
                fragment.requireView().findViewById<TextView>(R.id.tvSelect).text = ""
                // 全选：将当前数据全部加入已选列表（先清空，已选的不重复加入）
                fragment.selectedItems.clear()
                fragment.selectedItems.addAll(fragment.historyAdapter.data)
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tvSelect).text = ""
                // 取消全选：清空已选列表
                fragment.selectedItems.clear()
            }

                // 遍历所有条目更新选中状态
                for (item in fragment.historyAdapter.data) {
                    // Reads the flag just written above, so every row ends up matching the
                    // select-all state.
                    item.isSelect =
                        fragment.requireView().findViewById<TextView>(R.id.tvSelect).isSelected
                }
                // Passing the same list to setList makes the adapter redraw every row with its new
                // flag.
                fragment.historyAdapter.setList(fragment.historyAdapter.data)
        }
    }
}
