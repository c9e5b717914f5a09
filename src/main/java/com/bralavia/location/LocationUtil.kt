/*
 * Keeps a map of circular fences by id and one GPS listener on the main looper. The listener is
 * registered when the first fence is added and removed when the last fence goes or destroyLocation
 * runs. Each fix is tested against every fence, and a change in a fence's status is sent through
 * PtlCallFlutter with the fence id. location() stands apart from this: it reads the last cached
 * fix without starting updates.
 */
package com.bralavia.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.amap.api.fence.GeoFence
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.bralavia.location.data.LocateInfo
import com.bralavia.ptl.PtlCallFlutter

/**
 * The device's position (from the system LocationManager) and circular geofences on it: when the
 * position crosses a fence, its status (GeoFence.STATUS_IN / STATUS_OUT) goes to the host.
 */
class LocationUtil private constructor() {
    /**
     * status holds the side from the latest fix, and STATUS_UNKNOWN before any fix.
     */
    private class Fence(val center: DPoint, val radius: Float, var status: Int)

    private val fences = LinkedHashMap<String, Fence>()
    private var manager: LocationManager? = null
    /**
     * One listener instance is used throughout, so removeUpdates drops the same registration that
     * requestLocationUpdates made.
     */
    private val listener = LocationListener { onPosition(it) }

    /** The last known position, or null when the device has none. */
    @SuppressLint("MissingPermission")
    fun location(context: Context): LocateInfo? {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: return null
        val info = LocateInfo()
        info.resetGis(loc.longitude, loc.latitude, "", "", "", "", "", "", "", true)
        return info
    }

    @SuppressLint("MissingPermission")
    fun addGeoFence(context: Context, bussId: String, latitude: Double, longitude: Double, radius: Float) {
        // Adding an existing id replaces that fence and resets its status, so the next fix treats
        // it as the first.
        fences[bussId] = Fence(DPoint(latitude, longitude), radius, GeoFence.STATUS_UNKNOWN)
        if (manager == null) {
            manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // A zero interval and zero distance ask for every GPS fix; the callbacks run on the
            // main looper.
            manager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper())
        }
    }

    /** False when no fence has that id. */
    fun removeGeoFence(bussId: String): Boolean {
        val removed = fences.remove(bussId) != null
        if (fences.isEmpty()) stopUpdates()
        return removed
    }

    fun destroyLocation() {
        fences.clear()
        stopUpdates()
    }

    private fun stopUpdates() {
        manager?.removeUpdates(listener)
        manager = null
    }

    private fun onPosition(location: Location) {
        val here = DPoint(location.latitude, location.longitude)
        // The loop runs over a copy of the entries, so the map may change while it runs.
        for ((id, fence) in fences.entries.toList()) {
            // Example: a radius of 100 and a distance of exactly 100 m count as inside.
            val status = if (CoordinateConverter.calculateLineDistance(here, fence.center) <= fence.radius) GeoFence.STATUS_IN else GeoFence.STATUS_OUT
            if (status != fence.status) {
                // The first fix reports only an inside position; after that every crossing is reported.
                if (fence.status != GeoFence.STATUS_UNKNOWN || status == GeoFence.STATUS_IN) {
                    PtlCallFlutter.instance.flutterGeoFenceReceive(status, id)
                }
                fence.status = status
            }
        }
    }

    companion object {
        val instance: LocationUtil by lazy { LocationUtil() }
    }
}
