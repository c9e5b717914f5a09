/*
 * Takes no params and answers the last known GPS or network fix as a map, or business error 1 when
 * the device has none.
 */
package com.bralavia.ptl.impl.amap

import com.bralavia.location.LocationUtil
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.miretor.stl.util.ObjectUtils

/** amap.location: the device's position as a LocateInfo. */
class LocationExecute : BaseProtocolInstance<Any>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: Any?) {
        // No new fix is requested, so a device that has just started may have none yet.
        val info = LocationUtil.instance.location(ptlInterface.ptlActivity)
        if (info == null) {
            bizError(callback, 1, "定位失败")
            return
        }
        success(callback, ObjectUtils.obj2Map(info))
    }
}
