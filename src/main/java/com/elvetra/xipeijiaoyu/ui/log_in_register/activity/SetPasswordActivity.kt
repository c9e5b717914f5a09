/*
 * Lets the user enter a new password twice, plus an optional recommend code, and submit them with
 * one confirm button. setPassword validates the fields locally, shows a loading dialog and sends
 * the request through RequestHelper.request. The HttpCallback closes the dialog on success,
 * failure or error, and on success saves the returned id and token through AppUtils.saveLoginInfo.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.SetPasswordBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import kotlinx.android.synthetic.main.activity_set_password.*

/**
 * 设置密码的界面
 */
class SetPasswordActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_set_password
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 沉浸式状态栏设置
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            fitsSystemWindows(false)
        }.init()

        val viewsNeedToBeClicked: Array<View> = arrayOf(btnMakeSureSetPassword)
        setViewsOnClickListener(this, *viewsNeedToBeClicked)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnMakeSureSetPassword -> setPassword()
        }
    }

    /**
     * 设置密码
     */
    private fun setPassword() {
        // Checks run in order: both fields non-empty, then equal after trimming. For example, "abc
        // " and "abc" count as a match, and the trimmed value is what gets sent.
        if (editPassword.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入您的密码")
            return
        }
        if (editPasswordAgain.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请确认您的密码")
            return
        }
        if (editPassword.text.toString().trim() != editPasswordAgain.text.toString().trim()) {
            ToastHelper.showToast("两次密码输入不一致")
            return
        }
        showLoadingDialog("正在设置密码...")
        RequestHelper.request(
            ApiClient.getApiService().setPassword(
                newPw = editPassword.text.toString().trim(),
                checkPw = editPasswordAgain.text.toString().trim(),
                inviteCode = editRecommendCode.text.toString().trim()
            ),
            this,
            object : HttpCallback<SetPasswordBean>() {
                // Without a body nothing is saved and no message appears. With one, the server's
                // msg is shown and the login info is stored, while this screen stays open because
                // the callback neither starts another activity nor finishes this one.
                override fun onSuccess(bean: SetPasswordBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        ToastHelper.showToast(bean.msg)
                        AppUtils.saveLoginInfo(
                            id = bean.result.id,
                            token = bean.result.token
                        )
                    }
                }

                override fun onFailure(bean: SetPasswordBean?) {
                    super.onFailure(bean)
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            }
        )
    }
}
