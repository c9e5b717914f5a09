package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The question bank: levels' featured papers and banners, subjects' thematic tiles and papers,
 * papers with their questions. Each answer is marked against the question's key and kept per user
 * (a paper's progress and result come from them); a wrong one goes on the user's wrong list, which
 * a question leaves once answered right and submitted. Questions are collected as type "2".
 * State lives in the area's own JSON (answers, wrong, collections, stats).
 */
final class QuestionBankRoutes {
    private static final int PAGE_SIZE = 10;

    private QuestionBankRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        JsonObject qb = store.area("qbank");

        server.route("getItemBankSelection", r -> {
            String level = r.require("subjectId");
            JsonObject result = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonElement b : store.list("qbank", "banners")) {
                if (level.equals(str(b, "level"))) {
                    banners.add(b);
                }
            }
            result.add("banner", banners);
            result.add("squestion", papers(store, r, p -> level.equals(levelOf(p)) && p.get("featured").getAsBoolean(), r.getInt("currentPage", 1)));
            return result;
        });
        server.route("getItemBankExercise", r -> {
            String level = r.require("subjectId");
            JsonObject result = new JsonObject();
            result.add("squestion", papers(store, r, p -> level.equals(levelOf(p)), r.getInt("page", 1)));
            return result;
        });
        server.route("getQuestionBankKeMu", r -> {
            String type = subjectType(r);
            JsonObject result = new JsonObject();
            JsonArray special = new JsonArray();
            for (JsonElement t : store.list("qbank", "topics")) {
                if (type.equals(str(t, "type"))) {
                    special.add(t);
                }
            }
            result.add("special", special);
            result.add("squestion", papers(store, r, p -> type.equals(str(p, "type")), r.getInt("page", 1)));
            return result;
        });
        server.route("getConcreteMoreTestCase", r -> {
            String type = subjectType(r);
            JsonObject result = new JsonObject();
            result.add("squestion", papers(store, r, p -> type.equals(str(p, "type")), r.getInt("page", 1)));
            return result;
        });
        server.route("getThematicExercises", r -> {
            JsonObject topic = find(store.list("qbank", "topics"), r.require("thematicExercisesId"), "没有这个专题");
            JsonObject result = new JsonObject();
            result.addProperty("ztname", str(topic, "title"));
            result.add("squestion", papers(store, r, p -> str(topic, "id").equals(str(p, "topic")), r.getInt("page", 1)));
            return result;
        });

        server.route("getPaperExercises", r -> {
            JsonObject user = store.user(r);
            JsonObject paper = paper(store, r.require("pagerId"));
            JsonObject squestion = new JsonObject();
            squestion.addProperty("title", str(paper, "title"));
            squestion.addProperty("dqnum", String.valueOf(answered(qb, user, paper)));
            JsonArray list = new JsonArray();
            for (JsonElement q : paper.getAsJsonArray("questions")) {
                list.add(questionView(qb, user, q.getAsJsonObject()));
            }
            JsonObject result = new JsonObject();
            result.add("squestion", squestion);
            result.add("list", list);
            return result;
        });
        ApiServer.Route reset = r -> {
            JsonObject user = store.user(r);
            JsonObject answers = answers(qb, user);
            for (JsonElement q : paper(store, r.require("pagerId")).getAsJsonArray("questions")) {
                answers.remove(str(q, "id"));
            }
            return new ApiServer.Message("试卷已重置，请重新答题", null);
        };
        server.route("resetPaperExercises", reset);
        server.route("getExerciseProblemsFinishResult", r -> {
            JsonObject user = store.user(r);
            JsonObject paper = paper(store, r.require("pagerId"));
            JsonObject answers = answers(qb, user);
            int right = 0;
            int wrong = 0;
            for (JsonElement q : paper.getAsJsonArray("questions")) {
                JsonObject a = answers.getAsJsonObject(str(q, "id"));
                if (a != null) {
                    if (a.get("right").getAsBoolean()) {
                        right++;
                    } else {
                        wrong++;
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("allcount", String.valueOf(paper.getAsJsonArray("questions").size()));
            result.addProperty("rightcount", String.valueOf(right));
            result.addProperty("wrongcount", String.valueOf(wrong));
            return result;
        });
        server.route("submitAnswer", r -> mark(store, store.user(r), r.require("qid"), r.require("daan"), 0));
        server.route("getUploadGapFillingAnswer", r -> {
            int photos = 0;
            for (String part : r.files.keySet()) {
                if (part.startsWith("daan2")) {
                    photos++;
                }
            }
            return mark(store, store.user(r), r.require("id"), r.require("daan"), photos);
        });

        server.route("getWrongTopic", r -> {
            JsonObject user = store.user(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("qbank", "papers")) {
                JsonObject p = e.getAsJsonObject();
                int wrong = wrongOf(qb, user, str(p, "id"), null).size();
                if (wrong > 0) {
                    JsonObject item = summary(p);
                    item.addProperty("sum", String.valueOf(wrong));
                    item.addProperty("overcount", String.valueOf(fixed(qb, user).has(str(p, "id")) ? fixed(qb, user).get(str(p, "id")).getAsInt() : 0));
                    list.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", Store.page(list, r.getInt("page", 1), PAGE_SIZE));
            return result;
        });
        server.route("getWrongTopicCount", r -> {
            JsonObject user = store.user(r);
            String paperId = r.require("id");
            JsonObject result = new JsonObject();
            result.addProperty("xuancount", String.valueOf(wrongOf(qb, user, paperId, SINGLE).size()));
            result.addProperty("duoxuan", String.valueOf(wrongOf(qb, user, paperId, MULTIPLE).size()));
            result.addProperty("tiancount", String.valueOf(wrongOf(qb, user, paperId, GAP).size()));
            return result;
        });
        server.route("getWrongTopicDoExercise", r -> wrongQuestions(store, store.user(r), r.require("caseId"),
                "3".equals(r.require("examSystem")) ? MULTIPLE : SINGLE));
        server.route("getWrongTopicAnalysis", r -> wrongQuestions(store, store.user(r), r.require("caseId"), GAP));
        server.route("submitWrongTopic", r -> {
            JsonObject user = store.user(r);
            JsonArray wrong = store.list("qbank", "wrong");
            String id = r.require("id");
            for (int i = 0; i < wrong.size(); i++) {
                JsonObject w = wrong.get(i).getAsJsonObject();
                if (id.equals(str(w, "id")) && str(user, "id").equals(str(w, "uid"))) {
                    JsonObject last = answers(qb, user).getAsJsonObject(str(w, "tid"));
                    if (last == null || !last.get("right").getAsBoolean()) {
                        throw new ApiServer.Refused("该题还没有答对");
                    }
                    wrong.remove(i);
                    JsonObject fixed = fixed(qb, user);
                    fixed.addProperty(str(w, "alid"), (fixed.has(str(w, "alid")) ? fixed.get(str(w, "alid")).getAsInt() : 0) + 1);
                    return new ApiServer.Message("该错题已移出错题本", null);
                }
            }
            throw new ApiServer.Refused("没有这道错题");
        });
    }

    private static final List<String> SINGLE = Arrays.asList("1", "4", "5", "6");
    private static final List<String> MULTIPLE = Arrays.asList("3");
    private static final List<String> GAP = Arrays.asList("2");

    interface PaperFilter {
        boolean test(JsonObject paper);
    }

    /** Marks an answer against the question's key, keeps it as the user's answer and counts it. */
    private static Object mark(Store store, JsonObject user, String qid, String daan, int photos) {
        JsonObject qb = store.area("qbank");
        JsonObject q = null;
        String paperId = null;
        for (JsonElement e : store.list("qbank", "papers")) {
            for (JsonElement qe : e.getAsJsonObject().getAsJsonArray("questions")) {
                if (qid.equals(str(qe, "id"))) {
                    q = qe.getAsJsonObject();
                    paperId = str(e, "id");
                }
            }
        }
        if (q == null) {
            throw new ApiServer.Refused("没有这道题");
        }
        boolean right = GAP.contains(str(q, "type"))
                ? normalizeText(daan).equals(normalizeText(str(q, "answer")))
                : normalizeChoice(daan).equals(normalizeChoice(str(q, "answer")));
        JsonObject answer = new JsonObject();
        answer.addProperty("daan", daan);
        answer.addProperty("right", right);
        answer.addProperty("photos", photos);
        answers(qb, user).add(qid, answer);
        JsonObject stat = stats(qb, qid);
        stat.addProperty("total", stat.get("total").getAsInt() + 1);
        stat.addProperty("right", stat.get("right").getAsInt() + (right ? 1 : 0));
        if (!right) {
            JsonArray wrong = store.list("qbank", "wrong");
            boolean listed = false;
            for (JsonElement w : wrong) {
                listed |= qid.equals(str(w, "tid")) && str(user, "id").equals(str(w, "uid"));
            }
            if (!listed) {
                JsonObject w = new JsonObject();
                int next = qb.has("nextWrongId") ? qb.get("nextWrongId").getAsInt() : 1;
                qb.addProperty("nextWrongId", next + 1);
                w.addProperty("id", String.valueOf(next));
                w.addProperty("uid", str(user, "id"));
                w.addProperty("tid", qid);
                w.addProperty("alid", paperId);
                w.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
                wrong.add(w);
            }
        }
        JsonObject wenti = new JsonObject();
        wenti.addProperty("zqlv", zqlv(qb, qid));
        wenti.addProperty("tu5", str(q, "tu5"));
        JsonObject result = new JsonObject();
        result.addProperty("jieguo", right ? 1 : 2);
        result.add("wenti", wenti);
        return new ApiServer.Message(right ? "回答正确" : "回答错误", result);
    }

    static String normalizeChoice(String s) {
        List<String> parts = new ArrayList<>();
        for (String p : s.split("[,，\\s]+")) {
            if (!p.isEmpty()) {
                parts.add(p.toUpperCase(Locale.ROOT));
            }
        }
        parts.sort(null);
        return String.join(",", parts);
    }

    static String normalizeText(String s) {
        return s.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    private static JsonArray wrongQuestions(Store store, JsonObject user, String paperId, List<String> types) {
        JsonObject qb = store.area("qbank");
        JsonObject paper = paper(store, paperId);
        JsonArray list = new JsonArray();
        for (JsonObject w : wrongOf(qb, user, paperId, types)) {
            for (JsonElement qe : paper.getAsJsonArray("questions")) {
                if (str(w, "tid").equals(str(qe, "id"))) {
                    JsonObject view = questionView(qb, user, qe.getAsJsonObject());
                    view.addProperty("id", str(w, "id"));
                    view.addProperty("tid", str(w, "tid"));
                    view.addProperty("uid", str(w, "uid"));
                    view.addProperty("alid", paperId);
                    view.addProperty("addtime", str(w, "addtime"));
                    JsonObject last = answers(qb, user).getAsJsonObject(str(w, "tid"));
                    view.addProperty("daan", last == null ? "" : str(last, "daan"));
                    list.add(view);
                }
            }
        }
        return list;
    }

    private static List<JsonObject> wrongOf(JsonObject qb, JsonObject user, String paperId, List<String> types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement w : qb.has("wrong") ? qb.getAsJsonArray("wrong") : new JsonArray()) {
            if (str(user, "id").equals(str(w, "uid")) && paperId.equals(str(w, "alid"))
                    && (types == null || types.contains(typeOf(qb, str(w, "tid"))))) {
                out.add(w.getAsJsonObject());
            }
        }
        return out;
    }

    private static String typeOf(JsonObject qb, String qid) {
        for (JsonElement p : qb.getAsJsonArray("papers")) {
            for (JsonElement q : p.getAsJsonObject().getAsJsonArray("questions")) {
                if (qid.equals(str(q, "id"))) {
                    return str(q, "type");
                }
            }
        }
        return "";
    }

    /** A question as the app shows it: the options with is_daan from the key, its rate, collected or not. */
    private static JsonObject questionView(JsonObject qb, JsonObject user, JsonObject q) {
        JsonObject view = q.deepCopy();
        List<String> key = Arrays.asList(normalizeChoice(str(q, "answer")).split(","));
        if (view.has("xuanxiang")) {
            for (JsonElement o : view.getAsJsonArray("xuanxiang")) {
                o.getAsJsonObject().addProperty("is_daan", key.contains(str(o, "xxname")) ? 1 : 0);
            }
        }
        view.addProperty("zqlv", zqlv(qb, str(q, "id")));
        boolean collected = false;
        for (JsonElement e : collections(qb, user, "2")) {
            collected |= e.getAsString().equals(str(q, "id"));
        }
        view.addProperty("is_collect", collected ? 1 : 0);
        return view;
    }

    private static int zqlv(JsonObject qb, String qid) {
        JsonObject stat = stats(qb, qid);
        int total = stat.get("total").getAsInt();
        return total == 0 ? 0 : stat.get("right").getAsInt() * 100 / total;
    }

    static JsonArray papers(Store store, ApiServer.Request r, PaperFilter filter, int page) {
        JsonObject user = optionalUser(store, r);
        JsonArray all = new JsonArray();
        for (JsonElement e : store.list("qbank", "papers")) {
            JsonObject p = e.getAsJsonObject();
            if (filter.test(p)) {
                all.add(listItem(store.area("qbank"), user, p));
            }
        }
        return Store.page(all, page, PAGE_SIZE);
    }

    /** The papers that hold the questions the user collected, the latest collected first. */
    static JsonArray collectedPapers(Store store, JsonObject user) {
        JsonArray ids = collections(store.area("qbank"), user, "2");
        JsonArray out = new JsonArray();
        List<String> listed = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            for (JsonElement e : store.list("qbank", "papers")) {
                JsonObject p = e.getAsJsonObject();
                if (!listed.contains(str(p, "id")) && holds(p, ids.get(i).getAsString())) {
                    listed.add(str(p, "id"));
                    out.add(listItem(store.area("qbank"), user, p));
                }
            }
        }
        return out;
    }

    private static boolean holds(JsonObject paper, String questionId) {
        for (JsonElement q : paper.getAsJsonArray("questions")) {
            if (questionId.equals(str(q, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** Drops the user's collected questions of the paper; false when none of them was collected. */
    static boolean cancelPaperCollection(Store store, JsonObject user, String paperId) {
        JsonArray ids = collections(store.area("qbank"), user, "2");
        boolean removed = false;
        for (JsonElement q : paper(store, paperId).getAsJsonArray("questions")) {
            removed |= ids.remove(q.getAsJsonObject().get("id"));
        }
        return removed;
    }

    /** A paper as the paper lists show it, with how many of its questions the user answered. */
    private static JsonObject listItem(JsonObject qb, JsonObject user, JsonObject p) {
        JsonObject item = summary(p);
        item.addProperty("overcount", String.valueOf(user == null ? 0 : answered(qb, user, p)));
        return item;
    }

    private static JsonObject summary(JsonObject p) {
        JsonObject item = new JsonObject();
        for (String k : new String[]{"id", "title", "imgurl", "kmname", "keywords", "kmid", "ztid"}) {
            if (p.has(k)) {
                item.add(k, p.get(k));
            }
        }
        item.addProperty("sum", String.valueOf(p.getAsJsonArray("questions").size()));
        return item;
    }

    private static int answered(JsonObject qb, JsonObject user, JsonObject paper) {
        int n = 0;
        JsonObject answers = answers(qb, user);
        for (JsonElement q : paper.getAsJsonArray("questions")) {
            n += answers.has(str(q, "id")) ? 1 : 0;
        }
        return n;
    }

    private static String subjectType(ApiServer.Request r) {
        String level = r.require("kmType");
        String type = r.require("type");
        int t = Integer.parseInt(type);
        if (t < 1 || t > 6 || !level.equals(t <= 3 ? "1" : "2")) {
            throw new ApiServer.Refused("科目不存在");
        }
        return type;
    }

    private static String levelOf(JsonObject paper) {
        return Integer.parseInt(str(paper, "type")) <= 3 ? "1" : "2";
    }

    private static JsonObject paper(Store store, String id) {
        return find(store.list("qbank", "papers"), id, "没有这套试卷");
    }

    private static JsonObject find(JsonArray list, String id, String refusal) {
        for (JsonElement e : list) {
            if (id.equals(str(e, "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Refused(refusal);
    }

    private static JsonObject optionalUser(Store store, ApiServer.Request r) {
        try {
            return store.user(r);
        } catch (ApiServer.Refused e) {
            return null;
        }
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    /** The user's answers by question id: {daan, right, photos}. */
    private static JsonObject answers(JsonObject qb, JsonObject user) {
        return child(child(qb, "answers"), str(user, "id"));
    }

    /** How many wrong questions of each paper the user has since answered right. */
    private static JsonObject fixed(JsonObject qb, JsonObject user) {
        return child(child(qb, "fixed"), str(user, "id"));
    }

    /** The user's collected ids of a type, kept where HomeRoutes' collect / cancelCollect keep them. */
    private static JsonArray collections(JsonObject qb, JsonObject user, String type) {
        return HomeRoutes.collection(user, type);
    }

    private static JsonObject stats(JsonObject qb, String qid) {
        JsonObject stat = child(child(qb, "stats"), qid);
        if (!stat.has("total")) {
            stat.addProperty("total", 0);
            stat.addProperty("right", 0);
        }
        return stat;
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
