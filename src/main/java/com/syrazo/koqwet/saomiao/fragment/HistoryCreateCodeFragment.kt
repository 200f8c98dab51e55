/*
 * Shows the history records of one type, either scanned or created codes, read from LitePal in a
 * RecyclerView, with pull-to-refresh and a multi-select delete mode. lazyLoad builds the adapter,
 * wires the views and starts loadData, which queries on a worker thread and posts the result back
 * to the UI thread. The fields type, mAdapter and selectedItems are shared by all handlers, and
 * mAdapter.selectMode decides whether taps toggle selection. Deletions, refreshes and matching
 * EventAddHistory events all go back through loadData.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.Manifest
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
import com.doris.media.picker.utils.permission.PermissionHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.ScanCodeActivity
import com.syrazo.koqwet.saomiao.adapter.HistoryCreateAdapter
import com.syrazo.koqwet.saomiao.advert.AdFragment
import com.syrazo.koqwet.saomiao.dialog.TwoButtonDialog
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.event.EventBusBean
import com.syrazo.koqwet.saomiao.entity.event.EventTagConfig
import com.syrazo.scan.util.FileUtil
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import kotlin.concurrent.thread

class HistoryCreateCodeFragment : AdFragment() {

    /**
     * Defaults to the scan type until lazyLoad reads the argument; it is both the query value and
     * the filter for incoming events.
     */
    private var type: Int? = HistoryModel.TYPE_SCAN_CODE
    private lateinit var mAdapter: HistoryCreateAdapter
    /**
     * Holds the same item objects as the adapter whose isSelect is true; every path that ends
     * selection clears it.
     */
    private val selectedItems = ArrayList<HistoryModel>()

    companion object {
        // The type is stored under "params_type", the key lazyLoad reads back.
        fun newInstance(type: Int): HistoryCreateCodeFragment {
            val fragment = HistoryCreateCodeFragment()
            val args = Bundle()
            args.putInt("params_type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycleview
    }

    override fun lazyLoad() {
        // With no arguments or no such key the fragment falls back to the scan type.
        type = arguments?.getInt("params_type", HistoryModel.TYPE_SCAN_CODE) ?: HistoryModel.TYPE_SCAN_CODE

        // Any type other than the scan type gets the "create" empty-state text and icon.
        if (type != HistoryModel.TYPE_SCAN_CODE) {
            requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_scan).setImageResource(R.mipmap.ic_go_create)
            requireView().findViewById<TextView>(R.id.tv_operate).text = "点击下方按钮去创建"
            requireView().findViewById<TextView>(R.id.tv_type).text = "暂无创建记录"
        } else {
            requireView().findViewById<TextView>(R.id.tv_type).text = "暂无扫描记录"
            requireView().findViewById<TextView>(R.id.tv_operate).text = "点击下方按钮去扫描"
            requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_scan).setImageResource(R.mipmap.ic_go_scan)
        }

        // mAdapter is lateinit, so it must be assigned here before loadData and the click handlers
        // use it.
        mAdapter = HistoryCreateAdapter()
        // Outside select mode a tap does nothing here; inside it, the tap flips the item's flag
        // and keeps selectedItems in step.
        mAdapter.setOnItemClickListener { _, view, position ->
            if (mAdapter.selectMode) {
                val item = mAdapter.getItem(position)
                item.isSelect = !item.isSelect
                mAdapter.setData(position, item)
                if (item.isSelect) {
                    selectedItems.add(item)
                } else {
                    selectedItems.remove(item)
                }
            }
        }
        // A long press opens the single-record delete dialog whether or not select mode is on;
        // returning true consumes the event.
        mAdapter.setOnItemLongClickListener { _, _, position ->
            showDeleteDialog(position)
            true
        }
        requireView().findViewById<RecyclerView>(R.id.rv_h).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        loadData()

        bindClickListeners()

        // 下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { loadData() }

    }

    private fun bindClickListeners() {
        // 扫描按钮
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_scan).setOnClickListener {
            // For create-type lists the button only posts an EventBus request; the scan branch
            // asks for permissions first.
            if (type != HistoryModel.TYPE_SCAN_CODE) {
                // 创建二维码
                EventBus.getDefault().post(EventBusBean(EventTagConfig.TAG_CREATE_QR_CODE))
            } else {
                // 扫描
                PermissionHelper.requestPermissions(this, "用于扫描或从相册获取图片进行二维码或者条形码识别。", object : PermissionHelper.PermissionCallback {
                    // The scanner opens only from the granted callback.
                    override fun onGranted() {
                        ScanCodeActivity.start(mContext)
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)

            }
        }

        // 删除按钮
        val ivDelete = requireView().findViewById<ImageView>(R.id.ivDelete)
        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val delayMillis = 500
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce: a click counts only if more than 500 ms passed since the last recorded
                // one, e.g. taps at 1000 and 1300 ms give 300, so the second is ignored; Checkable
                // views skip the check.
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(ivDelete) > delayMillis || ivDelete is Checkable) {
                    SingleClickUtils.setLastClickTime(ivDelete, currentTimeMillis)
                    // The first tap enters select mode; later taps either warn about an empty
                    // selection or ask to delete the chosen records.
                    if (mAdapter.selectMode) {
                        if (selectedItems.size <= 0) {
                            showDelayedErrorTip(requireView().findViewById<ImageView>(R.id.ivDelete), "请先选择要删除的记录")
                        } else {
                            showDeleteAllDialog()
                        }
                        return
                    }
                    mAdapter.selectMode = true
                    requireView().findViewById<ConstraintLayout>(R.id.viewBottom).visibility = View.VISIBLE
                    // Pull-to-refresh stays off while selecting; exitSelectMode turns it back on.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = false
                }
            }
        })

        val selectAll = requireView().findViewById<TextView>(R.id.tvSelect)

        // 全选
        selectAll.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val delayMillis = 500
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(selectAll) > delayMillis || selectAll is Checkable) {
                    SingleClickUtils.setLastClickTime(selectAll, currentTimeMillis)

                    // The view's selected state is the toggle, and it drives both selectedItems
                    // and every item's flag below.
                    selectAll.isSelected = !selectAll.isSelected
                    if (selectAll.isSelected) {
                        selectAll.text = ""
                        selectedItems.clear()
                        selectedItems.addAll(mAdapter.data)
                    } else {
                        selectAll.text = ""
                        selectedItems.clear()
                    }
                    mAdapter.data.forEach {
                        it.isSelect = selectAll.isSelected
                    }
                    // Passing the adapter's own list back redraws all rows with the new flags.
                    mAdapter.setList(mAdapter.data)
                }
            }
        })

        // 取消
        val cancelSelect = requireView().findViewById<TextView>(R.id.tvCancel)
        cancelSelect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val delayMillis = 500
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - SingleClickUtils.getLastClickTime(cancelSelect) > delayMillis || cancelSelect is Checkable) {
                    SingleClickUtils.setLastClickTime(cancelSelect, currentTimeMillis)
                    exitSelectMode()
                }
            }
        })
    }

    // 加载数据
    private fun loadData() {
        // The LitePal query runs on a new thread; only the UI updates are posted to the main
        // thread.
        thread {
            // type is turned into text for the placeholder, so type 1 matches rows whose
            // dataFromType is 1; "id desc" puts the newest records first.
            val list = LitePal.where("dataFromType=?", type.toString()).order("id desc").find(HistoryModel::class.java)

            // Views are touched on the main thread only, and not after the user has left.
            activity?.runOnUiThread {
                // If the view is gone by the time the query returns, the result is dropped.
                if (view == null) return@runOnUiThread
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                // An empty result shows the empty-state layout and resets select mode, since there
                // is nothing left to select.
                if(list == null || list.isEmpty()){
                    requireView().findViewById<LinearLayout>(R.id.ll).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_h).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.viewBottom).visibility = View.GONE
                    mAdapter.selectMode = false
                    selectedItems.clear()
                    mAdapter.setList(null)
                }else{
                    requireView().findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_h).visibility = View.VISIBLE
                    mAdapter.setList(list)
                }

                dismissLoadingDialog()
            }
        }
    }

    // 删除指定记录
    private fun showDeleteDialog(position: Int) {
        // The position is the one captured at the long press; on confirm, the database row, its
        // image file and the adapter row are removed in that order.
        TwoButtonDialog.show(mContext, null, "", null, 0, 0, "", R.color.red, object : TwoButtonDialog.TwoButtonListener {
            override fun onRight(dialog: TwoButtonDialog) {
                val item = mAdapter.getItem(position)
                LitePal.delete(HistoryModel::class.java, item.id)
                FileUtil.deleteFile(item.imgPath)
                mAdapter.removeAt(position)
            }
        }, 0)
    }

    // 删除选中记录
    private fun showDeleteAllDialog() {
        TwoButtonDialog.show(mContext, null, "", null, 0, 0, "", R.color.red, object : TwoButtonDialog.TwoButtonListener {
            override fun onRight(dialog: TwoButtonDialog) {
                // Confirming with an empty list only shows a toast.
                if (mAdapter.data.isEmpty()) {
                    Toast.makeText(requireActivity(), "", Toast.LENGTH_SHORT).show()
                } else {
                    showLoadingWithMessage("")
                    // Each selected record loses its row and image file before the list is
                    // reloaded from the database.
                    selectedItems.forEach {
                        LitePal.delete(HistoryModel::class.java, it.id)
                        FileUtil.deleteFile(it.imgPath)
                    }
                    selectedItems.clear()
                    // loadData finishes asynchronously; the refreshed list arrives in its posted
                    // callback.
                    loadData()
                    dismissLoadingDialog()
                }
            }
        }, 0)
    }

    // 退出选择模式
    private fun exitSelectMode() {
        // Clears the mode flag, the select-all toggle, the selection list and every item's flag,
        // then hides the bottom bar and re-enables refresh.
        mAdapter.selectMode = false
        requireView().findViewById<TextView>(R.id.tvSelect).isSelected = false
        requireView().findViewById<TextView>(R.id.tvSelect).text = ""
        selectedItems.clear()
        mAdapter.data.forEach { it.isSelect = false }
        mAdapter.setList(mAdapter.data)
        requireView().findViewById<ConstraintLayout>(R.id.viewBottom).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = true
    }

    /**
     * Delivered on the main thread, so loadData starts from the UI thread as elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addDataEvent(event: EventAddHistory) {
        val dataFromType = event.eventType
        // Only events for this fragment's own type trigger a reload.
        if(type != null && dataFromType == type!!) {
            loadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The tvCancel lookup succeeds only when a view exists, so select mode is left only
            // after the layout has been built.
            if (this.view?.findViewById<TextView>(R.id.tvCancel) != null) exitSelectMode()
        }
    }

    /**
     * Becoming invisible in a pager leaves select mode, using the same view check as
     * onHiddenChanged.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isVisibleToUser){
            if (this.view?.findViewById<TextView>(R.id.tvCancel) != null) exitSelectMode()
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
