package com.syrazo.scan.util

import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.AppUpdateModel
import com.syrazo.koqwet.saomiao.entity.AppUpdateResp
import d.a.a.a.b.b_2
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

/**
 * 应用版本更新检查
 */
object CheckVersionUtils {

    /**
     * 检查版本更新
     */
    fun checkAppVersion(event: (Int) -> Unit = {}) {
        // The request carries a fixed versionCode of 281 rather than the installed build's code,
        // so the server compares against this number.
        RxHttp.r("api/appIsRenew")
            .v("appid", "YOUR_APP_ID")
            .v("versionCode", 281)
            .v("channel", App.getContext().getString(R.string.channel_id))
            .c(AppUpdateResp::class.java)
            .d(b_2.b())
            .g {
                handleUpdateResponse(event, it)
            }
    }

    /**
     * 处理更新检查响应
     */
    private fun handleUpdateResponse(event: (Int) -> Unit, updateResp: AppUpdateResp) {
        // The callback gets every response code, including non-200 ones, before any dialog is
        // shown.
        event.invoke(updateResp.code)
        if (updateResp.code == 200) {
            val updateMsg = updateResp.obj
            showUpdateDialog(updateMsg)
        }
    }

    /**
     * 显示更新对话框
     */
    private fun showUpdateDialog(updateMsg: AppUpdateModel) {
        val config = f.b_2()
        // isRenew == 1 is passed to the dialog config; any other value leaves the flag false.
        config.p(updateMsg.isRenew == 1)
        config.o(true)
        UpdateAppUtils.c()
            .a(updateMsg.apkUrl)
            .m("版本更新")
            .k(config)
            .l("更新版本：${updateMsg.versionName}\n${updateMsg.renewContent}")
            .j()
    }
}
