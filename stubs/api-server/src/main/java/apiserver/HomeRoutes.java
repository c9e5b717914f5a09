package apiserver;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(ApiServer server) {
    }
}
