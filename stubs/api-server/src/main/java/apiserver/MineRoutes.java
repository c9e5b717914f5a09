package apiserver;

final class MineRoutes {
    private MineRoutes() {
    }

    static void register(ApiServer server) {
    }
}
