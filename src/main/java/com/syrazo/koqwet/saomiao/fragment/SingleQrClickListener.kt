/*
 * Gates the single-QR button with the same interval check as the other listeners. A passing click
 * stores its time and asks the fragment to run funcSingleQrCode through runFunction.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.Checkable
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils

class SingleQrClickListener(//目标View
    private val target: View, //单次点击间隔， 单位毫秒
    private val mInterval: Long, private val fragmentGenerateQrcode: FragmentGenerateQrcode
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - SingleClickUtils.getLastClickTime(target) > mInterval || target is Checkable) {
            SingleClickUtils.setLastClickTime(target, currentTime)
            fragmentGenerateQrcode.runFunction("funcSingleQrCode")
        }
    }



}
