/*
 * Holds users, login tokens, SMS codes and lazily loaded area data in plain HashMaps: the
 * constructor loads the users seed through addUser, login maps a token made of two random longs in
 * hex to a user id that user() looks up or refuses with 401, and each SMS code is keyed by phone
 * and type and removed once it matches.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's state, in memory: the users (seed/users.json), the tokens of who is logged in,
 * the SMS codes sent, and each area's data (seed/AREA.json), changed by the requests.
 */
public class Store {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> areas = new HashMap<>();
    /** Users by id; each is the UserMaterialBean.ResultBean fields. */
    public final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextUserId = 1;

    Store() {
        for (JsonElement e : ApiServer.readSeed("users").getAsJsonArray("users")) {
            addUser(e.getAsJsonObject());
        }
    }

    /** The area's seed data, loaded once and then changed in place. */
    public JsonObject area(String name) {
        return areas.computeIfAbsent(name, ApiServer::readSeed);
    }

    public JsonArray list(String area, String name) {
        JsonObject data = area(area);
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject addUser(JsonObject user) {
        if (!user.has("id")) {
            user.addProperty("id", String.valueOf(nextUserId));
        }
        nextUserId = Math.max(nextUserId, Integer.parseInt(user.get("id").getAsString()) + 1);
        users.put(user.get("id").getAsString(), user);
        return user;
    }

    public JsonObject userByTel(String tel) {
        for (JsonObject u : users.values()) {
            if (u.has("tel") && tel.equals(u.get("tel").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** Logs the user in: a new token that later requests send. */
    public String login(JsonObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user.get("id").getAsString());
        user.addProperty("token", token);
        return token;
    }

    /** The user whose token the request sends; refused when there is none. */
    public JsonObject user(ApiServer.Request request) {
        String id = request.token == null ? null : tokens.get(request.token);
        if (id == null) {
            throw new ApiServer.Refused(401, "请先登录");
        }
        return users.get(id);
    }

    /** Sends a new SMS code for the phone and type: kept, and printed as an SMS would show it. */
    public String sendCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, code);
        System.out.println("SMS to " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** The last code sent to the phone for the type, as its owner would read it. */
    public String lastCode(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    /** Checks a code once: a right code is used up, a wrong one refused. */
    public void checkCode(String phone, String type, String code) {
        String sent = codes.get(phone + "/" + type);
        if (sent == null || !sent.equals(code)) {
            throw new ApiServer.Refused("验证码错误");
        }
        codes.remove(phone + "/" + type);
    }

    /** The page-th page (from 1) of size items. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
