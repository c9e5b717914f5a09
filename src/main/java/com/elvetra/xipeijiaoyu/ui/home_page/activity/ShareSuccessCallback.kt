package com.elvetra.xipeijiaoyu.ui.home_page.activity

import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ToastHelper

/**
 * Shows the points toast only for a non-null response. onComplete is left empty, so nothing else is
 * shown.
 */
internal class ShareSuccessCallback : HttpCallback<ErrorBean>()
{
	override fun onComplete(bean: ErrorBean?)
	{

	}

	override fun onSuccess(bean: ErrorBean?)
	{
		if (bean != null)
		{
			ToastHelper.showToast("分享成功，已获得相应的积分")
		}
	}
}
