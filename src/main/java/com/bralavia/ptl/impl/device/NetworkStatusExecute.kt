/*
 * Takes no params and answers {networkType} from the active network's type.
 */
package com.bralavia.ptl.impl.device

import android.content.Context
import android.net.ConnectivityManager
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance

/** device.networkType: "wifi", "mobile", "ethernet", "other" or "none". */
class NetworkStatusExecute : BaseProtocolInstance<Any>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        val cm = ptlInterface.ptlActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network.
        val info = cm.activeNetworkInfo
        val type = when {
            // The not-connected check comes first, so a Wi-Fi network that is still connecting
            // answers none.
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            info.type == ConnectivityManager.TYPE_MOBILE -> "mobile"
            info.type == ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            else -> "other"
        }
        // This always answers success: no connection is reported as none, not as an error, and
        // types such as VPN fall to other.
        success(callback, MapUtil().add("networkType", type))
    }
}
