package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * The mine area: the user's profile, balance and top-up orders with the bill, messages, friends,
 * the points ledger and password (seed/mine.json). The lists of what the user did elsewhere read
 * where it is kept: collections (HomeRoutes' collect), event bookings (the events), a friend's
 * courses (the sections bought), reviews (the course's).
 */
public final class MineRoutes {
    private MineRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;

        server.route("updateUserInfo", r -> {
            JsonObject user = store.user(r);
            String uname = r.get("uname");
            if (uname == null || uname.trim().isEmpty()) {
                throw new ApiServer.Refused("请输入昵称");
            }
            user.addProperty("uname", uname.trim());
            copy(r, user, "sex", "sex");
            copy(r, user, "birthday", "birthday");
            copy(r, user, "address", "address");
            copy(r, user, "school", "school");
            if (r.params.containsKey("kstime")) {
                user.addProperty("tian", r.get("kstime").isEmpty() ? "未设置" : r.get("kstime"));
            }
            byte[] img = r.files.get("img");
            if (img != null && img.length > 0) {
                String pic = "/uploads/head_" + user.get("id").getAsString() + "_" + now() + ".jpg";
                user.addProperty("pic", pic);
            }
            return new ApiServer.Message("保存成功", null);
        });

        server.route("bindWeChat", r -> {
            JsonObject user = store.user(r);
            String openid = r.require("openid");
            for (JsonObject other : store.users.values()) {
                if (other != user && other.has("wxopenid") && openid.equals(other.get("wxopenid").getAsString())) {
                    throw new ApiServer.Refused("该微信已绑定其他账号");
                }
            }
            user.addProperty("wxopenid", openid);
            return new ApiServer.Message("绑定成功", null);
        });

        server.route("fetchMyBalance", r -> {
            JsonObject user = store.user(r);
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", str(user, "balance", "0"));
            JsonObject result = new JsonObject();
            result.add("user", balance);
            result.add("mingxi", newestFirst(mine(store, "bills", id(user))));
            return result;
        });

        server.route("getAliPayCharge", r -> {
            JsonObject order = newOrder(store, r, "alipay");
            return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + order.get("no").getAsString()
                    + "&total_amount=" + order.get("amount").getAsString() + "&sign=" + order.get("sign").getAsString();
        });

        server.route("getWxChatCharge", r -> {
            JsonObject order = newOrder(store, r, "wechat");
            JsonObject prepay = new JsonObject();
            prepay.addProperty("timestamp", order.get("addtime").getAsLong());
            prepay.addProperty("sign", order.get("sign").getAsString());
            prepay.addProperty("prepayid", order.get("no").getAsString());
            prepay.addProperty("partnerid", "1900000000");
            prepay.addProperty("appid", "wx0000000000000000");
            prepay.addProperty("noncestr", Long.toHexString(order.get("no").getAsString().hashCode() & 0xffffffffL));
            return prepay;
        });

        server.route("fetchMessageList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : newestFirst(mine(store, "messages", id(store.user(r))))) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.remove("desc");
                out.add(m);
            }
            return out;
        });

        server.route("fetchMessageDetail", r -> {
            String uid = id(store.user(r));
            String id = r.require("id");
            for (JsonElement e : store.list("mine", "messages")) {
                JsonObject m = e.getAsJsonObject();
                if (uid.equals(str(m, "uid", "")) && id.equals(str(m, "id", "")) && r.require("type").equals(str(m, "type", ""))) {
                    m.addProperty("status", "1");
                    return m;
                }
            }
            throw new ApiServer.Refused("消息不存在");
        });

        server.route("getMyFriends", r -> {
            JsonArray list = new JsonArray();
            for (String fid : friends(store, id(store.user(r)))) {
                JsonObject friend = store.users.get(fid);
                JsonObject f = new JsonObject();
                f.addProperty("id", fid);
                f.addProperty("uname", str(friend, "uname", ""));
                f.addProperty("pic", str(friend, "pic", ""));
                list.add(f);
            }
            return listResult(list);
        });

        server.route("getFriendsLearnedCourse", r -> {
            String fid = r.require("uid");
            if (!friends(store, id(store.user(r))).contains(fid)) {
                throw new ApiServer.Refused("对方不是你的好友");
            }
            // The catalogue courses of which the friend bought sections.
            JsonArray bought = LearningRoutes.perUser(store.area("learning"), "bought", store.users.get(fid));
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("learning", "courses")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("section")) {
                    if (bought.contains(s.getAsJsonObject().get("id"))) {
                        list.add(LearningRoutes.listItem(e.getAsJsonObject()));
                        break;
                    }
                }
            }
            return listResult(list);
        });

        server.route("commentCourse", r -> {
            JsonObject user = store.user(r);
            String content = r.get("content") == null ? "" : r.get("content").trim();
            if (content.isEmpty()) {
                throw new ApiServer.Refused("请输入评价内容");
            }
            float score;
            try {
                score = Float.parseFloat(r.require("score"));
            } catch (NumberFormatException e) {
                score = 0;
            }
            if (score <= 0 || score > 5) {
                throw new ApiServer.Refused("请打分");
            }
            JsonObject course = LearningRoutes.byId(store.list("learning", "courses"), r.require("courseId"));
            if (course == null) {
                throw new ApiServer.Refused("课程不存在");
            }
            // Kept with the course's reviews (its 评价 tab).
            JsonObject comment = new JsonObject();
            comment.addProperty("userId", id(user));
            comment.addProperty("score", String.valueOf(score));
            comment.addProperty("addtime", String.valueOf(now()));
            comment.addProperty("content", content);
            course.getAsJsonArray("ping").add(comment);
            return new ApiServer.Message("评价成功", null);
        });

        server.route("getMyEventReservationList", r -> {
            // The events the user booked (HomeRoutes' bookings); type "1" not started, "2" on, "3" over.
            String type = r.get("type") == null ? "" : r.get("type");
            String uid = id(store.user(r));
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("home", "events")) {
                JsonObject event = e.getAsJsonObject();
                String state = String.valueOf(1 + java.util.List.of("未开始", "进行中", "已结束").indexOf(HomeRoutes.state(event)));
                if (HomeRoutes.booking(event.getAsJsonArray("bookings"), uid) != null && (type.isEmpty() || type.equals(state))) {
                    JsonObject b = new JsonObject();
                    for (String k : new String[]{"id", "title", "imgurl", "address"}) {
                        b.add(k, event.get(k));
                    }
                    b.add("start", event.get("stime"));
                    b.add("end", event.get("etime"));
                    list.add(b);
                }
            }
            return listResult(list);
        });

        server.route("getIntegralBill", r -> {
            JsonArray gained = new JsonArray();
            JsonArray spent = new JsonArray();
            for (JsonElement e : newestFirst(mine(store, "integral", id(store.user(r))))) {
                ("zc".equals(str(e.getAsJsonObject(), "kind", "")) ? spent : gained).add(e);
            }
            JsonObject result = new JsonObject();
            result.add("mingxihd", gained);
            result.add("mingxizc", spent);
            return result;
        });

        server.route("getExaminationCollectionList", r -> collections(store, r, "2"));
        server.route("getArticleCollectionList", r -> collections(store, r, "1"));
        server.route("getCourseCollectionList", r -> collections(store, r, "3"));

        server.route("cancelExaminationCollection", r -> {
            if (!QuestionBankRoutes.cancelPaperCollection(store, store.user(r), r.require("examinationId"))) {
                throw new ApiServer.Refused("未收藏该试卷");
            }
            return new ApiServer.Message("取消收藏成功", null);
        });

        server.route("updatePassword", r -> {
            String mobile = r.require("mobile");
            JsonObject user = store.userByTel(mobile);
            if (user == null) {
                throw new ApiServer.Refused("该手机号未注册");
            }
            String password = r.require("password");
            if (!password.equals(r.require("passwordAgain"))) {
                throw new ApiServer.Refused("两次输入的密码不一致");
            }
            store.checkCode(mobile, "2", r.require("code"));
            user.addProperty("password", password);
            return new ApiServer.Message("密码修改成功，请重新登录", null);
        });
    }

    /**
     * The payment service's word that a top-up order was paid: the order is marked paid once and
     * its amount goes onto the user's balance. Nothing in a run calls it; only a test does.
     */
    public static void payOrder(ApiServer server, String orderNo) {
        synchronized (server.store) {
            for (JsonElement e : server.store.list("mine", "orders")) {
                JsonObject order = e.getAsJsonObject();
                if (orderNo.equals(order.get("no").getAsString()) && !order.get("paid").getAsBoolean()) {
                    order.addProperty("paid", true);
                    JsonObject user = server.store.users.get(order.get("uid").getAsString());
                    BigDecimal amount = new BigDecimal(order.get("amount").getAsString());
                    user.addProperty("balance", new BigDecimal(str(user, "balance", "0")).add(amount).toPlainString());
                    bill(server.store, user, "余额充值", "+" + amount.toPlainString());
                }
            }
        }
    }

    /** Adds a line to the user's bill (我的余额 › 账单): money "+50" or "-10". */
    static void bill(Store store, JsonObject user, String title, String money) {
        JsonObject bill = new JsonObject();
        bill.addProperty("uid", id(user));
        bill.addProperty("title", title);
        bill.addProperty("money", money);
        bill.addProperty("addtime", String.valueOf(now()));
        store.list("mine", "bills").add(bill);
    }

    /** Adds a line to the user's points ledger (我的积分): kind "hd" gained, "zc" spent. */
    static void ledger(Store store, JsonObject user, String kind, String title, int points) {
        JsonObject line = new JsonObject();
        line.addProperty("uid", id(user));
        line.addProperty("kind", kind);
        line.addProperty("title", title);
        line.addProperty("integral", String.valueOf(points));
        line.addProperty("addtime", String.valueOf(now()));
        store.list("mine", "integral").add(line);
    }

    private static JsonObject newOrder(Store store, ApiServer.Request r, String way) {
        JsonObject user = store.user(r);
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.require("amount"));
        } catch (NumberFormatException e) {
            throw new ApiServer.Refused("充值金额不正确");
        }
        if (amount.signum() <= 0) {
            throw new ApiServer.Refused("充值金额不能为0");
        }
        JsonArray orders = store.list("mine", "orders");
        JsonObject order = new JsonObject();
        order.addProperty("no", "CZ" + now() + String.format("%04d", orders.size() + 1));
        order.addProperty("uid", id(user));
        order.addProperty("way", way);
        order.addProperty("amount", amount.toPlainString());
        order.addProperty("paid", false);
        order.addProperty("addtime", now());
        order.addProperty("sign", Integer.toHexString((order.get("no").getAsString() + amount).hashCode()));
        orders.add(order);
        return order;
    }

    /** What the user collected of a type (where collect / cancelCollect keep it), newest first. */
    private static Object collections(Store store, ApiServer.Request r, String type) {
        JsonObject user = store.user(r);
        if (type.equals("2")) {
            return listResult(Store.page(QuestionBankRoutes.collectedPapers(store, user), r.getInt("page", 1), 10));
        }
        boolean articles = type.equals("1");
        JsonArray sources = articles ? store.list("home", "news") : store.list("learning", "courses");
        JsonArray list = new JsonArray();
        JsonArray ids = HomeRoutes.collection(user, type);
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject source = LearningRoutes.byId(sources, ids.get(i).getAsString());
            if (source == null) {
                continue;
            }
            // An article row reads its time and the news (lie); a course row its subject, the
            // course (lie) and its teacher.
            JsonObject item = new JsonObject();
            item.addProperty("id", str(source, "id", ""));
            if (articles) {
                item.addProperty("addtime", str(source, "addtime", ""));
                item.add("lie", source);
            } else {
                item.addProperty("kmname", str(source, "kmname", ""));
                item.add("lie", LearningRoutes.listItem(source));
                item.add("teacher", source.get("teacher"));
            }
            list.add(item);
        }
        return listResult(Store.page(list, r.getInt("page", 1), 10));
    }

    /**
     * The user's friends, by id: the users who joined with the user's invite code (their pid), and
     * the user whose code the user joined with.
     */
    private static java.util.List<String> friends(Store store, String uid) {
        String inviter = str(store.users.get(uid), "pid", "0");
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonObject u : store.users.values()) {
            String id = id(u);
            if (uid.equals(str(u, "pid", "0")) || id.equals(inviter)) {
                out.add(id);
            }
        }
        out.sort(java.util.Comparator.comparingInt(Integer::parseInt));
        return out;
    }

    /** The entries of the area's list that belong to the user. */
    private static JsonArray mine(Store store, String name, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("mine", name)) {
            if (uid.equals(str(e.getAsJsonObject(), "uid", ""))) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray newestFirst(JsonArray list) {
        java.util.List<JsonElement> items = new java.util.ArrayList<>();
        list.forEach(items::add);
        items.sort((a, b) -> Long.compare(Long.parseLong(str(b.getAsJsonObject(), "addtime", "0")),
                Long.parseLong(str(a.getAsJsonObject(), "addtime", "0"))));
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private static JsonObject listResult(JsonArray list) {
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static void copy(ApiServer.Request r, JsonObject user, String param, String field) {
        // An empty value clears the field, as the app reads a missing one as "not set".
        if (r.params.containsKey(param) && r.get(param).isEmpty()) {
            user.remove(field);
        } else if (r.params.containsKey(param)) {
            user.addProperty(field, r.get(param));
        }
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
