/*
 * Shows the outcome of one scan: the scanned text, an image (either the passed-in picture or a QR
 * code or barcode drawn from the text), and the time it was opened. Each shown result is stored as
 * a ScanGoodsInfoModel row through saveScanRecord, which also posts a history event on EventBus.
 * The beautify button opens an editor for a result. When the editor returns a new image for a
 * generated code, the stored row and its file are swapped for the new picture. Sharing goes
 * through the ad flow and ends in onAdClosed, which shares the image if a path is known and the
 * text otherwise.
 */
package com.syrazo.koqwet.saomiao.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.king.zxing.util.CodeUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.advert.AdConfig
import com.syrazo.koqwet.saomiao.entity.EventAddHistory
import com.syrazo.koqwet.saomiao.entity.HistoryModel
import com.syrazo.koqwet.saomiao.entity.ScanGoodsInfoModel
import com.syrazo.scan.util.BarcodeUtils
import com.syrazo.scan.util.FileUtil
import com.syrazo.scan.util.ImageSaver
import com.syrazo.scan.util.ShareUtil
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Opened through Launcher.start, which supplies the extras "text", "img", "type" and "Format" that
 * init reads.
 */
class ScanResultActivity : AdActivity() {
    
    /**
     * The non-empty "text" extra. It is set in init before any code generation or saving reads it.
     */
    private lateinit var mContent: String
    /**
     * Path of the picture being shown. It stays empty until the incoming image, a saved generated
     * bitmap or an editor result fills it, and onAdClosed uses that emptiness to choose between
     * text and image sharing.
     */
    private var imagePath: String = ""
    private var hasImage: Boolean = false
    private var isTextMode: Boolean = false
    /**
     * The most recently saved record. The editor callback changes this row when a generated image
     * is replaced.
     */
    private lateinit var historyModel: ScanGoodsInfoModel

    override fun getLayoutId() = R.layout.activity_scan_result
    
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("扫描结果")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        
        val text = intent.getStringExtra("text")
        // A missing or empty text ends the screen at once, so mContent is never left uninitialised
        // past this point.
        if (text.isNullOrEmpty()){
            finish()
            return
        }
        mContent = text
        
        // A true "type" means QR/text mode. It picks the button label, the editor screen, the
        // generator and the codeType and name that get stored.
        isTextMode = intent.getBooleanExtra("type",false)
        if (isTextMode){
            findViewById<QMUIAlphaTextView>(R.id.btn_to_edit).text = "美化二维码"
        }else{
            findViewById<QMUIAlphaTextView>(R.id.btn_to_edit).text = "美化条形码"
        }
        // 美化按钮
        val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                imagePath = result.data?.getStringExtra("path").toString()
                Glide.with(this).load(imagePath).into(findViewById<ImageView>(R.id.iv_img))
                // A row is only swapped when the image was generated here. An incoming scan
                // picture keeps its saved row, and the edited image is only displayed.
                if (!hasImage) {
                    thread {
                        // Removes the row that matches the old image path, deletes that file, and
                        // then saves the record again under the edited image path.
                        LitePal.deleteAll(
                            ScanGoodsInfoModel::class.java,
                            "localImg=?",
                            historyModel.localImg
                        )
                        FileUtil.deleteFile(historyModel.localImg)
                        historyModel.localImg = imagePath
                        historyModel.save()
                        postHistoryEvent()
                    }
                }
            }
        }
        findViewById<QMUIAlphaTextView>(R.id.btn_to_edit).setOnClickListener {
            if (isTextMode) {
                val intent = Intent(this,MakeQrResultActivity::class.java)
                intent.putExtra("text",text)
                intent.putExtra("to_edit",true)
                resultLauncher.launch(intent)
            }else{
                val intent = Intent(this,GenerateBarResultActivity::class.java)
                intent.putExtra("text",text)
                // Forwards the original "Format" extra so the barcode editor can work with the
                // same symbology.
                intent.putExtra("Format",this.intent.getStringExtra("Format"))
                intent.putExtra("position","none")
                intent.putExtra("to_edit",true)
                resultLauncher.launch(intent)
            }
        }
        // 显示图片
        hasImage = !this.intent.getStringExtra("img").isNullOrEmpty()
        if (hasImage){
            imagePath = intent.getStringExtra("img").toString()
            // An incoming image is recorded directly, on the main thread, with no bitmap to write.
            saveScanRecord(null)
            Glide.with(this).load(this.intent.getStringExtra("img")).into(
                findViewById<ImageView>(R.id.iv_img)
            )
        }
        else{
            if (isTextMode){
                generateQrCode()
            }else{
                generateBarcode()
            }
        }
        // 显示下面的文本
        findViewById<TextView>(R.id.tv_content).text = mContent
        // 显示时间
        val calendar = Calendar.getInstance()
        // Shows the time this screen was built. The stored record takes its own timestamp when it
        // is saved.
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        val dateString = sdf.format(calendar.time)
        findViewById<TextView>(R.id.tv_time).text = dateString
        // 复制
        findViewById<QMUIAlphaTextView>(R.id.ib_copy).setOnClickListener {
            App.getContext().copyText(text)
        }
        // 分享
        findViewById<QMUIAlphaTextView>(R.id.ib_share).setOnClickListener {
            // With ads blocked, onAdClosed is called directly. Either way, the sharing itself only
            // happens in onAdClosed.
            if (AdConfig.adBlocked) {
                onAdClosed()
            } else {
                startAdCheck()
            }
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Posting to the top bar runs the share on the UI thread in a later message, after the ad
        // callback has returned.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            // 分享
            if (imagePath.isEmpty()){
                ShareUtil.shareText(this@ScanResultActivity,mContent)
            }else{
                ShareUtil.shareImage(this@ScanResultActivity,imagePath)
            }
        }
    }

    /**
     * 生成条形码
     */
    private fun generateBarcode() {
        // 条形码格式
        val format = intent.getStringExtra("Format")
        var barcodeFormat =  BarcodeFormat.CODE_128
        // Every enum name found inside the format string overwrites the choice, so the last match
        // in enum order wins. For example, "EAN_13" matches only EAN_13, while "UPC_EAN_EXTENSION"
        // matches both UPC_E and UPC_EAN_EXTENSION and ends on the latter. CODE_128 is used when
        // nothing matches.
        for (item in BarcodeFormat.values()) {
            if (format!!.contains(item.name)) {
                barcodeFormat = item
            }
        }
        // Drawing, file writing and the database save run off the main thread. Only the image
        // update and the dialogs go back through runOnUiThread.
        thread {
            try {
                val bitmap = CodeUtils.createBarCode(
                    mContent,
                    barcodeFormat,
                    QMUIDisplayHelper.dpToPx(284), QMUIDisplayHelper.dpToPx(140)
                )
                saveScanRecord(bitmap)
                runOnUiThread {
                    dismissLoadingDialog()
                    findViewById<ImageView>(R.id.iv_img).setImageBitmap(bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    dismissLoadingDialog()
                    // Content that cannot be encoded shows a dialog that cannot be dismissed any
                    // other way, and its button closes the screen.
                    QMUIDialog.MessageDialogBuilder(this@ScanResultActivity)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("生成失败")
                        .setMessage("您输入的条码内容不符合二维码格式！")
                        .addAction("确定") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }.show()
                }
            } }
    }

    /**
     * 生成QR码
     */
    private fun generateQrCode() {
        showPersistentLoading("")
        thread {
            try {
                //生成二维码
                val bitmap = BarcodeUtils.generateQrCode(
                    mContent, Color.BLACK, Color.WHITE, null
                )
                // The record is saved before the bitmap is shown, so imagePath already points at
                // the saved file once the image appears.
                saveScanRecord(bitmap)
                runOnUiThread {
                    dismissLoadingDialog()
                    findViewById<ImageView>(R.id.iv_img).setImageBitmap(bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    dismissLoadingDialog()
                    QMUIDialog.MessageDialogBuilder(this@ScanResultActivity)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("生成失败")
                        .setMessage("您输入的条码内容不符合二维码格式！")
                        .addAction("确定") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }.show()
                }
            } }
    }

    private fun postHistoryEvent() {
        val eventAddHistory = EventAddHistory()
        eventAddHistory.eventType = HistoryModel.TYPE_SCAN_CODE
        EventBus.getDefault().post(eventAddHistory)
    }

    /**
     * 添加扫码历史
     */
    private fun saveScanRecord(bitmap: Bitmap?){
        if (bitmap != null){
            // A generated bitmap is written to storage, and its path replaces imagePath. Given a
            // null bitmap, the current imagePath is kept as it is.
            imagePath = ImageSaver.saveBitmap(this,bitmap)
        }
        val model = ScanGoodsInfoModel()
        model.barcode = mContent
        model.localImg = imagePath
        // codeType is 0 for QR/text mode and 1 for barcodes.
        model.codeType = if (isTextMode) 0 else 1
        model.time = System.currentTimeMillis()
        model.dataFromType = BarcodeUtils.reservedInt
        if (isTextMode){
            model.name = "文本"
        }else{
            model.name = "条形码"
        }
        // This later assignment is the value that gets saved for dataFromType.
        model.dataFromType = HistoryModel.TYPE_SCAN_CODE
        model.save()
        // Kept so that the editor callback can find and replace this record.
        historyModel = model
        postHistoryEvent()
    }

    companion object Launcher {
        /**
         * A null or empty img makes the screen generate the code itself. A true type selects QR
         * mode, and formatName is only read for barcodes.
         */
        fun start(context: Context?, content: String, img: String?, type: Boolean, formatName: String) {
            context?.startActivity<ScanResultActivity>(
                Pair("text", content),
                Pair("img", img),
                Pair("type", type),
                Pair("Format", formatName)
            )
        }
    }
}
