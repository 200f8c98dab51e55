/*
 * A TextView that caps its height at a configured maximum and scrolls vertically past it. It also
 * offers a routine that briefly expands the view to its full text height for a caller. onMeasure
 * sets the cap and the scrollbar on its first pass. Later passes clamp with minOf unless the
 * height spec is exact. captureFullContent chains a post, a one-shot pre-draw listener and two
 * more posts: it switches to wrap content, then applies the computed full height, calls the block,
 * and restores the saved height and movement method.
 */
package com.syrazo.koqwet.saomiao.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import com.syrazo.koqwet.saomiao.R

/**
 * 可滚动的TextView，当内容高度超过maxHeightPx时，会限制显示区域并支持垂直滚动
 */
class ScrollableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 最大高度阈值（从自定义属性获取）
    private var maxHeightPx: Int = 0
    /**
     * Set after the first measure pass. Only that pass checks against maxHeightPx and sets the
     * scrollbar; later passes measure the text again and clamp with minOf, or take an exact height.
     */
    private var isMeasured = false

    /**
     * When the attribute is absent, the max_height dimension resource supplies the cap.
     */
    init {
        // 1. 解析自定义属性
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollableTextView)
        maxHeightPx = typedArray.getDimensionPixelSize(
            R.styleable.ScrollableTextView_scrollMaxHeight,
            resources.getDimensionPixelSize(R.dimen.max_height) // 默认值
        )
        typedArray.recycle()

        // 2. 开启垂直滚动
        movementMethod = android.text.method.ScrollingMovementMethod.getInstance()
    }

    // 计算文本完整显示所需的高度
    private fun calculateFullHeight(): Int {
        // 确保文本已正确布局
        if (layout == null) {
            // Without a layout there is no line data, so the view is measured at its current width
            // with unlimited height and laid out to build one.
            measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            layout(0, 0, measuredWidth, measuredHeight)
        }

        // 通过Layout计算
        return layout?.let {
            // The bottom of the last line is the full text height. For example, text ending at 400
            // px with 16 px of padding at top and bottom gives 432.
            val textHeight = it.getLineBottom(it.lineCount - 1)
            textHeight + paddingTop + paddingBottom
        } ?: height // 降级方案
    }

    // 临时展开全部内容，完成后通过block回调并恢复原状
    fun captureFullContent(block: (Boolean) -> Unit) {
        // Read before posting, so the restore uses the values in place at call time.
        val originalHeight = layoutParams.height
        val originalMovement = movementMethod

        post {
            // 临时禁用滚动并重置高度
            movementMethod = null
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            requestLayout()

            // 等待布局完成
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed at once so it fires for one frame only. Returning true lets that
                    // frame draw.
                    viewTreeObserver.removeOnPreDrawListener(this)

                    // 获取测量后的高度
                    post {
                        val fullHeight = calculateFullHeight()

                        // 设置为完整高度
                        layoutParams.height = fullHeight
                        requestLayout()

                        // 捕获完成后恢复原状
                        post {
                            // The view is still at full height while block runs. The restore is
                            // requested only after block returns.
                            block(true) // 通知完成

                            // 恢复滚动行为
                            movementMethod = originalMovement
                            layoutParams.height = originalHeight
                            requestLayout()
                        }
                    }
                    return true
                }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!isMeasured) {
            // 1. 测量文本实际高度（不限制）
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val contentHeight = measuredHeight

            // 2. 若内容高度超过阈值，强制设置为maxHeightPx并开启滚动
            if (contentHeight > maxHeightPx) {
                setMeasuredDimension(
                    measuredWidth,
                    maxHeightPx // 强制使用阈值高度
                )
                isVerticalScrollBarEnabled = true
            } else {
                // 内容高度未超过阈值，使用实际高度
                setMeasuredDimension(measuredWidth, contentHeight)
                isVerticalScrollBarEnabled = false
            }
            isMeasured = true
        } else {
            // 已测量过：重新测量文本高度；精确高度（如 captureFullContent 设置的完整高度）直接采用
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            // A height spec that is not exact yields at most maxHeightPx. So wrap content in
            // captureFullContent still stops at the cap, while the exact full height it sets
            // afterwards is used as is.
            setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec)
                else minOf(maxHeightPx, measuredHeight)
            )
        }
    }
}
