/*
 * Binds VIP package goods to item_vip_pay_forever rows, showing the price, a struck-through
 * original price, the name and the remark, and gives the checked row the selected background.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.loginAndVip.model.VipGoodsModel

class VipPayForeverAdapter : BaseCheckPositionAdapter<VipGoodsModel,BaseViewHolder>(R.layout.item_vip_pay_forever) {
    init {
        checkedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        // The row's own position is compared with checkedPosition, which starts at 0, so the first
        // package is highlighted until the checked position changes.
        if (getItemPosition(item)==checkedPosition)  holder.setBackgroundResource(R.id.layoutItem,R.drawable.vip_package_selected_bg)
        else holder.setBackgroundResource(R.id.layoutItem,R.drawable.vip_package_unselect_bg)

        holder.setText(R.id.tvPrice,item.productPrice)

        //中划线
        holder.getView<TextView>(R.id.tvOriginalPrice).paintFlags = holder.getView<TextView>(R.id.tvOriginalPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // The original price gets the "原价:¥" prefix, and the strike-through flag is ORed onto the
        // view's existing paint flags.
        holder.setText(R.id.tvOriginalPrice,"原价:¥${item.productOriginalPrice}")

        holder.setText(R.id.tvName,item.productName)

        holder.setText(R.id.tvDescription,item.remark)
    }
}
