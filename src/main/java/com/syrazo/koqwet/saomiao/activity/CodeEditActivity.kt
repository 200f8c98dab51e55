/*
 * Shows a QR code or Code 128 barcode generated from the shared BarcodeUtils state and saves the
 * rendered card as a shareable image. init reads the content and the Type extra, generates the
 * bitmap into BarcodeUtils and shows it in both image views. Saving goes through a storage
 * permission request and then the inherited startAdCheck. The save itself begins in onAdClosed,
 * runs off the main thread and ends with a toast and a share sheet. BarcodeUtils is reset when the
 * activity is destroyed.
 */
package com.syrazo.koqwet.saomiao.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.doris.media.picker.utils.permission.PermissionHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.scan.util.ImageSaver
import com.syrazo.scan.util.ShareUtil
import kotlinx.android.synthetic.main.activity_code_edit.*
import org.jetbrains.anko.backgroundColor

/**
 * 二维码生成预览界面
 */
class CodeEditActivity : AdActivity() {

    private var type = 1

    override fun getLayoutId(): Int = R.layout.activity_code_edit

    override fun onAdClosed() {
        saveInBackground()
    }

    @SuppressLint("SetTextI18n", "ResourceType")
    override fun init() {
        topBar.setTitle("生成结果")
        topBar.addLeftBackImageButton().setOnClickListener { view -> onBackClick(this, view) }
        val code = BarcodeUtils.content

        // With no content there is nothing to encode, so the page closes before any bitmap is
        // generated.
        if (code.isNullOrEmpty()) {
            Toast.makeText(this, "二维码错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        println("codeContent=${BarcodeUtils.content}")
        type = intent.getIntExtra("Type", type)

        // Types 1 to 7 only change the title, while 8 switches to a barcode. A value outside 1 to
        // 8 keeps the layout's own title and still generates a QR code.
        when (type) {
            1 ->         //文本
                tv_title.text = "文本二维码"
            2 ->        //电话
                tv_title.text = "电话二维码"
            3 ->         //wifi
                tv_title.text = "WIFI二维码"
            4 ->          //网址
                tv_title.text = "网址二维码"
            5 ->         //邮箱
                tv_title.text = "邮箱二维码"
            6 ->        //名片
                tv_title.text = "名片二维码"
            7 ->          //位置
                tv_title.text = "位置二维码"
            8 ->      //条形码
                tv_title.text = "条形码"
        }
        if (type != 8) {
            // The QR code is generated at 280dp and the barcode at 280 by 140dp, converted to
            // pixels. Both write into BarcodeUtils.bitmap, which the two image views then share.
            BarcodeUtils.generateQrBitmap(QMUIDisplayHelper.dp2px(this, 280))
        } else {
            BarcodeUtils.generateCode128(QMUIDisplayHelper.dp2px(this, 280), QMUIDisplayHelper.dp2px(this, 140))
        }

        iv_code_min.setImageBitmap(BarcodeUtils.bitmap)
        iv_code.setImageBitmap(BarcodeUtils.bitmap)
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                iv_code.layoutParams = (iv_code.layoutParams as FrameLayout.LayoutParams).apply {
                    // A backgroundColor of -1 means lightColor is used as a plain color; any other
                    // value is treated as a drawable resource id.
                    if (BarcodeUtils.backgroundColor == -1) {
                        fl_code.setBackgroundColor(BarcodeUtils.lightColor)
                    } else {
                        fl_code.setBackgroundResource(BarcodeUtils.backgroundColor)
                    }
                    val defaultStats = BarcodeUtils.getDefaultStats(this@CodeEditActivity)
                    // The first four values from getDefaultStats are the left, top, right and
                    // bottom margins, and the fifth is the rotation in degrees.
                    setMargins(defaultStats[0], defaultStats[1], defaultStats[2], defaultStats[3])
                    iv_code.rotation = defaultStats[4].toFloat()
                }

            }
        }

        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                iv_code.setImageBitmap(BarcodeUtils.bitmap)
                iv_code.backgroundColor = BarcodeUtils.lightColor
            }

        }
    }

    private fun onBackClick(activity: CodeEditActivity, view: View) {
        activity.finish()
    }

    @SuppressLint("ResourceType")
    fun onBtnClick(v: View) {
        if (v == atv_code_save) {
            checkStoragePermission()
        }
    }

    private fun saveInBackground() {
        showLoadingWithMessage("")
        // The card is drawn and written to storage on a plain thread, and the result is posted
        // back with runOnUiThread before any UI is touched.
        Thread { buildShareBitmap(this) }.start()
    }

    private fun buildShareBitmap(activity: CodeEditActivity) {
        val path = ImageSaver.saveBitmap(activity, ImageSaver.viewToBitmap(fl_code))
        runOnUiThread { onSaveFinished(activity, path) }
    }

    private fun checkStoragePermission() {
        PermissionHelper.requestPermission(this, "用于保存分享图片。", object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                onStoragePermissionGranted(this@CodeEditActivity)
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    private fun onStoragePermissionGranted(activity: CodeEditActivity) {
        activity.startAdCheck()
    }

    private fun onSaveFinished(activity: CodeEditActivity, path: String) {
        dismissLoadingDialog()
        Toast.makeText(activity, "保存成功！", Toast.LENGTH_SHORT).show()
        ShareUtil.shareImage(activity,path);
    }

    override fun onDestroy() {
        super.onDestroy()
        // BarcodeUtils keeps the content and bitmap as shared state, so clearing it here stops the
        // next generation from reusing them.
        BarcodeUtils.reset()
    }
}
