/*
 * Binds each CommonModel to an item_scan_type row, putting its title in tvTitle and its drawableId
 * in ivIcon.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.CommonModel

class ScanTypeListAdapter : BaseCheckPositionAdapter<CommonModel,BaseViewHolder>(R.layout.item_scan_type) {
    init {
        // Row 0 starts as the checked entry.
        checkedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        holder.getView<TextView>(R.id.tvTitle).text=item.title
        holder.setImageResource(R.id.ivIcon,item.drawableId)
    }
}
