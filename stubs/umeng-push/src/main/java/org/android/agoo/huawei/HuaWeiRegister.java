// Stand-in for Umeng's Huawei push channel (not served; the vendor push service is not rebuilt): notes the registration.
package org.android.agoo.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    public static boolean registered;

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        registered = true;
    }
}
