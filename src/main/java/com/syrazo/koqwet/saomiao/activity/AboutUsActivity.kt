/*
 * Shows the app's about page: a title bar with a back button, the installed version name, and
 * customer service details that appear only when AppConfig.showCustomerService is true.
 */
package com.syrazo.koqwet.saomiao.activity

import android.annotation.SuppressLint
import android.view.View
import com.syrazo.koqwet.saomiao.R
import com.syrazo.scan.util.AppConfig
import com.syrazo.koqwet.saomiao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_about_us

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { view -> onBackClick(this, view) }
        // Reads versionName for this app's own package and prefixes it with V, so a version name
        // of 2.1.0 displays as V2.1.0.
        tv_app_version.text = "V" + packageManager.getPackageInfo(packageName, 0).versionName
        // Both customer service views are shown or hidden together, and the QQ number is filled in
        // from AppConfig only when they are shown.
        if (AppConfig.showCustomerService) {
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: ${AppConfig.customerServiceQq}"
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n" +
                    "非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }

    private fun onBackClick(activity: AboutUsActivity, view: View) {
        activity.onBackPressed()
    }
}
