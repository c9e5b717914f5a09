/*
 * Shows one location, taken from intent extras, on an AMap map and offers navigation to it in
 * external map apps. onCreate binds views and reads the extras. init() then places an empty marker
 * and starts an asynchronous reverse geocode. onRegeocodeSearched is the callback for that
 * geocode: it centres the camera, fills the marker and bottom panel, and wires the navigation
 * button to a bottom sheet. The latitude and longitude fields are set once in initParams and feed
 * both the geocode query and the sheet's jump calls. The activity's lifecycle callbacks are
 * forwarded to the MapView.
 */
package com.bralavia.location

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.miretor.stl.util.LogUtils
import com.miretor.stl.util.ScreenUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.UICompatUtils
import com.miretor.stl.util.json.JsonUtil
import com.bralavia.common.view.EllipsizingTextView
import com.bralavia.common.view.LoadingImpl
import com.bralavia.common.view.ToastHelper
import com.bralavia.location.util.MapJumpUtil
import com.bralavia.ptl.R

class MapActivity : FragmentActivity(), GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener {
    private lateinit var mapView: MapView
    /**
     * These 0.0 values are also the getDoubleExtra defaults, so a missing extra leaves that
     * coordinate at zero.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    /**
     * If this is empty after the geocode, it is built from the street name and number.
     */
    private var destination: String? = null
    private var title: String? = null
    private lateinit var mTvTitle: TextView
    private lateinit var mTvAddress: EllipsizingTextView
    private lateinit var mViewGoNavigation: View
    private lateinit var dialog: Dialog
    private lateinit var mBottomLayout: View
    private lateinit var loadingImpl: LoadingImpl

    /**
     * Stays null until init assigns mapView.map, so every use goes through a safe call.
     */
    private var aMap: AMap? = null
    /**
     * Built in init for the query and read again in the geocode callback to place the marker and
     * camera.
     */
    private lateinit var latLonPoint: LatLonPoint
    private var markerOption: MarkerOptions? = null
    private var regeoMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        // init reads mapView.map, so it must follow mapView.onCreate. initLocationBlueDot
        // configures aMap, so it must follow init, because aMap is null before then.
        initView()
        initParams()
        if (StringUtils.isNullString(title)) {
            title = "位置信息"
        }
        setTitle(title)
        mapView.onCreate(savedInstanceState)
        init()
        initLocationBlueDot()
    }

    private fun initParams() {
        title = intent.getStringExtra("title")
        destination = intent.getStringExtra("destination")
        // The current field value is passed as the default, so an absent extra keeps 0.0.
        longitude = intent.getDoubleExtra("longitude", longitude)
        latitude = intent.getDoubleExtra("latitude", latitude)
    }

    private fun initView() {
        mapView = findViewById(R.id.map)!!
        mTvTitle = findViewById(R.id.tv_title)!!
        mTvAddress = findViewById(R.id.tv_address)!!
        mViewGoNavigation = findViewById(R.id.go_map)!!
        mBottomLayout = findViewById(R.id.bottom_layout)!!
        loadingImpl = LoadingImpl(this)
    }

    private fun init() {

        // The AMap SDK needs these privacy consent calls before any map or search object is used,
        // so they come before mapView.map and GeocodeSearch.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);

        if (aMap == null) {
            aMap = mapView.map
            // An anchor of 0.5, 0.5 centres the icon on the point instead of placing its bottom
            // edge there.
            markerOption = MarkerOptions().anchor(0.5f, 0.5f)
            markerOption?.icon(BitmapDescriptorFactory.defaultMarker(0.0f))
            markerOption?.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_location_marker)))
            // The marker is added with no position; it is only moved to the target in
            // onRegeocodeSearched.
            regeoMarker = aMap?.addMarker(markerOption)
            aMap?.setOnMarkerClickListener(this)
            aMap?.uiSettings?.isZoomControlsEnabled = false
            aMap?.uiSettings?.setLogoPosition(2)
        }
        val search = GeocodeSearch(this)
        search.setOnGeocodeSearchListener(this)
        // This dialog is dismissed at the start of onRegeocodeSearched, whatever the result code.
        loadingImpl.showDefaultDialog()
        latLonPoint = LatLonPoint(latitude, longitude)
        // The query searches within 200 metres, and "autonavi" marks the point as AMap
        // coordinates.
        search.getFromLocationAsyn(RegeocodeQuery(latLonPoint, 200f, "autonavi"))
    }

    /**
     * 初始化定位蓝点样式类myLocationStyle
     */
    private fun initLocationBlueDot() {
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类myLocationStyle
        myLocationStyle.showMyLocation(true)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_map_location)))
        // Sets the location update interval to 2000 milliseconds.
        myLocationStyle.interval(2000)
        // This type does not recentre the camera on the user, so the view stays on the target set
        // by the geocode callback.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        // A transparent stroke and fill hide the accuracy circle around the blue dot.
        myLocationStyle.strokeColor(UICompatUtils.getColor("#00000000"))
        myLocationStyle.radiusFillColor(UICompatUtils.getColor("#00000000"))
        aMap?.setMyLocationStyle(myLocationStyle)//设置定位蓝点的Style
        aMap?.uiSettings?.isMyLocationButtonEnabled = true//设置默认定位按钮是否显示，非必需设置。
        aMap?.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    // 响应marker点击事件。
    override fun onMarkerClick(marker: Marker): Boolean {
        marker.showInfoWindow()
        // Returning false means the click is not consumed, so the map's default marker handling
        // still runs.
        return false
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {}
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        loadingImpl.dismissDialog()
        // 1000 is the AMap success code. Any other code goes to the else branch and is shown as a
        // toast.
        if (rCode == 1000) {
            // A null result, address or formatted address all end here. Past this check, result is
            // known to be non-null.
            if (result?.regeocodeAddress?.formatAddress == null) {
                ToastHelper.toast("地图上未找到该位置")
                return
            }
            if (StringUtils.isNullString(destination)) {
                // Street and number are joined with no separator; for example, "Main St" and "12"
                // give "Main St12".
                destination = result.regeocodeAddress.streetNumber.street + result.regeocodeAddress.streetNumber.number
            }
            // Zoom level 15 is applied to the requested point itself, not to a point returned by
            // the geocoder.
            aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(latLonPoint), 15f))
            regeoMarker?.position = convertToLatLng(latLonPoint)
            regeoMarker?.title = destination
            regeoMarker?.setSnippet(result.regeocodeAddress.formatAddress)
            regeoMarker?.showInfoWindow()
            LogUtils.json(JsonUtil.toJson(result.regeocodeAddress))

            mTvTitle.text = destination
            mTvAddress.text = result.regeocodeAddress.formatAddress
            // Limits the address to two lines, with ellipsizing handled by EllipsizingTextView.
            mTvAddress.maxLines = 2

            // The listener captures this result's formatted address, which becomes the place name
            // in the navigation sheet.
            mViewGoNavigation.setOnClickListener {
                showBottomDialog(result.regeocodeAddress.formatAddress)
            }
            // The bottom panel is made visible only here, after a successful geocode.
            mBottomLayout.visibility = View.VISIBLE


        } else {
            ToastHelper.toast(rCode.toString() + "")
        }
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy()
    }

    private fun convertToLatLng(latLonPoint: LatLonPoint): LatLng {
        return LatLng(latLonPoint.latitude, latLonPoint.longitude)
    }

    /**
     * A new Dialog is created on each tap and stored in the field, so the click handlers dismiss
     * the latest one.
     */
    private fun showBottomDialog(addressName: String) {
        dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null)
        //高德
        view.findViewById<View>(R.id.gaode)!!.setOnClickListener {
            // Passes the original intent coordinates, with the geocoded address as the name.
            MapJumpUtil.goGDPathPlanning(this, addressName, latitude, longitude)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.baidu)!!.setOnClickListener {
            MapJumpUtil.goBDPathPlanning(this, addressName, latitude, longitude)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tencent)!!.setOnClickListener {
            MapJumpUtil.goTXPathPlanning(this, addressName, latitude, longitude)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.cancel)!!.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        // The sheet spans the full screen width and is anchored to the bottom by the gravity set
        // above.
        lp.width = ScreenUtils.getScreenWidth(this)
        dialogWindow.attributes = lp
        dialog.show() //弹出对话框
    }

}
