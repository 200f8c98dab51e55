/*
 * Runs a continuous batch-scanning screen that collects codes from three sources: the live camera
 * analyzer, an album image decoded with every ZXing hint, and typed text. All three go through
 * handleScanResult. That method pauses analysis, keeps the text in pendingText and checks the
 * "funcBatchScan" usage limiter. It then either shows an upgrade dialog or continues into
 * onAdClosed, which may ask for confirmation before addResult appends a HistoryModel and turns
 * analysis back on after a delay. The collected list can be written to one text file per screen
 * and then saved or shared, and camera analysis stays off while any dialog is open.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.permission.PermissionHelper
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.CodeUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.adapter.BatchScanResultAdapter
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.dialog.CheckConfirmDialog
import com.syrazo.koqwet.saomiao.dialog.TwoButtonDialog
import com.syrazo.koqwet.saomiao.dialog.TxtActionDialog
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.scan.util.BarcodeTypeClassifier
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.scan.util.FileUtil
import com.syrazo.scan.util.FileWriterUtil
import com.syrazo.scan.util.FuncUsageLimiter
import com.syrazo.scan.util.ShareUtil
import org.jetbrains.anko.startActivity

/**
 * 批量扫码：连续扫描多个条码，汇总结果，可选择导出文件。
 */
class ScanCodeBatchActivity : AdActivity(), CameraScan.OnScanResultCallback<Result> {
    companion object {
        /**
         * Held in the companion, so it is shared by every instance and outlives a single screen.
         * onDestroy sets it back to true, so a false value lasts only until this activity is
         * destroyed. While it is true, onAdClosed asks for confirmation through CheckConfirmDialog
         * before each result is added.
         */
        private var showBatchTip = true

        fun setBatchTipEnabled(enabled: Boolean) {
            showBatchTip = enabled
        }

        /**
         * A null context does nothing.
         */
        fun start(context: Context?) {
            if (context != null) context.startActivity<ScanCodeBatchActivity>()
        }
    }

    private lateinit var cameraScan: CameraScan<Result>
    private lateinit var adapter: BatchScanResultAdapter
    /**
     * The single source for the adapter, the counters and the export text. Shown code only appends
     * to it and never removes entries.
     */
    private lateinit var models: ArrayList<HistoryModel>
    private var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>? = null

    /**
     * Rebuilt from zero on every updateCounters call, so it always matches models.
     */
    private var barcodeCount = 0

    /** 码的类型（1 为条形码），供广告关闭后保存记录 */
    private var scanFormat: Int = -1

    /** 待处理内容，用于广告关闭后继续流程 */
    private var pendingText: String = ""

    /** 导出文本文件的文件名 */
    private var fileName: String = ""

    override fun getLayoutId() = R.layout.activity_scan_code_batch

    // ---- 初始化 ----

    override fun init() {
        models = arrayListOf()
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.icon_back, R.id.qmui_topbar_item_left).setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("批量扫码").setTextColor(Color.WHITE)
        // Swaps the visibility of iv and cl to open or close the manual-input panel, then clears
        // the field and brings up the keyboard.
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.icon_keyboard2, R.id.top_bar_right_image).setOnClickListener {
            findViewById<ImageView>(R.id.iv).visibility = if (findViewById<ImageView>(R.id.iv).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl).visibility = if (findViewById<ConstraintLayout>(R.id.cl).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            findViewById<EditText>(R.id.input).setText("")
            QMUIKeyboardHelper.showKeyboard(findViewById<EditText>(R.id.input), true)
        }

        // registerForActivityResult has to run before the activity reaches STARTED, which is why
        // the launcher is created here in init and not on click.
        pickerLauncher = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                // Decodes the first picked image. A null result means no code was found, and the
                // user only gets a toast.
                val codeResult = CodeUtils.parseCodeResult(result.firstPath, DecodeFormatManager.ALL_HINTS)
                if (codeResult != null) {
                    // scanFormat has to be set before handleScanResult, because addResult reads it
                    // later, possibly after a dialog or an ad has closed.
                    scanFormat = BarcodeTypeClassifier.classifyFormat(codeResult.barcodeFormat)
                    handleScanResult(codeResult.text, codeResult.barcodeFormat.name)
                } else {
                    Toast.makeText(this, "扫描失败！请检查码是否清晰，是否损坏", Toast.LENGTH_SHORT).show()

                }
            }
        }

        // The name is fixed once per activity instance, so every export from this screen rewrites
        // the same file.
        fileName = "批量扫描${FileUtil.timestamp()}.txt"
        initCamera()
        initRecycler()
        bindClickListeners()
    }

    override fun onPause() {
        super.onPause()
        // Stops frame analysis while the screen is not in the foreground; onResume turns it back
        // on.
        cameraScan.setAnalyzeImage(false)
    }

    override fun onResume() {
        super.onResume()
        cameraScan.setAnalyzeImage(true)
    }

    override fun onDestroy() {
        showBatchTip = true
        cameraScan.release()
        super.onDestroy()
    }

    // ---- 结果处理与导出 ----

    /**
     * 将扫描结果追加到列表（延迟1秒后继续扫码）
     */
    private fun addResult(text: String, fmt: Int) {
        val model = BarcodeUtils.createHistory(text, "", fmt, null)
        model.dataFromType = HistoryModel.TYPE_SCAN_CODE
        // Duplicates are still appended; they only trigger a warning below.
        models.add(model)
        adapter.setList(models)

        // The count includes the entry just added, so 2 or more means the text was already in the
        // list. For example, scanning "A" a second time gives count 2 and shows the toast.
        val count = models.filter { it.content == text }.size
        if (count >= 2) {
            Toast.makeText(this, "已存在相同的结果：$text，请注意查重", Toast.LENGTH_SHORT).show()
        }
        updateCounters()
        // Analysis was switched off when the result arrived. It comes back only after 1000 ms,
        // which leaves a gap before the analyzer can report the next frame.
        findViewById<QMUITopBarLayout>(R.id.topBar).postDelayed({ cameraScan.setAnalyzeImage(true) }, 1000)
    }

    /**
     * 将所有已扫描结果依次写入文本文件，供后续保存或分享
     */
    private fun exportResults() {
        // With no results, the user gets a tip and no file is touched.
        if (models.isEmpty()) {
            showDelayedErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请先扫描")
            return
        }
        val fileFullName = "${App.instance.getSaveDir()}/$fileName"
        // Deleting first makes the file hold exactly the current list and not text left from an
        // earlier export.
        if (FileUtil.exists(fileFullName)) FileUtil.deleteFile(fileFullName)

        // Each result becomes a content line and a time line followed by a blank line. Two results
        // therefore give two such blocks in list order.
        var content = ""
        for (model in models) {
            content += "内容：${model.content}\n"
            content += "时间：${model.time}\n\n"
        }
        FileWriterUtil.writeText(content, App.instance.getSaveDir(), fileName)
    }

    // ---- 输入与点击事件 ----

    private fun openMediaPicker() { pickerLauncher?.launch(MediaPickerParameter()) }

    /**
     * 绑定相册、闪光灯、导出按钮及手动输入
     */
    private fun bindClickListeners() {
        // 相册/手电
        findViewById<QMUIAlphaImageButton>(R.id.ib_pic).setOnClickListener { openMediaPicker() }
        // Flips the torch relative to its current state.
        findViewById<QMUIAlphaImageButton>(R.id.ib_flashlight).setOnClickListener { cameraScan.enableTorch(!cameraScan.isTorchEnabled) }

        // 导出弹框
        findViewById<QMUIAlphaTextView>(R.id.qtvtxt).setOnClickListener {
            // Non-VIP users never reach the permission request. Analysis is paused while the
            // dialog is open; the left button resumes it and the right button goes to
            // startAdCheck.
            if (!UserManager.getInstance().isVip()) {
                cameraScan.setAnalyzeImage(false)
                TwoButtonDialog.show(mContext, content = "非会员用户无法进行文本导出，开通会员后导出，请确定开通会员！", rightText = "去开通", rightTextColor = R.color.blue_26cdff, listener = object : TwoButtonDialog.TwoButtonListener {
                        override fun onLeft(dialog: TwoButtonDialog) { cameraScan.setAnalyzeImage(true) }
                        override fun onRight(dialog: TwoButtonDialog) { startAdCheck() }
                    }
                )
                return@setOnClickListener
            }
            // The export dialog opens only through the permission callback onGranted(), so camera pausing
            // and the dialog are both tied to the storage permission being granted.
            PermissionHelper.requestPermission(
                this,
                "用于导出扫描的二维码或条形码文本。",
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        cameraScan.setAnalyzeImage(false)
                        TxtActionDialog.show(mContext, fileName,
                            object : TxtActionDialog.TxtActionListener {
                                // Each dialog action writes or shares first and then resumes
                                // analysis. Closing only resumes.
                                override fun onSave() { saveAndNotify(); cameraScan.setAnalyzeImage(true) }
                                override fun onShare() { exportAndOpen(); cameraScan.setAnalyzeImage(true) }
                                override fun onClose() { cameraScan.setAnalyzeImage(true) }
                            })
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )

        }

        // 切换手动输入面板
        findViewById<ImageView>(R.id.iv).setOnClickListener {
            // Each of iv and cl is flipped independently, so the panel toggles starting from
            // whatever the layout currently shows.
            findViewById<ImageView>(R.id.iv).visibility = if (findViewById<ImageView>(R.id.iv).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl).visibility = if (findViewById<ConstraintLayout>(R.id.cl).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // 手动输入确认
        findViewById<TextView>(R.id.tvinput).setOnClickListener {
            // An empty input is rejected before handleScanResult, so no blank entry reaches the
            // list from manual input. A typed code has no format: scanFormat goes back to its
            // starting -1, not the value from the last camera or album scan.
            if (findViewById<EditText>(R.id.input).text.isEmpty()) { Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show(); return@setOnClickListener }
            scanFormat = -1
            handleScanResult(findViewById<EditText>(R.id.input).text.toString(), "批量扫码(手动输入)")
            // Closes the input panel after a submit. The text stays in the field until the top-bar
            // button clears it.
            findViewById<ImageView>(R.id.iv).visibility = if (findViewById<ImageView>(R.id.iv).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl).visibility = if (findViewById<ConstraintLayout>(R.id.cl).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /** 更新计数标签 */
    private fun updateCounters() {
        // Counts entries whose type is 1 and the total size. For example, types 1, -1, 1 give
        // "条码数：2" and "总件数：3". The labels are written inside the loop, so the last iteration
        // leaves the final values.
        barcodeCount = 0
        for (model in models) {
            if (model.type == 1) barcodeCount++
            findViewById<TextView>(R.id.tv1).text = "条码数：$barcodeCount"
            findViewById<TextView>(R.id.tv2).text = "总件数：${models.size}"
        }
    }

    /** 导出后分享文件 */
    private fun exportAndOpen() {
        // Sharing happens only when the file is present after writing.
        exportResults()
        val fileFullName = "${App.instance.getSaveDir()}/$fileName"
        if (FileUtil.exists(fileFullName)) {
            ShareUtil.shareFile(mContext, fileFullName)
        }
    }

    /** 导出后提示文件保存路径 */
    private fun saveAndNotify() {
        exportResults()
        if (FileUtil.exists("${App.instance.getSaveDir()}/$fileName")) {
            showDelayedSuccessTip(findViewById<QMUITopBarLayout>(R.id.topBar), "保存成功,请到${App.instance.getSaveDir()}文件夹中查看")
        }
    }

    // ---- 扫描处理 ----

    /**
     * 统一处理扫描结果（含免费扫码次数检查与开通会员弹框）
     */
    private fun handleScanResult(text: String, source: String) {
        // Pausing first stops further camera callbacks while this result is still undecided.
        cameraScan.setAnalyzeImage(false)
        // Kept in a field because the ad path returns later through onAdClosed, where the text is
        // needed again.
        pendingText = text

        // When the limiter refuses, the result waits on the upgrade dialog. Otherwise onAdClosed
        // is called directly, so both paths share the same confirm-and-add steps.
        if (!FuncUsageLimiter.canUseFunc("funcBatchScan")) {
            cameraScan.setAnalyzeImage(false)
            TwoButtonDialog.show(mContext, content = "非会员用户只能扫描10条，开通会员后继续扫描，请确定开通会员！", rightText = "去开通", rightTextColor = R.color.blue_26cdff, listener =
                object : TwoButtonDialog.TwoButtonListener {
                    override fun onLeft(dialog: TwoButtonDialog) { cameraScan.setAnalyzeImage(true) }
                    override fun onRight(dialog: TwoButtonDialog) { startAdCheck() }
                }
            )
        } else {
            onAdClosed()
        }
    }

    // ---- 扫码分析器 ----

    private fun buildAnalyzer(): com.king.camera.scan.analyze.Analyzer<Result> {
        val options = com.king.zxing.DecodeConfig()
        // With these two options set, the ZXing-based analyzer also tries vertically oriented
        // codes and luminance-inverted images, such as light codes on a dark background.
        options.setSupportVerticalCode(true)
        options.setSupportLuminanceInvert(true)
        return MultiFormatAnalyzer(options)
    }

    private fun initCamera() {
        cameraScan = com.king.camera.scan.BaseCameraScan(this, findViewById<PreviewView>(R.id.previewView))
        cameraScan.setOnScanResultCallback(this)
        // Back camera, vibration without a beep, and touch zoom. startCamera runs only after the
        // analyzer and callback are configured.
        val configuredScan = cameraScan.setPlayBeep(false).setVibrate(true).setCameraConfig(com.king.camera.scan.config.CameraConfigFactory.createDefaultCameraConfig(mContext, CameraSelector.LENS_FACING_BACK))
        configuredScan.setNeedTouchZoom(true)
        configuredScan.setOnScanResultCallback(this).setAnalyzeImage(true).setAnalyzer(buildAnalyzer())
        cameraScan.startCamera()
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mActivity)
        adapter = BatchScanResultAdapter()
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter.setOnItemClickListener { _, _, _ -> }
    }

    // ---- 广告回调 ----

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting to the top bar runs the block on the UI thread after the current work. This
        // applies both when the call comes from handleScanResult and when it comes from the ad
        // flow.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            if (showBatchTip) {
                CheckConfirmDialog.show(mContext, pendingText, object : CheckConfirmDialog.CheckConfirmListener {
                    // The use is recorded on both buttons, so a result the user declines still
                    // counts toward the limit. The left button resumes analysis at once.
                    override fun onLeft(dialog: CheckConfirmDialog) { FuncUsageLimiter.recordFuncUse("funcBatchScan"); cameraScan.setAnalyzeImage(true) }
                    // Analysis is resumed here by addResult's delayed call, not directly.
                    override fun onRight(dialog: CheckConfirmDialog) { addResult(pendingText, scanFormat); FuncUsageLimiter.recordFuncUse("funcBatchScan") }
                })
            } else {
                addResult(pendingText, scanFormat)
                FuncUsageLimiter.recordFuncUse("funcBatchScan")
            }
        }
    }

    // ---- 扫描回调 ----

    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        // Stops analysis at once so that only this result is handled. A null text becomes an empty
        // string, and the format name is passed as the source.
        cameraScan.setAnalyzeImage(false)
        val format = result.result.barcodeFormat.name
        scanFormat = BarcodeTypeClassifier.classifyFormat(result.result.barcodeFormat)
        handleScanResult(result.result.text ?: "", format)
    }
}
