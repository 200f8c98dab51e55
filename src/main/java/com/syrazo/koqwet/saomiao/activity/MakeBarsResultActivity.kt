/*
 * Shows a list of generated barcodes, passed in as a string list with format and position extras,
 * and saves them when asked. The save button first goes through an ad step, which is skipped when
 * ads are blocked. It then checks storage permission and opens a bottom sheet of save options. The
 * option chosen sets saveMode, which saveBitmaps reads to save separate images, one merged image
 * or a PDF. Each saved file becomes a history record, an EventAddHistory is posted, and the screen
 * closes after a short delay.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.doris.media.picker.utils.permission.PermissionHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.advert.AdConfig
import com.syrazo.koqwet.saomiao.adapter.MakeBarsAdapter
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.scan.util.ImageSaver
import kotlinx.android.synthetic.main.activity_make_bars_result.*
import kotlin.concurrent.thread
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 条形码生成结果界面
 */
class MakeBarsResultActivity : AdActivity() {
    /**
     * Assigned in init only after the barcode list is found non-empty; saveBitmaps renders every
     * item from it.
     */
    private lateinit var mAdapter: MakeBarsAdapter
    /**
     * Save option chosen in the bottom sheet: 1 saves each barcode as its own image, 2 merges them
     * all into one image and 3 writes a PDF. -1 means nothing is chosen yet and matches no branch
     * in saveBitmaps.
     */
    private var saveMode = -1

    companion object {
        /**
         * The extras keyed "text", "Format" and "Position" are the ones init reads back; a null
         * context starts nothing.
         */
        fun start(context: Context?, content: ArrayList<String>, format: String, position: String) {
            context?.startActivity<MakeBarsResultActivity>(
                "text" to content,
                "Format" to format,
                "Position" to position
            )
        }
    }

    /**
     * Opens the save options at once when storage access is already held; otherwise it asks for
     * write access and opens them only from onGranted.
     */
    private fun checkStoragePermission() {
        if (hasStoragePermission()) {
            showSaveDialog()
        } else {
            PermissionHelper.requestPermission(
                this,
                "用于保存生成的条形码。",
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        showSaveDialog()
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Either write access or all-files access counts as enough to save.
     */
    private fun hasStoragePermission(): Boolean {
        return XXPermissions.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_bars_result
    }

    override fun init() {
        topBar.setTitle("条形码生成结果")
        topBar.addLeftBackImageButton().setOnClickListener { onBackClick(it) }
        // 右侧“保存”按钮的 view id
        topBar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener { onSaveClick(it) }
        // A missing or empty list closes the screen before the adapter is built, so nothing below
        // runs without data.
        val barCodes = intent.getStringArrayListExtra("text")
        if (barCodes.isNullOrEmpty()) {
            finish()
            return
        }
        // BarcodeUtils turns the format string into a barcode format; the position extra goes to
        // the adapter as it is.
        mAdapter = MakeBarsAdapter(
            barCodes,
            BarcodeUtils.parseBarcodeFormat(intent.getStringExtra("Format")),
            intent.getStringExtra("Position")
        )
        recycler_make_bars.layoutManager = LinearLayoutManager(this)
        recycler_make_bars.adapter = mAdapter
    }

    /**
     * 返回
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 保存条形码
     */
    private fun onSaveClick(view: View) {
        // Both paths end in onAdClosed, so the permission and save steps always follow the ad
        // step.
        if (AdConfig.adBlocked) {
            onAdClosed()
        } else {
            startAdCheck()
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posted to the top bar's queue so the permission check runs after the current ad callback
        // has finished.
        topBar.post { checkStoragePermission() }
    }

    /**
     * Renders every barcode off-screen. For each position a fresh view holder is created and bound
     * against the recycler, and its ll_bar layout is drawn to a bitmap. This captures items that
     * were never scrolled into view. The rendering runs on the calling thread; only the file
     * writes move to a worker thread.
     */
    private fun saveBitmaps() {
        val bitmapList = ArrayList<Bitmap>()
        for (i in 0 until mAdapter.itemCount) {
            val viewHolder = mAdapter.createViewHolder(
                recycler_make_bars,
                mAdapter.getItemViewType(i)
            )
            mAdapter.onBindViewHolder(viewHolder, i)
            val bitmap = ImageSaver.viewToBitmap(viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_bar))
            bitmapList.add(bitmap)
        }
        when (saveMode) {
            1 -> {
                showPersistentLoading("")
                // One timestamp is taken before the loop, so every image in this batch carries the
                // same time in its history record.
                val time = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(
                    Calendar.getInstance().time
                )
                thread {
                    for (bitmap in bitmapList) {
                        val path = ImageSaver.saveBitmap(this, bitmap)
                        saveHistory(path, time)
                    }
                    runOnUiThread {
                        dismissLoadingDialog()
                        showDelayedSuccessTip(topBar, "成功保存至相册")
                        sendEvent()
                    }
                }
            }
            2 -> {
                showPersistentLoading("")
                thread {
                    // Folds the list from left to right: with bitmaps A, B and C the result is
                    // merge(merge(A, B), C). A single bitmap is saved unchanged.
                    var result = bitmapList[0]
                    if (bitmapList.size > 1) {
                        for ((index, bitmap) in bitmapList.withIndex()) {
                            if (index > 0) {
                                result = ImageSaver.mergeBitmaps(result, bitmap, 0)
                            }
                        }
                    }
                    val path = ImageSaver.saveBitmap(this, result)
                    // Unlike mode 1, the merged image and the PDF are stored with no time extra.
                    saveHistory(path, null)
                    runOnUiThread {
                        dismissLoadingDialog()
                        showDelayedSuccessTip(topBar, "成功保存至相册")
                        sendEvent()
                    }
                }
            }
            3 -> {
                showPersistentLoading("")
                thread {
                    val path = ImageSaver.saveBitmapsAsPdf(bitmapList)
                    saveHistory(path, null)
                    runOnUiThread {
                        dismissLoadingDialog()
                        showDelayedSuccessTip(
                            topBar,
                            "保存至文件夹：Documents/${resources.getString(R.string.app_name)}"
                        )
                        sendEvent()
                    }
                }
            }
        }
    }

    /**
     * 保存历史记录
     */
    private fun saveHistory(path: String, extra: String?) {
        // Each saved file becomes one history entry holding its path. It is marked as a created
        // code before save() stores it.
        val history = BarcodeUtils.createHistoryWithFlag("", path, false, extra)
        history.dataFromType = HistoryModel.TYPE_CREATE_CODE
        history.save()
    }

    /**
     * 发送消息，延时后关闭页面
     */
    private fun sendEvent() {
        val event = EventAddHistory().apply {
            eventType = HistoryModel.TYPE_CREATE_CODE
        }
        // Posted once per batch, after all history rows are written, so listeners see the complete
        // set of created-code entries.
        EventBus.getDefault().post(event)
        // The 1200 ms wait lets the success tip show before the screen closes.
        GlobalScope.launch {
            delay(1200)
            finish()
        }
    }

    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * The sheet is built on first use and then reused. saveMode is reset on every opening so an
     * earlier choice cannot carry over.
     */
    private fun showSaveDialog() {
        saveMode = -1
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(this).apply {
                dismissWithAnimation = true
                setContentView(R.layout.dialog_bottom_save)
                val clickListener = View.OnClickListener { view ->
                    onSaveOptionClick(view)
                }
                findViewById<QMUIAlphaTextView>(R.id.qtv_save_all)!!.setOnClickListener(clickListener)
                findViewById<QMUIAlphaTextView>(R.id.qtv_save_pic)!!.setOnClickListener(clickListener)
                findViewById<QMUIAlphaTextView>(R.id.qtv_save_pdf)!!.setOnClickListener(clickListener)
                findViewById<QMUIAlphaTextView>(R.id.qtv_save_cancel)!!.setOnClickListener(
                    clickListener
                )
            }
        }
        // Guards against a second show() while the sheet is already visible.
        if (bottomSheetDialog?.isShowing == false) {
            bottomSheetDialog?.show()
        }
    }

    private fun onSaveOptionClick(view: View) {
        // The sheet closes for every option. Cancel matches no branch below, so it saves nothing.
        bottomSheetDialog!!.cancel()
        when (view.id) {
            R.id.qtv_save_all -> {
                saveMode = 1
                saveBitmaps()
            }
            R.id.qtv_save_pic -> {
                saveMode = 2
                saveBitmaps()
            }
            R.id.qtv_save_pdf -> {
                saveMode = 3
                saveBitmaps()
            }
        }
    }
}
