/*
 * Collects barcode text and rendering settings, checks them, posts them as a form to a remote
 * generate endpoint, then saves the returned image to a file and a database row before opening the
 * save screen. The barcodeType field drives which input is shown, which input is read and which
 * length check applies. The generate button first goes to checkAndShowAd, and generation itself
 * starts only from onAdDismissed. The response is handled on the main thread; file and database
 * work runs on the IO dispatcher, and the result screen is opened back on the main thread.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.GenerateBarcodeSaveActivity
import com.syrazo.koqwet.saomiao.activity.HistoryActivity
import com.syrazo.koqwet.saomiao.advert.AdFragment
import com.syrazo.koqwet.saomiao.dialog.BarcodeFormatDialog
import com.syrazo.koqwet.saomiao.entity.CommonModel
import com.syrazo.koqwet.saomiao.entity.GenerateBarcodeModel
import com.syrazo.koqwet.saomiao.entity.GenerateBarcodeResp
import com.syrazo.scan.util.Constants.CODE_TYPE_BARCODE
import com.syrazo.scan.util.Constants.DATA_FROM_GENERATED
import com.syrazo.scan.util.FuncUsageLimiter
import com.syrazo.scan.util.ImageSaver
import com.syrazo.koqwet.saomiao.util.singleclick.singleClick
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.fragment_generate_barcode.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.support.v4.startActivity
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp

/**
 * 生成条形码Fragment
 */
class GenerateBarCodeFragment : AdFragment() {

    /**
     * Holds the type code sent to the API and compared against "EAN13" and "EAN8"; the format
     * dialog overwrites it with the chosen model's title.
     */
    private var barcodeType = "EAN13"

    override fun getLayoutId(): Int {
        return R.layout.fragment_generate_barcode
    }

    override fun lazyLoad() {
        super.lazyLoad()

        // At start the label shows the raw type code, but after a dialog choice it shows the
        // model's content, so label and barcodeType can differ in text.
        tvBarFormat.text = barcodeType
        updateInputVisibility()
        initClickListeners()
    }

    override fun onAdDismissed() {
        // Posting to the view's queue runs generation after the current dismiss callback has
        // returned.
        tvGenerateBarcode.post { generateBarcode() }
    }

    /**
     * Checks run in order and the first failing one shows a tip and returns, so no request is sent
     * and no loading dialog appears.
     */
    private fun generateBarcode() {
        val barCode = getInputBarcode()
        if (barCode.isEmpty()) {
            showDelayedInfoTip(tvGenerateBarcode, "请输入正确的条形码号")
            return
        }
        // Only the length is checked, so a 12-character entry with EAN13 stops here; types other
        // than EAN13 and EAN8 need only a non-empty entry.
        if (barcodeType == "EAN13" && barCode.length != 13) {
            showDelayedInfoTip(tvGenerateBarcode, "请输入13位的EAN13条形码号")
            return
        }

        if (barcodeType == "EAN8" && barCode.length != 8) {
            showDelayedInfoTip(tvGenerateBarcode, "请输入8位的EAN8条形码号")
            return
        }

        // DPI, ratio and height are sent as the raw text typed; only emptiness is checked.
        val dpi = etDPI.text.toString()
        if (dpi.isEmpty()) {
            showDelayedInfoTip(tvGenerateBarcode, "请输DPI")
            return
        }

        val ratio = etRatio.text.toString()
        if (ratio.isEmpty()) {
            showDelayedInfoTip(tvGenerateBarcode, "请输入条形码比例")
            return
        }

        val height = etHeight.text.toString()
        if (height.isEmpty()) {
            showDelayedInfoTip(tvGenerateBarcode, "请输入条形码高度")
            return
        }

        // The loading dialog is dismissed on each of the three outcomes: status 0, any other
        // status, and an error.
        showPersistentLoading("生成中...")
        RxHttp.postForm(getString(R.string.barcode_api_url) + "barcode/generate")
            .add("appkey", "YOUR_JISUAPI_APPKEY")
            .add("type", barcodeType)
            .add("barcode", barCode)
            .add("fontsize", seekTextSize.getCurrentValue().toInt())
            .add("dpi", dpi)
            .add("scale", ratio)
            .add("height", height)

            .asClass(GenerateBarcodeResp::class.java)
            .to(RxLife.toMain(this@GenerateBarCodeFragment))
            .subscribe({ resp ->

                /*** 接口返回*/
                if (resp.status == 0) {
                    dismissLoadingDialog()
                    val model = resp.result
                    // The coroutine is tied to the fragment's lifecycle, so the bitmap decode,
                    // file write and save are cancelled if the fragment is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        FuncUsageLimiter.recordFuncUse(
                            "funcGenerateBarcode"
                        )

                        // The response's barcode field holds the image data that createBitmap
                        // turns into a Bitmap; the field is emptied below so the stored row keeps
                        // only the file path.
                        val bitmap = ImageSaver.createBitmap(model.barcode)
                        val savePath = ImageSaver.saveBitmap(
                            mContext,
                            bitmap,
                            App.instance.getImageDir()
                        )

                        model.localImg = savePath
                        model.barcodeString = barCode
                        model.dataFromType = DATA_FROM_GENERATED
                        model.time = System.currentTimeMillis()
                        model.codeType = CODE_TYPE_BARCODE
                        model.barcode = ""

                        // The bitmap is recycled only after saveBitmap has written the file and
                        // the row is saved.
                        model.save()
                        /**
                         * 释放Bitmap
                         */
                        bitmap.recycle()

                        /**
                         * 主线程打开保存页面
                         */
                        withContext(Dispatchers.Main) {
                            // The row is looked up again by its file path to get its id, which
                            // assumes each saved image path is unique.
                            val savedModel = LitePal
                                .where("localImg = ?", savePath)
                                .findFirst(GenerateBarcodeModel::class.java)

                            GenerateBarcodeSaveActivity.start(
                                mContext,
                                savedModel.id
                            )
                        }
                    }
                } else {
                    dismissLoadingDialog()
                    // "01" marks a response with a non-zero status, while "02" below marks a
                    // failed request or a body that could not be parsed.
                    Toast.makeText(requireActivity(), "生成失败(01):${resp.msg}", Toast.LENGTH_SHORT).show()
                }
            },
                { throwable ->
                    dismissLoadingDialog()
                    Toast.makeText(requireActivity(), "生成失败(02)：${throwable.message}", Toast.LENGTH_SHORT).show()
                })
    }

    /**
     * Any type other than EAN13 or EAN8 reads the shared common field; this must stay in step with
     * updateInputVisibility.
     */
    private fun getInputBarcode(): String {
        return when {
            barcodeType == "EAN13" -> {
                etEan13.text.toString()
            }
            barcodeType == "EAN8" -> {
                etEan8.text.toString()
            }
            else -> {
                etCommonBarcode.text.toString()
            }
        }
    }

    private fun initClickListeners() {
        /**
         * 条形码格式选择
         */
        tvBarFormat.singleClick(500) {
            showFormatDialog()
        }

        /**
         * 生成条形码
         */
        tvGenerateBarcode.singleClick(500) {
            // The same key is later passed to FuncUsageLimiter.recordFuncUse after a successful
            // generation.
            checkAndShowAd("funcGenerateBarcode")
        }

        /**
         * 条形码历史记录
         */
        tvBarcodeHistory.singleClick(500) {
            startActivity<HistoryActivity>()
        }
    }

    private fun showFormatDialog() {
        BarcodeFormatDialog(mActivity, object : BarcodeFormatDialog.OnFormatSelectListener {
            override fun onFormatSelected(formatModel: CommonModel) {
                // The title becomes the type sent to the API, while the content is only shown to
                // the user.
                barcodeType = formatModel.title
                tvBarFormat.text = formatModel.content
                updateInputVisibility()
            }
        }).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Exactly one of the three inputs is visible, and it is the one getInputBarcode reads for the
     * current type.
     */
    private fun updateInputVisibility() {
        when {
            barcodeType == "EAN13" -> {
                etEan13.visibility = View.VISIBLE
                etEan8.visibility = View.GONE
                etCommonBarcode.visibility = View.GONE
            }
            barcodeType == "EAN8" -> {
                etEan13.visibility = View.GONE
                etEan8.visibility = View.VISIBLE
                etCommonBarcode.visibility = View.GONE
            }
            else -> {
                etEan13.visibility = View.GONE
                etEan8.visibility = View.GONE
                etCommonBarcode.visibility = View.VISIBLE
            }
        }
    }
}
