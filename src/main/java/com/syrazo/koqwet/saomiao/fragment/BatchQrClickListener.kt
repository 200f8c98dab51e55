/*
 * Gates the batch-QR button. A click passes when more than mInterval ms have passed since the time
 * SingleClickUtils holds for target, or at once if target is Checkable. A passing click opens
 * MakeQrsActivity if FuncUsageLimiter allows funcBatchQrCode, and otherwise opens
 * BatchDescActivity with 1002.
 */
package com.syrazo.koqwet.saomiao.fragment

import android.view.View
import android.widget.Checkable
import com.syrazo.koqwet.saomiao.activity.BatchDescActivity
import com.syrazo.koqwet.saomiao.activity.MakeQrsActivity
import com.syrazo.scan.util.FuncUsageLimiter
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import org.jetbrains.anko.support.v4.startActivity

class BatchQrClickListener(//目标View
    private val target: View, //单次点击间隔， 单位毫秒
    private val mInterval: Long, val fragmentGenerateQrcode: FragmentGenerateQrcode
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // With mInterval 500 and a stored time of 1000, a click at 1400 gives 400 and is dropped,
        // while a click at 1501 passes.
        if (currentTime - SingleClickUtils.getLastClickTime(target) > mInterval || target is Checkable) {
            SingleClickUtils.setLastClickTime(target, currentTime)
            if (FuncUsageLimiter.canUseFunc("funcBatchQrCode")) {
                fragmentGenerateQrcode.startActivity<MakeQrsActivity>()
                // The use is recorded only on the branch that launches MakeQrsActivity.
                FuncUsageLimiter.recordFuncUse("funcBatchQrCode")
            } else{
                BatchDescActivity.start(fragmentGenerateQrcode.hostContext(),1002)
            }

        }
    }


}
