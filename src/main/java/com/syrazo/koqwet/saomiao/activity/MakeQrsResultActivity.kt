/*
 * Shows the QR codes passed in through the "text" extra as a horizontal list and lets the user
 * change their color, add a picked image or rendered text as a logo, then save them. Each color or
 * logo change goes through updateQrColor or updateLogo, which hand the adapter the switch state
 * and selectedPosition along with the new value. Saving runs in a fixed order: onClick, then
 * onAdClosed, then the storage permission check, then the bottom sheet that sets saveType, then
 * saveQrs. saveQrs builds bitmaps on a worker thread, stores HistoryModel records, posts an
 * EventAddHistory on the UI thread and finishes the activity. Text logos are drawn into a bitmap
 * off the main thread, written to the app image path and applied as logo type 2.
 */
package com.syrazo.koqwet.saomiao.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.MediaPickerResult
import com.doris.media.picker.result.contract.MediaPickerContract
import com.doris.media.picker.utils.permission.PermissionHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.advert.AdConfig
import com.syrazo.koqwet.saomiao.adapter.ColorAdapter
import com.syrazo.koqwet.saomiao.adapter.MakeQrsAdapter1
import com.syrazo.koqwet.saomiao.adapter.TypefaceAdapter
import com.syrazo.koqwet.saomiao.dialog.ColorPickerDialog
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.QrsModel
import com.syrazo.koqwet.saomiao.entity.TypefaceModel
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.scan.util.ImageSaver
import kotlinx.android.synthetic.main.activity_make_qrs_result_1.*
import kotlinx.android.synthetic.main.dialog_save.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.concurrent.thread

class MakeQrsResultActivity : AdActivity(), View.OnClickListener {
    private lateinit var qrAdapter: MakeQrsAdapter1
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var colorAdapter: ColorAdapter? = null
    /**
     * Index of the chosen QR item. It is sent to the adapter with every color and logo update, and
     * is set back to 0 whenever the switch is turned on.
     */
    private var selectedPosition = 0
    /**
     * Color for the text logo and for the etContent preview. It is set from the text palette or
     * from the picker when called with type 2.
     */
    private var textColor = Color.BLACK
    private var typefaceAdapter: TypefaceAdapter? = null
    private lateinit var pickerLogo: ActivityResultLauncher<MediaPickerParameter>
    /**
     * Save mode chosen in the bottom sheet: 1 saves separate images, 2 saves one merged image, 3
     * saves a PDF. The value -1 means nothing is chosen, and saveQrs does nothing for it.
     */
    private var saveType = -1
    /**
     * Asset path of the chosen font. An empty value means Typeface.DEFAULT, which matches the
     * first entry added by loadTypefaces.
     */
    private var typefacePath: String? = ""
    private var textColorAdapter: ColorAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_make_qrs_result_1
    }

    protected override fun init() {
        topBar.setTitle("二维码生成结果")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The cast relies on start() always putting an ArrayList<QrsModel> under this key. For an
        // empty list the activity returns before qrAdapter or any listener is set up.
        val models = intent.getSerializableExtra("text") as ArrayList<QrsModel>
        if (models.isEmpty()) {
            finish()
            return
        }
        qrAdapter = MakeQrsAdapter1(models)
        recycler_make_qrs.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        recycler_make_qrs.setAdapter(qrAdapter)
        // Item clicks do something only while the switch is checked. Selection and the logo
        // preview change only when setCheckedPosition returns true.
        qrAdapter.setOnItemClickListener { adapter, view, position ->
            if (switchCompat.isChecked()) {
                if (qrAdapter.setCheckedPosition(position)) {
                    selectedPosition = position
                    val model: QrsModel = qrAdapter.getItem(position)
                    // The preview shows only a picked-image logo (type 1) that has a local path.
                    // Text logos (type 2) and missing logos hide it.
                    if (model.qrLogoType == 1 && !TextUtils.isEmpty(
                            model.qrLogoLocalPath
                        )
                    ) {
                        ivLogoImg.setVisibility(View.VISIBLE)
                        Glide.with(this)
                            .load(model.qrLogoLocalPath)
                            .into(ivLogoImg)
                    } else {
                        ivLogoImg.setVisibility(View.GONE)
                    }
                }
            }
        }
        // Turning the switch off passes -1 to clear the adapter's check, but selectedPosition
        // keeps its last value. Turning it on resets the selection to the first item.
        switchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                selectedPosition = 0
                qrAdapter.setCheckedPosition(0)
            } else {
                qrAdapter.setCheckedPosition(-1)
            }
        }
        setupRecyclers()
        qib_save.setOnClickListener(this)
        tvResetColor.setOnClickListener(this)
        tvDeleteText.setOnClickListener(this)
        tvDeleteLogo.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == qib_save) {
            // When ads are blocked, onAdClosed is called directly, so the save flow runs with no
            // ad step.
            if (AdConfig.adBlocked) {
                onAdClosed()
            } else {
                startAdCheck()
            }
        } else if (v == tvResetColor) {
            onResetColorClick()
        } else if (v == tvDeleteText) {
            onDeleteTextClick()
        } else if (v == tvDeleteLogo) {
            onDeleteLogoClick()
        }
    }

    protected override fun onAdClosed() {
        super.onAdClosed()
        // Posting to topBar runs the permission check and the dialog on a later pass of the UI
        // thread, not inside the ad callback.
        topBar.post {
            if (hasStoragePermission()) {
                showSaveDialog()
            } else {
                PermissionHelper.requestPermission(
                    this@MakeQrsResultActivity,
                    "用于保存生成的二维码。",
                    object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            // The dialog opens only when permission is granted. No denial callback
                            // is given, so a refusal ends the flow silently.
                            showSaveDialog()
                        }
                    },
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    private fun onResetColorClick() {
        updateQrColor(Color.BLACK)
    }

    private fun hasStoragePermission(): Boolean {
        // Either the write permission or the manage-storage permission is enough to skip the
        // request.
        return (XXPermissions.isGranted(
            mContext,
            Permission.WRITE_EXTERNAL_STORAGE
        ) || (XXPermissions.isGranted(
            mContext,
            Permission.MANAGE_EXTERNAL_STORAGE
        )))
    }

    private fun showSaveDialog() {
        // saveType is cleared each time the dialog opens, so an earlier choice cannot be reused if
        // the sheet is dismissed.
        saveType = -1
        // The sheet is built once and reused. The shared listener cancels it before acting, and
        // the cancel button has no branch, so it only closes the sheet.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(this)
            bottomSheetDialog!!.setDismissWithAnimation(true)
            bottomSheetDialog!!.setContentView(R.layout.dialog_save)
            val listener =
                View.OnClickListener { view ->
                    bottomSheetDialog!!.cancel()
                    when (view.getId()) {
                        R.id.qtv_save_all -> {
                            saveType = 1
                            saveQrs()
                        }

                        R.id.qtv_save_pic -> {
                            saveType = 2
                            saveQrs()
                        }

                        R.id.qtv_save_pdf -> {
                            saveType = 3
                            saveQrs()
                        }
                    }
                }
            bottomSheetDialog!!.qtv_save_all.setOnClickListener(listener)
            bottomSheetDialog!!.qtv_save_pic.setOnClickListener(listener)
            bottomSheetDialog!!.qtv_save_pdf.setOnClickListener(listener)
            bottomSheetDialog!!.qtv_save_cancel.setOnClickListener(listener)
        }
        if (bottomSheetDialog != null) {
            if (!bottomSheetDialog!!.isShowing()) {
                bottomSheetDialog?.show()
            }
        }
    }

    private fun setupRecyclers() {
        // The color palette is laid out in 9 columns.
        rv_color.setLayoutManager(GridLayoutManager(this, 9))
        colorAdapter = ColorAdapter(1)
        colorAdapter!!.setNewInstance(BarcodeUtils.getBarcodeColors())
        colorAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                colorAdapter!!.setCheckedPosition(position)
                showColorPicker()
            } else if (colorAdapter!!.setCheckedPosition(position)) {
                updateQrColor(colorAdapter!!.getItem(position))
            }
        }
        rv_color.setAdapter(colorAdapter)

        typefaceAdapter = TypefaceAdapter(0)
        // Choosing a font updates the font of the input at once. If the text is not blank, the
        // text logo is also rendered again right away.
        typefaceAdapter!!.setOnItemClickListener { adapter, view, position ->
            typefaceAdapter!!.setCheckedPosition(position)
            typefacePath = typefaceAdapter!!.getItem(position).path
            if (TextUtils.isEmpty(typefacePath)) {
                etContent.setTypeface(Typeface.DEFAULT)
            } else {
                etContent.setTypeface(Typeface.createFromAsset(assets, typefacePath.toString()))
            }
            if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                renderTextLogo(etContent.getText().toString(), typefacePath, textColor)
            }
        }
        rv_font.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        rv_font.setAdapter(typefaceAdapter)
        loadTypefaces()
        setupTextColors()

        // logo
        pickerLogo = registerForActivityResult(
            MediaPickerContract()
        ) { result: MediaPickerResult ->
            if (result.isPicker) {
                // A picked image becomes a type 1 logo and is also shown in the preview.
                updateLogo(result.firstPath, 1)
                ivLogoImg.setVisibility(View.VISIBLE)
                Glide.with(this).load(result.firstPath).into(ivLogoImg)
            }
        }
        ib_logo.setOnClickListener(View.OnClickListener { v: View? ->
            pickerLogo.launch(
                MediaPickerParameter().statusThemeDark()
            )
        })
    }

    private fun loadTypefaces() {
        // Listing the assets and creating the fonts run on a worker thread. The finished list is
        // handed to the adapter on the UI thread.
        thread {
            // 默认字体加上assets/typeface下的字体
            val models =
                ArrayList<TypefaceModel>()
            models.add(TypefaceModel("", Typeface.DEFAULT))
            val fontFiles = assets.list("typeface")
            if (fontFiles != null) {
                var path: String
                for (fileName in fontFiles) {
                    // The path is relative to the assets root; for example, file "a.ttf" becomes
                    // "typeface/a.ttf", the form createFromAsset expects.
                    path = "typeface/$fileName"
                    models.add(
                        TypefaceModel(
                            path,
                            Typeface.createFromAsset(assets, path)
                        )
                    )
                }
            }
            runOnUiThread { typefaceAdapter!!.setNewInstance(models) }
        }
    }

    private fun setupTextColors() {
        //  加载颜色列表
        textColorAdapter = ColorAdapter(1, BarcodeUtils.getReducedColorPalette())
        // This works like the QR palette: position 0 opens the picker in text-color mode (type 2).
        // Any other color is applied to the input, and the logo is rendered again if there is
        // text.
        textColorAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                textColorAdapter!!.setCheckedPosition(position)
                showColorPickerFor(2)
            } else if (textColorAdapter!!.setCheckedPosition(position)) {
                textColor = textColorAdapter!!.getItem(position)


                etContent.setTextColor(textColor)
                if (!TextUtils.isEmpty(etContent.getText().toString().trim()))
                    renderTextLogo(etContent.getText().toString(), typefacePath, textColor)
            }
        }
        rvTextColor.setLayoutManager(GridLayoutManager(this, 9))
        rvTextColor.setAdapter(textColorAdapter)
        // Shows a tip and does nothing when the input is blank. Otherwise it renders the text logo
        // with the current font and color.
        tvAddText.setOnClickListener {
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                showDelayedErrorTip(topBar, "请输入文字内容")
                return@setOnClickListener
            }

            renderTextLogo(etContent.getText().toString(), typefacePath, textColor)
        }
    }

    private fun updateQrColor(color: Int) {
        qrAdapter.updateQrColor(switchCompat.isChecked(), color, selectedPosition)
    }

    private fun updateLogo(path: String, type: Int) {
        qrAdapter.updateQrLogo(switchCompat.isChecked(), path, type, selectedPosition)
    }

    /**
     * Draws the text centered on a white bitmap and saves it to disk. The bitmap width is the
     * measured text width plus 5dp of padding on each side. For example, text 200px wide with 15px
     * of padding (5dp at density 3) gives a width of 230. The height comes from the StaticLayout.
     */
    private fun renderTextLogo(logo: String?, typefacePath: String?, textColor: Int) {
        if (logo.isNullOrEmpty()) return  // 如果文本为空，则不执行操作

        // The loading dialog opens here and is closed only in the UI-thread block at the end of
        // the worker.
        showPersistentLoading("")

        thread {
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = QMUIDisplayHelper.sp2px(this@MakeQrsResultActivity, 48).toFloat()
                color = textColor
                typeface = if (typefacePath.isNullOrEmpty()) {
                    Typeface.DEFAULT
                } else {
                    // The typeface is loaded from assets again on every render, not taken from the
                    // adapter's TypefaceModel.
                    Typeface.createFromAsset(assets, typefacePath)
                }
            }

            // 根据画笔计算出要合成的bitmap大小
            val bounds = Rect()
            paint.getTextBounds(logo, 0, logo.length, bounds)
            // 计算内边距
            val padding =
                QMUIDisplayHelper.dp2px(this@MakeQrsResultActivity, 5)
            val width: Int = bounds.width() + 2 * padding

            val staticLayout =
                StaticLayout(  //  所绘文字
                    logo,
                    //  全局画笔
                    paint,
                    //  每行的宽度
                    width,
                    //  对齐方式
                    Layout.Alignment.ALIGN_CENTER,
                    //  间距倍数
                    1.0f,
                    //  额外增加高度
                    0f,
                    //  是否包含额外内边距
                    false
                )


            //创建目标合成bitmap
            val bitmap = Bitmap.createBitmap(width, staticLayout.getHeight(), Bitmap.Config.ARGB_8888)
            //创建画布，并以目标bitmap作为画布背景
            val canvas = Canvas(bitmap)

            //绘制白色背景
            canvas.drawColor(Color.WHITE)


            //调用staticLayout.draw(canvas)后文字才会画到bitmap上，否则只有背景
            canvas.save()
            // Nothing but the white background reaches the bitmap until the layout is drawn. save
            // and restore keep the canvas state unchanged around the draw.
            staticLayout.draw(canvas)
            canvas.restore()


            // 保存bitmap并得到路径
            val logoPath: String =
                ImageSaver.saveBitmap(mContext, bitmap, App.instance.getImgPath())

            runOnUiThread {
                dismissLoadingDialog()
                // The image preview is cleared, so deleting a text logo later goes through the
                // text path and not the logo path.
                ivLogoImg.setImageBitmap(null)
                ivLogoImg.setVisibility(View.GONE)
                updateLogo(logoPath, 2)
            }
        }
    }

    private fun onDeleteLogoClick() {
        // Removes the logo only while an image logo is visible in the preview. Removal is done by
        // sending an empty path with type -1; otherwise a tip is shown.
        if (ivLogoImg.getVisibility() == View.VISIBLE) {
            ivLogoImg.setVisibility(View.GONE)
            ivLogoImg.setImageBitmap(null)
            updateLogo("", -1)
        } else {
            showDelayedErrorTip(ivLogoImg, "logo已删除")
        }
    }

    private fun onDeleteTextClick() {
        // Removes the logo (empty path, type -1) only when there is text and no image logo is
        // visible. In any other case only a tip is shown.
        if (!TextUtils.isEmpty(etContent.getText().toString().trim()) && ivLogoImg.getVisibility() != View.VISIBLE) {
            etContent.setText("")
            updateLogo("", -1)
        } else {
            showDelayedErrorTip(etContent, "文字已删除")
        }
    }

    private fun showColorPicker() {
        // The picker opens on black each time, and the chosen color is applied to the QR codes.
        val dialog = ColorPickerDialog(false)
        dialog.setColor(Color.BLACK)
        dialog.setColorListener { color: Int ->
            updateQrColor(
                color
            )
        }
        dialog.show(getSupportFragmentManager(), "CodeColor")
    }

    /**
     * Type 2 routes the chosen color to the text logo; any other type routes it to the QR codes.
     * In this class it is only called with 2.
     */
    private fun showColorPickerFor(type: Int) {
        val dialog = ColorPickerDialog(false)
        dialog.setColor(Color.BLACK)
        dialog.setColorListener { color: Int ->
            if (type == 2) {
                textColor = color

                etContent.setTextColor(textColor)
                if (!TextUtils.isEmpty(etContent.getText().toString().trim()))
                    renderTextLogo(etContent.getText().toString(), typefacePath, textColor)
            } else {
                updateQrColor(color)
            }
        }
        dialog.show(getSupportFragmentManager(), "CodeColor")
    }

    private fun saveQrs() {
        // Every save mode works from the adapter's current items, so all edits made so far are
        // included.
        val models: List<QrsModel> = qrAdapter.data
        when (saveType) {
            1 -> {
                showPersistentLoading("")
                thread {
                    val format = SimpleDateFormat(
                        "yyyy/MM/dd HH:mm",
                        Locale.getDefault()
                    )
                    // One timestamp, to the minute, is shared by every history record in this
                    // batch.
                    val createTime: String = format.format(Calendar.getInstance().getTime())
                    for (model in models) {
                        // Models whose bitmap cannot be built are skipped and get no history
                        // record.
                        val bitmap: Bitmap? = qrAdapter.buildQrBitmap(model)
                        if (bitmap != null) {
                            val qrPath: String = ImageSaver.saveBitmap(this, bitmap)
                            saveHistory(qrPath, createTime)
                        }
                    }
                    runOnUiThread {
                        postAddHistoryEvent()
                        dismissLoadingDialog()
                        showDelayedSuccessTip(topBar, "保存成功")
                        finish()
                    }
                }
            }

            2 -> {
                showPersistentLoading("")
                thread {
                    if (models.size > 0) {
                        // The first bitmap seeds the merge. The i++ > 0 test skips that first
                        // model in the loop, so 3 models lead to 2 merge calls, each with the
                        // argument 50.
                        var mergedBitmap: Bitmap? = qrAdapter.buildQrBitmap(models[0])
                        if (models.size > 1) {
                            var i = 0
                            for (model in models) {
                                if (i++ > 0) {
                                    mergedBitmap = ImageSaver.mergeBitmaps(
                                        mergedBitmap!!,
                                        qrAdapter.buildQrBitmap(model)!!,
                                        50
                                    )
                                }
                            }
                        }
                        // The merged result is saved as one file with one history record, which
                        // has no timestamp.
                        val picPath: String = ImageSaver.saveBitmap(this, mergedBitmap!!)
                        saveHistory(picPath, null)
                        runOnUiThread {
                            postAddHistoryEvent()
                            dismissLoadingDialog()
                            showDelayedSuccessTip(topBar, "保存成功")
                            finish()
                        }
                    }
                }
            }

            3 -> {
                showPersistentLoading("")
                thread {
                    // Only bitmaps that were built go into the PDF, and one history record points
                    // to the file.
                    val bitmaps: MutableList<Bitmap> = ArrayList()
                    for (model in models) {
                        val bitmap: Bitmap? = qrAdapter.buildQrBitmap(model)
                        if (bitmap != null) {
                            bitmaps.add(bitmap)
                        }
                    }
                    val pdfPath: String = ImageSaver.saveBitmapsAsPdf(bitmaps)
                    saveHistory(pdfPath, null)
                    runOnUiThread {
                        postAddHistoryEvent()
                        dismissLoadingDialog()
                        showDelayedSuccessTip(topBar, "保存成功")
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Each record stores an empty first argument, the file path, the flag true and the given time,
     * which may be null. It is tagged TYPE_CREATE_CODE before it is saved.
     */
    private fun saveHistory(qrPath: String, time: String?) {
        val historyModel: HistoryModel = BarcodeUtils.createHistoryWithFlag("", qrPath, true, time)
        historyModel.setDataFromType(HistoryModel.TYPE_CREATE_CODE)
        historyModel.save()
    }

    private fun postAddHistoryEvent() {
        // Posted after every record is saved, so subscribers see the complete batch.
        val eventAddHistory = EventAddHistory()
        eventAddHistory.eventType = HistoryModel.TYPE_CREATE_CODE
        EventBus.getDefault().post(eventAddHistory)
    }

    companion object {
        /**
         * A null context is ignored. The list goes under the "text" key that init reads.
         */
        fun start(context: Context?, content: ArrayList<QrsModel>) {
            if (context != null) {
                context.startActivity<MakeQrsResultActivity>("text" to content)
            }
        }
    }
}
