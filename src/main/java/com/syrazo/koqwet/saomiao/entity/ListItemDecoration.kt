/*
 * Draws a horizontal divider under each RecyclerView row. The constructor converts the dp height
 * and left margin to pixels once. getItemOffsets then reserves that many pixels below every item,
 * and onDrawOver paints a rectangle into that gap, inset from the left.
 */
package com.syrazo.koqwet.saomiao.entity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.syrazo.koqwet.saomiao.R

class ListItemDecoration @JvmOverloads constructor(
    context: Context,
    color: Int = ContextCompat.getColor(context, R.color.color_F3F6F9),//分隔线颜色
    lineHeightDp: Int = 1, //分隔线高度
    marginLeftDp: Int = 0// 左边距
) : RecyclerView.ItemDecoration() {


    /**
     * 分隔线 画笔
     */
    private val mPaint = Paint()

    /**
     * 分隔线 高度
     */
    private var lineHeight = 1

    /**
     * 左边距
     */
    private var lineMarginLeft = 0

    init {
        mPaint.isAntiAlias = true;
        mPaint.color = color
        // Stored in pixels, so both overridden methods use the same converted height.
        lineHeight = dpToPx(context, lineHeightDp)
        lineMarginLeft = dpToPx(context, marginLeftDp)
    }

    /**
     * Rounds rather than truncates, so 1dp at density 2.75 becomes 3px instead of 2.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return Math.round(context.getResources().getDisplayMetrics().density * dp)
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the bottom is reserved. Without this gap, the divider drawn over the children would
        // cover the top of the next row.
        outRect.bottom = lineHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val childCount = parent.childCount
        var top: Int
        var bottom: Int
        var left: Int
        var right: Int
        // Only attached children are visited, so rows scrolled offscreen are not drawn.
        for (i in 0 until childCount) {
            val childView = parent.getChildAt(i)
            val layoutParams = childView.layoutParams as RecyclerView.LayoutParams
            //画该 itemView 的底部
            top = childView.bottom + layoutParams.bottomMargin
            bottom = top + lineHeight
            left = childView.left + lineMarginLeft
            // This equals childView.right. For example, left 0, margin 16 and width 1080 give a
            // line from 16 to 1080.
            right = left + childView.width - lineMarginLeft
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
        }

    }
}
