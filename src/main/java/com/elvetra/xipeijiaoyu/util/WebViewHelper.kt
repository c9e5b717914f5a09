package com.elvetra.xipeijiaoyu.util

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

object WebViewHelper {

    /** Pages run their scripts, fit the screen and open their links in this same view. */
    @JvmStatic
    fun initWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.webViewClient = WebViewClient()
    }

    /** Takes the view out of its container and frees it, so the page stops with the screen. */
    @JvmStatic
    fun destroyWebView(webView: WebView, container: ViewGroup) {
        container.removeView(webView)
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
    }
}
