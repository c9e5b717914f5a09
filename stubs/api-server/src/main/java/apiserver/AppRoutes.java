package apiserver;

import com.google.gson.JsonObject;

/** What the app's start asks (the splash image, the newest app version) and the user's own data. */
final class AppRoutes {
    private AppRoutes() {
    }

    static void register(ApiServer server) {
        JsonObject app = server.store.area("app");
        server.route("splash", r -> server.baseUrl() + app.get("splash").getAsString());
        server.route("appVersion", r -> {
            JsonObject version = app.getAsJsonObject("version").deepCopy();
            version.addProperty("apkurl", server.baseUrl() + version.get("apkurl").getAsString());
            return version;
        });
        server.route("userMaterial", r -> server.store.user(r));
    }
}
