/*
 * Runs sign-in by a code sent to the user's phone. sendCode checks the number and asks the server
 * to send a code, and only a 200 answer starts the 60-second wait on the button. validateAndLogin
 * checks the number, the code and the policy tick, then has the server check the code; only when
 * that passes does login sign in with the number and its hash. The loading dialog opened before
 * the code check stays up through both requests, and whichever branch ends the chain dismisses it.
 * A password sign-in launched from here that succeeds also closes this screen with RESULT_OK.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.entity.CommonNetResp
import com.syrazo.koqwet.saomiao.loginAndVip.model.ApiModel
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.scan.util.CryptoUtils
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * Sign-in with the phone number and a code the server sends to it (the "other ways" of
 * LoginIndexActivity), with the way to the password sign-in. A signed-in user answers RESULT_OK.
 * The account is the phone number, its password the number too (as one-tap sign-in does).
 */
class LoginCodeActivity : BaseActivity() {
    /**
     * Taken from the launching intent and handed on to the password screen; after sign-in, a user
     * who is not VIP and has it set is sent to VipCenterActivity.
     */
    private var isBuy = false
    /**
     * The running resend countdown, kept so onDestroy can cancel it and it cannot touch the button
     * after the screen is gone; null until a code was sent.
     */
    private var timer: CountDownTimer? = null
    /**
     * Assigned in init, so init must have run before the password button is tapped.
     */
    private lateinit var passwordLogin: ActivityResultLauncher<Intent>

    override fun getLayoutId(): Int = R.layout.activity_login_code

    private val topBar get() = findViewById<QMUITopBarLayout>(R.id.topBar)
    /**
     * Read from the field afresh on each access and trimmed, so it always reflects the current
     * text.
     */
    private val phone get() = findViewById<EditText>(R.id.login_account).text.toString().trim()

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.nav_back_black, R.id.top_bar_left_image).setOnClickListener { finish() }
        isBuy = intent.getBooleanExtra("isBuy", false)
        // Registered while the screen is set up, since AndroidX refuses registration once the
        // activity has started.
        passwordLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Dispatches the screen's taps by view id; ids not listed here do nothing.
     */
    fun loginCodeBtnClick(v: View) {
        when (v.id) {
            R.id.login_code_get -> sendCode()
            R.id.login -> validateAndLogin()
            R.id.login_turn_password ->
                passwordLogin.launch(Intent(this, LoginPasswordActivity::class.java).putExtra("isBuy", isBuy))
            R.id.login_privacy_policy -> PrivacyActivity.start(mContext, 0)
            R.id.login_user_agreement -> PrivacyActivity.start(mContext, 1)
            R.id.login_policy -> {
                val agree = findViewById<ImageView>(R.id.login_policy_agree)
                // This selected state is what validateAndLogin checks before it signs in.
                agree.isSelected = !agree.isSelected
                agree.setImageResource(if (agree.isSelected) R.mipmap.policy_select else R.mipmap.policy_normal)
            }
        }
    }

    private fun sendCode() {
        // Accepts 1 followed by exactly ten more digits; a number with a leading + or a country
        // prefix fails.
        if (!phone.matches(Regex("1\\d{10}"))) {
            showDelayedErrorTip(topBar, "请输入正确的手机号")
            return
        }
        val button = findViewById<TextView>(R.id.login_code_get)
        // Disabled before the request so repeated taps send no extra codes; only a failure or the
        // end of the countdown enables it again.
        button.isEnabled = false
        RxHttp.postForm("api/sendSmsCode").add("appid", APP_ID).add("phone", phone)
            .asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    showDelayedSuccessTip(topBar, "验证码已发送")
                    startCountDown(button)
                } else {
                    button.isEnabled = true
                    showDelayedErrorTip(topBar, it.msg.ifEmpty { "验证码发送失败" })
                }
            }, {
                button.isEnabled = true
                showDelayedErrorTip(topBar, "网络异常，请重试！")
            })
    }

    /** The button waits 60 s before it sends another code. */
    private fun startCountDown(button: TextView) {
        // 60 000 ms in ticks of 1000 ms; left / 1000 drops the fraction, so 59 500 ms left shows
        // "59s".
        timer = object : CountDownTimer(60_000, 1000) {
            override fun onTick(left: Long) {
                button.text = "${left / 1000}s"
            }

            override fun onFinish() {
                button.text = "获取验证码"
                button.isEnabled = true
            }
        }.start()
    }

    private fun validateAndLogin() {
        // Read once so both requests send the same number even if the field is edited while they
        // run.
        val phone = phone
        if (phone.isEmpty()) {
            showDelayedErrorTip(topBar, "请输入手机号")
            return
        }
        val code = findViewById<EditText>(R.id.login_code).text.toString().trim()
        if (code.isEmpty()) {
            showDelayedErrorTip(topBar, "请输入验证码")
            return
        }
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showDelayedErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        showLoadingWithMessage("正在登录")
        RxHttp.postForm("api/checkSmsCode").add("appid", APP_ID).add("phone", phone).add("code", code)
            .asClass(CommonNetResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    // The loading dialog stays up here; login dismisses it when its own answer
                    // arrives.
                    login(phone)
                } else {
                    dismissLoadingDialog()
                    showDelayedErrorTip(topBar, it.msg.ifEmpty { "验证码错误" })
                }
            }, { onLoginError() })
    }

    private fun login(phone: String) {
        // The SHA-256 hex of the number serves as the password.
        val encrypted = CryptoUtils.encrypt(phone)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", APP_ID)
            .add("username", phone)
            .add("pwd", encrypted)
            .add("loginType", "3")
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getContext().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                dismissLoadingDialog()
                if (model.code == 200) {
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    // The hash is stored as the password because UserManager.refreshLoginState
                    // signs in again with the stored password.
                    model.obj.password = encrypted
                    UserManager.getInstance().saveUser(model.obj)
                    // The VIP centre is opened before this screen finishes with RESULT_OK.
                    if (isBuy && model.obj.isVip == 0) startActivity<VipCenterActivity>()
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showDelayedErrorTip(topBar, model.msg.ifEmpty { "网络异常，请重试！" })
                }
            }, { onLoginError() })
    }

    /**
     * Shared by the network errors of the code check and of the sign-in.
     */
    private fun onLoginError() {
        dismissLoadingDialog()
        showDelayedErrorTip(topBar, "登录失败")
    }

    private companion object {
        /**
         * Sent as appid by all three requests of this screen.
         */
        const val APP_ID = "YOUR_APP_ID"
    }
}
