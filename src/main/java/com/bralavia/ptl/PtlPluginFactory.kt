/*
 * Declares every protocol handler the dispatcher can route to. Each entry is a ProtocolBean that
 * pairs a handler class with a method name and a module name. BaseScheduler receives this list and
 * indexes each entry under the module string followed by the method string. It later looks up
 * incoming calls by the same concatenation, so a handler is reachable only if it is listed here.
 * ExecuteFactory creates the listed classes on first use through their no-argument constructors.
 */
package com.bralavia.ptl

import com.bralavia.ptl.impl.amap.CoordinateDistanceExecute
import com.bralavia.ptl.impl.amap.GeoFenceAddExecute
import com.bralavia.ptl.impl.amap.GeoFenceRemoveExecute
import com.bralavia.ptl.impl.amap.IsInCircleExecute
import com.bralavia.ptl.impl.amap.LocationExecute
import com.bralavia.ptl.impl.amap.MapExecute
import com.bralavia.ptl.impl.device.DeviceInfoExecute
import com.bralavia.ptl.impl.device.NetworkStatusExecute
import com.bralavia.ptl.impl.docreader.OpenFileExecute
import com.bralavia.ptl.impl.oss.OssInitExecute
import com.bralavia.ptl.impl.oss.TemporaryUrlExecute
import com.bralavia.ptl.impl.oss.UploadFileExecute
import com.bralavia.ptl.impl.payment.PayExecute
import com.bralavia.ptl.impl.tools.DecryptExecute
import com.bralavia.ptl.impl.tools.EncryptExecute
import com.bralavia.ptl.impl.tools.InstallAppExecute
import com.bralavia.ptl.impl.tools.OpenAppStoreExecute
import com.bralavia.ptl.impl.tools.OpenSystemBrowserExecute
import com.bralavia.ptl.impl.tools.OpenWeChartExecute
import com.bralavia.ptl.impl.tools.PickImageExecute
import com.bralavia.ptl.impl.tools.SaveImageToGalleryExecute
import com.bralavia.ptl.impl.tools.ScanExecute
import com.bralavia.ptl.impl.tools.TakePhotoExecute
import com.bralavia.ptl.impl.umeng.InitExecute
import com.bralavia.ptl.impl.umeng.LoginExecute
import com.bralavia.ptl.impl.umeng.PushAliaAddExecute
import com.bralavia.ptl.impl.umeng.PushAliaDeleteExecute
import com.bralavia.ptl.impl.umeng.PushInitExecute
import com.bralavia.ptl.impl.umeng.ShareExecute
import com.bralavia.ptl.impl.umeng.TrackEventExecute
import com.bralavia.ptl.model.ProtocolBean

/**
 * 功能描述：平台协议plugin管理，所有的plugin都在此声明
 *
 */
object PtlPluginFactory {

    /**
     * The getter has no backing field, so every read builds and returns a fresh list, and two
     * reads give two separately built sets of beans.
     */
    val plugins: List<ProtocolBean>
        get() {
            val list: ArrayList<ProtocolBean> = ArrayList()
            // Each call names the handler class and the method, then the module. The lookup key is
            // module then method, so this entry answers to "device" + "deviceInfo" =
            // "devicedeviceInfo".
            list.add(ProtocolBean.buildProtocol(DeviceInfoExecute::class.java, "deviceInfo").module("device"))
            list.add(ProtocolBean.buildProtocol(NetworkStatusExecute::class.java, "networkType").module("device"))

            list.add(ProtocolBean.buildProtocol(OpenWeChartExecute::class.java, "openWeChart").module("tools"))
            list.add(ProtocolBean.buildProtocol(OpenAppStoreExecute::class.java, "openAppStore").module("tools"))
            list.add(ProtocolBean.buildProtocol(SaveImageToGalleryExecute::class.java, "saveImageToGallery").module("tools"))
            list.add(ProtocolBean.buildProtocol(InstallAppExecute::class.java, "installApp").module("tools"))
            list.add(ProtocolBean.buildProtocol(EncryptExecute::class.java, "encrypt").module("tools"))
            list.add(ProtocolBean.buildProtocol(DecryptExecute::class.java, "decrypt").module("tools"))
            list.add(ProtocolBean.buildProtocol(ScanExecute::class.java, "scan").module("tools"))
            list.add(ProtocolBean.buildProtocol(TakePhotoExecute::class.java, "takePhoto").module("tools"))
            list.add(ProtocolBean.buildProtocol(PickImageExecute::class.java, "pickImage").module("tools"))
            list.add(ProtocolBean.buildProtocol(OpenSystemBrowserExecute::class.java, "openSystemBrowser").module("tools"))

            // The method name "init" appears here and again under "oss". The keys "umenginit" and
            // "ossinit" differ, so both survive in the scheduler's map, whereas two entries with
            // the same module and method would leave only the later one.
            list.add(ProtocolBean.buildProtocol(InitExecute::class.java, "init").module("umeng"))
            list.add(ProtocolBean.buildProtocol(TrackEventExecute::class.java, "trackEvent").module("umeng"))
            list.add(ProtocolBean.buildProtocol(LoginExecute::class.java, "login").module("umeng"))
            list.add(ProtocolBean.buildProtocol(ShareExecute::class.java, "share").module("umeng"))
            list.add(ProtocolBean.buildProtocol(PushInitExecute::class.java, "pushInit").module("umeng"))
            list.add(ProtocolBean.buildProtocol(PushAliaAddExecute::class.java, "pushAliaAdd").module("umeng"))
            list.add(ProtocolBean.buildProtocol(PushAliaDeleteExecute::class.java, "pushAliaDelete").module("umeng"))

            list.add(ProtocolBean.buildProtocol(PayExecute::class.java, "pay").module("payment"))

            list.add(ProtocolBean.buildProtocol(LocationExecute::class.java, "location").module("amap"))
            list.add(ProtocolBean.buildProtocol(CoordinateDistanceExecute::class.java, "distance").module("amap"))
            list.add(ProtocolBean.buildProtocol(IsInCircleExecute::class.java, "inCircle").module("amap"))
            list.add(ProtocolBean.buildProtocol(GeoFenceAddExecute::class.java, "addGeoFence").module("amap"))
            list.add(ProtocolBean.buildProtocol(GeoFenceRemoveExecute::class.java, "removeGeoFence").module("amap"))
            list.add(ProtocolBean.buildProtocol(MapExecute::class.java, "map").module("amap"))

            // Lookup compares strings exactly, so callers must send the all-lowercase "openfile"
            // to reach this handler.
            list.add(ProtocolBean.buildProtocol(OpenFileExecute::class.java, "openfile").module("docreader"))

            // ExecuteFactory caches instances by class rather than by key, so this handler gets
            // its own instance because its class differs from the "init" entry above.
            list.add(ProtocolBean.buildProtocol(OssInitExecute::class.java, "init").module("oss"))
            list.add(ProtocolBean.buildProtocol(UploadFileExecute::class.java, "uploadFile").module("oss"))
            list.add(ProtocolBean.buildProtocol(TemporaryUrlExecute::class.java, "generateTemporaryUrl").module("oss"))

            // Order of addition matters only for duplicate keys, where the later bean replaces the
            // earlier one in BaseScheduler's map.
            return list
        }
}
