package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The learning tab: courses by subject and page, search (hot labels, each user's history),
 * course detail with sections and reviews, collecting courses, and buying sections with the
 * balance (a bill line) or one of the user's coupons (MallRoutes' coupons). A section that is not
 * free stays locked (is_mai "2", no video path) until the caller has bought it. Collecting a course
 * (type "3") is HomeRoutes' collect.
 */
final class LearningRoutes {
    static final int PAGE_SIZE = 5;

    private LearningRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        JsonObject data = store.area("learning");

        server.route("getLearningCourseList", r -> {
            List<JsonObject> found = new ArrayList<>();
            String price = r.get("priceSortType") == null ? "" : r.get("priceSortType");
            for (JsonElement e : data.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                boolean free = new BigDecimal(str(c, "price")).signum() == 0;
                if (str(c, "courseType").equals(r.require("courseType")) && str(c, "keMuType").equals(r.require("keMuType"))
                        && !(price.equals("1") && !free) && !(price.equals("2") && free)) {
                    found.add(c);
                }
            }
            Comparator<JsonObject> byHot = Comparator.comparingInt(c -> c.get("hot").getAsInt());
            if ("1".equals(r.get("hotSortType"))) {
                found.sort(byHot.reversed());
            } else if ("2".equals(r.get("hotSortType"))) {
                found.sort(byHot);
            }
            JsonArray all = new JsonArray();
            for (JsonObject c : found) {
                all.add(listItem(c));
            }
            JsonObject result = new JsonObject();
            result.add("list", Store.page(all, r.getInt("page", 1), PAGE_SIZE));
            return result;
        });

        server.route("getSearchLabel", r -> {
            JsonObject result = new JsonObject();
            result.add("hot", titles(data.getAsJsonArray("hot")));
            JsonObject user = optionalUser(store, r);
            result.add("log", titles(user == null ? new JsonArray() : perUser(data, "searchLog", user)));
            return result;
        });

        server.route("clearSearchLog", r -> {
            JsonArray log = perUser(data, "searchLog", store.user(r));
            while (log.size() > 0) {
                log.remove(0);
            }
            return new ApiServer.Message("已清空历史搜索记录", null);
        });

        server.route("search", r -> {
            String key = r.get("searchKeyword") == null ? "" : r.get("searchKeyword").trim();
            JsonObject user = optionalUser(store, r);
            if (user != null && !key.isEmpty()) {
                JsonArray log = perUser(data, "searchLog", user);
                JsonArray older = log.deepCopy();
                older.remove(new JsonPrimitive(key));
                while (log.size() > 0) {
                    log.remove(0);
                }
                log.add(key);
                log.addAll(older);
            }
            JsonArray courses = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("courses")) {
                if (matches(e.getAsJsonObject(), key)) {
                    courses.add(listItem(e.getAsJsonObject()));
                }
            }
            int page = r.getInt("page", 1);
            JsonObject result = new JsonObject();
            // The papers are the question bank's, so that a result opens for practice.
            result.add("question", QuestionBankRoutes.papers(store, r, p -> matches(p, key), page));
            result.add("course", Store.page(courses, page, 20));
            return result;
        });

        server.route("getCourseDetail", r -> {
            JsonObject course = byId(data.getAsJsonArray("courses"), r.require("id"));
            if (course == null) {
                throw new ApiServer.Refused("课程不存在");
            }
            course.addProperty("view", String.valueOf(Integer.parseInt(str(course, "view")) + 1));
            return detail(store, data, course, optionalUser(store, r));
        });

        server.route("getChapterList", r -> {
            JsonObject course = courseOfSection(data, r.require("id"));
            return detail(store, data, course, optionalUser(store, r));
        });

        server.route("getCourseSelections", r -> {
            JsonObject user = store.user(r);
            JsonObject course = byId(data.getAsJsonArray("courses"), r.require("courseId"));
            if (course == null) {
                throw new ApiServer.Refused("课程不存在");
            }
            JsonArray sections = new JsonArray();
            for (JsonElement e : course.getAsJsonArray("section")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", str(s, "id"));
                out.addProperty("title", str(s, "title"));
                out.addProperty("price", str(s, "price"));
                out.addProperty("is_mai", open(data, s, user) ? "1" : "2");
                sections.add(out);
            }
            JsonObject result = new JsonObject();
            result.add("section", sections);
            return result;
        });

        server.route("getSelectionsSumPrice", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("sum", priceOf(lockedSections(data, store.user(r), r.get("sectionIds"))));
            return result;
        });

        server.route("getBalance", r -> {
            JsonObject user = new JsonObject();
            user.addProperty("balance", str(store.user(r), "balance"));
            JsonObject result = new JsonObject();
            result.add("user", user);
            return result;
        });

        // The coupons the picker (CouponPaymentActivity) offers: the user's unused ones.
        server.route("getAvailableCoupons", r -> MallRoutes.coupons(store, store.user(r), "1"));

        server.route("purchaseSectionsByBalance", r -> {
            JsonObject user = store.user(r);
            List<JsonObject> sections = lockedSections(data, user, r.require("sectionIds"));
            BigDecimal price = BigDecimal.valueOf(priceOf(sections));
            BigDecimal balance = new BigDecimal(str(user, "balance").isEmpty() ? "0" : str(user, "balance"));
            if (price.compareTo(balance) > 0) {
                throw new ApiServer.Refused("余额不足，请先充值");
            }
            user.addProperty("balance", balance.subtract(price).stripTrailingZeros().toPlainString());
            MineRoutes.bill(store, user, "购买课程章节", "-" + price.stripTrailingZeros().toPlainString());
            buy(data, user, sections);
            return new ApiServer.Message("购买成功", null);
        });

        server.route("purchaseSectionsByCoupon", r -> {
            JsonObject user = store.user(r);
            List<JsonObject> sections = lockedSections(data, user, r.require("sectionIds"));
            JsonObject coupon = byId(store.list("mall", "coupons"), r.require("couponId"));
            if (coupon == null || !str(coupon, "uid").equals(str(user, "id")) || !MallRoutes.state(coupon).equals("1")) {
                throw new ApiServer.Refused("优惠券不可用");
            }
            int covers = Integer.parseInt(str(coupon, "money"));
            if (sections.size() > covers) {
                throw new ApiServer.Refused("该优惠券最多抵扣" + covers + "个章节");
            }
            coupon.addProperty("status", "2");
            buy(data, user, sections);
            return new ApiServer.Message("购买成功", null);
        });
    }

    /** The caller when a token is sent and known; null for a guest. */
    static JsonObject optionalUser(Store store, ApiServer.Request r) {
        try {
            return store.user(r);
        } catch (ApiServer.Refused e) {
            return null;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's own list under name (search history, sections bought). */
    static JsonArray perUser(JsonObject data, String name, JsonObject user) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        JsonObject byUser = data.getAsJsonObject(name);
        String id = str(user, "id");
        if (!byUser.has(id)) {
            byUser.add(id, new JsonArray());
        }
        return byUser.getAsJsonArray(id);
    }

    static JsonArray titles(JsonArray texts) {
        JsonArray out = new JsonArray();
        for (JsonElement e : texts) {
            JsonObject t = new JsonObject();
            t.addProperty("title", e.getAsString());
            out.add(t);
        }
        return out;
    }

    static boolean matches(JsonObject o, String key) {
        return str(o, "title").contains(key) || str(o, "keywords").contains(key) || str(o, "kmname").contains(key);
    }

    static JsonObject listItem(JsonObject c) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "title", "keywords", "price", "imgurl", "kmname"}) {
            out.addProperty(k, str(c, k));
        }
        out.add("teacher", c.get("teacher"));
        return out;
    }

    static JsonObject courseOfSection(JsonObject data, String sectionId) {
        for (JsonElement e : data.getAsJsonArray("courses")) {
            if (byId(e.getAsJsonObject().getAsJsonArray("section"), sectionId) != null) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Refused("章节不存在");
    }

    /** Free sections are open to everyone; others only to a user who bought them. */
    static boolean open(JsonObject data, JsonObject section, JsonObject user) {
        if (new BigDecimal(str(section, "price")).signum() == 0) {
            return true;
        }
        return user != null && perUser(data, "bought", user).contains(section.get("id"));
    }

    static JsonObject detail(Store store, JsonObject data, JsonObject course, JsonObject user) {
        JsonObject xiang = new JsonObject();
        for (String k : new String[]{"title", "keywords", "price", "imgurl", "view", "buynum", "text"}) {
            xiang.addProperty(k, str(course, k));
        }
        JsonArray sections = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("section")) {
            JsonObject s = e.getAsJsonObject();
            boolean open = open(data, s, user);
            JsonObject out = new JsonObject();
            out.addProperty("id", str(s, "id"));
            out.addProperty("title", str(s, "title"));
            out.addProperty("price", str(s, "price"));
            out.addProperty("is_mai", open ? "1" : "2");
            out.addProperty("imgurl", open ? str(s, "imgurl") : "");
            sections.add(out);
        }
        JsonArray ping = new JsonArray();
        double scores = 0;
        for (JsonElement e : course.getAsJsonArray("ping")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject author = store.users.get(str(p, "userId"));
            JsonObject u = new JsonObject();
            u.addProperty("pic", author == null ? "" : str(author, "pic"));
            u.addProperty("uname", author == null ? "" : str(author, "uname"));
            u.addProperty("sex", author != null && (str(author, "sex").equals("男") || str(author, "sex").equals("1")) ? "1" : "2");
            JsonObject out = new JsonObject();
            out.add("user", u);
            out.addProperty("score", str(p, "score"));
            out.addProperty("addtime", str(p, "addtime"));
            out.addProperty("content", str(p, "content"));
            ping.add(out);
            scores += Double.parseDouble(str(p, "score"));
        }
        JsonObject result = new JsonObject();
        result.add("xiang", xiang);
        result.add("section", sections);
        result.addProperty("is_sc", user != null && HomeRoutes.collection(user, "3").contains(course.get("id")) ? "1" : "2");
        result.add("ping", ping);
        result.addProperty("pingcount", String.valueOf(ping.size()));
        result.addProperty("pingxing", ping.size() == 0 ? 0 : scores / ping.size());
        return result;
    }

    /** The sections named by "12, 15"; each must exist and still be locked for the user. */
    static List<JsonObject> lockedSections(JsonObject data, JsonObject user, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject section = byId(courseOfSection(data, id.trim()).getAsJsonArray("section"), id.trim());
            if (open(data, section, user)) {
                throw new ApiServer.Refused("章节已购买或免费：" + str(section, "title"));
            }
            if (!out.contains(section)) {
                out.add(section);
            }
        }
        if (ids != null && !ids.trim().isEmpty() && out.isEmpty()) {
            throw new ApiServer.Refused("请选择要购买章节");
        }
        return out;
    }

    static double priceOf(List<JsonObject> sections) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject s : sections) {
            sum = sum.add(new BigDecimal(str(s, "price")));
        }
        return sum.doubleValue();
    }

    /** Gives the user the course's sections not yet open to them (the mall's course goods). */
    static void unlockCourse(Store store, JsonObject user, String courseId) {
        JsonObject data = store.area("learning");
        List<JsonObject> locked = new ArrayList<>();
        for (JsonElement e : byId(data.getAsJsonArray("courses"), courseId).getAsJsonArray("section")) {
            if (!open(data, e.getAsJsonObject(), user)) {
                locked.add(e.getAsJsonObject());
            }
        }
        buy(data, user, locked);
    }

    static void buy(JsonObject data, JsonObject user, List<JsonObject> sections) {
        JsonArray bought = perUser(data, "bought", user);
        for (JsonObject s : sections) {
            bought.add(s.get("id"));
            JsonObject course = courseOfSection(data, str(s, "id"));
            course.addProperty("buynum", String.valueOf(Integer.parseInt(str(course, "buynum")) + 1));
        }
    }
}
