/*
 * Binds goods info category tabs. Each tab shows goodsTitle and takes its selected state from the
 * item's own isSelect flag, not from checkedPosition, which is still set to 0 here.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.GoodsInfoListModel

class GoodsInfoTypeAdapter : BaseCheckPositionAdapter<GoodsInfoListModel, BaseViewHolder>(R.layout.item_goods_info_type) {
    init {
        checkedPosition = 0
    }
    
    override fun convert(holder: BaseViewHolder, item: GoodsInfoListModel) {
        val textView = holder.getView<TextView>(R.id.tv_goods_type)
        textView.text = item.goodsTitle
        textView.isSelected = item.isSelect
    }

}
