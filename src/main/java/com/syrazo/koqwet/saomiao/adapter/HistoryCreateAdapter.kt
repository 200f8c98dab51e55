/*
 * Lists saved created codes with a title, a time and a thumbnail, plus a selection mark that
 * appears only in select mode and reflects each item's isSelect. Assigning selectMode passes the
 * current data back through setList, so the rows on screen are bound again with the new mode.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.HistoryModel

class HistoryCreateAdapter : BaseCheckPositionAdapter<HistoryModel, BaseViewHolder>(R.layout.item_history_create){
    //是否是选择模式
    var selectMode = false
        set(value) {
            field = value
            setList(data)
        }
    
    override fun convert(holder: BaseViewHolder, item: HistoryModel) {
        // Type 0 titles the row with the item name plus a QR code suffix, and any other type uses
        // one fixed barcode title without the name.
        if(item.type == 0){
            holder.setText(R.id.tv_title_save,item.name+"二维码")
        }else{
            holder.setText(R.id.tv_title_save,"条形码")
        }
        val selectImg = holder.getView<ImageView>(R.id.iv_save_select)
        selectImg.visibility = if (selectMode) View.VISIBLE else View.GONE
        selectImg.isSelected = item.isSelect
        holder.setText(R.id.tv_desc_save,item.time)
        // The placeholder shows while the image at imgPath loads.
        Glide.with(context)
            .load(item.imgPath)
            .placeholder(R.mipmap.icon_defult_pic)
            .into(holder.getView<QMUIRadiusImageView2>(R.id.iv_icon_save))

    }
}
