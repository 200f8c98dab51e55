package com.syrazo.koqwet.saomiao.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.syrazo.koqwet.saomiao.R

/**
 * PopupWindow over a data-binding layout: the constructor inflates getLayoutId() into binding,
 * runs setup() and onInitView(), and makes a tap on getCloseViewId() close it. It fills the
 * screen unless setup() calls setWrapContentMode().
 */
abstract class BaseBindingPopup<B : ViewDataBinding>(val context: Context) : PopupWindow(context) {

    /**
     * Property initialisers run before the init block, so binding is ready there. getLayoutId is
     * called during construction, so an override must not use fields of the subclass, which are
     * not set yet.
     */
    val binding: B = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false)

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Transparent, so only the layout's own background shows.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true
        // setup runs before onInitView, so the wrap-content size it may choose is already set when
        // the views are built.
        setup()
        onInitView(context)
        // findViewById(NO_ID) finds nothing, so the default sets no close listener.
        binding.root.findViewById<View>(getCloseViewId())?.setOnClickListener { dismiss() }
    }

    abstract fun getLayoutId(): Int

    /** The view whose tap closes the popup; NO_ID for none. */
    open fun getCloseViewId(): Int = View.NO_ID

    open fun setup() {}

    open fun onInitView(context: Context) {}

    fun setWrapContentMode() {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun animateView(context: Context, view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
    }

    /** Shows the popup below anchor with their right edges aligned. */
    fun showAlignedRight(anchor: View) {
        // Measured without limits, so the offset uses the content's natural width. Example: an
        // anchor 300 px wide and content 200 px wide give an x offset of 100.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        showAsDropDown(anchor, anchor.width - contentView.measuredWidth, 0)
    }
}
