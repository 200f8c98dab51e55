package com.syrazo.scan.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.syrazo.koqwet.saomiao.loginAndVip.model.MobileLoginModel

/**
 * One-tap sign-in with the phone's own number (NetEase quick login over the carriers' SDKs). That
 * service is a stand-in that is not available here: getting the number ready fails, and so does
 * asking for a token, each with its message.
 */
class LoginManager private constructor() {
    /**
     * Observers only ever see the latest model posted here.
     */
    private val liveData = MutableLiveData<MobileLoginModel?>()
    private var model = MobileLoginModel()

    fun getMobileLoginLiveData(): LiveData<MobileLoginModel?> = liveData

    fun getMobileLoginModel(): MobileLoginModel = model

    /** Gets the phone's number ready; the result comes through getMobileLoginLiveData. */
    fun prefetch() {
        // Always reports failure with NOT_AVAILABLE. postValue delivers on the main thread, so
        // observers see it after this call returns, not during it.
        model = MobileLoginModel(false, NOT_AVAILABLE)
        liveData.postValue(model)
    }

    fun getToken(listener: QuickLoginTokenListener) {
        // Fails at once on the caller's thread, with an empty code.
        listener.onGetTokenError("", NOT_AVAILABLE)
    }

    fun stopAuth() {}

    /** Forgets the prepared number. */
    fun clearLogin() {
        // Observers of the live data are not told of the reset.
        model = MobileLoginModel()
    }

    companion object {
        private const val NOT_AVAILABLE = "本机号码一键登录不可用\n请使用其他方式登录"
        /**
         * Created once, when the class loads, so the model lasts across screens.
         */
        private val INSTANCE = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = INSTANCE
    }
}
