package com.syrazo.koqwet.saomiao.advert

import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.loginAndVip.model.UserEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screens that show an ad before a function. There is no ad SDK here (a plain stand-in): no ad is
 * shown and the function goes on at once.
 */
abstract class AdActivity : BaseActivity() {

    /** Shows the ad for the function, then calls onAdClosed. */
    fun startAdCheck() {
        // onAdClosed runs at once, in the same call, so the function is done before startAdCheck
        // returns.
        onAdClosed()
    }

    protected open fun onAdClosed() {}

    open fun onVipStatusChanged() {}

    /**
     * BaseActivity registers a screen because of this method, so every AdActivity gets UserEvents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserEvent) {
        onVipStatusChanged()
    }
}
