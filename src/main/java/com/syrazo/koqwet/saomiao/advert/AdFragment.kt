package com.syrazo.koqwet.saomiao.advert

import com.syrazo.koqwet.saomiao.base.BaseFragment

/** Pages that show an ad before a function; like AdActivity, the stand-in shows none. */
abstract class AdFragment : BaseFragment() {

    /** Shows the ad for the named function, then calls onAdDismissed. */
    fun checkAndShowAd(funcName: String) {
        // onAdDismissed runs at once, before checkAndShowAd returns.
        onAdDismissed()
    }

    open fun onAdDismissed() {}
}
