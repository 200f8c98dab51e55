package com.syrazo.koqwet.saomiao.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.syrazo.koqwet.saomiao.R

/**
 * Overlay laid over content that only VIP users may see: a veil with a "VIP only" line that
 * swallows taps. Screens show it to non-VIP users and hide it otherwise.
 */
class FuncTipsVipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        // Text set in the layout is kept; only an empty one gets the default line.
        if (text.isNullOrEmpty()) setText(R.string.func_tips_vip)
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.maincolor))
        setBackgroundColor(ContextCompat.getColor(context, R.color.vip_lock_veil))
        // Clickable so taps stop here and never reach the content beneath.
        isClickable = true
    }
}
