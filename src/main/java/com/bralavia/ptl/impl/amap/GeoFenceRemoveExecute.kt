/*
 * Removes the fence with the given bussId; removing the last fence also stops location updates.
 */
package com.bralavia.ptl.impl.amap

import com.bralavia.location.LocationUtil
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.amap.model.GeoFenceParam
import com.miretor.stl.util.StringUtils

/** amap.removeGeoFence: {bussId}. */
class GeoFenceRemoveExecute : BaseProtocolInstance<GeoFenceParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: GeoFenceParam?) {
        // Only bussId is read; the other GeoFenceParam fields are ignored.
        if (params == null || StringUtils.isNullString(params.bussId)) {
            failArgError(callback)
            return
        }
        // An unknown id answers business error code 1 with a fixed message; a known id answers
        // success.
        if (LocationUtil.instance.removeGeoFence(params.bussId)) success(callback) else bizError(callback, 1, "围栏不存在")
    }
}
