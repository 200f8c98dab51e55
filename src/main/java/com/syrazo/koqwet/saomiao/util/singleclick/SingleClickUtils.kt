/*
 * Debounces clicks on any view by storing the last accepted click time in the view's own tag under
 * a fixed key. singleClick's listener compares each click with that time before forwarding it.
 */
package com.syrazo.koqwet.saomiao.util.singleclick

import android.view.View
import android.widget.Checkable

// 获取点击时间
fun <T> T.getLastClickTime(): Long where T : View = (this.getTag(1766613352) as? Long) ?: 0

// 设置点击时间
fun <T> T.setLastClickTime(lastClickTime: Long) where T : View = this.setTag(1766613352, lastClickTime)

/**
 * 设置防抖单击监听
 * @param onClickListener 点击监听
 * @param interval 间隔毫秒
 */
fun <T> T.singleClick(onClickListener: View.OnClickListener, interval: Long = 500)
        where T : View = setOnClickListener {
    val currentClickTime = System.currentTimeMillis()
    // A click passes only when more than interval ms have gone by, so with interval 500, last 1000
    // and now 1400 the click is dropped. Checkable views always pass so that toggles never miss a
    // state change.
    if (currentClickTime - this.getLastClickTime() > interval || this is Checkable) {
        // The time is stored before the callback runs, so a re-entrant click from inside the
        // callback is measured against this one.
        this.setLastClickTime(currentClickTime)
        onClickListener.onClick(this)
    }
}

/** 防抖单击：interval 毫秒内的再次点击被忽略（Checkable 除外） */
fun <T> T.singleClick(interval: Long = 500, block: (T) -> Unit) where T : View =
    singleClick(View.OnClickListener { block(this) }, interval)

fun View.setOnSingleClickListener(onClickListener: View.OnClickListener) = singleClick(onClickListener)

/** The click-time helpers for callers that name the view as an argument. */
object SingleClickUtils {
    fun getLastClickTime(view: View): Long = view.getLastClickTime()

    fun setLastClickTime(view: View, lastClickTime: Long) = view.setLastClickTime(lastClickTime)
}
