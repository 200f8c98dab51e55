package com.syrazo.koqwet.saomiao.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/** A WebView with JavaScript on that keeps its pages inside and tells when one has loaded. */
class PageWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        // A plain client keeps links loading in this view instead of handing them out.
        webViewClient = WebViewClient()
    }

    fun setOnPageFinishedListener(listener: () -> Unit) {
        // Replaces the client set in init; this one keeps links inside too.
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                listener()
            }
        }
    }
}
