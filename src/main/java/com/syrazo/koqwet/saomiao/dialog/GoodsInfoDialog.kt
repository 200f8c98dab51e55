/*
 * Shows a goods image above a text block listing the app name and each chosen title and content
 * pair, with buttons to close or to save the info panel as an image. onCreate must set the
 * dialog_goods_info layout before initViews runs, because initViews looks up its views by id. Both
 * buttons use the same 500 ms repeat-tap filter, kept per view in SingleClickUtils. Saving renders
 * the viewGoodsInfo layout to a bitmap, passes it to ImageSaver, recycles it, shows a toast and
 * dismisses the dialog.
 */
package com.syrazo.koqwet.saomiao.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.DisplayUtil
import com.syrazo.koqwet.saomiao.entity.GoodsInfoListModel
import com.syrazo.scan.util.ImageSaver
import com.syrazo.scan.util.SpanUtils
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

class GoodsInfoDialog(
    private val mContext: Context,
    private val mLocalUrl: String,
    private val listGoodsInfo: List<GoodsInfoListModel>
) : Dialog(mContext, R.style.CustomDialogStyle) {

    private fun initViews() {
        // Bounds the image box to 90% of screen width and to screen height less 200 dp, and
        // fitCenter scales the image inside that box. For example, on a 1080x2340 screen where
        // dp2px(200) gives 600, the box is 972x1740.
        val ivImgWidth: Int = (DisplayUtil.getScreenWidth(mContext) * 0.9).toInt()
        val ivImgHeight: Int = DisplayUtil.getScreenHeight(mContext) - (DisplayUtil.dp2px(mContext, 200F))
        Glide.with(context).load(this.mLocalUrl).override(ivImgWidth, ivImgHeight).fitCenter()
            .into(findViewById<ImageView>(R.id.ivGoodsImg))
        val spanUtils = SpanUtils()
        spanUtils.append("APP")
        spanUtils.append("：")
        spanUtils.append(context.getString(R.string.app_name))
        // Each entry starts on a new line below the app-name line, written as title, a full-width
        // colon, then content. An empty list leaves only the app-name line.
        this.listGoodsInfo.forEach {
            spanUtils.appendLine()
            spanUtils.append(it.goodsTitle)
            spanUtils.append("：")
            spanUtils.append(it.goodsContent)
        }
        findViewById<TextView>(R.id.tvGoodsInfo).text = spanUtils.create()

        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener(CloseClickListener(ivClose, 500, this@GoodsInfoDialog))
        val tvSave = findViewById<TextView>(R.id.tvSave)
        tvSave.setOnClickListener(SaveClickListener(tvSave, 500, this@GoodsInfoDialog))
    }

    private fun setDialogWidth() {
        val display = window?.windowManager?.defaultDisplay
        val params = window?.attributes
        val point = Point()
        display?.getSize(point)
        // Sets the dialog to 90% of the display width. If the window is null, params is null too
        // and nothing changes.
        params?.width = (point.x * 0.9).toInt()
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_goods_info)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initViews()
    }

    private class CloseClickListener(
        val view: View,
        val intervalMillis: Long,
        val dialog: GoodsInfoDialog
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - SingleClickUtils.getLastClickTime(view) > intervalMillis || view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentClickTime)
                dialog.dismiss()
            }
        }
    }

    private class SaveClickListener(
        val view: View,
        val intervalMillis: Long,
        val dialog: GoodsInfoDialog
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - SingleClickUtils.getLastClickTime(view) > intervalMillis || view is Checkable) {
                SingleClickUtils.setLastClickTime(view, currentClickTime)
                val saveBitmap = ImageSaver.viewToBitmap(dialog.findViewById<ConstraintLayout>(R.id.viewGoodsInfo))
                ImageSaver.saveBitmap(dialog.context, saveBitmap)
                // The bitmap is recycled right after the save call, so this relies on saveBitmap
                // being done with it when it returns.
                saveBitmap.recycle()
                Toast.makeText(dialog.context, "保存成功", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
        }
    }
}
