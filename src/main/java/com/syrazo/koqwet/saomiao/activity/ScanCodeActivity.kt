/*
 * Reads barcodes either live from the back camera or from a picked picture, and routes each
 * decoded result to a result screen. init builds the picker launcher, configures the camera
 * scanner with a multi-format analyzer, and wires the album and flashlight buttons. A live result
 * switches analysis off, so one frame leads to one navigation, and onResume switches it back on
 * when the user returns. QR codes go to ScanResultActivity together with their format name. Every
 * other format goes to ScanGoodsResultActivity with only the text and image path.
 */
package com.syrazo.koqwet.saomiao.activity

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.CameraSelector
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.BaseCameraScan
import com.king.camera.scan.CameraScan
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.CodeUtils
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.scan.util.ImageSaver
import kotlinx.android.synthetic.main.activity_scan.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class ScanCodeActivity : AdActivity(), CameraScan.OnScanResultCallback<Result> {
    private lateinit var mCameraScan: CameraScan<Result>
    private lateinit var pickerPicture: ActivityResultLauncher<MediaPickerParameter>
    
    override fun getLayoutId() = R.layout.activity_scan
    
    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startActivity<ScanCodeActivity>()
        }
    }
    
    override fun init() {
        topBar.setTitle("扫描").setTextColor(Color.WHITE)
        val backBtn = topBar.addLeftImageButton(R.mipmap.back_white, R.id.topbar_left_back_id)
        backBtn.setOnClickListener { finish() }
        
        // Registered inside init, which the Activity Result API requires to happen before the
        // activity is started. Only a completed pick triggers decoding, and only the first chosen
        // path is used.
        pickerPicture = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                scanPicture(result.firstPath)
            }
        }
        
        initCamera()
        bindClicks()
    }
    
    private fun initCamera() {
        mCameraScan = BaseCameraScan<Result>(this, previewView)
        mCameraScan.setOnScanResultCallback(this::onScanResultCallback)
        val configuredScan = mCameraScan
            .setPlayBeep(false)
            .setVibrate(true)
            .setCameraConfig(com.king.camera.scan.config.CameraConfigFactory.createDefaultCameraConfig(mContext, CameraSelector.LENS_FACING_BACK))
        configuredScan.setNeedTouchZoom(true)
        // 45 and 100 lux are the dark and bright light thresholds the scanner applies to the bound
        // flashlight view. setAnalyzeImage(true) lets frames reach the analyzer as soon as
        // startCamera runs.
        configuredScan
            .setDarkLightLux(45f)
            .setBrightLightLux(100f)
            .bindFlashlightView(qib_flashlight)
            .setOnScanResultCallback(this)
            .setAnalyzeImage(true)
            .setAnalyzer(createAnalyzer())
        mCameraScan.startCamera()
    }
    
    private fun createAnalyzer(): com.king.camera.scan.analyze.Analyzer<Result> {
        val decodeConfig = com.king.zxing.DecodeConfig()
        // Vertical support and luminance inversion widen what the analyzer accepts, so vertical
        // codes and codes with inverted light and dark can still decode.
        decodeConfig.setSupportVerticalCode(true)
        decodeConfig.setSupportLuminanceInvert(true)
        return MultiFormatAnalyzer(decodeConfig)
    }
    
    private fun scanPicture(path: String) {
        showPersistentLoading("")
        // Decoding runs off the main thread, and the loading dialog stays up until the uiThread
        // block dismisses it, whichever branch follows.
        doAsync {
            val bitmap = BitmapFactory.decodeFile(path)
            // A file that is no image decodes to null and counts as no result.
            val barcodeResult = bitmap?.let { CodeUtils.parseCodeResult(it) }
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
            // Reads the current torch state on each tap, so the same button turns the torch on and
            // off.
            mCameraScan.enableTorch(!mCameraScan.isTorchEnabled)
        }
    }
    
    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        // Stops further frames before navigating, so a code held in view does not open the result
        // screen repeatedly.
        mCameraScan.setAnalyzeImage(false)
        val isQr = BarcodeFormat.QR_CODE == result.result.barcodeFormat
        val format = result.result.barcodeFormat.name
        // The analyzed frame is saved to the app image directory, and that saved path is passed
        // on. A picked picture passes its own file path instead.
        val imagePath = ImageSaver.saveBitmap(mContext, result.bitmap!!, App.instance.getImageDir())
        val text = result.result.text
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
        mCameraScan.setAnalyzeImage(true)
    }
    
    override fun onPause() {
        // Analysis is turned off before super.onPause, so no result arrives while the activity is
        // leaving the foreground.
        mCameraScan.setAnalyzeImage(false)
        super.onPause()
    }
    
    override fun onDestroy() {
        // Frees the camera scanner before the activity is torn down; onResume and onPause must not
        // run after this.
        mCameraScan.release()
        super.onDestroy()
    }
}
