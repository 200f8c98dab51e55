/*
 * Shows one of several policy pages in a web view, chosen by the "type" extra. Type 0, which is
 * also the default when the extra is absent, asks the server for the privacy page address; type 2
 * loads the bundled purchase agreement; any other value loads the bundled user agreement. For type
 * 0, a failed request or a non-200 code falls back to a bundled privacy page and sets loadFailed.
 * When a page finishes loading, injectPageContent calls script functions on it to fill in the
 * company, app name, VIP text and optional notices. Type 0 does this only after falling back to
 * the bundled page.
 */
package com.syrazo.koqwet.saomiao.activity

import android.content.Context
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.advert.AdSdkHelper
import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.loginAndVip.model.ChannelIdConfig
import com.syrazo.koqwet.saomiao.loginAndVip.model.PolicyInfoModel
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity : BaseActivity() {
    
    private var pageType = 0
    /**
     * Set before the fallback loadUrl call, so the page-finished listener already sees true when
     * the bundled page completes.
     */
    private var loadFailed = false
    
    override fun getLayoutId() = R.layout.activity_privacy
    
    private fun requestPolicy() {
        showLoadingWithMessage("加载中...")
        RxHttp.postForm("api/getPolicyInfo")
            .add("umengid", "com.syrazo.koqwet.saomiao")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(PolicyParser())
            .to(RxLife.toMain(this))
            .subscribe({ policyInfo: PolicyInfoModel ->
                dismissLoadingDialog()
                println("onNext: $policyInfo")
                if (policyInfo.getCode() == 200) {
                    // The remote address is the string resource joined by plain concatenation with
                    // the pageUrl returned by the server.
                    webView.loadUrl(getString(R.string.policy_page_url) + policyInfo.getObj().pageUrl)
                } else {
                    loadFailed = true
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
                }
            }, { throwable: Throwable ->
                dismissLoadingDialog()
                loadFailed = true
                throwable.printStackTrace()
                println("onError: $Unit")
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            })
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {

            finish()
        }
        
        pageType = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        
        // Registered before any loadUrl in the when block below, so the first page load is already
        // observed.
        webView.setOnPageFinishedListener {

            if (pageType == 0) {
                if (loadFailed) {
                    injectPageContent()
                }
            } else {
                injectPageContent()
            }
        }
        
        when (pageType) {
            0 -> {
                topBar.setTitle("隐私政策")
                requestPolicy()
            }
            2 -> {
                topBar.setTitle("购买协议")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    private fun injectPageContent() {
        // Each value is placed inside single quotes in the script string; the result callbacks
        // receive whatever each script call returns.
        webView.evaluateJavascript("setCompany('${getString(R.string.company_name)}')") { onCompanyResult(it) }
        webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") { onAppNameResult(it) }
        webView.evaluateJavascript("setVipContent('批量生成条形码+二维码、快速保存图片、丰富个性化设置、无广告打扰')") { onVipResult(it) }
        
        // The personalised-ads notice is injected only when AdSdkHelper.opNoticeState() returns
        // true.
        if (AdSdkHelper.opNoticeState()) {
            webView.evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") { onNoticeResult(it) }
        }
        
        // The extra contact line is injected only when the channel id resource equals one fixed
        // value.
        if ("xiaomi" == getString(R.string.channel_id)) {
            webView.evaluateJavascript("setQQ('或者添加QQ：1234567890与我们取得联系。')") { onQqResult(it) }
        }
    }
    
    class PolicyParser : SimpleParser<PolicyInfoModel>()
    
    companion object {
        
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context makes start do nothing.
            context ?: return
            context.startActivity<PrivacyActivity>("type" to type)
        }
        
        private fun onCompanyResult(result: String) {

        }
        
        private fun onAppNameResult(result: String) {

        }
        
        private fun onVipResult(result: String) {

        }
        
        private fun onNoticeResult(result: String) {

        }
        
        private fun onQqResult(result: String) {

        }
    }
}
