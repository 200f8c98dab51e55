package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.loginAndVip.model.ApiModel
import com.syrazo.scan.util.CryptoUtils
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * Password login screen. It finishes with RESULT_OK after a successful login. Opened with the
 * "isBuy" extra set, it also sends non-VIP users on to the VIP center.
 */
class LoginPasswordActivity : BaseActivity() {

    private var isBuy = false

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun requestLogin(username: String, password: String) {
        // Computed once and used twice: sent as "pwd" and stored on the saved user. Both therefore
        // always hold the same encrypted value, never the typed text.
        val encrypted = CryptoUtils.encrypt(password)
        val param = RxHttp.postForm("api/doLoginOnNew")
        param.add("appid", "YOUR_APP_ID")
        param.add("username", username)
        param.add("pwd", encrypted)
        param.add("loginType", "1")
        param.add("appname", getString(R.string.app_name))
        param.add("packageName", App.getContext().packageName)

        // RxLife.toMain delivers the result on the main thread and ties the request to this
        // activity's lifecycle, so both handlers may touch views.
        param.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model -> handleLoginResult(encrypted, model) }, { e -> handleLoginError(e) })
    }

    private fun handleLoginResult(encrypted: String, model: ApiModel) {
        dismissLoadingDialog()
        if (model.code == 200) {
            // 成功
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            model.obj.password = encrypted
            UserManager.getInstance().saveUser(model.obj)
            // The VIP center opens only when isBuy is set and isVip is 0. This screen still
            // finishes right after in every success case.
            if (isBuy) {
                if (model.obj.isVip == 0) {
                    startActivity<VipCenterActivity>()
                }
            }

            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // TextUtils.isEmpty covers both null and "", so a missing server message falls back to
            // the generic tip.
            if (TextUtils.isEmpty(model.msg)) {
                showDelayedInfoTip(findViewById(R.id.topBar), "网络异常，请重试！")
            } else {
                showDelayedInfoTip(findViewById(R.id.topBar), model.msg)
            }
        }
    }

    private fun handleLoginError(e: Throwable) {
        // Both outcome paths dismiss the loading dialog shown in validateAndLogin, so it cannot
        // stay on screen.
        dismissLoadingDialog()
        showDelayedInfoTip(findViewById(R.id.topBar), "登录失败")
    }

    /**
     * Checks run in order: account, password, agreement. The first failure shows its tip and
     * returns, so no request is sent and no loading dialog appears.
     */
    private fun validateAndLogin() {
        val username = findViewById<EditText>(R.id.login_account).text.toString()
        if (username.isEmpty()) {
            showDelayedErrorTip(findViewById(R.id.topBar), "请输入账号")
            return
        }
        val password = findViewById<EditText>(R.id.login_password).text.toString()
        if (password.isEmpty()) {
            showDelayedErrorTip(findViewById(R.id.topBar), "请输入密码")
            return
        }
        // Agreement state is the image's isSelected flag, toggled by the login_policy click below.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showDelayedErrorTip(findViewById(R.id.topBar), "请阅读并同意隐私政策和用户协议")
            return
        }
        showLoadingWithMessage("正在登录")
        requestLogin(username, password)
    }

    override fun init() {
        // back button in the top bar
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addLeftImageButton(R.mipmap.nav_back_black, R.id.top_bar_left_image).setOnClickListener { onBackClicked(it) }
        findViewById<QMUITopBarLayout>(R.id.topBar).updateBottomSeparatorColor(Color.TRANSPARENT)

        // A missing extra means false.
        isBuy = intent.getBooleanExtra("isBuy", false)
    }

    fun loginPasswordBtnClick(v: View) {
        if (v == findViewById<QMUIAlphaImageButton>(R.id.login_password_op)) {
            val passwordToggle = findViewById<QMUIAlphaImageButton>(R.id.login_password_op)
            //眼睛按钮点击
            passwordToggle.isSelected = !passwordToggle.isSelected
            if (passwordToggle.isSelected) {
                passwordToggle.setImageResource(R.mipmap.pwd_eye_open)
                findViewById<EditText>(R.id.login_password).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                passwordToggle.setImageResource(R.mipmap.pwd_eye_close)
                findViewById<EditText>(R.id.login_password).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            // Moves the cursor to the end of the text after the transformation method is swapped.
            findViewById<EditText>(R.id.login_password).setSelection(
                findViewById<EditText>(R.id.login_password).length()
            )
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_turn_code)) {
            // Switching to code login only finishes this screen and returns to the one below.
            finish()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login)) {
            //登录
            validateAndLogin()
        } else if (v == findViewById<TextView>(R.id.login_privacy_policy)) {
            PrivacyActivity.start(mContext, 0)
        } else if (v == findViewById<TextView>(R.id.login_user_agreement)) {
            PrivacyActivity.start(mContext, 1)
        } else if (v == findViewById<LinearLayout>(R.id.login_policy)) {
            val agree = findViewById<ImageView>(R.id.login_policy_agree)
            agree.isSelected = !agree.isSelected
            if (agree.isSelected) {
                agree.setImageResource(R.mipmap.policy_select)
            } else {
                agree.setImageResource(R.mipmap.policy_normal)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_password
    }

}
