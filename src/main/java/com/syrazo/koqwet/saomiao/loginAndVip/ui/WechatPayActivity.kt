package com.syrazo.koqwet.saomiao.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.base.BaseActivity
import kotlinx.android.synthetic.main.activity_wechat_pay.*
import java.util.HashMap

/**
 * 微信支付页
 */
@SuppressLint("all")
class WechatPayActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wechat_pay

    /** 是否已由本页跳转到微信完成掉起。 */
    private var wechatOpened = false

    private fun onBackClick(view: View) {
        // Leaves without calling setResult, unlike onConfirmClick.
        finish()
    }

    private fun onConfirmClick(dialog: Dialog, view: View) {
        dialog.dismiss()
        // Both buttons of the confirm dialog route here, so either choice returns RESULT_OK to the
        // caller.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun init() {
        // 读取订单地址，为空则直接关闭页面
        val orderUrl = intent.getStringExtra("OrderUrl")
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }

        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick)

        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) { // 网页加载完成
                    // The loading dialog shown before the first load is dismissed when progress
                    // reaches 100.
                    dismissLoadingDialog()
                }
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling the handler stops loading any page whose certificate fails
                // validation.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (url.startsWith("weixin://")) {
                    launchWechat(url)
                } else {
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://www.payment.example/"
                    // Every http(s) navigation is reloaded manually so the Referer header is sent
                    // with it.
                    webView.loadUrl(url, extraHeaders)  // 手动发送
                }
                return true
            }
        }

        showLoadingWithMessage("")

        println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)
    }

    private fun launchWechat(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // startActivity throws when no app handles the scheme. In that case the catch shows an
            // install-WeChat tip and wechatOpened stays false.
            mContext.startActivity(intent)
            // 标记已由本页拉起微信，返回本页时弹出确认框。
            wechatOpened = true
        } catch (e: Exception) {
            e.printStackTrace()
            showDelayedInfoTip(topBar, "请先安装微信，再发起支付")
        }
    }

    override fun onResume() {
        super.onResume()
        // 从微信返回支付页时，只弹出确认对话框，让用户手动确认是否完成支付。
        if (!wechatOpened) return
        // The flag is cleared before the dialog is shown, so each WeChat handoff shows the dialog
        // on only one resume.
        wechatOpened = false
        showPaymentConfirmDialog()
    }

    private fun showPaymentConfirmDialog() {
        val dialog = Dialog(mContext, R.style.dialog_no_shadow).apply {
            // Neither back nor outside taps can close the dialog, so it can only be closed through
            // the two buttons.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(R.layout.dialog_wechat_payment)
        }
        val listener = View.OnClickListener { onConfirmClick(dialog, it) }
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_unpaid).setOnClickListener(listener)
        dialog.findViewById<QMUIAlphaTextView>(R.id.qtv_paid).setOnClickListener(listener)
        dialog.show()
    }
}
