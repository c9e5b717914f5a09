// Stand-in for Umeng share's platform keys, a service that is not rebuilt here: it keeps the
// keys each platform is given, and the FileProvider authority each is told to use.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {
    public static final Map<String, String[]> KEYS = new HashMap<>();
    public static final Map<String, String> FILE_PROVIDERS = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String secret) {
        KEYS.put("WEIXIN", new String[]{id, secret});
    }

    public static void setQQZone(String id, String key) {
        KEYS.put("QQ", new String[]{id, key});
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        KEYS.put("SINA", new String[]{key, secret, redirectUrl});
    }

    public static void setWXFileProvider(String authority) {
        FILE_PROVIDERS.put("WEIXIN", authority);
    }

    public static void setQQFileProvider(String authority) {
        FILE_PROVIDERS.put("QQ", authority);
    }

    public static void setSinaFileProvider(String authority) {
        FILE_PROVIDERS.put("SINA", authority);
    }
}
