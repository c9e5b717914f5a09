/*
 * Robolectric tests that drive the plugin through call(channel, method, json) and read fields from
 * result(...) of the reply, or a failure's code, resultCode or resultMessage. moveTo feeds
 * locations into the shadow LocationManager, host.callsToDart shows outgoing calls and started()
 * gives launched intents. The channels covered are amap for distance, location, geofences and the
 * map screen, oss for upload and temporary links, and docreader for opening files.
 */
package com.bralavia.ptl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.bralavia.location.MapActivity;
import com.bralavia.location.data.LocateInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import ossserver.OssServer;

/** AMap distance, location, geofences and map; OSS files; the document reader. */
public class AmapOssDocTest extends PtlTest {
    @Test
    public void distanceAndInCircleAreComputedFromTheCoordinates() {
        // Tiananmen to the Forbidden City's north gate: about 1.6 km
        double d = ((Number) result(call("amap", "distance", "{\"startLatitude\":39.9087,\"startLongitude\":116.3975,\"endLatitude\":39.9230,\"endLongitude\":116.3970}")).opt("distance")).doubleValue();
        // Latitude differs by 0.0143°, about 1590 m, and longitude by 0.0005°, about 43 m at this
        // latitude, so the straight distance is about 1591 m; the test allows 40 m either way.
        assertEquals(1590, d, 40);
        String circle = "\"centerLatitude\":39.9087,\"centerLongitude\":116.3975,\"radius\":1000";
        // A point 0.0063° north of the centre is about 700 m away, inside the 1000 m radius; the
        // next point is about 1590 m away, outside.
        assertTrue(result(call("amap", "inCircle", "{\"latitude\":39.9150,\"longitude\":116.3975," + circle + "}")).optBoolean("inCircle"));
        assertFalse(result(call("amap", "inCircle", "{\"latitude\":39.9230,\"longitude\":116.3970," + circle + "}")).optBoolean("inCircle"));
        // A request without the end coordinates is rejected with code 1.
        assertEquals(1, call("amap", "distance", "{\"startLatitude\":1}").optInt("code"));
    }

    /**
     * Pushes a GPS fix through the shadow LocationManager, then lets PtlHost.idle(0) run pending
     * work before the next step.
     */
    private static void moveTo(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        PtlHost.idle(0);
    }

    @Test
    public void locationAnswersThePositionAndGeofencesReportCrossings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        moveTo(30.2741, 120.1551);
        JSONObject here = result(call("amap", "location", "{}"));
        assertEquals(30.2741, here.optDouble("latitude"), 1e-9);
        assertTrue(here.optBoolean("valid"));
        result(call("amap", "addGeoFence", "{\"bussId\":\"school\",\"latitude\":30.2800,\"longitude\":120.1551,\"radius\":300}"));
        // The fence centre is at 30.2800 with a 300 m radius: the start at 30.2741 is about 656 m
        // off, outside; 30.2790 is about 111 m off, an entry; 30.2700 is about 1112 m off, an
        // exit.
        moveTo(30.2790, 120.1551);
        moveTo(30.2700, 120.1551);
        result(call("amap", "removeGeoFence", "{\"bussId\":\"school\"}"));
        moveTo(30.2800, 120.1551);
        List<JSONObject> calls = host.callsToDart();
        assertEquals(2, calls.size());
        // Status 1 is the entry and 2 the exit, and each call carries the fence's bussId; the move
        // to the centre after removal adds nothing.
        assertEquals("geoFenceReceive 1 school", calls.get(0).getString("method") + " " + calls.get(0).getJSONObject("params").getInt("status") + " " + calls.get(0).getJSONObject("params").getString("bussId"));
        assertEquals(2, calls.get(1).getJSONObject("params").getInt("status"));
        assertEquals("围栏不存在", result(call("amap", "removeGeoFence", "{\"bussId\":\"school\"}")).optString("resultMessage"));
    }

    @Test
    public void districtCodeGivesItsProvinceAndCityCodes() {
        LocateInfo info = new LocateInfo();
        // 博罗县, Huizhou, Guangdong
        info.resetGis(114.29, 23.17, "广东省", "惠州市", "博罗县", "", "441322", "", "", true);
        // The expected codes keep the first two digits of 441322 for the province and the first
        // four for the city, zero-filled.
        assertEquals("440000 441300", info.getProvinceCode() + " " + info.getCityCode());
    }

    @Test
    public void mapShowsThePlaceAndOffersTheMapApps() {
        // a place the search stand-in lists
        result(call("amap", "map", "{\"title\":\"校区\",\"destination\":\"玉泉校区\",\"latitude\":30.26386,\"longitude\":120.12352}"));
        Intent intent = started();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        PtlHost.idle(0);
        // The window title comes from title, the heading from destination, and the address line
        // from the search for that place.
        assertEquals("校区", map.getTitle().toString());
        assertEquals("玉泉校区", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("浙江省杭州市西湖区浙大路38号浙江大学玉泉校区", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        map.findViewById(R.id.go_map).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("百度地图", ((TextView) sheet.findViewById(R.id.baidu)).getText().toString());
        // Picking the second map app starts navigation in that app's package with the destination
        // latitude as dlat, and it closes the sheet.
        sheet.findViewById(R.id.gaode).performClick();
        Intent nav = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertTrue(nav.getDataString().contains("dlat=30.26386"));
        assertFalse(sheet.isShowing());
        // The same place with latitude 30.3 is not found by the search, so a toast reports it.
        Robolectric.buildActivity(MapActivity.class, new Intent(intent).putExtra("latitude", 30.3)).setup();
        PtlHost.idle(0);
        assertEquals("地图上未找到该位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ossUploadsAFileAndItsTemporaryUrlFetchesIt() throws Exception {
        OssServer oss = new OssServer("STS.id", "secret", "token1").start(0);
        File file = new File(host.activity.getCacheDir(), "note.txt");
        // Four CJK characters at three UTF-8 bytes each give size=12 in the callback body.
        Files.write(file.toPath(), "课堂笔记".getBytes("UTF-8"));
        String upload = "{\"bucketName\":\"xpjy\",\"remotePath\":\"notes/n1.txt\",\"filePath\":\"" + file + "\",\"bizType\":\"note\",\"clientId\":\"c1\","
                + "\"callbackUrl\":\"" + oss.endpoint() + "/_callback\",\"callbackBodyType\":\"application/x-www-form-urlencoded\","
                + "\"callbackBody\":\"object=${object}&size=${size}&biz=${x:bizType}\"}";
        try {
            result(call("oss", "init", "{\"endpoint\":\"" + oss.endpoint() + "\",\"accessKeyId\":\"STS.id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"token1\"}"));
            // With the callback URL emptied, the same upload answers with a failure message.
            assertEquals("上传失败", result(call("oss", "uploadFile", upload.replace(oss.endpoint() + "/_callback", ""))).optString("resultMessage"));
            JSONObject up = result(call("oss", "uploadFile", upload));
            // The callback body comes back with ${object}, ${size} and ${x:bizType} filled from
            // the key, the byte count and the bizType field.
            assertTrue(up.toString(), up.optString("responseJson").contains("object=notes/n1.txt&size=12&biz=note"));
            String url = result(call("oss", "generateTemporaryUrl", "{\"bucketName\":\"xpjy\",\"objectKey\":\"notes/n1.txt\",\"expiredTime\":600}")).optString("url");
            // Fetching the temporary URL directly returns the uploaded bytes unchanged.
            assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(url));
        } finally {
            oss.stop();
        }
        // With the server stopped, the upload answers with resultCode -1.
        assertEquals(-1, result(call("oss", "uploadFile", upload)).optInt("resultCode"));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void openfileOpensTheViewerForTheFile() throws Exception {
        File pdf = new File(host.activity.getExternalCacheDir(), "syllabus.pdf");
        // Only the four header bytes are written; the test checks the viewer intent, not the
        // file's content.
        Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        result(call("docreader", "openfile", "{\"path\":\"" + pdf + "\"}"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // A missing path answers with a result message instead.
        assertEquals("文件不存在", result(call("docreader", "openfile", "{\"path\":\"/no/such.pdf\"}")).optString("resultMessage"));
    }
}
