package com.syrazo.koqwet.saomiao.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.activity.result.ActivityResultLauncher
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.camera.scan.h
import com.king.camera.scan.i
import com.king.camera.scan.j
import com.king.zxing.c.c
import com.king.zxing.d.a
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.scan.util.ImageSaver
import kotlinx.android.synthetic.main.activity_scan.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class ScanCodeActivity : AdActivity(), j.a<Result> {
    private lateinit var mCameraScan: j<Result>
    private lateinit var pickerPicture: ActivityResultLauncher<MediaPickerParameter>
    
    override fun getLayoutId() = R.layout.activity_scan
    
    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startActivity<ScanCodeActivity>()
        }
    }
    
    override fun init() {
        topBar.o("扫描").setTextColor(Color.WHITE)
        val backBtn = topBar.k(2131558401, R.id.topbar_left_back_id)
        backBtn.setOnClickListener { finish() }
        
        pickerPicture = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                scanPicture(result.firstPath)
            }
        }
        
        initCamera()
        bindClicks()
    }
    
    private fun initCamera() {
        mCameraScan = i<Result>(this, previewView)
        mCameraScan.l(this::e)
        val configuredScan = mCameraScan
            .m(false)
            .n(true)
            .i(com.king.camera.scan.o.c.a(mContext, 1))
        configuredScan.k(true)
        configuredScan
            .j(45f)
            .h(100f)
            .d(qib_flashlight)
            .l(this)
            .f(true)
            .g(createAnalyzer())
        mCameraScan.a()
    }
    
    private fun createAnalyzer(): com.king.camera.scan.n.a<Result> {
        val zxingAnalyzer = com.king.zxing.a()
        zxingAnalyzer.m(true)
        zxingAnalyzer.l(true)
        return c(zxingAnalyzer)
    }
    
    private fun scanPicture(path: String) {
        showPersistentLoading("")
        doAsync {
            val bitmap = BitmapFactory.decodeFile(path)
            val barcodeResult = a.h(bitmap)
            uiThread {
                dismissLoadingDialog()
                if (barcodeResult == null) {
                    showDelayedErrorTip(topBar, "未识别到结果")
                } else {
                    val isQr = BarcodeFormat.QR_CODE == barcodeResult.barcodeFormat
                    val format = barcodeResult.barcodeFormat.name
                    val text = barcodeResult.text
                    navigateToResult(text, path, isQr, format)
                }
            }
        }
    }
    
    private fun bindClicks() {
        tvAlbum.setOnClickListener {
            pickerPicture.launch(MediaPickerParameter().statusThemeDark())
        }
        qib_flashlight.setOnClickListener {
            mCameraScan.enableTorch(!mCameraScan.b())
        }
    }
    
    override fun e(result: h<Result>) {
        mCameraScan.f(false)
        val isQr = BarcodeFormat.QR_CODE == result.b().barcodeFormat
        val format = result.b().barcodeFormat.name
        val imagePath = ImageSaver.saveBitmap(mContext, result.a(), App.instance.getImageDir())
        val text = result.b().text
        navigateToResult(text, imagePath, isQr, format)
    }
    
    private fun navigateToResult(text: String, imagePath: String, isQr: Boolean, format: String) {
        if (isQr) {
            ScanResultActivity.start(mContext, text, imagePath, isQr, format)
        } else {
            ScanGoodsResultActivity.start(mContext, text, imagePath)
        }
    }
    
    override fun onResume() {
        super.onResume()
        mCameraScan.f(true)
    }
    
    override fun onPause() {
        mCameraScan.f(false)
        super.onPause()
    }
    
    override fun onDestroy() {
        mCameraScan.release()
        super.onDestroy()
    }
}
