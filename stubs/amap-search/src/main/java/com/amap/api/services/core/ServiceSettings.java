// Stand-in for AMap's search SDK (com.amap.api:search; it answers only from AMap's own servers, which can't be had): the privacy consent, kept as given; GeocodeSearch works only once it is agreed.
package com.amap.api.services.core;

import android.content.Context;

public final class ServiceSettings {
    public static boolean privacyShown;
    public static boolean privacyAgreed;

    private ServiceSettings() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
