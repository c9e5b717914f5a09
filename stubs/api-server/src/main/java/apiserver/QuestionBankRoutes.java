package apiserver;

final class QuestionBankRoutes {
    private QuestionBankRoutes() {
    }

    static void register(ApiServer server) {
    }
}
