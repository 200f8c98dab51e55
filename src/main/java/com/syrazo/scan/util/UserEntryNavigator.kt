/*
 * Routes a user-center tap. Logged-in users get the support chat started and MineActivity's
 * refresh flag set, while everyone else goes to the login screen.
 */
package com.syrazo.scan.util

import android.content.Context
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.kefu.KfChatHelper
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginIndexActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.MineActivity

/**
 * 个人中心入口（根据登录状态分别处理，未登录走登录页）
 */
object UserEntryNavigator {

    /**
     * 根据登录状态处理个人中心入口或跳转登录页
     */
    fun navigateToUserPage(context: Context) {
        if (UserManager.getInstance().isLogin()) {
            // 已登录
            KfChatHelper.getInstance().startChat()
            MineActivity.needRefresh = true
        } else {
            // 未登录，跳转到登录页
            LoginIndexActivity.start(context, false)
        }
    }
}
