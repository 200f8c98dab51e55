/*
 * Binds feedback history entries, one row per submission, showing its time, its content, an
 * optional reply block and an optional three-column grid of attached images. The reply block is
 * hidden when replyMessage is empty, and the grid and its caption are hidden when imgSrc holds no
 * paths. The LoadMoreModule interface lets the list load further pages through the adapter.
 */
package com.syrazo.koqwet.saomiao.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.FeedbackHistoryModel

class FeedbackHistoryAdapter : BaseCheckPositionAdapter<FeedbackHistoryModel, BaseViewHolder>(R.layout.item_feedback_history), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FeedbackHistoryModel) {
        // A colon is appended to the time, so "2020-01-01 10:00" shows as "2020-01-01 10:00:".
        holder.setText(R.id.tv_feedback_issue_time, item.createTime + ":")
        holder.setText(R.id.tv_feedback_issue_content, item.contactData)
        val constraintLayoutReply = holder.getView<ConstraintLayout>(R.id.layout_feedback_reply)
        if (TextUtils.isEmpty(item.replyMessage)) {
            constraintLayoutReply.visibility = View.GONE
        } else {
            constraintLayoutReply.visibility = View.VISIBLE
            holder.setText(R.id.tv_feedback_reply_content, item.replyMessage)
            holder.setText(R.id.tv_feedback_reply_time, item.replyTime)
            val tvDetails = holder.getView<TextView>(R.id.tv_commercial_price)
            // Adds the underline and anti-alias flags to the existing flags with a bitwise or, so
            // flags already set on the view stay set.
            tvDetails.paintFlags =
                tvDetails.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_feedback_img)
        val textView = holder.getView<TextView>(R.id.tv_feedback_img_description)
        // imgSrc is a semicolon-joined list: "a.png;b.png;" splits to [a.png, b.png, ""], and an
        // empty imgSrc splits to [""].
        val imageUrl = item.imgSrc.split(";")
        // Only trailing empty entries are dropped, so [""] becomes an empty list and hides the
        // grid, while an empty entry in the middle is kept.
        val imageList = imageUrl.dropLastWhile { it.isEmpty() }
        if (imageList.isEmpty()) {
            recyclerView.visibility = View.GONE
            textView.visibility = View.GONE
        }else{
            textView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            // Each bind gives the grid a new child adapter and layout manager, so a recycled row
            // never keeps the images of the item it showed before.
            val adapter = FeedbackHistoryImgAdapter()
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = adapter
            adapter.setList(imageList)
        }
    }
}
