/*
 * Binds the image grid of a feedback form. An item flagged isAdd shows the add icon and hides its
 * delete button, and any other item loads its media path with Glide and shows the button.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.FeedbackImgModel

class FeedbackImgAdapter : BaseQuickAdapter<FeedbackImgModel, BaseViewHolder>(R.layout.item_feedback_img) {
    override fun convert(holder: BaseViewHolder, item: FeedbackImgModel) {
        if (item.isAdd) {
            holder.setImageResource(R.id.iv_item_img_feedback, R.mipmap.icon_feedback_add)
            // Visibility is set in both branches because a recycled row can switch between an add
            // cell and an image cell.
            holder.setVisible(R.id.ib_item_img_feedback, false)
        } else {
            holder.setVisible(R.id.ib_item_img_feedback, true)
            Glide.with(context).load(item.mediaModel.path)
                .into(holder.getView<ImageView>(R.id.iv_item_img_feedback))
        }
    }
}
