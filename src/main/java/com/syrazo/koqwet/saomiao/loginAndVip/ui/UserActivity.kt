package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.manager.UserManager

/** The personal centre the Mine page opens: who is signed in, and signing out. */
class UserActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_user

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).apply {
            setTitle("个人中心")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        val user = UserManager.getInstance().user
        // With nobody signed in there is nothing to show, so the screen closes.
        if (user == null) {
            finish()
            return
        }
        // an account with a password shows its user name, other sign-ins their nickname (as the Mine page)
        findViewById<TextView>(R.id.username).text = if ("1" == user.loginType) user.username else user.nickName
        // logout posts a UserEvent, so screens that listen for it update after this one closes.
        findViewById<TextView>(R.id.loginOut).setOnClickListener {
            UserManager.getInstance().logout()
            finish()
        }
    }
}
