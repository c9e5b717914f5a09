package apiserver;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(ApiServer server) {
    }
}
