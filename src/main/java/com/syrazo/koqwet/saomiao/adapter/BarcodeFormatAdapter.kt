/*
 * Binds CommonModel entries to barcode style rows by writing each item's content into the format
 * label, and sets the inherited checkedPosition to 0, the first row, at creation.
 */
package com.syrazo.koqwet.saomiao.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.CommonModel

class BarcodeFormatAdapter : BaseCheckPositionAdapter<CommonModel, BaseViewHolder>(R.layout.item_barcode_style) {
 
    init{
        checkedPosition = 0
    }
    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        holder.setText(R.id.tv_barcode_style_format, item.content)

    }


}
