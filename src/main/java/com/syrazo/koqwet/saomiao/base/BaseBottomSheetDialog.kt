/*
 * Base bottom sheet dialog that subclasses configure through overridable hooks for the layout,
 * peek height, dragging, full height and outside-touch cancellation. onCreate sets the content
 * view before it calls initViews, so subclasses can look up their views there. onStart then
 * applies the sheet behavior and sizes the window at the bottom of the screen.
 */
package com.syrazo.koqwet.saomiao.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syrazo.koqwet.saomiao.R

/**
 *封装BottomDialog
 */
abstract class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.BottomDialogTheme) {

    /**
     * 设置 BottomSheetBehavior
     */
    private fun applyBottomSheetBehavior() {
        // A peek height of zero or less, such as the default -1, skips every behavior change
        // below.
        val height = getPeekHeight()
        if (height <= 0) return
        val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.isDraggable = isDraggable()
            behavior.peekHeight = height
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // The sheet's max width is set to the screen width, so only the screen bounds how wide
            // it gets.
            behavior.maxWidth = screenWidth
            val layoutParams = bottomSheet.layoutParams
            // With full height on, the sheet's layout height is forced to the peek height;
            // otherwise it is left as it is.
            if (isFullHeight()) layoutParams.height = height
            bottomSheet.layoutParams = layoutParams
        }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置布局
        setContentView(getLayoutResId())
        // 初始化视图
        initViews()
    }

    override
    fun onStart() {
        // The window height comes straight from getPeekHeight, so the default -1 equals
        // MATCH_PARENT and the window fills the height.
        super.onStart()
        // 设置 BottomSheetBehavior
        applyBottomSheetBehavior()
        // 设置窗口属性
        window?.let {
            // 设置窗口宽度为屏幕宽度
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT,getPeekHeight())
            // 设置 Dialog 的显示位置为底部
            it.setGravity(Gravity.BOTTOM or Gravity.CENTER)
            // One hook drives both outside-touch and back-key cancellation; with the default
            // false, neither an outside tap nor the back key cancels the dialog.
            setCanceledOnTouchOutside(shouldCancelOnTouchOutside())
            setCancelable(shouldCancelOnTouchOutside())
        }
    }

    /**
     * 获取视图 ID
     */
    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    /**
     * 获取峰高
     */
    @Px
    protected open fun getPeekHeight(): Int {
        return -1
    }

    /**
     * 初始化视图
     */
    protected abstract fun initViews()

    /**
     * 弹窗内容是否可拖动, 默认禁用
     */
    protected open fun isDraggable(): Boolean {
        return false
    }

    /**
     * 弹窗内容是否撑满屏幕高度, 默认满屏
     */
    protected open fun isFullHeight(): Boolean {
        return true
    }

    /**
     * 是否点击空白处弹窗销毁
     */
    protected open fun shouldCancelOnTouchOutside():Boolean{
        return false
    }
}
