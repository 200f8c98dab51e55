/*
 * Runs the login screen and its four routes: carrier one-click, WeChat, Huawei account and a
 * separate code-login screen. The first three all end in the same backend register-or-login
 * request. One-click depends on loginState, which the LoginManager prefetch LiveData sets to 1
 * when the number is ready or 2 when fetching it failed. A tap then gets a token, verifies it with
 * the one-click check service and registers with the verified phone number. WeChat trades an auth
 * code for a token and user info, while Huawei tries silent sign-in before falling back to an
 * interactive intent. Every success reaches onRegisterResult or onLoginResult, which save the
 * user, may open VipCenterActivity when buyFlag is set, and finish the activity.
 */
package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.scan.util.AppConfig
import com.syrazo.scan.util.CryptoUtils
import com.syrazo.scan.util.LoginManager
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.scan.util.WechatHelper
import com.syrazo.koqwet.saomiao.activity.PrivacyActivity
import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.loginAndVip.model.ApiModel
import com.syrazo.koqwet.saomiao.loginAndVip.model.MobileLoginCheckModel
import com.syrazo.koqwet.saomiao.loginAndVip.model.MobileLoginModel
import com.syrazo.koqwet.saomiao.loginAndVip.wechatpay.WechatLoginModel
import com.syrazo.koqwet.saomiao.loginAndVip.wechatpay.WechatUserInfo
import com.rxjava.rxlife.RxLife
import com.sdk.Unicorn.base.module.manager.SDKManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_login_index.*

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

import java.util.UUID

/**
 * 登陆界面
 * 一键登陆/微信登陆/手机号登陆
 */
class LoginIndexActivity : BaseActivity() {

    /**
     * 0 means the prefetch has not reported yet, 1 means the local number is ready for one-click
     * login, and 2 means the prefetch failed. onPrefetchResult sets it, and resetLoginState puts
     * it back to 0.
     */
    private var loginState: Int = 0
    /**
     * Read from the "isBuy" extra in init. When true, a successful login by a user whose isVip is
     * 0 opens VipCenterActivity before this screen finishes.
     */
    private var buyFlag = false
    /**
     * Both launchers are assigned in init, so they can only be used after init has run.
     */
    private lateinit var mHuaweiLogin: ActivityResultLauncher<Intent>
    /**
     * Receives the result of the code-login screen; RESULT_OK from it closes this screen as well.
     */
    private lateinit var mOtherLogin: ActivityResultLauncher<Intent>

    /**
     * Encrypts the password once and reuses the same ciphertext later as the saved user's
     * password. RxLife.toMain delivers the result on the main thread, tied to this activity's
     * lifecycle. Reached from onRegisterResult when registration answers with code 1.
     */
    private fun loginWithAccount(username: String, password: String, loginType: String) {
        val encryptedPassword = CryptoUtils.encrypt(password)

        RxHttp.postForm("api/doLoginOnNew").apply {
            add("appid", "YOUR_APP_ID")
            add("username", username)
            add("pwd", encryptedPassword)
            add("loginType", loginType)
            add("appname", getString(R.string.app_name))
            add("packageName", App.getContext().packageName)
        }.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model -> onLoginResult(encryptedPassword, model) },
                { error -> onLoginError(error) },
            )
    }

    private fun onLoginResult(
        encryptedPassword: String,
        model: ApiModel
    ) {
        // Whichever route started the login opened the loading dialog, so it is closed here on
        // every outcome.
        dismissLoadingDialog()
        if (model.code == 200) {
            // Resets LoginManager before the new user is saved, in the same order as on the
            // register path.
            LoginManager.getInstance().clearLogin()
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()

            val user = model.obj
            // Overwrites the returned user's password field with the ciphertext that was sent, so
            // the saved user holds that value.
            user.password = encryptedPassword
            UserManager.getInstance().saveUser(user)

            // Only logins that came from a purchase divert to the VIP centre, and only for non-VIP
            // users. finish still runs afterwards, so the VIP screen replaces this one.
            if (buyFlag) {
                if (user.isVip == 0) {
                    startActivity<VipCenterActivity>()
                }
            }
            finish()
        } else {
            // An empty or null msg falls back to a generic network message.
            if (TextUtils.isEmpty(model.msg)) {
                showDelayedErrorTip(topBar, "网络异常，请重试！")
            } else {
                showDelayedErrorTip(topBar, model.msg)
            }
        }
    }

    /**
     * Any transport or parse failure ends here with a fixed tip; the throwable itself is not
     * shown.
     */
    private fun onLoginError(error: Throwable?) {
        dismissLoadingDialog()
        showDelayedErrorTip(topBar, "登录失败")
    }

    /**
     * Requests a one-click token after a successful prefetch. On success the auth UI is stopped
     * and the SDK connection released before the token is verified by checkOneClickToken.
     */
    private fun startOneClickLogin() {
        LoginManager.getInstance().getToken(object : QuickLoginTokenListener {
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                println("MobileLogin: onGetTokenSuccess")
                LoginManager.getInstance().stopAuth()
                SDKManager.releaseConnect(App.getContext())
                checkOneClickToken(YDToken, accessCode)
            }

            // An empty SDK message is replaced with a default. resetLoginState drops loginState to
            // 0, so a tap before the new prefetch reports only shows the wait message.
            override fun onGetTokenError(YDToken: String, msg: String) {
                println("MobileLogin: onGetTokenError: $msg")
                dismissLoadingDialog()
                LoginManager.getInstance().stopAuth()
                showDelayedErrorTip(topBar, msg.ifEmpty { "登陆失败" })
                resetLoginState()
            }

            // Cancelling only closes the dialog and leaves loginState at 1, so the next tap asks
            // for a token again directly.
            override fun onCancelGetToken() {
                dismissLoadingDialog()
                showDelayedErrorTip(topBar, "取消本机号码一键登录")
            }
        })
    }

    /**
     * Example: with the policy ticked and loginState 1, the dialog opens and a token is requested.
     * With loginState 2, the stored msg or a default is shown and a fresh prefetch starts.
     */
    private fun handleMobileLogin() {
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showDelayedErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }
        when (loginState) {
            0 -> {
                showDelayedErrorTip(topBar, "正在获取本机号码, 请稍后")
            }
            1 -> {
                showLoadingWithMessage("正在登录")
                startOneClickLogin()
            }
            2 -> {
                val message = LoginManager.getInstance().getMobileLoginModel().msg
                showDelayedErrorTip(
                    topBar,
                    message.ifEmpty { "获取本机号码失败\n请检查移动数据是否开启" })
                resetLoginState()
            }
        }
    }

    /**
     * Creates a backend account for a third-party identity, using type 2 for WeChat, 4 for Huawei
     * and 5 for one-click. One identifier often fills several fields; for one-click the verified
     * phone string is nickname, username and password.
     */
    private fun registerAccount(
        nickName: String,
        username: String,
        password: String,
        loginType: String
    ) {
        val encryptedPassword = CryptoUtils.encrypt(password)

        RxHttp.postForm("api/doRegisterOnNew").apply {
            add("appid", "YOUR_APP_ID")
            add("username", username)
            add("pwd", encryptedPassword)
            add("loginType", loginType)
            add("nickName", nickName)
            add("appname", getString(R.string.app_name))
            add("packageName", App.getContext().packageName)
        }.asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model ->
                    onRegisterResult(encryptedPassword, username, password, loginType, model)
                },
                { error -> onRegisterError(error) },
            )
    }

    private fun onRegisterResult(
        encryptedPassword: String,
        username: String,
        password: String,
        loginType: String,
        model: ApiModel
    ) {
        // Code 200 returns the user directly. Code 1 is handled by logging in with the same
        // credentials, which keeps the loading dialog open until that second request finishes.
        if (model.code == 200) {
            dismissLoadingDialog()
            LoginManager.getInstance().clearLogin()
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()

            val user = model.obj
            user.password = encryptedPassword
            UserManager.getInstance().saveUser(user)

            if (buyFlag) {
                if (user.isVip == 0) {
                    startActivity<VipCenterActivity>()
                }
            }
            finish()
        } else if (model.code == 1) {
            // Passes the raw password on, because loginWithAccount encrypts it by itself.
            loginWithAccount(username, password, loginType)
        } else {
            dismissLoadingDialog()
            if (TextUtils.isEmpty(model.msg)) {
                showDelayedErrorTip(topBar, "网络异常，请重试！")
            } else {
                showDelayedErrorTip(topBar, model.msg)
            }
        }
    }

    private fun onRegisterError(error: Throwable?) {
        dismissLoadingDialog()
        showDelayedErrorTip(topBar, "网络异常，请重试！")
    }

    /**
     * Needs the policy box ticked. WechatHelper is initialised on every tap, and its callback
     * supplies the auth code that starts the token exchange.
     */
    private fun startWechatLogin() {
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showDelayedErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }

        WechatHelper.init(this, "YOUR_WECHAT_APP_ID")
        val callback = object : WechatHelper.Callback {
            override fun onSuccess(code: String) {
                requestWechatAccessToken(code)
            }

            override fun onFailure() {
                // No loading dialog is open at this stage, so only a tip is shown.
                showDelayedErrorTip(topBar, "登录失败")
            }

            override fun onCancel() {
                showDelayedErrorTip(topBar, "用户取消")
            }
        }
        WechatHelper.getInstance().login(callback)
    }

    /**
     * Returns to the waiting state and starts a fresh prefetch. Its result arrives through the
     * LiveData observed in init and sets loginState again.
     */
    private fun resetLoginState() {
        loginState = 0
        SDKManager.releaseConnect(App.getContext())
        LoginManager.getInstance().clearLogin()
        LoginManager.getInstance().prefetch()
    }

    /**
     * Uses the authorization_code grant to trade the auth code for an access token and openid.
     */
    private fun requestWechatAccessToken(code: String) {
        showLoadingWithMessage("正在登录")

        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token" + "?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code
        )

        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { response -> onWechatTokenResult(response) },
                { error -> onWechatTokenError(error) },
            )
    }

    private fun onWechatTokenResult(response: WechatLoginModel) {
        // Passes both fields straight on; the loading dialog stays open across this second
        // request.
        requestWechatUserInfo(response.openid, response.access_token)
    }

    private fun onWechatTokenError(error: Throwable?) {
        dismissLoadingDialog()
        showDelayedErrorTip(topBar, "登录失败，请重试")
    }

    private fun requestWechatUserInfo(openid: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo" + "?access_token=%s&openid=%s&lang=zh_CN",
            accessToken, openid
        )

        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { response -> onWechatUserInfo(response) },
                { error -> onWechatUserInfoError(error) },
            )
    }

    private fun onWechatUserInfo(response: WechatUserInfo) {
        // WeChat reports failures inside the response body through errcode. A non-empty errcode
        // therefore counts as failure even though the request succeeded.
        val isError = !response.errcode.isNullOrEmpty()
        if (isError) {
            dismissLoadingDialog()
            showDelayedErrorTip(topBar, "登录失败，请重试")
        } else {
            // The openid serves as both username and password, with login type 2.
            registerAccount(response.nickname, response.openid, response.openid, "2")
        }
    }

    private fun onWechatUserInfoError(error: Throwable?) {
        dismissLoadingDialog()
        showDelayedErrorTip(topBar, "登录失败，请重试")
    }

    /**
     * The timestamp and a 32-character nonce (a UUID with its four hyphens removed) change on
     * every call. The signature is computed over exactly this map, so it is added after addAll and
     * is not part of the signed set.
     */
    private fun checkOneClickToken(ydToken: String, accessCode: String) {
        val params = HashMap<String, String>()
        params["token"] = ydToken
        params["accessToken"] = accessCode
        params["secretId"] = "YOUR_SECRET_ID" // 密钥 id
        params["businessId"] = "YOUR_BUSINESS_ID" // 密钥 businessId
        params["version"] = "v1" // 接口版本号
        params["timestamp"] = System.currentTimeMillis().toString() // 当前时间毫秒数
        params["nonce"] = UUID.randomUUID().toString().replace("-", "")

        val postRequest = RxHttp.postForm("https://ye.dun.163.com/v1/oneclick/check")
                .addAll(params)
                .add("signature", CryptoUtils.sign("YOUR_SECRET_KEY", params))

        postRequest.asClass(MobileLoginCheckModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { model -> onOneClickCheckResult(model) },
                { error -> onOneClickCheckError(error) },
            )
    }

    private fun onOneClickCheckResult(model: MobileLoginCheckModel) {
        // On 200 the phone number from data becomes nickname, username and password, with login
        // type 5.
        if (model.code == 200) {
            val phone = model.data.phone
            registerAccount(phone, phone, phone, "5")
        } else {
            dismissLoadingDialog()
            // A rejected check starts a new prefetch so the one-click button can be retried.
            resetLoginState()
            println("${model.code}, ${model.msg}")
            showDelayedErrorTip(topBar, "登录失败，请重试")
        }
    }

    /**
     * Unlike a rejected check, a network error leaves loginState unchanged.
     */
    private fun onOneClickCheckError(error: Throwable?) {
        dismissLoadingDialog()
        showDelayedErrorTip(topBar, "网络异常，请重试！")
    }

    /**
     * 开始华为授权登录
     */
    private fun startHuaweiLogin() {
        // The same policy check guards all three direct login routes.
        if (!findViewById<ImageView>(R.id.login_policy_agree).isSelected) {
            showDelayedErrorTip(topBar, "请阅读并同意隐私政策和用户协议")
            return
        }

        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .createParams()
        val service = AccountAuthManager.getService(this, authParams)
        // Silent sign-in needs no UI when an authorised account is already available. Otherwise
        // the failure listener decides whether to show the interactive sign-in.
        val task = service.silentSignIn()

        task.addOnSuccessListener { account -> onHuaweiSilentSignIn(account) }
        task.addOnFailureListener { error -> onHuaweiSignInFailure(service, error) }
    }

    private fun onHuaweiSilentSignIn(account: AuthAccount) {
        loginWithHuaweiAccount(account)
    }

    private fun onHuaweiSignInFailure(service: AccountAuthService, error: Exception) {
        // Only an ApiException falls back to the interactive sign-in intent, launched through
        // mHuaweiLogin and handled in onHuaweiAuthResult; any other error just shows a tip.
        if (error is ApiException) {
            val signInIntent = service.signInIntent
            signInIntent.putExtra("intent.extra.isfullscreen", true)
            mHuaweiLogin.launch(signInIntent)
        } else {
            showDelayedErrorTip(topBar, "华为账号登录失败")
        }
    }

    /**
     * Shared by the silent and interactive paths; openId is used as both username and password,
     * with login type 4.
     */
    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showLoadingWithMessage("正在登录")
        registerAccount(authAccount.displayName, authAccount.openId, authAccount.openId, "4")
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Callers pass isBuy, which init reads back into buyFlag; a null context starts nothing.
     */
    companion object Starter {
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean) {
            context?.startActivity<LoginIndexActivity>("isBuy" to isBuy)
        }
    }

    private fun onHuaweiAuthResult(result: ActivityResult) {
        // A result with no data intent is ignored without a tip.
        val data = result.data ?: return
        val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data)
        if (authAccountTask.isSuccessful) {
            val account = authAccountTask.result
            loginWithHuaweiAccount(account)
        } else {
            val error = authAccountTask.exception
            // AppConfig.getHuaweiErrorMessage turns the status code into the text appended to the
            // tip.
            val code = (error as ApiException).statusCode
            showDelayedErrorTip(topBar, "华为账号登录失败\n" + AppConfig.getHuaweiErrorMessage(code))
        }
    }

    private fun onPrefetchResult(result: MobileLoginModel?) {
        // A null LiveData value leaves loginState unchanged.
        if (result == null) {
            return
        }
        // isPrefetchResult true gives 1 (ready); false gives 2 (failed).
        loginState = if (result.isPrefetchResult) 1 else 2
    }

    private fun onOtherLoginResult(activityResult: ActivityResult) {
        // Only RESULT_OK from the code-login screen closes this one; any other result leaves the
        // user here.
        if (activityResult.resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * registerForActivityResult has to run before the activity is started, so both launchers are
     * created here rather than inside the click handlers.
     */
    override fun init() {
        topBar.addLeftImageButton(R.mipmap.icon_return_black_24_24, R.id.qmui_topbar_item_left_back)
            .setOnClickListener { view -> onBackClicked(view) }
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)

        buyFlag = intent.getBooleanExtra("isBuy", false)

        val huaweiLogin = findViewById<HuaweiIdAuthButton>(R.id.login_huawei)
        // The Huawei button shows only when the huawei_version string is "huawei" and the device
        // is a Huawei device.
        huaweiLogin.visibility = if ("huawei" == getString(R.string.huawei_version)
                && com.qmuiteam.qmui.util.QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE

        mHuaweiLogin =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onHuaweiAuthResult(result)
            }

        if ("YOUR_WECHAT_APP_ID".isEmpty()) {
            val wxLogin = findViewById<LinearLayout>(R.id.login_wechat)
            wxLogin.visibility = View.GONE
        } else {
            // Registers the app id with the WeChat API object before any login request is made.
            val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
            wxApi.registerApp("YOUR_WECHAT_APP_ID")
        }

        // The observer follows this activity's lifecycle. The prefetch starts at once, and its
        // result moves loginState from 0 to 1 or 2.
        LoginManager.getInstance().getMobileLoginLiveData().observe(this) { result -> onPrefetchResult(result) }
        LoginManager.getInstance().prefetch()

        mOtherLogin =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onOtherLoginResult(result)
            }
    }

    /**
     * Dispatches by comparing the clicked view with each view looked up by id; a view that matches
     * none of them is ignored.
     */
    fun loginIndexBtnClick(v: View) {
        if (v == findViewById<HuaweiIdAuthButton>(R.id.login_huawei)) {
            startHuaweiLogin()
        } else if (v == findViewById<LinearLayout>(R.id.login_wechat)) {
            // 开始微信登录
            startWechatLogin()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_mobile)) {
            // 开始一键登录
            handleMobileLogin()
        } else if (v == findViewById<QMUIAlphaTextView>(R.id.login_other)) {
            // 其他方式登录
            val intent = Intent(mContext, LoginCodeActivity::class.java)
            // Passes buyFlag on under the same isBuy key this screen was started with.
            intent.putExtra("isBuy", buyFlag)
            mOtherLogin.launch(intent)
        } else if (v == findViewById<TextView>(R.id.login_privacy_policy)) {
            // 查看隐私政策
            PrivacyActivity.start(mContext, 0)
        } else if (v == findViewById<TextView>(R.id.login_user_agreement)) {
            // 查看用户协议
            PrivacyActivity.start(mContext, 1)
        } else if (v == findViewById<LinearLayout>(R.id.login_policy)) {
            // 同意隐私政策
            val agree = findViewById<ImageView>(R.id.login_policy_agree)
            // The agreement state lives only in this view's selected flag, which the three direct
            // login routes read before starting.
            agree.isSelected = !agree.isSelected
            if (agree.isSelected) {
                agree.setImageResource(R.mipmap.icon_agreement_select_24)
            } else {
                agree.setImageResource(R.mipmap.icon_agreement_normal_24)
            }
        }
    }


    /**
     * This layout provides topBar and every view looked up by id in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_login_index
    }
}
