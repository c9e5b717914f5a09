/*
 * Shows a prompt with two actions: "next time" closes the screen, and contacting customer service
 * opens the phone dialer prefilled with a fixed number.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import com.coorchice.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity

class VipUpgradeTipActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_vip_upgrade_tip
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this,
            findViewById<SuperTextView>(R.id.textNextTime),
            findViewById<SuperTextView>(R.id.textContactCustomerService)
        )
        // Configure the status bar appearance
        ImmersionBar.with(this).run {
            transparentStatusBar()
            // Content is laid out under the transparent status bar rather than padded below it,
            // and the status bar icons stay light.
            fitsSystemWindows(false)
            statusBarDarkFont(false)
            init()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textNextTime -> {
                ActivityUtils.finishActivity(this)
            }
            R.id.textContactCustomerService -> {
                // The dial intent only opens the dialer with the number filled in; the user must
                // still place the call.
                ActivityUtils.startActivity(IntentUtils.getDialIntent("13000000000"))
            }
        }
    }

}
