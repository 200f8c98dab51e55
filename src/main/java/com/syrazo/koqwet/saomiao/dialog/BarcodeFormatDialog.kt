/*
 * Bottom sheet that lists ten fixed barcode formats; tapping one passes its CommonModel to the
 * optional listener and closes the dialog. A cancel label also closes it, through a click listener
 * that drops repeat taps within 500 ms of the last accepted one. Views are looked up in initViews,
 * which the base dialog calls after it sets the layout.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.adapter.BarcodeFormatAdapter
import com.syrazo.koqwet.saomiao.base.BaseBottomSheetDialog
import com.syrazo.koqwet.saomiao.entity.CommonModel
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import com.syrazo.koqwet.saomiao.view.MaxLimitRecyclerView
import android.widget.Checkable

/**
 * 选择条形码格式类型
 */
class BarcodeFormatDialog(mContext: Context,private val formatListener: OnFormatSelectListener?) :BaseBottomSheetDialog(mContext){
    /**
     * Assigned in setupFormatList during initViews; reading it before then throws.
     */
    private lateinit var mAdapter: BarcodeFormatAdapter
    override fun getLayoutResId(): Int {
        return R.layout.dialog_barcode_format
    }

    override fun initViews() {
        setupFormatList()
        // The non-null assertion throws if the layout has no tvCancel view.
        val tvCancel:TextView = findViewById(R.id.tvCancel)!!
        tvCancel.setOnClickListener(DebounceClickListener(tvCancel,dialog = this))

    }

    private fun setupFormatList(){
        val models = arrayListOf(
            CommonModel(1,"EAN13","EAN13"),
            CommonModel(2,"EAN8","EAN8"),
            CommonModel(3,"CODE11","CODE11/USD-8"),
            CommonModel(4,"CODE128","CODE128"),
            CommonModel(5,"CODE39","CODE39/USD-3"),
            CommonModel(6,"CODE93","CODE93"),
            CommonModel(7,"CODE3","CODE3"),
            CommonModel(8,"GS1128","GS1128"),
            CommonModel(9,"I25","I25"),
            CommonModel(10,"ISBN","ISBN"),
        )

        mAdapter = BarcodeFormatAdapter()
        findViewById<MaxLimitRecyclerView>(R.id.rvBarcodeFormat)!!.layoutManager=LinearLayoutManager(context)
        findViewById<MaxLimitRecyclerView>(R.id.rvBarcodeFormat)!!.adapter=mAdapter
        // A tap reports the item to the listener, if one was given, and then dismisses, so with no
        // listener a tap only closes the dialog.
        mAdapter.setOnItemClickListener { quickAdapter, view, position ->
            formatListener?.onFormatSelected(mAdapter.getItem(position))
            dismiss()
        }
        mAdapter.setList(models)
    }

    /**
     * 防抖动点击监听器
     */
    private class DebounceClickListener(private val targetView: View,private val interval:Long=500L,private val dialog: BarcodeFormatDialog): View.OnClickListener {
        override
        fun onClick(v: View) {
            // SingleClickUtils keeps the last time per target view. For example, if the last
            // accepted tap was at 1000 ms, a tap at 1300 (gap 300) is dropped and a tap at 1600
            // (gap 600) dismisses.
            val currentTime = System.currentTimeMillis()
            val lastClickTime = SingleClickUtils.getLastClickTime(targetView)

            //间隔时间已过/复选情况
            if (currentTime - lastClickTime > interval || targetView is Checkable) {
                // Checkable targets pass every time; the new time is stored first, so the next tap
                // is measured from this one.
                SingleClickUtils.setLastClickTime(targetView, currentTime)
                //在这里处理点击逻辑
                dialog.dismiss()
            }
        }
    }

    interface OnFormatSelectListener{
        fun onFormatSelected(item: CommonModel)
    }
}
