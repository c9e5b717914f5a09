/*
 * Builds a route URI for each map app, pins the intent to that app's package and starts it. When
 * the package has no matching activity, the caught ActivityNotFoundException becomes a toast with
 * the given message.
 */
package com.bralavia.location.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bralavia.common.view.ToastHelper;

/** Route planning to a point (GCJ-02) in the AMap, Baidu or Tencent map app. */
public final class MapJumpUtil {
    private MapJumpUtil() {
    }

    public static void goGDPathPlanning(Activity activity, String name, double latitude, double longitude) {
        // Only the name is URI-encoded; the coordinates go in as Double text, so 31.2 gives
        // dlat=31.2.
        open(activity, "com.autonavi.minimap", "amapuri://route/plan/?dlat=" + latitude + "&dlon=" + longitude
                + "&dname=" + Uri.encode(name) + "&dev=0&t=0", "未安装高德地图");
    }

    public static void goBDPathPlanning(Activity activity, String name, double latitude, double longitude) {
        // Here the whole destination value, coordinates and name together, is encoded as one
        // parameter.
        open(activity, "com.baidu.BaiduMap", "baidumap://map/direction?destination=" + Uri.encode("latlng:" + latitude + "," + longitude
                + "|name:" + name) + "&coord_type=gcj02&mode=driving", "未安装百度地图");
    }

    public static void goTXPathPlanning(Activity activity, String name, double latitude, double longitude) {
        // The to parameter carries the encoded name, and tocoord carries the raw
        // latitude,longitude pair.
        open(activity, "com.tencent.map", "qqmap://map/routeplan?type=drive&to=" + Uri.encode(name) + "&tocoord="
                + latitude + "," + longitude, "未安装腾讯地图");
    }

    private static void open(Activity activity, String pkg, String uri, String missing) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.toast(missing);
        }
    }
}
