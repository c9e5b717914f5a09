package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The home tab (banners, advert, hot courses by course type), news (categories, lists, detail,
 * likes, collections, share points) and the offline events with their bookings (seed/home.json).
 */
final class HomeRoutes {
    static final int PAGE_SIZE = 10;

    private HomeRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        JsonObject home = store.area("home");

        server.route("homePage", r -> {
            String type = String.valueOf(r.getInt("courseType", 1));
            JsonArray courses = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("courses")) {
                if (type.equals(e.getAsJsonObject().get("courseType").getAsString())) {
                    courses.add(e);
                }
            }
            JsonObject result = new JsonObject();
            result.add("banner", home.get("banner"));
            result.add("advert", home.get("advert"));
            result.add("course", Store.page(courses, r.getInt("page", 1), PAGE_SIZE));
            return result;
        });

        server.route("moreRecommendedCourse", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.add("kmname", c.get("kemu"));
                all.add(c);
            }
            JsonObject result = new JsonObject();
            result.add("list", Store.page(all, r.getInt("page", 1), PAGE_SIZE));
            return result;
        });

        ApiServer.Route news = r -> {
            String typeId = String.valueOf(r.getInt("typeId", 0));
            JsonArray list = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (typeId.equals("0") || typeId.equals(n.get("cate").getAsString())) {
                    JsonObject item = new JsonObject();
                    for (String k : new String[]{"id", "title", "imgurl", "addtime", "num"}) {
                        item.add(k, n.get(k));
                    }
                    list.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.add("cate", home.get("newsCategories"));
            result.add("list", Store.page(list, r.getInt("page", 1), PAGE_SIZE));
            return result;
        };
        server.route("newsAndInformation", news);
        server.route("newsAndInformationListData", news);

        server.route("newsDetail", r -> {
            JsonObject n = find(home, "news", r.require("id"), "该资讯不存在");
            // Each reading of the article counts once.
            n.addProperty("num", String.valueOf(Integer.parseInt(n.get("num").getAsString()) + 1));
            JsonObject user = callerOrNull(store, r);
            JsonObject result = n.deepCopy();
            result.remove("likes");
            result.addProperty("dznum", String.valueOf(n.getAsJsonArray("likes").size()));
            result.addProperty("is_dz", user != null && contains(n.getAsJsonArray("likes"), id(user)) ? "1" : "0");
            result.addProperty("is_sc", user != null && contains(collection(user, "1"), n.get("id").getAsString()) ? "1" : "0");
            return result;
        });

        server.route("collect", r -> {
            JsonObject user = store.user(r);
            String type = r.require("type");
            String id = r.require("id");
            if (type.equals("1")) {
                find(home, "news", id, "该资讯不存在");
            }
            JsonArray ids = collection(user, type);
            if (contains(ids, id)) {
                throw new ApiServer.Refused("已经收藏过了");
            }
            ids.add(id);
            return new ApiServer.Message("收藏成功", null);
        });

        server.route("cancelCollect", r -> {
            JsonObject user = store.user(r);
            JsonArray ids = collection(user, r.require("type"));
            if (!remove(ids, r.require("id"))) {
                throw new ApiServer.Refused("尚未收藏");
            }
            return new ApiServer.Message("已取消收藏", null);
        });

        server.route("thumbsUp", r -> {
            JsonObject user = store.user(r);
            JsonArray likes = find(home, "news", r.require("id"), "该资讯不存在").getAsJsonArray("likes");
            if (contains(likes, id(user))) {
                throw new ApiServer.Refused("已经点过赞了");
            }
            likes.add(id(user));
            return new ApiServer.Message("点赞成功", null);
        });

        server.route("cancelThumbsUp", r -> {
            JsonObject user = store.user(r);
            JsonArray likes = find(home, "news", r.require("id"), "该资讯不存在").getAsJsonArray("likes");
            if (!remove(likes, id(user))) {
                throw new ApiServer.Refused("尚未点赞");
            }
            return new ApiServer.Message("取消点赞成功", null);
        });

        server.route("shareIntegral", r -> {
            JsonObject user = store.user(r);
            // The server grants share points a few times a day, each share once.
            String key = "shares" + LocalDate.now();
            int shares = user.has(key) ? user.get(key).getAsInt() : 0;
            if (shares >= home.get("shareDailyLimit").getAsInt()) {
                throw new ApiServer.Refused("今日分享积分已达上限");
            }
            int points = home.get("sharePoints").getAsInt();
            user.addProperty(key, shares + 1);
            user.addProperty("integral", String.valueOf(Integer.parseInt(user.get("integral").getAsString()) + points));
            MineRoutes.ledger(store, user, "hd", "分享资讯", points);
            return new ApiServer.Message("分享成功，积分+" + points, null);
        });

        server.route("offlineActivityList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("events")) {
                list.add(event(e.getAsJsonObject(), null));
            }
            return Store.page(list, r.getInt("page", 1), PAGE_SIZE);
        });

        server.route("bookingActivityDetail", r ->
                event(find(home, "events", r.require("id"), "该活动不存在"), callerOrNull(store, r)));

        server.route("bookingActivity", r -> {
            JsonObject user = store.user(r);
            JsonObject e = find(home, "events", r.require("activityId"), "该活动不存在");
            String fullName = r.get("fullName") == null ? "" : r.get("fullName").trim();
            String college = r.get("college") == null ? "" : r.get("college").trim();
            if (fullName.isEmpty() || college.isEmpty()) {
                throw new ApiServer.Refused("请填写姓名和就读学校");
            }
            if (!state(e).equals("未开始")) {
                throw new ApiServer.Refused("该活动已经开始或已结束");
            }
            JsonArray bookings = e.getAsJsonArray("bookings");
            if (booking(bookings, id(user)) != null) {
                throw new ApiServer.Refused("您已预约过该活动");
            }
            if (bookings.size() >= e.get("num").getAsInt()) {
                throw new ApiServer.Refused("预约名额已满");
            }
            JsonObject b = new JsonObject();
            b.addProperty("uid", id(user));
            b.addProperty("fullName", fullName);
            b.addProperty("college", college);
            b.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            bookings.add(b);
            return new ApiServer.Message("预约成功", null);
        });

        server.route("cancelBookingActivity", r -> {
            JsonObject user = store.user(r);
            JsonObject e = find(home, "events", r.require("id"), "该活动不存在");
            JsonElement b = booking(e.getAsJsonArray("bookings"), id(user));
            if (b == null) {
                throw new ApiServer.Refused("您尚未预约该活动");
            }
            if (!state(e).equals("未开始")) {
                throw new ApiServer.Refused("该活动已经开始或已结束");
            }
            e.getAsJsonArray("bookings").remove(b);
            return new ApiServer.Message("取消预约成功", null);
        });
    }

    /** An event as the app reads it: places taken, its state now, and is_jia for the caller. */
    static JsonObject event(JsonObject e, JsonObject user) {
        JsonObject out = e.deepCopy();
        out.remove("bookings");
        out.addProperty("cjnum", String.valueOf(e.getAsJsonArray("bookings").size()));
        out.addProperty("ztai", state(e));
        out.addProperty("is_jia", user != null && booking(e.getAsJsonArray("bookings"), id(user)) != null ? "1" : "0");
        return out;
    }

    /** 未开始 before stime, 已结束 after etime, 进行中 between. */
    static String state(JsonObject e) {
        long now = System.currentTimeMillis() / 1000;
        if (now < Long.parseLong(e.get("stime").getAsString())) {
            return "未开始";
        }
        return now > Long.parseLong(e.get("etime").getAsString()) ? "已结束" : "进行中";
    }

    static JsonObject find(JsonObject home, String list, String id, String missing) {
        for (JsonElement e : home.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Refused(missing);
    }

    static JsonObject callerOrNull(Store store, ApiServer.Request r) {
        try {
            return store.user(r);
        } catch (ApiServer.Refused e) {
            return null;
        }
    }

    static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    /** The ids the user collected of a type ("1" articles), kept on the user. */
    static JsonArray collection(JsonObject user, String type) {
        if (!user.has("collect")) {
            user.add("collect", new JsonObject());
        }
        JsonObject all = user.getAsJsonObject("collect");
        if (!all.has(type)) {
            all.add(type, new JsonArray());
        }
        return all.getAsJsonArray(type);
    }

    static JsonElement booking(JsonArray bookings, String uid) {
        for (JsonElement b : bookings) {
            if (b.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return b;
            }
        }
        return null;
    }

    static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    static boolean remove(JsonArray ids, String id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(id)) {
                ids.remove(i);
                return true;
            }
        }
        return false;
    }
}
