/*
 * MineClickListener opens MineActivity when tapped, but drops a click that comes within interval
 * ms of the last accepted click on target. Checkable targets are never dropped, and the last click
 * time is read and written through SingleClickUtils.
 */
package com.syrazo.koqwet.saomiao.activity

import android.view.View
import android.widget.Checkable
import com.syrazo.koqwet.saomiao.loginAndVip.ui.MineActivity
import com.syrazo.koqwet.saomiao.util.singleclick.SingleClickUtils
import org.jetbrains.anko.startActivity

class MineClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: HomeActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = SingleClickUtils.getLastClickTime(target)
        // With interval 500 and the last accepted click at 1000, a click at 1400 is ignored and
        // one at 1501 opens the screen.
        if (now - lastClickTime > interval || target is Checkable) {
            SingleClickUtils.setLastClickTime(target, now)
            activity.startActivity<MineActivity>()
        }
    }
}
