/*
 * Checks the device and tools modules through full Ptl.callPlatform round trips, comparing replies
 * with platform values, files on disk and the intents the host activity started. Call-level
 * failures show in the reply's own code. Failures a tool handles itself come back inside a
 * successful reply as resultCode or resultMessage. Network state and installed packages are set on
 * Robolectric shadows before the calls that read them, so within each test the order of setup and
 * call matters.
 */
package com.bralavia.ptl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** Device facts, and the tools that encrypt, save and open things. */
public class DeviceToolsTest extends PtlTest {
    @Test
    public void deviceInfoAndNetworkTypeAreThisDevicesValues() {
        // deviceInfo runs against Robolectric's Build constants, so the expected values are read
        // from those same fields.
        JSONObject info = result(call("device", "deviceInfo", "{}"));
        assertEquals(Build.MODEL, info.optString("model"));
        assertEquals("com.elvetra.xipeijiaoyu", info.optString("packageName"));
        assertEquals(Build.VERSION.SDK_INT, info.optInt("sdkInt"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set on the ConnectivityManager shadow before the call; a connected
        // TYPE_WIFI network is expected to be reported as wifi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", result(call("device", "networkType", "{}")).optString("networkType"));
        // With no active network info at all, networkType still succeeds at call level and reports
        // none.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", result(call("device", "networkType", "{}")).optString("networkType"));
    }

    @Test
    public void decryptGivesBackWhatEncryptMade() {
        // The content mixes non-ASCII text and digits, so the equality check after decrypt also
        // proves those characters survive the round trip.
        String cipher = result(call("tools", "encrypt", "{\"content\":\"希沛 2024\",\"key\":\"k1\"}")).optString("result");
        assertNotEquals("希沛 2024", cipher);
        assertEquals("希沛 2024", result(call("tools", "decrypt", "{\"content\":\"" + cipher + "\",\"key\":\"k1\"}")).optString("result"));
        // A wrong key is still a call-level success (code 0), but its result carries resultCode 1.
        assertEquals(1, result(call("tools", "decrypt", "{\"content\":\"" + cipher + "\",\"key\":\"k2\"}")).optInt("resultCode"));
        // Leaving out content fails at call level with code 1, so the reply is read directly:
        // result would throw on any non-zero code.
        assertEquals(1, call("tools", "encrypt", "{\"key\":\"k1\"}").optInt("code"));
    }

    @Test
    public void saveImageToGalleryStoresTheImage() throws Exception {
        File image = new File(host.activity.getCacheDir(), "poster.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        // imagePath names the copy the tool wrote; reading its bytes back proves the content was
        // kept, not just the name.
        File saved = new File(result(call("tools", "saveImageToGallery", "{\"path\":\"" + image + "\"}")).optString("imagePath"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(saved.toPath()));
        // A source path that does not exist is answered inside a success, with resultCode 1.
        assertEquals(1, result(call("tools", "saveImageToGallery", "{\"path\":\"/no/such.png\"}")).optInt("resultCode"));
    }

    @Test
    public void openersStartTheIntentTheirParamsName() throws Exception {
        // started() pops the next started intent from the shadow, so each opener call is followed
        // by exactly one started() read to keep the two paired.
        result(call("tools", "openSystemBrowser", "{\"url\":\"https://example.com/a\"}"));
        assertEquals("https://example.com/a", started().getDataString());
        result(call("tools", "openAppStore", "{\"appId\":\"com.x.y\"}"));
        assertEquals("market://details?id=com.x.y", started().getDataString());

        // Until the com.tencent.mm package is on the shadow package manager, openWeChart starts
        // nothing and answers with a message.
        assertEquals("未安装微信", result(call("tools", "openWeChart", "{}")).optString("resultMessage"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Once the package is installed, the call succeeds and launches that package's LauncherUI
        // component.
        shadowOf(host.activity.getPackageManager()).installPackage(wechat);
        assertEquals(0, result(call("tools", "openWeChart", "{}")).optInt("resultCode"));
        assertEquals("com.tencent.mm.ui.LauncherUI", started().getComponent().getClassName());

        File apk = new File(host.activity.getExternalCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{9});
        // The install intent is expected to carry the package-archive MIME type and a content URI
        // from the app's file provider authority rather than a file path.
        result(call("tools", "installApp", "{\"path\":\"" + apk + "\"}"));
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.elvetra.xipeijiaoyu.fileprovider", install.getData().getAuthority());
        // A missing apk is answered inside a success with a not-found message.
        assertEquals("安装包未找到", result(call("tools", "installApp", "{\"path\":\"/no/such.apk\"}")).optString("resultMessage"));
    }
}
