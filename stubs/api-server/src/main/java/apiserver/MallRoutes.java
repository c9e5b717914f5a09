package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The points mall (seed/mall.json): goods by category, their details and spec prices, exchanges
 * that spend the caller's points (the users' "integral") and make orders, and the caller's
 * coupons. Lists come page by page, PAGE_SIZE items a page.
 */
final class MallRoutes {
    static final int PAGE_SIZE = 6;

    private MallRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        JsonObject mall = store.area("mall");

        server.route("integralMallHomePageData", r -> {
            JsonObject result = new JsonObject();
            result.add("bnlist", mall.get("bnlist"));
            result.add("advert", mall.get("advert"));
            result.add("cate", mall.get("cate"));
            JsonArray hot = new JsonArray();
            for (JsonElement e : store.list("mall", "goods")) {
                if (e.getAsJsonObject().has("hot") && e.getAsJsonObject().get("hot").getAsBoolean()) {
                    hot.add(e);
                }
            }
            result.add("list", hot);
            return result;
        });

        // cid "0" is every category (the "more goods" list)
        server.route("integralMallListByCid", r -> {
            String cid = r.require("cid");
            JsonArray goods = new JsonArray();
            for (JsonElement e : store.list("mall", "goods")) {
                if (cid.equals("0") || cid.equals(str(e.getAsJsonObject(), "fcate"))) {
                    goods.add(e);
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", Store.page(goods, r.getInt("page", 1), PAGE_SIZE));
            return result;
        });

        server.route("integralGoodsDetail", r -> {
            JsonObject user = store.user(r);
            JsonObject goods = goods(store, r.require("id"));
            if (!goods.get("type").getAsString().equals(r.require("type"))) {
                throw new ApiServer.Refused("商品不存在");
            }
            JsonObject product = goods.deepCopy();
            product.addProperty("gname", str(goods, "title"));
            product.addProperty("jifen", str(goods, "price"));
            if (!product.has("description")) {
                product.add("description", new JsonArray());
            }
            JsonObject result = new JsonObject();
            result.addProperty("integral", str(user, "integral"));
            result.add("product", product);
            result.add("guige", goods.has("guige") ? goods.get("guige") : new JsonArray());
            return result;
        });

        server.route("renewalIntegralPrice", r ->
                String.valueOf(unitPrice(goods(store, r.require("id")), r.get("ids"))));

        // The course form sends only id; the goods form also sends norm, val, contact and amount.
        server.route("exchangeIntegralGoods", r -> {
            JsonObject user = store.user(r);
            JsonObject goods = goods(store, r.require("id"));
            if (goods.get("type").getAsString().equals("1")) {
                throw new ApiServer.Refused("优惠券请在优惠券详情中兑换");
            }
            String norm = r.get("norm") == null ? "" : r.get("norm");
            if ("1".equals(str(goods, "is_norm")) && norm.isEmpty()) {
                throw new ApiServer.Refused("请选择商品规格");
            }
            if ("2".equals(str(goods, "fcate")) && (blank(r.get("name")) || blank(r.get("tel")) || blank(r.get("address")))) {
                throw new ApiServer.Refused("请填写收货信息");
            }
            int amount = r.getInt("amount", 1);
            if (amount < 1) {
                throw new ApiServer.Refused("数量有误");
            }
            int total = unitPrice(goods, norm) * amount;
            spend(store, user, goods, total);
            JsonObject order = order(store, user, goods, total, amount);
            order.addProperty("val", r.get("val") == null ? "" : r.get("val"));
            order.addProperty("addressman", r.get("name"));
            order.addProperty("addressmobile", r.get("tel"));
            order.addProperty("address", r.get("address"));
            if (goods.has("course")) {
                // A course's goods give its sections, as buying them in learning does.
                LearningRoutes.unlockCourse(store, user, str(goods, "course"));
            }
            return new ApiServer.Message("兑换成功", null);
        });

        server.route("exchangeCoupon", r -> {
            JsonObject user = store.user(r);
            JsonObject goods = goods(store, r.require("id"));
            if (!goods.get("type").getAsString().equals("1")) {
                throw new ApiServer.Refused("该商品不是优惠券");
            }
            int total = Integer.parseInt(str(goods, "price"));
            spend(store, user, goods, total);
            order(store, user, goods, total, 1);
            long now = System.currentTimeMillis() / 1000;
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", nextId(store.list("mall", "coupons")));
            coupon.addProperty("uid", str(user, "id"));
            coupon.addProperty("title", str(goods, "title"));
            coupon.addProperty("money", str(goods.getAsJsonObject("coupon"), "money"));
            coupon.addProperty("keywords", str(goods, "keywords"));
            coupon.addProperty("status", "1");
            coupon.addProperty("addtime", String.valueOf(now));
            coupon.addProperty("end", String.valueOf(now + goods.getAsJsonObject("coupon").get("days").getAsLong() * 86400));
            store.list("mall", "coupons").add(coupon);
            return new ApiServer.Message("兑换成功，优惠券已放入我的优惠券", null);
        });

        // Newest first
        server.route("integralOrderList", r -> {
            String uid = str(store.user(r), "id");
            JsonArray mine = new JsonArray();
            JsonArray orders = store.list("mall", "orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (uid.equals(str(orders.get(i).getAsJsonObject(), "uid"))) {
                    mine.add(orders.get(i));
                }
            }
            return Store.page(mine, r.getInt("page", 1), PAGE_SIZE);
        });

        server.route("integralOrderDetail", r -> {
            String uid = str(store.user(r), "id");
            String id = r.require("id");
            for (JsonElement e : store.list("mall", "orders")) {
                JsonObject order = e.getAsJsonObject();
                if (id.equals(str(order, "id")) && uid.equals(str(order, "uid"))) {
                    return order;
                }
            }
            throw new ApiServer.Refused("订单不存在");
        });

        server.route("discountCouponList", r -> coupons(store, store.user(r), r.get("status") == null ? "" : r.get("status")));
    }

    /**
     * The user's coupons (the ones exchanged here, which buying sections spends) with the status:
     * "1" unused, "2" used, "3" expired (an unused coupon past its end), "" all.
     */
    static JsonArray coupons(Store store, JsonObject user, String status) {
        String uid = str(user, "id");
        long now = System.currentTimeMillis() / 1000;
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("mall", "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (!uid.equals(str(coupon, "uid"))) {
                continue;
            }
            long end = Long.parseLong(str(coupon, "end"));
            String state = state(coupon);
            if (status.isEmpty() || status.equals(state)) {
                JsonObject shown = coupon.deepCopy();
                shown.addProperty("status", state);
                // the mine screens' list kind: 0 unused, 1 used, 2 expired
                shown.addProperty("itemType", Integer.parseInt(state) - 1);
                shown.addProperty("gqtian", String.valueOf(Math.max(0, (end - now + 86399) / 86400)));
                out.add(shown);
            }
        }
        return out;
    }

    /** The coupon's status now: an unused one ("1") past its end is expired ("3"). */
    static String state(JsonObject coupon) {
        boolean expired = Long.parseLong(str(coupon, "end")) < System.currentTimeMillis() / 1000;
        return "1".equals(str(coupon, "status")) && expired ? "3" : str(coupon, "status");
    }

    static JsonObject goods(Store store, String id) {
        for (JsonElement e : store.list("mall", "goods")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.Refused("商品不存在");
    }

    /** The goods' price plus the prices of the chosen spec terms ("11|21|"): one of each group. */
    static int unitPrice(JsonObject goods, String termIds) {
        int price = Integer.parseInt(str(goods, "price"));
        List<String> chosen = new ArrayList<>();
        for (String id : (termIds == null ? "" : termIds).split("\\|")) {
            if (!id.isEmpty()) {
                chosen.add(id);
            }
        }
        JsonArray groups = goods.has("guige") ? goods.getAsJsonArray("guige") : new JsonArray();
        int found = 0;
        for (JsonElement g : groups) {
            int inGroup = 0;
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("term")) {
                if (chosen.contains(str(t.getAsJsonObject(), "id"))) {
                    price += Integer.parseInt(str(t.getAsJsonObject(), "price"));
                    inGroup++;
                }
            }
            if (inGroup > 1) {
                throw new ApiServer.Refused("每种规格只能选一项");
            }
            found += inGroup;
        }
        if (found != chosen.size()) {
            throw new ApiServer.Refused("规格不存在");
        }
        return price;
    }

    /** Takes total points from the user for the goods (a ledger line), or refuses when the user has fewer. */
    static void spend(Store store, JsonObject user, JsonObject goods, int total) {
        int integral = Integer.parseInt(str(user, "integral"));
        if (integral < total) {
            throw new ApiServer.Refused("积分不足，当前积分" + integral + "，需要" + total);
        }
        user.addProperty("integral", String.valueOf(integral - total));
        MineRoutes.ledger(store, user, "zc", "兑换" + str(goods, "title"), total);
    }

    static JsonObject order(Store store, JsonObject user, JsonObject goods, int total, int amount) {
        JsonArray orders = store.list("mall", "orders");
        long now = System.currentTimeMillis() / 1000;
        String id = nextId(orders);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("uid", str(user, "id"));
        order.addProperty("orderid", "JF" + now + id);
        // a course order names the course it opens
        order.addProperty("gid", goods.has("course") ? str(goods, "course") : str(goods, "id"));
        order.addProperty("type", str(goods, "type"));
        order.addProperty("fcate", str(goods, "fcate"));
        order.addProperty("gname", str(goods, "title"));
        order.addProperty("keywords", str(goods, "keywords"));
        // the order keeps a whole picture URL (goods keep paths the app puts its host before)
        order.addProperty("imgurl", "http://127.0.0.1" + str(goods, "imgurl"));
        order.addProperty("totalprice", String.valueOf(total));
        order.addProperty("amount", String.valueOf(amount));
        order.addProperty("addtime", String.valueOf(now));
        order.addProperty("expnum", "");
        orders.add(order);
        return order;
    }

    static String nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
