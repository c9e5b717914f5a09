package apiserver;

final class MallRoutes {
    private MallRoutes() {
    }

    static void register(ApiServer server) {
    }
}
