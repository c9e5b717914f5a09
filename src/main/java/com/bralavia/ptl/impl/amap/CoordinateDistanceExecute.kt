/*
 * Validates four coordinates and answers {distance} from AMap's straight-line distance in metres.
 */
package com.bralavia.ptl.impl.amap

import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.amap.model.DistanceParam

/** amap.distance: metres between two points. */
class CoordinateDistanceExecute : BaseProtocolInstance<DistanceParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: DistanceParam?) {
        // Any missing coordinate gives an invalid-params answer; the ?. also covers null params.
        if (params?.startLatitude == null || params.startLongitude == null || params.endLatitude == null || params.endLongitude == null) {
            failArgError(callback)
            return
        }
        // DPoint takes latitude first; the result is a Float, about 111 km for one degree of
        // latitude.
        val distance = CoordinateConverter.calculateLineDistance(DPoint(params.startLatitude, params.startLongitude),
                DPoint(params.endLatitude, params.endLongitude))
        success(callback, MapUtil().add("distance", distance))
    }
}
