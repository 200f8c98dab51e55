/*
 * Shows a barcode built from text handed over in intent extras, lets the user choose where the
 * caption sits and what colour the bars are, and saves the rendered view as an image plus a
 * history record. init reads the extras and queues the first render, and each colour change
 * renders again on a worker thread. Saving goes through the ad flow inherited from AdActivity,
 * then a storage permission check, then a background capture and save. The toEdit flag from the
 * caller decides the history type and whether the saved file path is returned to the caller.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.doris.media.picker.utils.permission.PermissionHelper
import com.google.zxing.BarcodeFormat
import com.hjq.permissions.XXPermissions
import com.king.zxing.util.CodeUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.advert.AdConfig
import com.syrazo.koqwet.saomiao.adapter.ColorAdapter
import com.syrazo.koqwet.saomiao.dialog.ColorPickerDialog
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.scan.util.ImageSaver
import kotlinx.android.synthetic.main.activity_generate_bar_result.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class GenerateBarResultActivity : AdActivity() {
    /**
     * Set only after init has confirmed the "text" extra is non-empty, so no other method can run
     * before it is assigned.
     */
    private lateinit var mContent: String
    /**
     * When true, the save records the entry as scanned rather than created and returns the file
     * path to the caller.
     */
    private var toEdit: Boolean = false
    private lateinit var format: BarcodeFormat

    private lateinit var colorAdapter: ColorAdapter
    /**
     * Palette index of the current colour, or 0 after a colour comes from the picker dialog.
     */
    private var colorPosition = 0
    /**
     * Read by every render, so changing it and then calling generateBarcode is how the bars are
     * recoloured.
     */
    private var barColor = Color.BLACK


    override fun init() {
        topBar.setTitle("条形码生成结果")
        topBar.addLeftBackImageButton().setOnClickListener { onBackClicked(it) }

        // Finishing here, before mContent is assigned, means no later callback ever reads an
        // uninitialised lateinit field.
        val text = intent.getStringExtra("text")
        if (text.isNullOrEmpty()) {
            finish()
            return
        }
        toEdit = intent.getBooleanExtra("to_edit", false)
        mContent = text
        tv_bar_bottom.text = mContent
        tv_bar_top.text = mContent

        // The listener is attached before the initial check below, so the restored radio state
        // also runs through onPositionChanged.
        rg_position.setOnCheckedChangeListener { _, checkedId -> onPositionChanged(checkedId) }
        val position = intent.getStringExtra("position")
        // Any value other than "none" or "bottom", including a missing extra, falls through to the
        // top caption.
        if (position == "none") {
            rg_position.check(R.id.rb_no)
            tv_bar_bottom.visibility = View.INVISIBLE
            tv_bar_top.visibility = View.INVISIBLE
        } else if (position == "bottom") {
            rg_position.check(R.id.rb_bottom)
            tv_bar_bottom.visibility = View.VISIBLE
            tv_bar_top.visibility = View.INVISIBLE
        } else {
            rg_position.check(R.id.rb_top)
            tv_bar_bottom.visibility = View.INVISIBLE
            tv_bar_top.visibility = View.VISIBLE
        }
        // The barcode format comes from the "Format" extra passed by start().
        format = BarcodeUtils.parseBarcodeFormat(intent.getStringExtra("Format"))
        // Posting to the image view defers the first render until the view has been attached and
        // laid out.
        iv_qr.post { generateAfterLayout() }

        setupColorList()

        // The save button is wired last, so a tap can only arrive after format and mContent are
        // set.
        qib_save.setOnClickListener { onSaveButtonClick(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Switches which of the two caption views is shown; INVISIBLE keeps their space, so the
     * barcode does not move when the caption changes.
     */
    private fun onPositionChanged(checkedId: Int) {
        when (checkedId) {
            R.id.rb_no -> {
                tv_bar_bottom.visibility = View.INVISIBLE
                tv_bar_top.visibility = View.INVISIBLE
            }
            R.id.rb_bottom -> {
                tv_bar_bottom.visibility = View.VISIBLE
                tv_bar_top.visibility = View.INVISIBLE
            }
            R.id.rb_top -> {
                tv_bar_bottom.visibility = View.INVISIBLE
                tv_bar_top.visibility = View.VISIBLE
            }
        }
    }

    private fun generateAfterLayout() {
        generateBarcode()
    }


    private fun onSaveButtonClick(view: View) {
        // Without ads the save continues right away
        if (AdConfig.adBlocked) {
            onAdClosed()
        } else {
            startAdCheck()
        }
    }

    private fun setupColorList() {
        // Nine columns per row in the colour grid.
        rv_color.layoutManager = GridLayoutManager(this, 9)
        colorAdapter = ColorAdapter(1)
        colorAdapter.setNewInstance(BarcodeUtils.getReducedColorPalette())
        colorAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onColorItemClick(adapter, view, position)
        }
        rv_color.adapter = colorAdapter
    }

    private fun onColorItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Slot 0 of the palette opens the custom colour dialog instead of applying a colour.
        if (position == 0) {
            colorAdapter.setCheckedPosition(position)
            showColorPicker()
        } else {
            // A colour tap only regenerates when setCheckedPosition returns true, so tapping the
            // colour that is already selected does nothing more.
            if (colorAdapter.setCheckedPosition(position)) {
                colorPosition = position
                barColor = colorAdapter.getItem(position)
                generateBarcode()
            }
        }
    }

    private fun showColorPicker() {
        val dialog = ColorPickerDialog(false)
        // The dialog always opens on black, whatever colour is in use now.
        dialog.setColor(Color.BLACK)
        dialog.setColorListener { color: Int -> onColorPicked(color) }
        dialog.show(supportFragmentManager, "CodeColor")
    }

    private fun onColorPicked(color: Int) {
        colorPosition = 0
        barColor = color
        generateBarcode()
    }

    private fun generateBarcode() {
        // Encoding runs off the main thread, and both the success and failure paths switch back
        // with runOnUiThread before touching views.
        thread {
            try {
                // ZXingLite answers null for text that does not fit the format
                val bitmap =
                    CodeUtils.createBarCode(
                        mContent,
                        format,
                        QMUIDisplayHelper.dpToPx(284),
                        QMUIDisplayHelper.dpToPx(140),
                        null,
                        false,
                        40,
                        barColor
                    )!!
                runOnUiThread {
                    dismissLoadingDialog()
                    iv_qr.setImageBitmap(bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    dismissLoadingDialog()
                    val builder = QMUIDialog.MessageDialogBuilder(this@GenerateBarResultActivity)
                    builder.setCancelable(false)
                    builder.setCanceledOnTouchOutside(false)
                    builder.setTitle("生成失败")
                    builder.setMessage("您输入的条码内容不符合条码格式！")
                    // Confirming the error dialog closes the whole screen, since the dialog cannot
                    // be dismissed any other way.
                    builder.addAction("确定") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    builder.show()
                }
            }
        }
    }


    override fun onAdClosed() {
        super.onAdClosed()
        // Posting defers the permission request until the current ad callback has returned.
        topBar.post { requestStorageThenSave() }
    }

    private fun requestStorageThenSave() {
        if (hasStoragePermission()) {
            saveBarcode()
        } else {
            // saveBarcode runs only from onGranted, so a denied request ends the save with no
            // image written.
            PermissionHelper.requestPermissions(this, "用于保存生成的条形码。", object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        saveBarcode()
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    private fun hasStoragePermission(): Boolean {
        // Either the legacy write permission or the all-files permission is enough to save.
        return XXPermissions.isGranted(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) || XXPermissions.isGranted(
            mActivity,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    private fun saveBarcode() {
        showPersistentLoading("正在保存")
        thread {
            // Captures ll_qr, so the saved image includes the caption as it is currently shown,
            // not just the bars.
            val bitmap = ImageSaver.viewToBitmap(ll_qr)
            val file = ImageSaver.saveBitmap(this@GenerateBarResultActivity, bitmap)
            val model = BarcodeUtils.createHistoryWithFlag(mContent, file, false, null)
            // The history name joins a fixed prefix with the format's enum name, for example a
            // prefix followed by CODE_128.
            model.name = "条形码" + format.name
            if (toEdit) {
                model.dataFromType = HistoryModel.TYPE_SCAN_CODE
            } else {
                model.dataFromType = HistoryModel.TYPE_CREATE_CODE
            }
            // The history record is written on the worker thread before the UI is told of success.
            model.save()
            runOnUiThread {
                dismissLoadingDialog()
                showDelayedSuccessTip(topBar, "保存成功")
                // The event type matches the dataFromType stored above, so listeners see the same
                // category as the saved record.
                var type = HistoryModel.TYPE_CREATE_CODE
                if (toEdit) {
                    val intent = Intent()
                    // Only callers that passed toEdit get the saved file path back under the
                    // "path" key.
                    intent.putExtra("path", file)
                    setResult(RESULT_OK, intent)
                    type = HistoryModel.TYPE_SCAN_CODE
                }
                val event = EventAddHistory()
                event.eventType = type
                EventBus.getDefault().post(event)
                // The screen closes right after the tip is requested and the event is posted.
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_generate_bar_result
    }

    companion object {
        /**
         * The extra keys set here must match the keys that init reads, including the capital F in
         * "Format".
         */
        fun start(
            context: Context?,
            content: String,
            format: String,
            textPosition: String,
            toEdit: Boolean = false
        ) {
            // A null context makes the call return without starting anything.
            context ?: return
            context.startActivity<GenerateBarResultActivity>(
                "text" to content,
                "Format" to format,
                "position" to textPosition,
                "to_edit" to toEdit
            )
        }
    }
}
