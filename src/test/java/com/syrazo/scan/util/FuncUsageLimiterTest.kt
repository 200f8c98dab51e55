package com.syrazo.scan.util

import com.syrazo.koqwet.saomiao.loginAndVip.model.User
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.testing.StandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FuncUsageLimiterTest {

    @Before
    fun setUp() {
        StandIn.start()
        // Clears the paywall switch and VIP flags that other classes left on the shared server.
        StandIn.reset()
    }

    private fun paywall(on: Boolean) {
        StandIn.setNeedVip(on)
        FuncUsageLimiter.fetchSwitchConfig()
        // "probe" is never recorded, so it is denied exactly while the paywall is on; the fetch is
        // asynchronous, hence the wait.
        StandIn.waitUntil { FuncUsageLimiter.canUseFunc("probe") != on }
    }

    @Test
    fun freeUseOncePerFunctionUnlessThePaywallIsOn() {
        paywall(true)
        // With the paywall on, a user without VIP is denied even after one use.
        FuncUsageLimiter.recordFuncUse("funcBatchScan")
        assertFalse(FuncUsageLimiter.canUseFunc("funcBatchScan"))

        paywall(false)
        // With the paywall off, each function name gets one free use, counted separately.
        assertTrue(FuncUsageLimiter.canUseFunc("funcBatchScan"))
        FuncUsageLimiter.recordFuncUse("funcBatchScan")
        assertFalse(FuncUsageLimiter.canUseFunc("funcBatchScan"))
        assertTrue(FuncUsageLimiter.canUseFunc("funcBatchQrCode"))
    }

    @Test
    fun vipUserAlwaysMay() {
        // signed in before the paywall's probes, so none of them asks about a user that is not
        // signed in yet and sets off a sign-in whose late answer could undo the VIP state below
        UserManager.getInstance().saveUser(User().apply { username = "vip1"; password = "x"; loginType = "1" })
        UserManager.getInstance().refreshLoginState()
        StandIn.waitUntil { UserManager.getInstance().userId.isNotEmpty() }
        paywall(true)
        // The server now marks the user VIP, but the local state still says otherwise.
        StandIn.setVip("vip1", true)
        // the server's answer differs from the local state, so the limiter has the state refreshed
        FuncUsageLimiter.checkUserVip()
        StandIn.waitUntil { UserManager.getInstance().isVip() }

        // Uses by a VIP user never exhaust the function.
        repeat(2) { FuncUsageLimiter.recordFuncUse("funcBatchScan") }
        assertTrue(FuncUsageLimiter.canUseFunc("funcBatchScan"))
    }
}
