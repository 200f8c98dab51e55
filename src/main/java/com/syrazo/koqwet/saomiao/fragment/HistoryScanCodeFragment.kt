/*
 * Shows the stored scan-code history as a list, with an empty-state panel when there are no
 * records. Every refresh goes through loadData: it queries LitePal on a background thread and
 * hands the rows to the adapter on the UI thread. Pull-to-refresh, delete-all and EventAddHistory
 * events all call it. Tapping the delete icon enters a selection mode, where checked rows are
 * tracked both in selectList and in each row's isSelect flag. resetSelectMode clears both, and
 * runs whenever the fragment stops being visible. lazyLoad creates mAdapter, so it must run before
 * any other member that uses it.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.utils.permission.PermissionHelper
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.ScanCodeActivity
import com.syrazo.koqwet.saomiao.activity.ScanGoodsResultActivity
import com.syrazo.koqwet.saomiao.advert.AdFragment
import com.syrazo.koqwet.saomiao.adapter.HistoryScanAdapter
import com.syrazo.koqwet.saomiao.dialog.TwoButtonDialog
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.ScanGoodsInfoModel
import com.syrazo.scan.util.Constants
import com.syrazo.scan.util.FileUtil
import com.syrazo.koqwet.saomiao.util.singleclick.singleClick
import kotlinx.android.synthetic.main.fragment_recycleview.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import kotlin.concurrent.thread

class HistoryScanCodeFragment : AdFragment() {
    private lateinit var mAdapter: HistoryScanAdapter
    /**
     * Holds the rows checked in selection mode. It must be kept in step with each model's isSelect
     * flag, because delete-all reads only this list.
     */
    private var selectList: ArrayList<ScanGoodsInfoModel> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_recycleview
    }

    /**
     * Sets up the empty-state texts and the scan icon, builds the adapter, binds it to the
     * RecyclerView with a vertical linear layout, and runs the first load.
     */
    override fun lazyLoad() {
        tv_type.text = "暂无扫描记录"
        tv_operate.text = "点击下方按钮去扫描"
        ib_scan.setImageResource(R.mipmap.ic_go_scan)
        mAdapter = HistoryScanAdapter()
        mAdapter.setOnItemClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            // In selection mode a tap toggles the row's flag, rebinds that position so the check
            // mark updates, and adds the item to selectList or removes it.
            if (mAdapter.selectMode) {
                item.isSelect = !item.isSelect
                mAdapter.setData(position, item)
                if (item.isSelect) {
                    selectList.add(item)
                } else {
                    selectList.remove(item)
                }
            } else {
                // Outside selection mode only barcode rows open a result screen; taps on other
                // code types do nothing.
                if (item.codeType == Constants.CODE_TYPE_BARCODE) {
                    ScanGoodsResultActivity.start(mContext, item.barcode, item.localImg)
                }
            }
        }
        // Returning true consumes the long press, so it is not also handled as a click.
        mAdapter.setOnItemLongClickListener { _, view, position ->
            //弹窗确认是否需要删除改条记录
            confirmDeleteItem(position)
            true
        }
        val recyclerView: RecyclerView = rv_h
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        loadData()
        setupListeners()
        // A pull-to-refresh reloads from the database; loadData stops the spinner when it
        // finishes.
        refreshLayout.setOnRefreshListener {
            //下拉刷新时进行的操作
            loadData()
        }
    }

    private fun setupListeners() {
        // The scanner is opened only from onGranted, so it starts only after the camera and
        // storage permissions are granted.
        ib_scan.setOnClickListener {
            //权限申请
            PermissionHelper.request(
                this@HistoryScanCodeFragment,
                "用于扫描或从相册获取图片进行二维码或者条形码识别。",
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        ScanCodeActivity.start(mContext)
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        }
        // The first tap only turns on selection mode, shows the bottom bar and disables
        // pull-to-refresh. Later taps delete the selection, or show a tip when nothing is
        // selected.
        ivDelete.singleClick(500) {
            if (mAdapter.selectMode) {
                if (selectList.size <= 0) {
                    showDelayedErrorTip(ivDelete, "请先选择要删除的记录")
                } else {
                    confirmDeleteAll()
                }
            } else {
                mAdapter.selectMode = true
                viewBottom.visibility = View.VISIBLE
                refreshLayout.isEnabled = false
            }
        }
        // Toggles between selecting every loaded row and selecting none. The flags on the models
        // are then set to match, and setList redraws the rows.
        tvSelect.singleClick(500) {
            tvSelect.isSelected = !tvSelect.isSelected
            if (tvSelect.isSelected) {
                tvSelect.text = ""
                selectList.clear()
                selectList.addAll(mAdapter.data)
            } else {
                tvSelect.text = ""
                selectList.clear()
            }
            for (model in mAdapter.data) {
                model.isSelect = tvSelect.isSelected
            }
            mAdapter.setList(mAdapter.data)
        }
        tvCancel.singleClick(500) {
            resetSelectMode()
        }
    }

    /**
     * Leaves selection mode: clears the toggle state, selectList and every row flag, redraws the
     * rows, hides the bottom bar and turns pull-to-refresh back on.
     */
    private fun resetSelectMode() {
        mAdapter.selectMode = false
        tvSelect.isSelected = false
        tvSelect.text = ""
        selectList.clear()
        for (model in mAdapter.data) {
            model.isSelect = false
        }
        mAdapter.setList(mAdapter.data)
        viewBottom.visibility = View.GONE
        refreshLayout.isEnabled = true
    }

    private fun confirmDeleteAll() {
        TwoButtonDialog.show(
            mContext, content = "", rightText = "", rightTextColor = R.color.red,
            listener = object : TwoButtonDialog.TwoButtonListener {
                override fun onRight(dialog: TwoButtonDialog) {
                    //点击确定的回调
                    if (mAdapter.data.isEmpty()) {
                        Toast.makeText(requireActivity(), "", Toast.LENGTH_SHORT).show()
                        return
                    }
                    showLoadingWithMessage("")
                    // Each selected row is removed from the database by id, and its saved image
                    // file is deleted. This runs on the main thread before the reload starts.
                    for (model in selectList) {
                        LitePal.delete(ScanGoodsInfoModel::class.java, model.id)
                        FileUtil.deleteFile(model.localImg)
                    }
                    selectList.clear()
                    // Reloading from the database, rather than editing the adapter, makes the list
                    // show what is left after the delete.
                    loadData()
                    dismissLoadingDialog()
                }
            }
        )
    }

    private fun confirmDeleteItem(position: Int) {
        TwoButtonDialog.show(
            mContext, content = "", rightText = "", rightTextColor = R.color.red,
            listener = object : TwoButtonDialog.TwoButtonListener {
                override fun onRight(dialog: TwoButtonDialog) {
                    //点击确定的回调
                    val item = mAdapter.getItem(position)
                    LitePal.delete(ScanGoodsInfoModel::class.java, item.id)
                    FileUtil.deleteFile(item.localImg)
                    mAdapter.removeAt(position)
                }
            }
        )
    }

    private fun loadData() {
        thread {
            // Only rows saved with dataFromType equal to TYPE_SCAN_CODE are loaded, newest first
            // by time. A null or empty result is treated as no records.
            val list: List<ScanGoodsInfoModel>? = LitePal.where(
                "dataFromType=?",
                HistoryModel.TYPE_SCAN_CODE.toString()
            )
                .order("time desc").find(ScanGoodsInfoModel::class.java)
            // Views are touched on the main thread only, and not after the user has left.
            activity?.runOnUiThread {
                if (view == null) return@runOnUiThread
                refreshLayout.setRefreshing(false)
                // With no records the empty panel replaces the list, the delete icon and bottom
                // bar are hidden, and selection mode is dropped along with selectList.
                if (list == null || list.isEmpty()) {
                    ll.visibility = View.VISIBLE
                    rv_h.visibility = View.GONE
                    ivDelete.visibility = View.GONE
                    viewBottom.visibility = View.GONE
                    mAdapter.selectMode = false
                    selectList.clear()
                    mAdapter.setList(null)
                } else {
                    ivDelete.visibility = View.VISIBLE
                    ll.visibility = View.GONE
                    rv_h.visibility = View.VISIBLE
                    mAdapter.setList(list)
                }

                // Runs in both branches, so a loading dialog opened before the reload is closed
                // either way.
                dismissLoadingDialog()
            }
        }
    }

    /**
     * Delivered on the main thread, and reloads only for scan-code history events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addDataEvent(event: EventAddHistory) {
        if (event.eventType == HistoryModel.TYPE_SCAN_CODE) {
            //添加成功,刷新当前数据
            loadData()
        }
    }

    companion object {
        /**
         * Returns a fragment with an empty argument bundle.
         */
        fun newInstance(): HistoryScanCodeFragment {
            val fragment = HistoryScanCodeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The null check skips the reset when the views do not exist yet. Otherwise the
            // synthetic view lookup would return null.
            if (tvCancel != null)
                resetSelectMode()
        }
    }

    /**
     * Does the same reset as onHiddenChanged, for pagers that report visibility through this hint.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            if (tvCancel != null)
                resetSelectMode()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
