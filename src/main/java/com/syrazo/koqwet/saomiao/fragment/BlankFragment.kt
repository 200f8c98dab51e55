/*
 * Lists the stored history records of one kind, scanned or created, chosen by the params_type
 * argument, and lets the user delete them one at a time or in batches. lazyLoad builds the adapter
 * and the listeners. loadData then queries LitePal on a worker thread and passes the rows to
 * ListUpdateRunnable, which updates the views on the main thread. Selection mode is state shared
 * with the listener classes: historyAdapter.selectMode, selectedItems and the selected flag of
 * tvSelect, which exitSelectMode resets together. A deletion removes the database row and the
 * record's image file, then reloads the list or drops the single row.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import com.syrazo.koqwet.saomiao.advert.AdFragment
import com.syrazo.koqwet.saomiao.adapter.HistoryCreateAdapter
import com.syrazo.koqwet.saomiao.dialog.TwoButtonDialog
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.EventToCreate
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.scan.util.FileUtil
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class BlankFragment : AdFragment() {
    /**
     * Created in lazyLoad, so reading it any earlier throws because it is lateinit. Its selectMode
     * flag is also set by DeleteClickListener and ListUpdateRunnable, and it decides whether an
     * item tap toggles selection.
     */
    internal lateinit var historyAdapter: HistoryCreateAdapter
    /**
     * Holds which record kind this page lists. lazyLoad replaces it with the params_type argument,
     * and it is compared with dataFromType in queries and with eventType in addDataEvent.
     */
    private var type: Int? = HistoryModel.TYPE_SCAN_CODE
    /**
     * Records picked for batch delete. It holds the same objects as the adapter's data: item taps
     * add and remove entries, and SelectToggleListener replaces the whole contents.
     */
    internal val selectedItems = ArrayList<HistoryModel>()

    override fun getLayoutId(): Int = R.layout.fragment_recycleview

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Delivered on the main thread. Events for the other record kind are ignored, so a scan page
     * does not reload when a created record is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addDataEvent(event: EventAddHistory) {
        //判断数据是否为当前Fragment需要显示的数据，通过事件中的eventType进行判断,如果当前type和事件中的type相等 则加载列表
        if (event.eventType == type) {
            loadData()
        }
    }

    /**
     * Clears every selection flag and rebinds the same data so the rows redraw unchecked.
     * Re-enabling the refresh layout undoes what DeleteClickListener disabled on entering select
     * mode. The view and historyAdapter must already exist.
     */
    internal fun exitSelectMode() {
        // 退出选择态并重置 UI 与选中项
        historyAdapter.selectMode = false
        requireView().findViewById<TextView>(R.id.tvSelect).isSelected = false
        requireView().findViewById<TextView>(R.id.tvSelect).text = ""
        selectedItems.clear()
        for (item in historyAdapter.data) {
            item.isSelect = false
        }
        historyAdapter.setList(historyAdapter.data)
        requireView().findViewById<ConstraintLayout>(R.id.viewBottom).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = true
    }

    internal fun confirmDeleteSelected() {
        // 二次确认后批量删除数据库和文件并刷新 UI
        TwoButtonDialog.show(
            mContext, content = "",
            rightText = "", rightTextColor = R.color.red, listener = object : TwoButtonDialog.TwoButtonListener {
                override fun onRight(dialog: TwoButtonDialog) {
                    if (historyAdapter.data.isEmpty()) {
                        Toast.makeText(requireActivity(), "", Toast.LENGTH_SHORT).show()
                        return
                    }
                    showLoadingWithMessage("")
                    // Each selected record loses both its database row and its image file.
                    // loadData then rebuilds the list, and its ListUpdateRunnable also hides the
                    // loading dialog.
                    for (model in selectedItems) {
                        LitePal.delete(HistoryModel::class.java, model.id)
                        FileUtil.deleteFile(model.imgPath)
                    }
                    selectedItems.clear()
                    loadData()
                    dismissLoadingDialog()
                }
            })
    }

    private fun confirmDeleteItem(position: Int) {
        // 二次确认后删除单项并移除文件
        TwoButtonDialog.show(
            mContext, content = "",
            rightText = "", rightTextColor = R.color.red, listener = object : TwoButtonDialog.TwoButtonListener {
                override fun onRight(dialog: TwoButtonDialog) {
                    // The position is the one long-pressed when the dialog opened. removeAt drops
                    // just that row without querying the database again.
                    val model = historyAdapter.getItem(position)
                    LitePal.delete(HistoryModel::class.java, model.id)
                    FileUtil.deleteFile(model.imgPath)
                    historyAdapter.removeAt(position)
                }
            })
    }

    private fun loadData() {
        // 读取数据库数据并刷新列表，切换空态 UI
        thread {
            // Runs off the main thread and returns only rows whose dataFromType equals type as
            // text; for example, type 1 queries with the argument "1".
            val list: List<HistoryModel> =
                LitePal.where("dataFromType=?", type.toString()).find(HistoryModel::class.java)
            // ListUpdateRunnable touches the views on the main thread, and not after the user has left.
            activity?.runOnUiThread(ListUpdateRunnable(list, this))
        }
    }

    private fun setupListeners() {
        // 注册工具栏之类的基础交互事件
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_scan)
            .setOnClickListener { view ->
                //根据类型回去到相应的点击事件，如果是扫码则跳转到扫码界面
                if (type == HistoryModel.TYPE_SCAN_CODE) {

                    // Scanning starts only after the camera and storage permissions are granted.
                    // Other page kinds post EventToCreate instead.
                    PermissionHelper.requestPermissions(
                        this,
                        "用于扫描或从相册获取图片进行二维码或者条形码识别。",
                        object : PermissionHelper.PermissionCallback {

                            override fun onGranted() {
                                ScanCodeActivity.start(mContext)
                            }
                        },
                        Manifest.permission.CAMERA,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )
                } else {
                    EventBus.getDefault().post(EventToCreate())
                }
            }
        // Each toolbar listener ignores a second tap on its own view that comes within 500 ms of
        // the last accepted one.
        requireView().findViewById<ImageView>(R.id.ivDelete)
            .setOnClickListener(DeleteClickListener(requireView().findViewById(R.id.ivDelete), 500L, this))
        requireView().findViewById<TextView>(R.id.tvSelect)
            .setOnClickListener(SelectToggleListener(requireView().findViewById(R.id.tvSelect), 500L, this))
        requireView().findViewById<TextView>(R.id.tvCancel)
            .setOnClickListener(CancelClickListener(requireView().findViewById(R.id.tvCancel), 500L, this))
    }

    override fun lazyLoad() {
        // 延迟初始化类型/适配器，并填充空状态的提示文本
        type = arguments?.getInt(
            "params_type",
            HistoryModel.TYPE_SCAN_CODE
        ) ?: HistoryModel.TYPE_SCAN_CODE
        if (type == HistoryModel.TYPE_SCAN_CODE) {
            requireView().findViewById<TextView>(R.id.tv_type).text = "暂无扫描记录"
            requireView().findViewById<TextView>(R.id.tv_operate).text = "点击下方按钮去扫描"

            requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_scan)
                .setImageResource(R.mipmap.ic_go_scan)
        } else {
            requireView().findViewById<QMUIAlphaImageButton>(R.id.ib_scan)
                .setImageResource(R.mipmap.ic_go_create)
            requireView().findViewById<TextView>(R.id.tv_operate).text = "点击下方按钮去创建"
            requireView().findViewById<TextView>(R.id.tv_type).text = "暂无创建记录"
        }
        // The adapter is built here, so every other method that touches historyAdapter must run
        // after lazyLoad.
        historyAdapter = HistoryCreateAdapter()
        // 选择模式下点击条目切换选中状态
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            if (historyAdapter.selectMode) {
                val item = historyAdapter.getItem(position)
                item.isSelect = !item.isSelect
                historyAdapter.setData(position, item)
                if (item.isSelect) {
                    selectedItems.add(item)
                } else {
                    selectedItems.remove(item)
                }
            }

        }
        // A long press always asks to delete that single record and consumes the event.
        historyAdapter.setOnItemLongClickListener { adapter, view, position ->
            confirmDeleteItem(position)
            true
        }
        // 布局管理器：线性布局
        requireView().findViewById<RecyclerView>(R.id.rv_h)
            .setLayoutManager(LinearLayoutManager(mActivity))
        // 将适配器设置给RecyclerView
        requireView().findViewById<RecyclerView>(R.id.rv_h)
            .setAdapter(historyAdapter)
        // 加载数据
        loadData()
        // 注册点击事件
        setupListeners()
        // Pull-to-refresh reloads the list, and ListUpdateRunnable stops the spinner once the rows
        // arrive.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(
                SwipeRefreshLayout.OnRefreshListener {
                    loadData()
                })

    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // view?.findViewById gives null while no view exists, so selection is reset only on a live
        // layout.
        if (hidden) {
            // 页面不可见时退出选择模式，避免残留选中态
            if (view?.findViewById<TextView>(R.id.tvCancel) != null) {
                exitSelectMode()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Applies the same reset when visibility is reported through this hint instead of through
        // onHiddenChanged.
        if (!isVisibleToUser && view?.findViewById<TextView>(R.id.tvCancel) != null) {
            exitSelectMode()
        }
    }




    companion object {

        /**
         * Stores the record kind in the arguments, which lazyLoad reads back.
         */
        fun newInstance(type: Int): BlankFragment {
            val fragment = BlankFragment()
            val args = Bundle()
            args.putInt(
                "params_type", type
            )
            fragment.arguments = args
            return fragment
        }
    }
}
