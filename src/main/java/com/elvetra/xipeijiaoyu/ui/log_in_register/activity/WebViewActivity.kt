/*
 * Loads the URL handed to start() into a WebView, carrying it as an intent extra that initData
 * reads back. A custom chrome client copies each page title into the header. Both the header back
 * icon and the back key step through the page history before leaving the screen. WebViewHelper
 * sets the WebView up in initView and tears it down in onDestroy.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.util.WebViewHelper
import kotlinx.android.synthetic.main.activity_about_xi_pei.*

/**
 * Shows the web page whose URL is passed in the intent; the page title becomes the screen title.
 */
class WebViewActivity : BaseActivity(), View.OnClickListener {

    companion object {

        /**
         * start writes the URL under this key and initData reads it back.
         */
        private const val KEY_LOAD_URL: String = "LOAD_URL"

        fun start(context: Context, loadUrl: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(KEY_LOAD_URL, loadUrl)
            ActivityUtils.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_xi_pei
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both !! throw if the activity is launched without the extra, so open it through start,
        // which always sets it.
        aboutXiPeiWebView.loadUrl(intent!!.getStringExtra(KEY_LOAD_URL)!!)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, imageAboutXiPeiBack)
        WebViewHelper.initWebView(aboutXiPeiWebView)
        // This runs after initWebView, so if that helper installs its own chrome client, this one
        // replaces it.
        aboutXiPeiWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null title leaves the previous header text unchanged.
                title?.let {
                    textAboutXiPeiTitle.text = it
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageAboutXiPeiBack -> {
                // This follows the same history rule as onKeyDown, so the icon and the back key
                // behave alike.
                if (aboutXiPeiWebView.canGoBack()) {
                    aboutXiPeiWebView.goBack()
                } else {
                    ActivityUtils.finishActivity(this)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WebViewHelper.destroyWebView(aboutXiPeiWebView, rootLayoutContainer)
    }

    // The back key walks the web history before leaving the screen
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Other keys, and back with no history left, fall through to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && aboutXiPeiWebView.canGoBack()) {
            aboutXiPeiWebView.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

}
