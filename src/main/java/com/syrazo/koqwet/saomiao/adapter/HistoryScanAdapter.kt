/*
 * Lists scan history from ScanGoodsInfoModel entries. QR items (codeType 0) show the name with a
 * QR code suffix and no format text, and other items show the name with the barcode value beside
 * it. Each row also shows a formatted time, the local image and, in select mode, a mark driven by
 * isSelect. Assigning selectMode passes the current data back through setList so the rows are
 * bound again.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.ScanGoodsInfoModel
import com.syrazo.scan.util.TimeUtils

class HistoryScanAdapter : BaseCheckPositionAdapter<ScanGoodsInfoModel, BaseViewHolder>(R.layout.item_history_saomiao){

    //是否是选择模式
    var selectMode = false
    set(value) {
        field = value
        setList(data)
    }

    override fun convert(holder: BaseViewHolder, item: ScanGoodsInfoModel) {
        if (item.codeType == 0) {
            holder.setText(R.id.tv_title_save, item.name + "二维码")
            holder.setGone(R.id.tv_format_save, true)
            // The text is cleared because a recycled view may still show the barcode of an earlier
            // row.
            holder.setText(R.id.tv_format_save_s, "")
        } else {
            holder.setText(R.id.tv_title_save, item.name)
            // For non-QR rows the format label is hidden while select mode is on and shown when it
            // is off.
            holder.setGone(R.id.tv_format_save,selectMode)
            holder.setText(R.id.tv_format_save_s, item.barcode)
        }
        val selectImg = holder.getView<ImageView>(R.id.iv_save_select)
        selectImg.visibility = if (selectMode) View.VISIBLE else View.GONE
        selectImg.isSelected = item.isSelect
        holder.setText(R.id.tv_desc_save,TimeUtils.formatTime(item.time))
        Glide.with(context)
            .load(item.localImg)
            .placeholder(R.mipmap.icon_defult_pic)
            .into(holder.getView<QMUIRadiusImageView2>(R.id.iv_icon_save))

    }
}
