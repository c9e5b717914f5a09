/*
 * Starts push delivery for an activity's application, initialising the shared PushInitUtil first.
 * Each vendor offline channel is then registered only when both of its credentials pass
 * StringUtils.isNotNullString. The Huawei channel is instead enabled by an app id read from the
 * manifest meta-data rather than from a parameter. The vendor checks are independent of each
 * other, so any subset of channels may end up registered.
 */
package com.bralavia.push

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import com.miretor.stl.util.StringUtils

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.xiaomi.MiPushRegistar

class UPushInit {

    fun init(context: Activity, miAppId: String?, miAppKey: String?, mzAppId: String?, mzAppKey: String?, oppoAppKey: String?, oppoAppSecret: String?) {
        try {
            PushInitUtil.getInstance().init(context.application)
            // 小米离线通道的使用
            if (StringUtils.isNotNullString(miAppId) && StringUtils.isNotNullString(miAppKey)) {
                MiPushRegistar.register(context, miAppId, miAppKey)
            }
            // 魅族离线通道的使用
            if (StringUtils.isNotNullString(mzAppId) && StringUtils.isNotNullString(mzAppKey)) {
                MeizuRegister.register(context, mzAppId, mzAppKey)
            }
            // OPPO
            if (StringUtils.isNotNullString(oppoAppKey) && StringUtils.isNotNullString(oppoAppSecret)) {
                OppoRegister.register(context, oppoAppKey, oppoAppSecret)
            }
            //华为
            if (StringUtils.isNotNullString(getMetaDataValue(context, "com.huawei.hms.client.appid"))) {
                HuaWeiRegister.register(context.application)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun getMetaDataValue(context: Context, key: String): String? {
        try {
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Reads meta-data from the package's own ApplicationInfo and removes each "appid="
            // substring, so "appid=12345" becomes "12345". Absent meta-data or an absent key
            // yields null.
            return appInfo.metaData?.getString(key)?.replace("appid=", "")
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // This empty-string return is reached only after NameNotFoundException.
        return ""
    }
}
