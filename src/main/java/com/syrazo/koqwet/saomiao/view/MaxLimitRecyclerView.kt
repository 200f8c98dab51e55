/*
 * Caps the height the list may measure to by rewriting the height spec passed on to RecyclerView.
 * A wrap_content list then takes its rows' height up to the cap, and scrolls beyond it.
 */
package com.syrazo.koqwet.saomiao.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that grows with its rows up to android:maxHeight (default: half the screen
 * height) and scrolls beyond it.
 */
class MaxLimitRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val maxHeight: Int

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight))
        // On a 2400 px tall screen the default cap is 1200 px.
        maxHeight = a.getDimensionPixelSize(0, resources.displayMetrics.heightPixels / 2)
        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val size = MeasureSpec.getSize(heightSpec)
        // With a cap of 1200, EXACTLY 800 becomes AT_MOST 800 and UNSPECIFIED becomes AT_MOST
        // 1200.
        val limit = if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST))
    }
}
