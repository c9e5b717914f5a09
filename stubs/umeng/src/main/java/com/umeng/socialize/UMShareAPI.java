// Stand-in for Umeng's share and third-party login entry (com.umeng.socialize.UMShareAPI): sign-in
// services are not rebuilt here, so a login is answered, as the platform's app would answer it, with
// this device's identity on the platform asked (openid, name, gender, iconurl).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code Umeng reports for a user-info request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** The identity this device has on the platform. */
    public static Map<String, String> identity(SHARE_MEDIA platform) {
        String p = platform.name().toLowerCase();
        Map<String, String> data = new HashMap<>();
        data.put("openid", "openid-" + p + "-device");
        data.put("uid", "openid-" + p + "-device");
        data.put("name", p + "用户");
        data.put("gender", "男");
        data.put("iconurl", "");
        return data;
    }

    /** Signs in on the platform and answers, on the main thread, with the user's identity there. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, identity(platform));
        });
    }
}
