/*
 * Posts the installed versionCode and channel to the update endpoint and handles the reply on the
 * main thread. The caller's callback receives the response code, and a 200 code opens the update
 * library's dialog built from the returned model.
 */
package com.syrazo.scan.util

import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.entity.AppUpdateModel
import com.syrazo.koqwet.saomiao.entity.AppUpdateResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils
import update.model.UpdateConfig

/**
 * 应用版本更新检查
 */
object CheckVersionUtils {

    /**
     * 检查版本更新
     */
    fun checkAppVersion(event: (Int) -> Unit = {}) {
        // The request carries the installed build's versionCode, which the server compares
        // against its latest version.
        RxHttp.postForm("api/appIsRenew")
            .add("appid", "YOUR_APP_ID")
            .add("versionCode", App.getContext().run { packageManager.getPackageInfo(packageName, 0).versionCode })
            .add("channel", App.getContext().getString(R.string.channel_id))
            .asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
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
            showUpdateDialog(updateResp.obj)
        }
    }

    /**
     * 显示更新对话框
     */
    private fun showUpdateDialog(updateMsg: AppUpdateModel) {
        val config = UpdateConfig()
        // Only isRenew equal to 1 makes the update forced; any other value leaves it optional.
        config.force = updateMsg.isRenew == 1
        // The download dialog is shown for both forced and optional updates.
        config.alwaysShowDownLoadDialog = true
        UpdateAppUtils.getInstance()
            .apkUrl(updateMsg.apkUrl)
            .updateTitle("版本更新")
            .updateConfig(config)
            .updateContent("更新版本：${updateMsg.versionName}\n${updateMsg.renewContent}")
            .update()
    }
}
