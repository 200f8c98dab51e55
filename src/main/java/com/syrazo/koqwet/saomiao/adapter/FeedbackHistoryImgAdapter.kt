/*
 * Loads feedback image addresses into grid cells with Glide after cutting off any query part:
 * "x.jpg?w=1" loads "x.jpg", and an address without '?' loads unchanged.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R

class FeedbackHistoryImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_history_img) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val urls = item.split("?")
        val url = if (item.contains("?")) urls[0] else item
        Glide.with(context).load(url).into(holder.getView<ImageView>(R.id.iv_item_img_feedback))
    }
}
