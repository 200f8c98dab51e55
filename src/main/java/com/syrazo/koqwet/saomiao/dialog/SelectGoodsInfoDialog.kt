/*
 * Shows a bottom sheet grid of goods info entries, four per row, from which the user can pick up
 * to five. It then opens a GoodsInfoDialog with the picked entries and the same image path.
 * initAdapter changes the caller's list in place, removing an image entry before the list reaches
 * the adapter. The commit listener collects entries by their isSelect flags, which grid taps flip.
 * Close and commit are each debounced at 500 ms per view through SingleClickUtils, and both call
 * cancel and then dismiss on the sheet.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.adapter.GoodsInfoTypeAdapter
import com.syrazo.koqwet.saomiao.base.BaseBottomSheetDialog
import com.syrazo.koqwet.saomiao.entity.GoodsInfoListModel
import com.syrazo.koqwet.saomiao.entity.GridSpaceItemDecoration
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

class SelectGoodsInfoDialog(private val mContext: Context,
                            private val mLocalUrl: String,
                            private val listGoodsInfo: MutableList<GoodsInfoListModel>): BaseBottomSheetDialog(mContext){

    private lateinit var mAdapter: GoodsInfoTypeAdapter
    override fun getLayoutResId(): Int {
        return R.layout.dialog_select_goods_info
    }

    private fun initAdapter() {
        mAdapter = GoodsInfoTypeAdapter()
        findViewById<RecyclerView>(R.id.rvGoodsInfo)!!.layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rvGoodsInfo)!!.addItemDecoration(GridSpaceItemDecoration(4, 6, 6))
        findViewById<RecyclerView>(R.id.rvGoodsInfo)!!.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            onGoodsItemClick(position)
        }
        // only the last image entry found is taken out of the list
        var removeIndex = -1
        // removeIndex ends at the index of the last entry with isImage == 1. For entries [text,
        // image, text, image] it ends at 3, so the image at index 1 stays in the list.
        listGoodsInfo.forEachIndexed { index, model ->
            if (model.isImage == 1) {
                removeIndex = index
            }
        }
        if (removeIndex > -1) {
            listGoodsInfo.removeAt(removeIndex)
        }
        mAdapter.setList(listGoodsInfo)
    }

    private fun onGoodsItemClick(position: Int) {
        val goodsInfo = mAdapter.getItem(position)
        var selectCount = 0
        mAdapter.data.forEach {
            if (it.isSelect) {
                selectCount++
            }
        }
        // The cap only blocks new picks. With five already selected, tapping a selected item still
        // deselects it, while tapping an unselected one shows the toast and changes nothing.
        if (selectCount >= 5 && !goodsInfo.isSelect) {
            Toast.makeText(context, "最多选择5个信息保存", Toast.LENGTH_SHORT).show()
            return
        }
        goodsInfo.isSelect = !goodsInfo.isSelect
        // Puts the item back at its position so the grid redraws that cell with its flipped flag.
        mAdapter.setData(position, goodsInfo)
    }

    override fun initViews() {
        // The list must be filtered and bound before the commit button is wired, so commit only
        // sees entries the grid has shown.
        initAdapter()
        findViewById<TextView>(R.id.tvCommit)!!.setOnClickListener(CommitClickListener(findViewById<TextView>(R.id.tvCommit)!!, 500, this))
        findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener(CloseClickListener(findViewById<ImageView>(R.id.ivClose)!!, 500, this))
    }

    private class CommitClickListener(private val view: View, private val intervalMillis: Long, private val dialog: SelectGoodsInfoDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - SingleClickUtils.getLastClickTime(view) > intervalMillis || view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentClickTime)
                val selectList = ArrayList<GoodsInfoListModel>()
                dialog.listGoodsInfo.forEach {
                    if (it.isSelect) {
                        selectList.add(it)
                    }
                }
                // Selected entries keep their list order. If none are selected, GoodsInfoDialog
                // still opens, showing only the app-name line.
                GoodsInfoDialog(dialog.mContext, dialog.mLocalUrl, selectList).show()
                dialog.cancel()
                dialog.dismiss()
            }
        }

    }

    private class CloseClickListener(private val view: View, private val intervalMillis: Long, private val dialog: SelectGoodsInfoDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - SingleClickUtils.getLastClickTime(view) > intervalMillis || view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentClickTime)
                // Calls cancel before dismiss, just as commit does, so the close button and commit
                // end the sheet the same way.
                dialog.cancel()
                dialog.dismiss()
            }
        }
    }
}
