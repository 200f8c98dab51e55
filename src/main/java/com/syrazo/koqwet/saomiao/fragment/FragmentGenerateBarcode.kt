/*
 * Lets the user build one barcode: pick a format from a bottom sheet, type the content, choose
 * where the text sits, then tap generate. The generate click checks the format and content, then
 * calls checkAndShowAd. The result screen is opened later, from onAdDismissed, which reads the
 * input field again at that point. mFormat and barPosition are the state both paths read.
 * mFormatDialog is built on first use and reused after that. A separate button opens the batch
 * screen when FuncUsageLimiter allows it, and otherwise opens the description page.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.BatchDescActivity
import com.syrazo.koqwet.saomiao.activity.GenerateBarResultActivity
import com.syrazo.koqwet.saomiao.activity.HistoryActivity
import com.syrazo.koqwet.saomiao.activity.MakeBarsActivity
import com.syrazo.koqwet.saomiao.advert.AdFragment
import com.syrazo.scan.util.FuncUsageLimiter
import com.syrazo.koqwet.saomiao.util.singleclick.setOnSingleClickListener
import com.syrazo.koqwet.saomiao.util.singleclick.singleClick
import org.jetbrains.anko.support.v4.startActivity

class FragmentGenerateBarcode   : AdFragment() {

    /**
     * Created by showFormatDialog the first time it is opened, so check isInitialized before
     * touching it.
     */
    private lateinit var mFormatDialog: BottomSheetDialog
    /**
     * Stays uninitialized until a format is picked, which is how the generate handler detects that
     * none was chosen. It holds the tapped item's visible text, so the cases in updateHint must
     * match the layout labels exactly.
     */
    private lateinit var mFormat: String
    private val hint: String = "请输入条码内容，注意格式要求"
    /**
     * Holds "top", "bottom" or "none" and is passed unchanged to GenerateBarResultActivity. It
     * starts as "bottom" before any radio change.
     */
    private var barPosition = "bottom"

    override fun lazyLoad() {
        // 条码格式选择框（Code-39/Code-128/UPC-A/UPC-E/Ean-8/Ean-13）
        requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_format).singleClick(500L) { showFormatDialog() }
        requireView().findViewById<RadioGroup>(R.id.rg_position)
            .setOnCheckedChangeListener { group, checkedId -> onPositionChecked(group, checkedId) }
        // 生成条码按钮
        requireView().findViewById<TextView>(R.id.ib_generate_barcode).singleClick(500L) {
            if (!::mFormat.isInitialized) {
                showDelayedErrorTip(requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_format), "选择条形码格式")
            } else if (requireView().findViewById<EditText>(R.id.et_barcode_text)
                    .text.toString().trim().isEmpty()
            ) {
                showDelayedErrorTip(requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_format), "请输入条码内容")
            } else {
                // The checked text is not passed on; generateBarcodeResult reads the field again
                // once the ad is dismissed, so any edit made in between is what gets sent.
                checkAndShowAd("FragmentGenerateBarcode")
            }
        }

        // 批量条码入口
        requireView().findViewById<TextView>(R.id.ib_generate_many_barcode).singleClick(500L) {
            // The use is recorded only after the screen is started, so a refused check records
            // nothing and opens the description page instead.
            if (FuncUsageLimiter.canUseFunc("funcBatchBars")) {
                startActivity<MakeBarsActivity>()

                // 记录使用次数
                FuncUsageLimiter.recordFuncUse("funcBatchBars")
            } else {
                BatchDescActivity.start(mContext, 1003)
            }
        }
        // 查看历史
        requireView().findViewById<TextView>(R.id.tvHistory).singleClick(500L) {
            startActivity<HistoryActivity>()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_generate_bar_code

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Posting to the button's message queue defers the launch until the current dismissal
        // callback has returned.
        requireView().findViewById<TextView>(R.id.ib_generate_barcode).post {
            generateBarcodeResult()
        }
    }

    /**
     * 点击条码格式选择列表时弹出菜单，点击不同条码格式时将 [mFormat] 设置为对应格式，并更新条码输入框的 hint
     */
    private fun showFormatDialog() {
        // The item listeners were attached when the dialog was first built, so a later call only
        // shows it again.
        if (::mFormatDialog.isInitialized) {
            if (!mFormatDialog.isShowing) mFormatDialog.show()
            return
        }
        mFormatDialog = BottomSheetDialog(mActivity).apply {
            setContentView(R.layout.layout_bcode_format_chooser)
            setDismissWithAnimation(true)
            val formatClickListener = View.OnClickListener { v -> onFormatItemClicked(v) }
            findViewById<QMUIAlphaTextView>(R.id.qtv_code39)?.setOnSingleClickListener(formatClickListener)
            findViewById<QMUIAlphaTextView>(R.id.qtv_code128)?.setOnSingleClickListener(formatClickListener)
            findViewById<QMUIAlphaTextView>(R.id.qtv_ean8)?.setOnSingleClickListener(formatClickListener)
            findViewById<QMUIAlphaTextView>(R.id.qtv_ean13)?.setOnSingleClickListener(formatClickListener)
            findViewById<QMUIAlphaTextView>(R.id.qtv_upca)?.setOnSingleClickListener(formatClickListener)
            findViewById<QMUIAlphaTextView>(R.id.qtv_upce)?.setOnSingleClickListener(formatClickListener)
            findViewById<QMUIAlphaTextView>(R.id.qtv_cancel)?.singleClick(500L) {
                // Refers to the property rather than the apply receiver; the assignment has
                // finished before any click can run this.
                mFormatDialog.cancel()
            }
        }
        mFormatDialog.show()
    }

    private fun onFormatItemClicked(v: View) {
        if (v is TextView) {
            // The sheet closes on every pick. Picking the format already chosen then returns
            // without touching the label or the hint.
            mFormatDialog.cancel()
            val selected = v.text.toString()
            if (::mFormat.isInitialized && mFormat == selected) return
            mFormat = selected
            requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_format)
                .setText(mFormat)
            updateHint()
        }
    }

    /**
     * 根据当前选择的条码格式更新输入框的 hint
     */
    private fun updateHint() {
        // A label not listed here leaves the current hint unchanged.
        when (mFormat) {
            "Code-39", "Code-128" -> {
                requireView().findViewById<EditText>(R.id.et_barcode_text).hint = hint
            }

            "UPC-A" -> {
                requireView().findViewById<EditText>(R.id.et_barcode_text).hint =
                    "$hint(当前格式为$mFormat, 例：012345678325，0表示系统字符，12345表示制造商代码，67832表示产品代码，最后一位5表示检查码)"
            }

            "UPC-E" -> {
                requireView().findViewById<EditText>(R.id.et_barcode_text).hint =
                    "$hint(当前格式为$mFormat, 例：01234565，0表示固定码，123456表示资料码，最后一位5表示检查码)"
            }

            "Ean-8" -> {
                requireView().findViewById<EditText>(R.id.et_barcode_text).hint =
                    "$hint(当前格式为$mFormat, 例：47112346，471表示国别码，1234表示产品代码，6表示检查码)"
            }

            "Ean-13" -> {
                requireView().findViewById<EditText>(R.id.et_barcode_text).hint =
                    "$hint(当前格式为$mFormat, 例：690123456789，690表示商品代码-日用品，1234表示生产商代码，56789表示产品代码)"
            }
        }
    }

    /**
     * 打开条码生成结果页面，并记录使用次数
     */
    private fun generateBarcodeResult() {
        val contentText =
            requireView().findViewById<EditText>(R.id.et_barcode_text).text.toString().trim()
        // Sends the trimmed text, the format label and the position. The use is recorded only
        // after the start call has returned.
        GenerateBarResultActivity.start(
            mActivity, contentText, mFormat,
            barPosition
        )

        // 记录使用次数
        FuncUsageLimiter.recordFuncUse("FragmentGenerateBarcode")
    }

    private fun onPositionChecked(group: RadioGroup, checkedId: Int) {
        // Any id other than these three leaves barPosition as it was.
        when (checkedId) {
            R.id.rb_position_top -> barPosition = "top"
            R.id.rb_position_bottom -> barPosition = "bottom"
            R.id.rb_position_none -> barPosition = "none"
        }
    }
}
