/*
 * Collects several lines of typed text and opens the batch result screen with one model per
 * non-blank line. The adapter starts with a single empty input, and the add button appends more,
 * with quick repeat taps ignored. The make button reads the adapter's current data and rebuilds
 * the shared model list. It then starts MakeQrsResultActivity, or shows an error tip when no line
 * has content.
 */
package com.syrazo.koqwet.saomiao.activity

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdActivity
import com.syrazo.koqwet.saomiao.adapter.BatchQRAdapter
import com.syrazo.koqwet.saomiao.entity.QrsModel
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import kotlinx.android.synthetic.main.activity_qrs.*

class MakeQrsActivity : AdActivity() {
    // Reused on every press of the make button and cleared before each rebuild, so earlier presses
    // leave no stale entries.
    private val qrsModels = ArrayList<QrsModel>()
    
    private lateinit var mAdapterCode: BatchQRAdapter
    
    override fun getLayoutId() = R.layout.activity_qrs
    
    override fun init() {
        topBar.setTitle("批量生成二维码")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        
        initAdapter()
        
        qib_make.setOnClickListener {
            qrsModels.clear()
            for (text in mAdapterCode.data) {
                // The blank check uses the trimmed text, but the model keeps the untrimmed text;
                // for inputs "a", "  " and "", only "a" becomes a model.
                if (!TextUtils.isEmpty(text.trim())) {
                    val model = QrsModel(text)
                    qrsModels.add(model)
                }
            }
            if (qrsModels.size >0){
                MakeQrsResultActivity.start(this@MakeQrsActivity, qrsModels)
            }else{
                showDelayedErrorTip(topBar, "请输入二维码内容")
            }
        }
    }
    
    private fun initAdapter() {
        mAdapterCode = BatchQRAdapter()
        rvBarCode.layoutManager = LinearLayoutManager(this)
        rvBarCode.adapter = mAdapterCode
        // Seeds one empty row so there is a field to type into before any add tap.
        mAdapterCode.setList(mutableListOf(""))
        tvAddQRCode.setOnClickListener(DebouncedClick(tvAddQRCode, 500, this@MakeQrsActivity))
    }
    
    // Ignores clicks that follow the last one within delayMillis, except on checkable views.
    class DebouncedClick(
        private val target: View,
        private val delayMillis: Long,
        private val activity: MakeQrsActivity
    ) : View.OnClickListener{
        override fun onClick(v: View) {
            val current = System.currentTimeMillis()
            if (current - SingleClickUtils.getLastClickTime(target) > delayMillis || target is Checkable) {
                SingleClickUtils.setLastClickTime(target, current)
                activity.addEmptyInput()
            }
        }
    }
    
    private fun addEmptyInput() {
        mAdapterCode.addData("")
    }
}
