/*
 * Shows the barcodes the user has generated and lets them open one, delete one with a long press,
 * or pick several and delete them together. Rows come from a LitePal query on a worker thread,
 * filtered to generated data and ordered newest first, and are applied to the views on the main
 * thread. lazyLoad creates the adapter and wires every listener, so it has to run before anything
 * else here touches mAdapter. Selection is tracked twice, and both copies must change together:
 * each model's isSelect flag draws the row, and selectedItems is the list that actually gets
 * deleted. Hiding the fragment, or marking it not visible, leaves select mode.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.GenerateBarcodeSaveActivity
import com.syrazo.koqwet.saomiao.advert.AdFragment
import com.syrazo.koqwet.saomiao.adapter.HistoryCreateBarcodeAdapter
import com.syrazo.koqwet.saomiao.dialog.TwoButtonDialog
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.GenerateBarcodeModel
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.event.EventBusBean
import com.syrazo.koqwet.saomiao.entity.event.EventTagConfig
import com.syrazo.scan.util.Constants
import com.syrazo.scan.util.FileUtil
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class HistoryCreateBarcodeFragment : AdFragment() {


    /**
     * Assigned only in lazyLoad. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: HistoryCreateBarcodeAdapter

    /**
     * The models that showDeleteAllDialog deletes. Row taps, select-all, cancel, a batch delete
     * and an empty reload all change it.
     */
    private val selectedItems = arrayListOf<GenerateBarcodeModel>()

    companion object {
        // The attached Bundle holds no keys, so arguments is non-null but carries nothing.
        fun createInstance(): HistoryCreateBarcodeFragment {
            val fragment = HistoryCreateBarcodeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Undoes what the delete icon does on entering select mode: it hides the bottom bar and turns
     * pull-to-refresh back on. It also clears the select-all state, selectedItems and every row's
     * isSelect flag.
     */
    private fun exitSelectMode() {
        mAdapter.selectMode = false

        requireView().findViewById<TextView>(R.id.tvSelect).apply {
            isSelected = false//恢复选择按钮状态
            text = ""
        }
        selectedItems.clear()//清除选定项目
        mAdapter.data.forEach {
            it.isSelect = false
        }
        // Handing the adapter its own list back makes it redraw every row, so the cleared flags
        // show.
        mAdapter.setList(mAdapter.data)
        requireView().findViewById<ConstraintLayout>(R.id.viewBottom).apply {
            visibility = View.GONE
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            isEnabled = true
        }
    }

    /**
     * 展示删除选中项的对话框
     */
    private fun showDeleteAllDialog() {
        TwoButtonDialog.show(mContext,
            content = "",
            rightText = "",
            rightTextColor = R.color.red,
            listener = object : TwoButtonDialog.TwoButtonListener {
                override fun onRight(dialog: TwoButtonDialog) {
                    // With no rows in the list, it shows a toast and deletes nothing.
                    if (mAdapter.data.isEmpty()) {
                        Toast.makeText(
                            requireActivity(),
                            "",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    showLoadingWithMessage("")
                    // Each chosen model is deleted from the database by id, and its local image
                    // file is deleted too. The list is then reloaded from the database rather than
                    // patched row by row.
                    for (model in selectedItems) {
                        LitePal.delete(GenerateBarcodeModel::class.java, model.id)
                        FileUtil.deleteFile(model.localImg)
                    }
                    selectedItems.clear()
                    loadData()
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * 展示删除某一条的对话框
     */
    private fun showDeleteItemDialog(position: Int) {
        TwoButtonDialog.show(mContext,
            content = "",
            rightText = "",
            rightTextColor = R.color.red,
            listener = object : TwoButtonDialog.TwoButtonListener {
                override fun onRight(dialog: TwoButtonDialog) {
                    // The item is read at the position captured by the long press, at the moment
                    // the user confirms.
                    val item = mAdapter.getItem(position)
                    LitePal.delete(GenerateBarcodeModel::class.java, item.id)
                    FileUtil.deleteFile(item.localImg)
                    // Removes only this row from the adapter; no reload follows.
                    mAdapter.removeAt(position)
                }
            })
    }


    /**
     * The query runs on a background thread, and the result is posted back with runOnUiThread. If
     * the fragment has no activity by then, nothing is posted and the views stay as they were.
     */
    private fun loadData() {
        thread {
            val generateBarcodeModelList = LitePal
                .where("dataFromType=?", Constants.DATA_FROM_GENERATED.toString())
                .order("time desc").find(GenerateBarcodeModel::class.java)

            // Views are touched on the main thread only, and not after the user has left.
            activity?.runOnUiThread {
                // The view may already be destroyed when the query returns, so the update stops
                // here in that case.
                if (view == null) return@runOnUiThread
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                // A null or empty result shows the placeholder layout and hides the list and the
                // delete icon. It also drops select mode and the selection, since there is nothing
                // left to choose.
                if (generateBarcodeModelList == null || generateBarcodeModelList.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_h).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.viewBottom).apply {
                        visibility = View.GONE
                    }
                    mAdapter.selectMode = false
                    selectedItems.clear()
                    mAdapter.setList(null)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_h).visibility = View.VISIBLE
                    mAdapter.setList(generateBarcodeModelList)
                }
                // Closes any loading dialog, for example the one the batch delete opens, once the
                // new rows are in place.
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Delivered on the main thread. Only events whose type is TYPE_CREATE_CODE cause a reload; all
     * others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addDataEvent(eventAddHistory: EventAddHistory) {
        //生成条码的类型更新
        if (eventAddHistory.eventType == HistoryModel.TYPE_CREATE_CODE) {
            loadData()
        }
    }

    /**
     * Fills in the empty-state texts and icon, then builds the adapter and attaches it to the
     * list. loadData and the click bindings come after that, because both use mAdapter.
     */
    override fun lazyLoad() {
        requireView().findViewById<TextView>(R.id.tv_type).text = "暂无创建记录"
        requireView().findViewById<TextView>(R.id.tv_operate).text =
            "点击下方按钮去创建"
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_scan)
            .setImageResource(R.mipmap.ic_go_create)
        mAdapter = HistoryCreateBarcodeAdapter()
        mAdapter.setOnItemClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            // In select mode, a tap flips the row's flag, redraws that one row with setData, and
            // adds the item to selectedItems or removes it so the two stay in step.
            if (mAdapter.selectMode) {
                item.isSelect = !item.isSelect
                mAdapter.setData(position, item)
                if (item.isSelect) this.selectedItems.add(item)
                else this.selectedItems.remove(item)
            } else {
                // Outside select mode, only items whose codeType is CODE_TYPE_BARCODE open the
                // save screen, passing the item's id. A tap on any other type does nothing.
                if (item.codeType == Constants.CODE_TYPE_BARCODE) {
                    GenerateBarcodeSaveActivity.start(mContext, item.id)
                }
            }
        }
        // Returning true consumes the long press.
        mAdapter.setOnItemLongClickListener { _, view, position ->
            showDeleteItemDialog(position)
            true
        }
        requireView().findViewById<RecyclerView>(R.id.rv_h).layoutManager =
            LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_h).adapter = mAdapter

        loadData()
        bindClickListeners()
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            loadData()
        }
    }

    private fun bindClickListeners() {
        //去创建
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_scan)
            .setOnClickListener {
                // Posts an event tagged TAG_CREATE_BARCODE for whatever subscriber handles
                // creating a barcode.
                EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CREATE_BARCODE))
            }

        //确认删除
        requireView().findViewById<ImageView>(R.id.ivDelete).also { ivDelete ->
            ivDelete.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Drops a click that comes within 500 ms of the last one recorded for this view.
                // For example, a last click at 1000 and a new one at 1400 gives 400, which is ≤
                // 500, so it is ignored; a new one at 1600 gives 600 and is handled. An ImageView
                // is not Checkable, so this check always applies here.
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(ivDelete) <= 500L && ivDelete !is Checkable) {
                    return@setOnClickListener
                }
                SingleClickUtils.setLastClickTime(ivDelete, currentTimeMillis)
                // The same icon does two jobs. The first press enters select mode. Later presses
                // open the delete dialog when items are selected, or show a tip when none are.
                if (mAdapter.selectMode) {
                    if (selectedItems.size > 0) {
                        showDeleteAllDialog()
                    } else {
                        showDelayedErrorTip(ivDelete, "请先选择要删除的记录")
                    }
                } else {
                    // 进入多选模式
                    mAdapter.selectMode = true
                    requireView().findViewById<ConstraintLayout>(R.id.viewBottom).apply {
                        visibility = View.VISIBLE
                    }
                    // Pull-to-refresh stays off while selecting; exitSelectMode turns it back on.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
                        isEnabled = false
                    }
                }
            }
        }
        //全选
        requireView().findViewById<TextView>(R.id.tvSelect).also { tvSelect ->
            tvSelect.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(tvSelect) <= 500L && tvSelect !is Checkable) {
                    return@setOnClickListener
                }
                SingleClickUtils.setLastClickTime(tvSelect, currentTimeMillis)
                // The button's selected state is the select-all toggle. Turning it on copies every
                // row into selectedItems, and turning it off empties the list. Each row's flag is
                // then set to match, and all rows are redrawn.
                tvSelect.isSelected = !tvSelect.isSelected//设置按钮状态
                if (tvSelect.isSelected) {
                    tvSelect.text = ""
                    selectedItems.clear()
                    selectedItems.addAll(mAdapter.data)
                } else {
                    tvSelect.text = ""
                    selectedItems.clear()
                }
                mAdapter.data.forEach { item ->
                    item.isSelect = tvSelect.isSelected
                }
                mAdapter.setList(mAdapter.data)
            }
        }
        //取消
        requireView().findViewById<TextView>(R.id.tvCancel).also { tvCancel ->
            tvCancel.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(tvCancel) <= 500L && tvCancel !is Checkable) {
                    return@setOnClickListener
                }
                SingleClickUtils.setLastClickTime(tvCancel, currentTimeMillis)
                exitSelectMode()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Select mode is left only when a view with tvCancel exists, because exitSelectMode
            // reads its views through requireView.
            if (view?.findViewById<TextView>(R.id.tvCancel) != null) {
                exitSelectMode()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does the same as onHiddenChanged, for the case where the fragment is marked not visible
        // to the user.
        if (!isVisibleToUser) {
            if (view?.findViewById<TextView>(R.id.tvCancel) != null) {
                exitSelectMode()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycleview
    }

}
