package apiserver;

import com.google.gson.JsonObject;

/** What the app's start asks (the splash image, the newest app version) and the user's own data. */
final class AppRoutes {
    private AppRoutes() {
    }

    static void register(ApiServer server) {
        JsonObject app = server.store.area("app");
        server.route("splash", r -> app.get("splash").getAsString());
        server.route("appVersion", r -> app.getAsJsonObject("version"));
        server.route("userMaterial", r -> server.store.user(r));
    }
}
