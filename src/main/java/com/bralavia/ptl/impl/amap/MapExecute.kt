/*
 * Requires latitude and longitude, starts MapActivity through the host with title, destination and
 * coordinates as extras, and answers success as soon as it starts.
 */
package com.bralavia.ptl.impl.amap

import android.content.Intent
import com.bralavia.location.MapActivity
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.amap.model.MapParam

/** amap.map: shows the point on MapActivity, with its title and destination. */
class MapExecute : BaseProtocolInstance<MapParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: MapParam?) {
        if (params?.latitude == null || params.longitude == null) {
            failArgError(callback)
            return
        }
        val intent = Intent(ptlInterface.ptlActivity, MapActivity::class.java)
        // These extra keys must match the ones MapActivity reads; title and destination may be
        // null.
        intent.putExtra("title", params.title)
        intent.putExtra("destination", params.destination)
        intent.putExtra("longitude", params.longitude)
        intent.putExtra("latitude", params.latitude)
        ptlInterface.startActivity(intent)
        // Success means the activity was started, not that the user did anything on the map.
        success(callback)
    }
}
