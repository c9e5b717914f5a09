/*
 * Call initWebView before the first load and destroyWebView once, as the screen is torn down;
 * after it the view can't be used.
 */
package com.elvetra.xipeijiaoyu.util

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/** Sets up the app's WebViews and takes them down with their screen. */
object WebViewHelper {

    /** JavaScript and DOM storage on, pages fitted to the width, links kept inside the view. */
    @JvmStatic
    fun initWebView(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()
    }

    /** Takes the view out of its layout (container, or whichever parent holds it) and destroys it. */
    @JvmStatic
    fun destroyWebView(webView: WebView, container: ViewGroup) {
        (webView.parent as? ViewGroup ?: container).removeView(webView)
        // Loading is stopped and the chrome client cleared before destroy; the view has already
        // been detached from its parent above.
        webView.stopLoading()
        webView.webChromeClient = null
        webView.removeAllViews()
        webView.destroy()
    }
}
