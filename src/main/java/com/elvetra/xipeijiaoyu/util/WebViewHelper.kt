package com.elvetra.xipeijiaoyu.util

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

object WebViewHelper {

    /** Pages open inside the WebView, with JavaScript on and the page fitted to the width. */
    @JvmStatic
    fun initWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.webViewClient = WebViewClient()
    }

    /** Takes the WebView out of its parent and frees it. */
    @JvmStatic
    fun destroyWebView(webView: WebView, parent: ViewGroup) {
        webView.stopLoading()
        parent.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
