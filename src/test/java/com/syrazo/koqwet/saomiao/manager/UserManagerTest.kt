/*
 * Checks that UserManager keeps a saved user across a fresh run of App.onCreate and clears the
 * user on logout. It counts the UserEvents that each change posts on the default EventBus.
 */
package com.syrazo.koqwet.saomiao.manager

import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.loginAndVip.model.User
import com.syrazo.koqwet.saomiao.loginAndVip.model.UserEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    /**
     * saveUser posts one event and logout posts another, so the count goes to 1 and then 2.
     */
    private var events = 0

    @Subscribe
    fun onUserEvent(event: UserEvent) {
        events++
    }

    @Test
    fun signedInUserSurvivesARestart() {
        // Registration has to come before saveUser, or its event would not be counted.
        EventBus.getDefault().register(this)
        val users = UserManager.getInstance()
        assertFalse(users.isLogin)
        users.saveUser(User().apply { id = "7"; username = "amy"; isVip = 1; vipType = "0" })
        assertEquals(1, events)

        // what a new start of the app runs
        (RuntimeEnvironment.getApplication() as App).onCreate()
        assertTrue(users.isLogin)
        assertEquals("7", users.userId)
        // isVip = 1 on the saved user shows as isVip() being true.
        assertTrue(users.isVip())
        assertEquals("0", users.vipType)

        users.logout()
        assertFalse(users.isLogin)
        assertFalse(users.isVip())
        assertEquals(2, events)
        EventBus.getDefault().unregister(this)
    }
}
