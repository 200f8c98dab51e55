/*
 * Walks the password, phone-code and change-password screens through every refusal, in the order
 * the screens check their inputs, and then through the success path. refused clicks a view and
 * expects a tip in the latest dialog. signedIn waits for the screen to finish with RESULT_OK and a
 * success toast. Each test starts the StandIn server fresh, and stored passwords are compared in
 * the form CryptoUtils.encrypt gives.
 */
package com.syrazo.koqwet.saomiao.loginAndVip

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.loginAndVip.ui.ChangePasswordActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginCodeActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginIndexActivity
import com.syrazo.koqwet.saomiao.loginAndVip.ui.LoginPasswordActivity
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.testing.Screens
import com.syrazo.koqwet.saomiao.testing.Screens.latestDialogText
import com.syrazo.koqwet.saomiao.testing.StandIn
import com.syrazo.scan.util.CryptoUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Before
    fun setUp() {
        StandIn.start()
        StandIn.reset()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Clicks and expects the tip. */
    private fun Activity.refused(id: Int, tip: String) {
        click(id)
        // The dialog text is also passed as the assert message, so a failure shows which tip
        // appeared instead.
        assertTrue(latestDialogText(), latestDialogText().contains(tip))
    }

    private fun Activity.signedIn() {
        // Sign-in goes through the server, so the test polls until the screen finishes.
        StandIn.waitUntil { isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signInWithAPassword() {
        val page = Screens.start(LoginPasswordActivity::class.java)
        // The checks run account, then password, then policy agreement; filling in each field
        // moves the tip on to the next check.
        page.refused(R.id.login, "请输入账号")
        page.type(R.id.login_account, "amy")
        page.refused(R.id.login, "请输入密码")
        page.type(R.id.login_password, "secret1")
        page.refused(R.id.login, "请阅读并同意隐私政策和用户协议")
        page.click(R.id.login_policy)
        page.click(R.id.login)

        page.signedIn()
        val user = UserManager.getInstance().user
        assertEquals("amy", user.username)
        // The stored password is the encrypted form of what was typed.
        assertEquals(CryptoUtils.encrypt("secret1"), user.password)
        assertFalse(UserManager.getInstance().isVip)
    }

    @Test
    fun signInWithAPhoneCode() {
        val index = Screens.start(LoginIndexActivity::class.java)
        // The policy must be agreed to before the WeChat button does anything else.
        index.refused(R.id.login_wechat, "请阅读并同意隐私政策和用户协议")
        index.click(R.id.login_policy)
        // WeChat and one-tap sign-in are not available here
        index.refused(R.id.login_wechat, "登录失败")
        StandIn.waitUntil { true } // the answer of getting the phone's number ready arrives
        index.refused(R.id.login_mobile, "本机号码一键登录不可用")

        index.click(R.id.login_other)
        val other = Screens.nextStarted()!!
        assertEquals(LoginCodeActivity::class.java.name, other.component!!.className)
        val page = Screens.start(LoginCodeActivity::class.java, other)
        // With no number typed, asking for a code is refused.
        page.refused(R.id.login_code_get, "请输入正确的手机号")
        page.type(R.id.login_account, "13800138000")
        page.click(R.id.login_code_get)
        // The code sent for the number is read back from the server by phone number.
        StandIn.waitUntil { StandIn.smsCode("13800138000") != null }
        page.type(R.id.login_code, "x")
        page.click(R.id.login_policy)
        page.click(R.id.login)
        // A wrong code is refused with an error dialog that arrives later, so the test polls for
        // it.
        StandIn.waitUntil { latestDialogText().contains("验证码错误") }

        page.type(R.id.login_code, StandIn.smsCode("13800138000")!!)
        page.click(R.id.login)
        page.signedIn()
        assertEquals("13800138000", UserManager.getInstance().user.username)
        // The result is handed to the index screen by hand, and on RESULT_OK that screen finishes.
        shadowOf(index).receiveResult(other, Activity.RESULT_OK, null)
        assertTrue(index.isFinishing)
    }

    @Test
    fun changeThePassword() {
        Screens.signIn("bob")
        val page = Screens.start(ChangePasswordActivity::class.java)
        page.refused(R.id.change, "请输入当前密码")
        page.type(R.id.login_password, "bob")
        page.refused(R.id.change, "请输入新密码")
        page.type(R.id.login_password1, "12345")
        // A five-character new password is refused, so six characters is the minimum.
        page.refused(R.id.change, "新密码的长度不能少于6个字符")
        page.type(R.id.login_password1, "123456")
        page.type(R.id.login_password2, "123457")
        // The confirmation must equal the new password.
        page.refused(R.id.change, "密码不一致")
        page.type(R.id.login_password2, "123456")
        page.click(R.id.change)

        StandIn.waitUntil { page.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        // The stored password becomes the encrypted form of the new one.
        assertEquals(CryptoUtils.encrypt("123456"), UserManager.getInstance().user.password)
    }
}
