/*
 * Answers {inCircle, distance} for a point against a circle, using AMap's straight-line distance
 * in metres.
 */
package com.bralavia.ptl.impl.amap

import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.amap.model.InCircleParam

/** amap.inCircle: whether a point lies within radius metres of a centre. */
class IsInCircleExecute : BaseProtocolInstance<InCircleParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: InCircleParam?) {
        // All five numbers are required; any null gives invalid params.
        if (params?.latitude == null || params.longitude == null || params.centerLatitude == null || params.centerLongitude == null || params.radius == null) {
            failArgError(callback)
            return
        }
        val distance = CoordinateConverter.calculateLineDistance(DPoint(params.latitude, params.longitude),
                DPoint(params.centerLatitude, params.centerLongitude))
        // The boundary counts as inside: a distance of 100 with a radius of 100 gives inCircle
        // true. The Float distance is compared with the Double radius.
        success(callback, MapUtil().add("inCircle", distance <= params.radius).add("distance", distance))
    }
}
