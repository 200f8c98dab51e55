/*
 * Decides whether non-VIP users may use a paid feature. Per-feature use counts are kept in a
 * shared-preferences store, and a server switch config says whether a paywall is on. Until
 * fetchSwitchConfig gets a 200 reply, the paywall flag reads false. canUseFunc starts an
 * asynchronous VIP check, but its own answer still uses the local VIP state.
 */
package com.syrazo.scan.util

import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.manager.UserManager
import com.syrazo.koqwet.saomiao.entity.SwitchSetData
import com.syrazo.koqwet.saomiao.entity.SwitchSetModel
import com.syrazo.koqwet.saomiao.loginAndVip.model.ApiModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

/**
 * 功能使用限制管理
 * 记录功能使用次数，结合VIP状态和开关配置判断是否需要付费
 */
object FuncUsageLimiter {

    /**
     * Null until a 200 reply arrives; failing replies keep the previous value.
     */
    private var cachedSwitchData: SwitchSetData? = null

    /**
     * 记录功能使用（VIP用户不计数）
     */
    @JvmStatic
    fun recordFuncUse(funName: String) {
        if (UserManager.getInstance().isVip()) return
        val sp = createPrefs()
        // Uses are counted only while no paywall is on.
        if (!isVipRequired()) {
            val key = "FuncUseCount$funName"
            // Each feature name gets its own key, prefixed with "FuncUseCount".
            sp.putInt(key, sp.getInt(key, 0) + 1)
        }
    }

    /**
     * 判断功能是否可用
     * 规则：VIP用户无限制；非VIP且无需付费时可免费使用1次
     */
    @JvmStatic
    fun canUseFunc(funName: String): Boolean {
        checkUserVip()
        if (UserManager.getInstance().isVip()) return true
        val sp = createPrefs()
        val usedCount = sp.getInt("FuncUseCount$funName", 0)
        // With the paywall on, the answer is always false. Otherwise only the first use is free:
        // count 0 gives true and count 1 gives false.
        return if (isVipRequired()) false else usedCount < 1
    }

    /**
     * 获取开关配置信息
     */
    @JvmStatic
    fun fetchSwitchConfig() {
        RxHttp.postForm("api/switch/getSwitchValueByParam")
            .add("appid", "YOUR_APP_ID")
            .add("channel", App.getContext().getString(R.string.channel_id))
            .asClass(SwitchSetModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleSwitchResponse(it) }
    }

    /** 处理开关配置响应 */
    private fun handleSwitchResponse(model: SwitchSetModel) {
        if (model.code == 200) {
            // The response data replaces the cache whole, so later isVipRequired and getPayReferer
            // calls read it.
            cachedSwitchData = model.data
        }
    }

    /** 获取功能使用计数存储 */
    private fun createPrefs(): SharedPrefsHelper {
        return SharedPrefsHelper(App.getContext(), "FuncSwitchConfig")
    }

    /** 当前是否开启了付费限制 */
    private fun isVipRequired(): Boolean = cachedSwitchData?.if_need_vip ?: false

    /**
     * 查询VIP状态，与本地状态不一致时刷新
     */
    @JvmStatic
    fun checkUserVip() {
        RxHttp.postForm("api/userIsVip")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleVipResponse(it) }
    }

    /** 处理VIP状态响应，必要时触发登录态刷新 */
    private fun handleVipResponse(model: ApiModel) {
        if (model.code == 200) {
            val user = model.obj
            // A login refresh happens only when the server's VIP flag disagrees with the local
            // state.
            if ((UserManager.getInstance().isVip() && user.isVip == 0)
                || (!UserManager.getInstance().isVip() && user.isVip == 1)) {
                UserManager.getInstance().refreshLoginState()
            }
        } else if (model.code == -1) {
            UserManager.getInstance().refreshLoginState()
        }
    }

    /**
     * 获取支付来源标识
     */
    fun getPayReferer(): String = cachedSwitchData?.payReferer ?: ""

}
