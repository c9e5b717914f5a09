/*
 * Base for request callbacks with every method optional. Subclasses override only what they need,
 * and they call super in onFailure or onError to keep the default toast.
 */
package com.elvetra.xipeijiaoyu.callback

import com.elvetra.xipeijiaoyu.util.ToastHelper

/**
 * What a request hands back: onSuccess when the server answers with code 200, onFailure with
 * the server's answer otherwise, onError when the server can't be reached, then onComplete.
 */
abstract class HttpCallback<T> {

    open fun onSuccess(bean: T?) {}

    /** The server answered but refused; its msg is shown unless this is overridden. */
    open fun onFailure(bean: T?) {
        (bean as? com.elvetra.xipeijiaoyu.bean.ErrorBean)?.msg?.let { ToastHelper.showToast(it) }
    }

    /**
     * The default is a fixed connection-failure toast; the list screens override this and still
     * call super, so the toast stays.
     */
    open fun onError(e: Throwable?) {
        ToastHelper.showToast("网络连接失败，请检查网络")
    }

    /**
     * Comes last whatever the outcome, so it suits cleanup such as closing a loading dialog.
     */
    open fun onComplete(bean: T?) {}
}
