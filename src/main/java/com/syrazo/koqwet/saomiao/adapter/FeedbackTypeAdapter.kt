/*
 * Binds selectable feedback type labels. A label is selected when its row's binding position
 * equals checkedPosition, which starts at -1, so no label is selected until a position is checked.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.FeedbackTypeModel

class FeedbackTypeAdapter : BaseCheckPositionAdapter<FeedbackTypeModel, BaseViewHolder>(R.layout.item_feedback_type) {
    init {
        checkedPosition = -1
    }
    override fun convert(holder: BaseViewHolder, item: FeedbackTypeModel) {
        holder.setText(R.id.tv_feedback_type_item, item.content)
        val textView = holder.getView<TextView>(R.id.tv_feedback_type_item)
        textView.isSelected = holder.bindingAdapterPosition == checkedPosition
    }
}
