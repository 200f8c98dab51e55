/*
 * Shows a QR code built from the text passed in the launching intent and lets the user restyle it
 * before saving. Every styling action (a foreground or background color, a text logo with font and
 * color, or a picked image) updates fgColor, bgColor or logoBitmap and then calls generateQrCode,
 * which encodes on a worker thread and posts the bitmap to iv_qr. Text logos are drawn into a
 * bitmap by addTextLogo and image logos are loaded through Glide; both go into the single
 * logoBitmap slot, so each replaces the other. Saving runs from onAdClosed through the storage
 * permission check into saveQrCode, which snapshots fl_qr, stores a history record, posts
 * EventAddHistory and finishes.
 */
package com.syrazo.koqwet.saomiao.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.permission.PermissionHelper
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.adapter.ColorAdapter
import com.syrazo.koqwet.saomiao.adapter.TypefaceAdapter
import com.syrazo.koqwet.saomiao.dialog.ColorPickerDialog
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.GenerateQrcodeModel
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.TypefaceModel
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.scan.util.FuncUsageLimiter
import com.syrazo.scan.util.ImageSaver

import kotlinx.android.synthetic.main.act_result_make_qr.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * Also serves as the click listener for the save, reset-color, delete-text and delete-logo views,
 * all routed through onClick.
 */
class MakeQrResultActivity : AdActivity(), View.OnClickListener {


    /**
     * Set once in init from the "text" extra; init finishes on a null or empty extra, so both
     * worker threads read it with !!.
     */
    private var content: String? = null
    /**
     * Index into GenerateQrcodeModel.getModels() used to name the saved record; -1, the default
     * when the extra is absent, names it "文本" instead.
     */
    private var position = -1
    /**
     * The one logo encoded into the code: a rendered text bitmap, a picked image, or null for
     * none.
     */
    private var logoBitmap: Bitmap? = null
    private lateinit var colorAdapter: ColorAdapter
    private lateinit var textColorAdapter: ColorAdapter
    private var fgColor: Int = Color.BLACK
    private var bgColor: Int = Color.WHITE
    private var textColor: Int = Color.BLACK
    /**
     * Positions in colorAdapter; 0 marks a color chosen in the picker dialog, and 1 and 2 are the
     * starting entries that resetColors restores.
     */
    private var fgColorIndex = 1
    private var bgColorIndex = 2
    private lateinit var typefaceAdapter: TypefaceAdapter

    /**
     * From "to_edit"; when true the record is typed TYPE_SCAN_CODE and the saved path is returned
     * as the activity result.
     */
    private var toEdit = false
    /**
     * Asset path of the chosen font; null or empty means Typeface.DEFAULT, as for the first font
     * entry.
     */
    private var typefacePath: String? = ""
    private lateinit var pickerLauncher: ActivityResultLauncher<MediaPickerParameter>

    override fun getLayoutId() = R.layout.act_result_make_qr

    /**
     * Bails out before any view setup when the text is missing. The first render is queued on
     * iv_qr, so it starts after init has finished wiring the views.
     */
    override fun init() {
        topBar.setTitle("二维码生成结果")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val text = intent.getStringExtra("text")
        if (text.isNullOrEmpty()) {
            finish()
            return
        }
        this.position = intent.getIntExtra("position", -1)
        toEdit = intent.getBooleanExtra("to_edit", false)
        this.content = text
        iv_qr.post { generateQrCode() }
        initViews()
        qib_save.setOnClickListener(this)
        tvResetColor.setOnClickListener(this)
        tvDeleteText.setOnClickListener(this)
        tvDeleteLogo.setOnClickListener(this)
    }

    /**
     * The save click only calls startAdCheck; saving continues here instead. Posting to topBar
     * runs the permission check and save after super.onAdClosed and the current message have
     * finished.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        topBar.post {
            checkSaveQrCode()
        }
    }

    /**
     * Font files are opened off the main thread. Entry 0 is always the system default with an
     * empty path; each file under assets/typeface follows, and if assets.list returns null only
     * the default is listed. typefacePath is then reset to entry 0's path.
     */
    private fun loadTypefaces() {
        thread {
            val typefaceModels = mutableListOf<TypefaceModel>()
            //先把系统的添加进去
            typefaceModels.add(TypefaceModel("", Typeface.DEFAULT))
            assets.list("typeface")?.forEach {
                val model = TypefaceModel(
                    "typeface/$it", Typeface.createFromAsset(
                        assets, "typeface/$it"
                    )
                )
                typefaceModels.add(model)
            }
            runOnUiThread {
                typefaceAdapter.setList(typefaceModels)
                typefacePath = typefaceAdapter.getItem(0).path
            }
        }
    }

    /**
     * Each call shows a loading dialog and encodes the current content, colors and logo on a new
     * thread. Earlier calls are not cancelled, so after quick successive changes whichever thread
     * finishes last sets the image.
     */
    private fun generateQrCode() {
        showPersistentLoading("")
        thread {
            try {
                // generateQrCode answers null for text it cannot encode
                val bitmap = BarcodeUtils.generateQrCode(
                    content!!, fgColor, bgColor, logoBitmap
                )!!
                runOnUiThread {
                    dismissLoadingDialog()
                    iv_qr.setImageBitmap(bitmap)
                    // fl_qr takes the background color too, and fl_qr is the view saveQrCode
                    // snapshots, so the saved image includes this background.
                    fl_qr.setBackgroundColor(bgColor)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    dismissLoadingDialog()
                    QMUIDialog.MessageDialogBuilder(this@MakeQrResultActivity).setCancelable(false)
                        .setCanceledOnTouchOutside(false).setTitle("生成失败")
                        .setMessage("您输入的条码内容不符合二维码格式！").addAction("确定") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }.show()
                }
            }
        }
    }

    /**
     * Renders fl_qr to a bitmap, writes it to storage, builds a history record flagged true with
     * the path, names and types it, and saves it, all on a worker thread before the UI is touched.
     */
    private fun saveQrCode() {
        showPersistentLoading("正在保存")
        thread {
            val bitmap = ImageSaver.viewToBitmap(fl_qr)
            val qrCodePath = ImageSaver.saveBitmap(this@MakeQrResultActivity, bitmap)
            val model =
                BarcodeUtils.createHistoryWithFlag(content!!, qrCodePath, true, null)
            if (position == -1) {
                model.name = "文本"
            } else {
                // For example, position 3 names the record with the title of getModels()[3].
                model.name = GenerateQrcodeModel.getModels()[position].title
            }
            if (toEdit) {
                model.dataFromType = HistoryModel.TYPE_SCAN_CODE
            } else {
                model.dataFromType = HistoryModel.TYPE_CREATE_CODE
            }
            model.save()
            runOnUiThread {
                dismissLoadingDialog()
                showDelayedSuccessTip(topBar, "保存成功")
                // Mirrors the dataFromType chosen above, so the event type matches the saved
                // record.
                var type = HistoryModel.TYPE_CREATE_CODE
                if (toEdit) {
                    val data = Intent()
                    data.putExtra("path", qrCodePath)
                    setResult(RESULT_OK, data)
                    type = HistoryModel.TYPE_SCAN_CODE
                }
                EventBus.getDefault().post(EventAddHistory().also {
                    it.eventType = type
                })
                finish()
            }
        }
    }

    // target 为 2 时设置文字颜色，否则设置二维码前景/背景色
    private fun showColorPicker(target: Int) {
        // The dialog always opens at black, whatever the current color is.
        val pickerDialog = ColorPickerDialog(false)
        pickerDialog.setColor(Color.BLACK)
        pickerDialog.setColorListener { color ->
            if (target == 2) {
                textColor = color
                etContent.setTextColor(textColor)
                // A text color change re-renders the text logo only when the input holds non-blank
                // text; otherwise only the input's own color changes.
                if (!TextUtils.isEmpty(
                        etContent.text.toString().trim()
                    )
                ) {
                    addTextLogo(etContent.text.toString(), typefacePath, textColor)
                }
            } else {
                // Any target other than 2 (initViews passes 1) writes the chosen color to
                // whichever side rg_color has checked and sets that side's index to 0, the picker
                // entry.
                if (findViewById<RadioGroup>(R.id.rg_color).checkedRadioButtonId == R.id.color_front) {
                    fgColorIndex = 0
                    fgColor = color
                } else {
                    bgColorIndex = 0
                    bgColor = color
                }
                generateQrCode()
            }
        }
        pickerDialog.show(supportFragmentManager, "CodeColor")
    }

    /**
     * Entry 0 of the text palette opens the picker with target 2; any other entry takes effect
     * only when setCheckedPosition returns true.
     */
    private fun initTextColorList() {
        textColorAdapter = ColorAdapter(1, BarcodeUtils.getReducedColorPalette())
        textColorAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                textColorAdapter.setCheckedPosition(position)
                showColorPicker(2)
            } else if (textColorAdapter.setCheckedPosition(position)) {
                textColor = textColorAdapter.getItem(position)
                etContent.setTextColor(textColor)
                if (!TextUtils.isEmpty(
                        etContent.text.toString().trim()
                    )
                ) {
                    addTextLogo(etContent.text.toString(), typefacePath, textColor)
                }
            }
        }
        rvTextColor.layoutManager = GridLayoutManager(this, 9)
        rvTextColor.adapter = textColorAdapter
        // Blank input gives an error tip; otherwise the untrimmed text is rendered with the
        // current font and text color.
        tvAddText.setOnClickListener {
            if (TextUtils.isEmpty(etContent.text.toString().trim())) {
                showDelayedErrorTip(topBar, "请输入文字内容")
                return@setOnClickListener
            }
            addTextLogo(etContent.text.toString(), typefacePath, textColor)
        }
    }

    /**
     * Measures the text at 48sp, lays it out centered in a StaticLayout as wide as the measured
     * bounds plus 5dp on each side, and draws it onto a white bitmap of that width and the
     * layout's height. For example, bounds 300 px wide with 5dp equal to 15 px give a 330 px wide
     * bitmap.
     */
    private fun addTextLogo(
        content: String?, typeface: String?, color: Int
    ) {
        if (content.isNullOrEmpty()) {
            return
        }
        showPersistentLoading("")
        thread {
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.textSize = QMUIDisplayHelper.sp2px(this@MakeQrResultActivity, 48).toFloat()
            textPaint.color = color
            textPaint.typeface = if (typeface.isNullOrEmpty()) {
                Typeface.DEFAULT
            } else Typeface.createFromAsset(assets, typeface)
            val rect = Rect()
            textPaint.getTextBounds(content, 0, content.length, rect)
            val padding = QMUIDisplayHelper.dp2px(this@MakeQrResultActivity, 5)
            val layoutWidth = rect.width() + padding * 2
            // The layout width equals the bitmap width, so centering happens inside the bitmap,
            // and the bitmap height comes from the layout, so every laid-out line fits.
            val staticLayout = StaticLayout(
                content, textPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false
            )
            val textBitmap = Bitmap.createBitmap(
                rect.width() + padding * 2, staticLayout.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(textBitmap)
            // The text logo always gets a white fill, not bgColor.
            canvas.drawColor(Color.WHITE)
            canvas.save()
            staticLayout.draw(canvas)
            canvas.restore()
            runOnUiThread {
                // Hiding ivLogoImg marks the logo as text-based; deleteLogo and deleteText use
                // this visibility to tell the two kinds apart.
                findViewById<ImageView>(R.id.ivLogoImg).setImageBitmap(null)
                findViewById<ImageView>(R.id.ivLogoImg).visibility = View.GONE
                dismissLoadingDialog()
                logoBitmap = textBitmap
                generateQrCode()
            }
        }
    }

    /**
     * Acts only when an image logo is showing. A text logo leaves ivLogoImg GONE, so for it this
     * shows the "already deleted" tip and keeps the logo.
     */
    private fun deleteLogo() {
        if (logoBitmap == null || findViewById<ImageView>(R.id.ivLogoImg).visibility != View.VISIBLE) {
            showDelayedErrorTip(topBar, "logo已删除")
            return
        }
        logoBitmap = null
        findViewById<ImageView>(R.id.ivLogoImg).visibility = View.GONE
        findViewById<ImageView>(R.id.ivLogoImg).setImageBitmap(null)
        generateQrCode()
    }

    private fun deleteText() {
        // Text deletion requires a text logo (a logo bitmap with no image logo shown) and
        // non-blank text, so this cannot remove an image logo.
        if (logoBitmap == null || findViewById<ImageView>(R.id.ivLogoImg).visibility == View.VISIBLE || TextUtils.isEmpty(
                etContent.text.toString().trim()
            )
        ) {
            showDelayedErrorTip(topBar, "文字已删除")
            return
        }
        // Clearing the input also stops later font or color picks from re-rendering a text logo,
        // since both need non-blank text.
        logoBitmap = null
        etContent.setText("")
        generateQrCode()
    }

    private fun resetColors() {
        // Color state counts as reset only when the foreground index is 1 and the background index
        // is 2: the values the fields start with and this method writes.
        if (fgColorIndex == 1 && bgColorIndex == 2) {
            showDelayedErrorTip(topBar, "已还原")
            return
        }
        fgColorIndex = 1
        bgColorIndex = 2
        // Colors are reread from adapter entries 1 and 2, and the grid checks the entry for
        // whichever radio button is active.
        fgColor = colorAdapter.getItem(fgColorIndex)
        bgColor = colorAdapter.getItem(bgColorIndex)
        if (findViewById<RadioButton>(R.id.color_front).isChecked) {
            colorAdapter.setCheckedPosition(fgColorIndex)
        } else {
            colorAdapter.setCheckedPosition(bgColorIndex)
        }
        generateQrCode()
    }

    /**
     * Either permission is enough here, though checkSaveQrCode requests only
     * WRITE_EXTERNAL_STORAGE.
     */
    private fun hasStoragePermission() = XXPermissions.isGranted(
        mContext, Permission.WRITE_EXTERNAL_STORAGE
    ) || XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)

    /**
     * Saves at once when permission is held; otherwise it shows the rationale and saves from
     * onGranted. Denial leaves the screen open without saving.
     */
    private fun checkSaveQrCode() {
        if (hasStoragePermission()) {
            saveQrCode()
        } else {
            PermissionHelper.requestPermissions(this,
                "用于保存生成的二维码。",
                object : PermissionHelper.PermissionCallback {
                    override fun onDenied() {
                        super.onDenied()
                    }

                    override fun onGranted() {
                        saveQrCode()
                    }
                },
                Permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * One colorAdapter serves both foreground and background. Switching rg_color only moves the
     * grid's check mark to the stored index for that side and leaves the colors unchanged.
     */
    private fun initViews() {
        findViewById<RadioGroup>(R.id.rg_color).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.color_front) {
                colorAdapter.setCheckedPosition(fgColorIndex)
            } else {
                colorAdapter.setCheckedPosition(bgColorIndex)
            }
        }
        findViewById<RecyclerView>(R.id.rv_color).layoutManager = GridLayoutManager(this, 9)
        colorAdapter = ColorAdapter(1)
        colorAdapter.setNewInstance(BarcodeUtils.getBarcodeColors())
        // Entry 0 opens the picker with target 1. Other entries apply only when setCheckedPosition
        // returns true, storing the index and color for the checked side.
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                colorAdapter.setCheckedPosition(position)
                showColorPicker(1)
            } else if (colorAdapter.setCheckedPosition(position)) {
                if (findViewById<RadioGroup>(R.id.rg_color).checkedRadioButtonId == R.id.color_front) {
                    fgColorIndex = position
                    fgColor = colorAdapter.getItem(position)
                } else {
                    bgColorIndex = position
                    bgColor = colorAdapter.getItem(position)
                }
                generateQrCode()
            }
        }
        findViewById<RecyclerView>(R.id.rv_color).adapter = colorAdapter
        typefaceAdapter = TypefaceAdapter(0)
        // A font pick changes the input's typeface right away and re-renders the text logo when
        // the input holds non-blank text.
        typefaceAdapter.setOnItemClickListener { _, _, position ->
            typefaceAdapter.setCheckedPosition(position)
            typefacePath = typefaceAdapter.getItem(position).path
            etContent.typeface = if (typefacePath.isNullOrEmpty()) Typeface.DEFAULT
            else Typeface.createFromAsset(assets, typefacePath!!)
            if (!TextUtils.isEmpty(
                    etContent.text.toString().trim()
                )
            ) {
                addTextLogo(etContent.text.toString(), typefacePath, textColor)
            }
        }
        findViewById<RecyclerView>(R.id.rv_font).layoutManager =
            LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false
            )
        findViewById<RecyclerView>(R.id.rv_font).adapter = typefaceAdapter
        // Runs after typefaceAdapter is assigned, which its main-thread callback needs, because a
        // lateinit read before assignment would throw.
        loadTypefaces()
        initTextColorList()

        // Registered during init, so the launcher exists before ib_logo can be tapped.
        pickerLauncher = registerForActivityResult(MediaPickerContract()) { mediaPickerResult ->
            onLogoPicked(mediaPickerResult)
        }
        findViewById<AppCompatImageButton>(R.id.ib_logo).setOnClickListener {
            pickerLauncher.launch(MediaPickerParameter().statusThemeDark())
        }
    }

    /**
     * Does nothing unless the result reports a pick. The first path is loaded as a bitmap; when it
     * is ready the input is cleared, the image is shown in ivLogoImg and becomes logoBitmap,
     * replacing any text logo, and the code is regenerated.
     */
    private fun onLogoPicked(mediaPickerResult: MediaPickerResult) {
        if (mediaPickerResult.isPicker) {
            showPersistentLoading("")
            Glide.with(this).asBitmap().load(mediaPickerResult.firstPath)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        etContent.setText("")
                        dismissLoadingDialog()
                        findViewById<ImageView>(R.id.ivLogoImg).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.ivLogoImg).setImageBitmap(resource)
                        logoBitmap = resource
                        generateQrCode()
                    }

                    // No resource is kept beyond logoBitmap and the ImageView, so there is nothing
                    // to release here.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    // A failed load dismisses the dialog and shows an error tip, leaving the
                    // current logo as it was.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        dismissLoadingDialog()
                        showDelayedErrorTip(topBar, "图片有误，添加logo失败")
                    }
                })
        }
    }

    /**
     * Views are matched by identity; the save button only starts the ad check, and saving resumes
     * in onAdClosed.
     */
    override fun onClick(v: View?) {
        if (v == qib_save) {
            startAdCheck()
        } else if (v == tvResetColor) {
            resetColors()
        } else if (v == tvDeleteText) {
            deleteText()
        } else if (v == tvDeleteLogo) {
            deleteLogo()
        }
    }

    companion object {


        /**
         * Records a "funcSingleQrCode" use before launching, even when context is null. The pairs
         * become the extras init reads, and toEdit defaults to false.
         */
        fun start(context: Context?, content: String, position: Int, toEdit: Boolean = false) {
            FuncUsageLimiter.recordFuncUse("funcSingleQrCode")
            context?.startActivity<MakeQrResultActivity>(
                "text" to content,
                "position" to position,
                "to_edit" to toEdit,
            )
        }
    }
}
