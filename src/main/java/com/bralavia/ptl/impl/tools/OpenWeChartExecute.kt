/*
 * Launches a fixed external app at its launcher activity and ignores params. doExecute first
 * checks through PackageManager that the package in wxPackage is installed. It then sends an
 * explicit MAIN/LAUNCHER intent to the component wxPackage/wxClassName. A missing package gives
 * business error 1, and an exception during launch gives error 2.
 */
package com.bralavia.ptl.impl.tools

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance

class OpenWeChartExecute : BaseProtocolInstance<Any>() {
    private val wxPackage = "com.tencent.mm"
    private val wxClassName = "com.tencent.mm.ui.LauncherUI"
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        if (!isWeiXinInstalled(ptlInterface.ptlActivity)) {
            bizError(callback, 1, "未安装微信")
            return
        }
        try {
            val intent = Intent()
            // An explicit component targets exactly this activity and skips intent resolution, so
            // if that class can't be started, the exception is caught below.
            val cmp = ComponentName(
                wxPackage,
                wxClassName
            )
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            ptlInterface.startActivity(intent)
            success(callback)
        } catch (e: Exception) {
            bizError(callback, 2, "打开微信异常")
        }
    }

    /**
     * Returns true only when getApplicationInfo finds the package. A null activity leaves
     * packageManager null, which yields false. NameNotFoundException also yields false after its
     * stack trace is printed.
     */
    private fun isWeiXinInstalled(activity: Activity?): Boolean {
        val packageManager = activity?.packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = packageManager?.getApplicationInfo(wxPackage, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return applicationInfo != null
    }
}
