/*
 * Shows a short toast, skipping null or empty text so no blank toast appears.
 */
package com.elvetra.xipeijiaoyu.util

import com.blankj.utilcode.util.ToastUtils

object ToastHelper {

    @JvmStatic
    fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.showShort(message)
        }
    }
}
