/*
 * Opens HistoryActivity from the fragment when a click passes the same gate as the other
 * listeners. A click passes when more than mInterval ms have passed since the time
 * SingleClickUtils keeps for target, or any click passes if target is Checkable. The pass time is
 * stored first.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.Checkable
import com.syrazo.koqwet.saomiao.activity.HistoryActivity
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import org.jetbrains.anko.support.v4.startActivity

class HistoryClickListener(//目标View
    private val target: View, //单次点击间隔， 单位毫秒
    private val mInterval: Long, val fragmentGenerateQrcode: FragmentGenerateQrcode) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - SingleClickUtils.getLastClickTime(target) > mInterval || target is Checkable) {
            SingleClickUtils.setLastClickTime(target, currentTime)
            fragmentGenerateQrcode.startActivity<HistoryActivity>()
        }
    }

}
