/*
 * Builds a batch of barcode texts from an editable list. The user picks a symbology from a bottom
 * sheet and a text position from a radio group, and the texts are sent to the result screen. Row
 * edits live in the adapter's data. On "make", non-blank rows are copied into barCodes, checked
 * against the chosen format, and passed on with barFormat and barPosition. The format name is a
 * plain string taken from the tapped option's text, and both the tip text and the validation
 * branch on that string.
 */
package com.syrazo.koqwet.saomiao.activity

import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.adapter.BatchBarAdapter
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import com.syrazo.scan.util.BarcodeUtils

class MakeBarsActivity : AdActivity() {

    /**
     * This list is rebuilt from the adapter on every make attempt. It holds only the rows that
     * were non-blank after trimming, with their text kept untrimmed.
     */
    private val barCodes = ArrayList<String>()
    private val formatHint = "请注意格式要求,只支持数字和字母"
    /**
     * Must match one of the strings used in updateFormatTips and validateBarCodes. Any other value
     * gets no tip and no validation.
     */
    private var barFormat = "Code-39"
    private lateinit var mAdapterCode: BatchBarAdapter
    /**
     * Set to "bottom", "top" or "none" by the radio group. An unknown checked id leaves the
     * previous value in place.
     */
    private var barPosition = "bottom"
    private var formatDialog: BottomSheetDialog? = null

    override fun getLayoutId(): Int = R.layout.qr_activity_make_bars

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("批量生成条形码")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        
        setupBarCodeList()
        
        findViewById<QMUIAlphaTextView>(R.id.qtv_format).setOnClickListener { showFormatDialog() }
        findViewById<RadioGroup>(R.id.rg_position).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_bottom -> barPosition = "bottom"
                R.id.rb_top -> barPosition = "top"
                R.id.rb_none -> barPosition = "none"
            }
        }
        findViewById<QMUIAlphaTextView>(R.id.qib_make).setOnClickListener { onMakeBarCodes() }
    }

    private fun setupBarCodeList() {
        mAdapterCode = BatchBarAdapter()
        findViewById<RecyclerView>(R.id.rvBarCode).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvBarCode).adapter = mAdapterCode
        // The list starts with one empty row, so the user has an input field before tapping add.
        mAdapterCode.setList(mutableListOf(""))
        
        findViewById<android.widget.TextView>(R.id.tvAddBarCode)
            .setOnClickListener(DebouncedClickListener(findViewById(R.id.tvAddBarCode), 500L, this))
    }

    /**
     * Throttles the add-row button using the last click time stored per view by SingleClickUtils.
     * With a 500 ms interval, clicks at 1000 and 1300 ms add one row. A click at 1600 is accepted
     * because 600 > 500, measured from the last accepted click. A Checkable target is never
     * throttled.
     */
    private class DebouncedClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: MakeBarsActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - SingleClickUtils.getLastClickTime(target) > interval || target is android.widget.Checkable) {
                SingleClickUtils.setLastClickTime(target, now)
                activity.addEmptyInput()
            }
        }
    }

    private fun addEmptyInput() {
        mAdapterCode.addData("")
    }

    private fun showFormatDialog() {
        // The sheet is built once and then reused. The listener's formatDialog!! only runs on a
        // click, after the assignment has finished.
        if (formatDialog == null) {
            formatDialog = BottomSheetDialog(this).apply {
                setContentView(R.layout.qr_dialog_barcode_format)
                setDismissWithAnimation(true)
                
                val listener = View.OnClickListener { view ->
                    if (view is android.widget.TextView) {
                        formatDialog!!.cancel()
                        val format = view.text.toString()
                        // Picking the current format again changes nothing. A new one updates the
                        // label and the tip text.
                        if (barFormat != format) {
                            barFormat = format
                            this@MakeBarsActivity.findViewById<QMUIAlphaTextView>(R.id.qtv_format).text = barFormat
                            updateFormatTips()
                        }
                    }
                }
                
                findViewById<QMUIAlphaTextView>(R.id.qtv_code39)!!.setOnClickListener(listener)
                findViewById<QMUIAlphaTextView>(R.id.qtv_code128)!!.setOnClickListener(listener)
                findViewById<QMUIAlphaTextView>(R.id.qtv_ean8)!!.setOnClickListener(listener)
                findViewById<QMUIAlphaTextView>(R.id.qtv_ean13)!!.setOnClickListener(listener)
                findViewById<QMUIAlphaTextView>(R.id.qtv_upca)!!.setOnClickListener(listener)
                findViewById<QMUIAlphaTextView>(R.id.qtv_upce)!!.setOnClickListener(listener)
                findViewById<QMUIAlphaTextView>(R.id.qtv_cancel)!!.setOnClickListener { formatDialog!!.cancel() }
            }
        }
        formatDialog?.let { dialog ->
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    private fun updateFormatTips() {
        // Code-39 and Code-128 share the generic letters-and-digits hint. Each of the other four
        // formats gets a tip with an example in its own layout.
        when (barFormat) {
            "Code-39", "Code-128" -> findViewById<android.widget.TextView>(R.id.tvFormatTips)
                .setText(formatHint)
            "Ean-8" -> findViewById<android.widget.TextView>(R.id.tvFormatTips)
                .setText("请注意格式要求(当前格式为$barFormat, 例：47112346，471表示国别码，1234表示产品代码，6表示检查码)")
            "UPC-A" -> findViewById<android.widget.TextView>(R.id.tvFormatTips)
                .setText("请注意格式要求(当前格式为$barFormat, 例：012345678325，0表示系统字符，12345表示制造商代码，67832表示产品代码，最后一位5表示检查码)")
            "UPC-E" -> findViewById<android.widget.TextView>(R.id.tvFormatTips)
                .setText("请注意格式要求(当前格式为$barFormat, 例：01234565，0表示固定码，123456表示资料码，最后一位5表示检查码)")
            "Ean-13" -> findViewById<android.widget.TextView>(R.id.tvFormatTips)
                .setText("请注意格式要求(当前格式为$barFormat, 例：690123456789，690表示商品代码-日用品，1234表示生产商代码，56789表示产品代码)")
        }
    }

    private fun onMakeBarCodes() {
        barCodes.clear()
        for (barCode in mAdapterCode.data) {
            if (!TextUtils.isEmpty(barCode.trim())) {
                barCodes.add(barCode)
            }
        }
        // When every row is blank, an error tip is shown under the top bar and nothing is
        // validated or started.
        if (barCodes.size <= 0) {
            showDelayedErrorTip(findViewById(R.id.topBar), "请输入条码内容")
            return
        }
        if (validateBarCodes()) {
            MakeBarsResultActivity.start(this, barCodes, barFormat, barPosition)
        }
    }

    private fun validateBarCodes(): Boolean {
        // Only Ean-8, UPC-A, UPC-E and Ean-13 are checked here; Code-39 and Code-128 pass through.
        // Validation stops at the first bad code, and that is the code shown in the dialog.
        when (barFormat) {
            "Ean-8" -> {
                for (barCode in barCodes) {
                    if (!BarcodeUtils.isValidEan8(barCode)) {
                        showInvalidBarCodeDialog(barCode)
                        return false
                    }
                }
            }
            "UPC-A" -> {
                for (barCode in barCodes) {
                    // A UPC-A code is checked as an EAN-13 by adding a leading "0". For example,
                    // the 12 digits "036000291452" become "0036000291452", so one checker covers
                    // both formats.
                    if (!BarcodeUtils.isValidUpcAOrEan13("0$barCode")) {
                        showInvalidBarCodeDialog(barCode)
                        return false
                    }
                }
            }
            "UPC-E" -> {
                for (barCode in barCodes) {
                    if (!BarcodeUtils.isValidUpcE(barCode)) {
                        showInvalidBarCodeDialog(barCode)
                        return false
                    }
                }
            }
            "Ean-13" -> {
                for (barCode in barCodes) {
                    if (!BarcodeUtils.isValidUpcAOrEan13(barCode)) {
                        showInvalidBarCodeDialog(barCode)
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun showInvalidBarCodeDialog(code: String) {
        // The dialog can't be dismissed by back or an outside tap, only by its button. The user
        // has to acknowledge the bad code before editing it.
        QMUIDialog.MessageDialogBuilder(this).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setMessage("您输入的条码内容($code)不符合您选择的条码格式！")
            addAction("确定") { dialog: QMUIDialog, _: Int -> dialog.dismiss() }
            show()
        }
    }
}
