/*
 * Shows EvaluateModel entries as a two-sided chat list. Item type 100 inflates item_eva_right and
 * type 101 inflates item_eva_left, and each row gets the item's text and its head image resource.
 */
package com.syrazo.koqwet.saomiao.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.EvaluateModel

class BatchDescEvaluateAdapter : BaseMultiItemQuickAdapter<EvaluateModel, BaseViewHolder>() {

    init {
        addItemType(100,R.layout.item_eva_right)
        addItemType(101,R.layout.item_eva_left)
    }

    override fun convert(holder: BaseViewHolder, item: EvaluateModel) {
        // Both layouts are bound through the same view ids, so one set of calls fits either side;
        // any other item type matches no branch and its row is left unbound.
        when (item.itemType) {
            100 -> {
                holder.setText(R.id.tv_item_chat_content,item.content)
                holder.setImageResource(R.id.iv_chat_head_right,item.head)
            }
            101 -> {
                holder.setText(R.id.tv_item_chat_content,item.content)
                holder.setImageResource(R.id.iv_chat_head_right,item.head)
            }
        }
    }
}
