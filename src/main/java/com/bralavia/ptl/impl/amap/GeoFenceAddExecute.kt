/*
 * Checks the fence fields, registers the fence with LocationUtil under bussId and answers success
 * at once, before any fix arrives.
 */
package com.bralavia.ptl.impl.amap

import com.bralavia.location.LocationUtil
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.amap.model.GeoFenceParam
import com.miretor.stl.util.StringUtils

/** amap.addGeoFence: a circular fence; crossings reach the host as amap/geoFenceReceive. */
class GeoFenceAddExecute : BaseProtocolInstance<GeoFenceParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: GeoFenceParam?) {
        // A bussId that fails StringUtils.isNullString, or any missing number, gives invalid
        // params.
        if (params == null || StringUtils.isNullString(params.bussId) || params.latitude == null || params.longitude == null || params.radius == null) {
            failArgError(callback)
            return
        }
        // The Double radius narrows to Float metres; reusing a bussId replaces that fence.
        LocationUtil.instance.addGeoFence(ptlInterface.ptlActivity, params.bussId, params.latitude, params.longitude, params.radius.toFloat())
        success(callback)
    }
}
