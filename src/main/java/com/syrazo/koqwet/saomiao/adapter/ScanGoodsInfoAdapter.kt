/*
 * Binds scanned goods info rows as title and value pairs. An item with isImage 0 shows
 * goodsContent as text, and any other value hides the text and loads goodsImageUrl into the image
 * block with Glide. The image target also sets a caption to a view-image label when loading
 * succeeds, or to a no-image label when it fails.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.GoodsInfoListModel

class ScanGoodsInfoAdapter : BaseCheckPositionAdapter<GoodsInfoListModel, BaseViewHolder>(R.layout.item_scan_goods_info) {

    override fun convert(holder: BaseViewHolder, item: GoodsInfoListModel) {
        // A colon is appended to the title, so "Brand" shows as "Brand:".
        holder.setText(R.id.tv_title_item_info, item.goodsTitle + ":")
        val textView = holder.getView<TextView>(R.id.tv_content_item_info)
        val layoutImg = holder.getView<ConstraintLayout>(R.id.layout_item_goods_info)
        // Both blocks get their visibility set in each branch, because a recycled row can switch
        // between the text and image forms.
        if(item.isImage == 0){
            layoutImg.visibility = View.GONE
            textView.visibility = View.VISIBLE
            textView.text = item.goodsContent
        }else{
            layoutImg.visibility = View.VISIBLE
            textView.visibility = View.GONE
            val imgView = holder.getView<ImageView>(R.id.iv_goods_info)
            Glide.with(context).load(item.goodsImageUrl)
                .placeholder(R.mipmap.no_cancel_picture)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        imgView.setImageDrawable(resource)
                        holder.setText(R.id.tv_content_item_info_s, "查看图片")
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // The error drawable passed in is not used, and a fixed no-picture
                        // resource is shown instead.
                        imgView.setImageResource(R.mipmap.no_cancel_picture)
                        holder.setText(R.id.tv_content_item_info_s, "暂无图片")
                    }

                    // Left empty, so a cleared request leaves the last drawable in the view.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }
}
