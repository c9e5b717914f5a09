// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap; the served 8.0.0 lacks the privacy API the code calls, and the map view is a device-drawn map that is not rebuilt): the privacy consent, which (as in AMap's combined SDK) also covers the search SDK (its stand-in in stubs/amap-search).
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.services.core.ServiceSettings;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        ServiceSettings.updatePrivacyShow(context, isContains, isShow);
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        ServiceSettings.updatePrivacyAgree(context, isAgree);
    }
}
