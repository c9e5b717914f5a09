package apiserver;

final class LearningRoutes {
    private LearningRoutes() {
    }

    static void register(ApiServer server) {
    }
}
