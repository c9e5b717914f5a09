/*
 * Takes no params and answers one map of Build fields, the app's package name and version, and the
 * ANDROID_ID setting.
 */
package com.bralavia.ptl.impl.device

import android.os.Build
import android.provider.Settings
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance

/** device.deviceInfo: the device's facts from Build and the app's package. */
class DeviceInfoExecute : BaseProtocolInstance<Any>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        val activity = ptlInterface.ptlActivity
        // With flags 0, only versionName and the version code are read from the PackageInfo.
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        success(callback, MapUtil().add("platform", "android")
                .add("brand", Build.BRAND)
                .add("manufacturer", Build.MANUFACTURER)
                .add("model", Build.MODEL)
                .add("systemVersion", Build.VERSION.RELEASE)
                .add("sdkInt", Build.VERSION.SDK_INT)
                .add("packageName", activity.packageName)
                .add("appVersion", info.versionName)
                .add("appVersionCode", info.longVersionCode)
                .add("deviceId", Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)))
    }
}
