// Stand-in for Tencent's QQ Connect open SDK (not served; the QQ sign-in service is not rebuilt):
// keeps the privacy-consent flag the caller gives.
package com.tencent.tauth;

public final class Tencent {
    private static boolean permissionGranted;

    private Tencent() {
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
