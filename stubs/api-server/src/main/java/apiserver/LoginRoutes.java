package apiserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/** Log in and register: SMS codes, registration, quick login, passwords and third-party binding. */
final class LoginRoutes {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;

        // type 1 register, 2 find password, 3 bind a third-party login, 4 quick login
        server.route("sendVerificationCode", r -> {
            String mobile = r.require("mobile");
            String type = r.require("type");
            if (!MOBILE.matcher(mobile).matches()) {
                throw new ApiServer.Refused("请输入合法手机号");
            }
            JsonObject user = store.userByTel(mobile);
            if ("1".equals(type) && user != null) {
                throw new ApiServer.Refused("该手机号已注册");
            }
            if (("2".equals(type) || "4".equals(type)) && user == null) {
                throw new ApiServer.Refused("该手机号未注册");
            }
            store.sendCode(mobile, type);
            return new ApiServer.Message("验证码发送成功", null);
        });

        server.route("register", r -> {
            String mobile = r.require("mobilePhone");
            if (store.userByTel(mobile) != null) {
                throw new ApiServer.Refused("该手机号已注册");
            }
            String password = r.require("password");
            if (!password.equals(r.get("passwordConfirm"))) {
                throw new ApiServer.Refused("两次密码输入不一致");
            }
            String inviter = inviterId(store, r.get("invitationCode"));
            store.checkCode(mobile, "1", r.require("verifyCode"));
            JsonObject user = new JsonObject();
            user.addProperty("uname", "用户" + mobile.substring(7));
            user.addProperty("tel", mobile);
            user.addProperty("password", password);
            user.addProperty("sex", "1");
            newUser(store, user, inviter);
            store.login(user);
            return new ApiServer.Message("注册成功", loginResult(user));
        });

        server.route("quickLogIn", r -> {
            String mobile = r.require("mobile");
            JsonObject user = store.userByTel(mobile);
            if (user == null) {
                throw new ApiServer.Refused("该手机号未注册");
            }
            store.checkCode(mobile, "4", r.require("code"));
            store.login(user);
            return new ApiServer.Message("登录成功", loginResult(user));
        });

        server.route("findPassword", r -> {
            String mobile = r.require("mobile");
            JsonObject user = store.userByTel(mobile);
            if (user == null) {
                throw new ApiServer.Refused("该手机号未注册");
            }
            String password = r.require("password");
            if (!password.equals(r.get("passwordAgain"))) {
                throw new ApiServer.Refused("两次密码输入不一致");
            }
            store.checkCode(mobile, "2", r.require("code"));
            user.addProperty("password", password);
            return new ApiServer.Message("密码修改成功", null);
        });

        server.route("improvePersonalData", r -> {
            JsonObject user = store.user(r);
            putIfGiven(user, "uname", r.get("uname"));
            putIfGiven(user, "sex", r.get("sex"));
            putIfGiven(user, "address", r.get("address"));
            putIfGiven(user, "school", r.get("school"));
            putIfGiven(user, "wlid", r.get("wlid"));
            // "0" means not picked
            if (!"0".equals(r.get("birthday"))) {
                putIfGiven(user, "birthday", r.get("birthday"));
            }
            if (!"0".equals(r.get("kstime"))) {
                putIfGiven(user, "tian", r.get("kstime"));
            }
            if (r.files.containsKey("img")) {
                user.addProperty("pic", "/uploads/head_" + user.get("id").getAsString() + ".png");
            }
            return new ApiServer.Message("资料完善成功", null);
        });

        // type 1 WeChat, 2 QQ, 3 Weibo: the openid is bound to the phone's user (made when new)
        server.route("thirdLogInBindMobile", r -> {
            String tel = r.require("tel");
            String openid = r.require("openid");
            String field = "2".equals(r.get("type")) ? "qqopenid" : "3".equals(r.get("type")) ? "wbopenid" : "wxopenid";
            store.checkCode(tel, "3", r.require("phonecode"));
            JsonObject user = store.userByTel(tel);
            for (JsonObject u : store.users.values()) {
                if (u != user && u.has(field) && openid.equals(u.get(field).getAsString())) {
                    throw new ApiServer.Refused("该账号已绑定其他手机号");
                }
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("tel", tel);
                user.addProperty("uname", r.get("uname") == null || r.get("uname").isEmpty() ? "用户" + tel.substring(7) : r.get("uname"));
                user.addProperty("sex", r.get("sex") == null || r.get("sex").isEmpty() ? "1" : r.get("sex"));
                user.addProperty("password", "");
                newUser(store, user, null);
            }
            user.addProperty(field, openid);
            store.login(user);
            return new ApiServer.Message("绑定成功", loginResult(user));
        });

        server.route("setPassword", r -> {
            JsonObject user = store.user(r);
            String password = r.require("newPw");
            if (!password.equals(r.get("checkPw"))) {
                throw new ApiServer.Refused("两次密码输入不一致");
            }
            String inviter = inviterId(store, r.get("inviteCode"));
            if (inviter != null && inviter.equals(user.get("id").getAsString())) {
                throw new ApiServer.Refused("不能填写自己的推荐码");
            }
            user.addProperty("password", password);
            if (inviter != null) {
                user.addProperty("pid", inviter);
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", user.get("id").getAsString());
            result.addProperty("token", r.token);
            return new ApiServer.Message("密码设置成功", result);
        });
    }

    /** The id of the user whose invite code this is; none for a blank code, refused when unknown. */
    private static String inviterId(Store store, String code) {
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        for (JsonObject u : store.users.values()) {
            if (u.has("tjma") && code.trim().equalsIgnoreCase(u.get("tjma").getAsString())) {
                return u.get("id").getAsString();
            }
        }
        throw new ApiServer.Refused("邀请码不存在");
    }

    private static void newUser(Store store, JsonObject user, String inviter) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
        }
        user.addProperty("tjma", code.toString());
        user.addProperty("pid", inviter == null ? "0" : inviter);
        user.addProperty("balance", "0");
        user.addProperty("integral", "0");
        user.addProperty("hytype", "0");
        user.addProperty("pic", "");
        user.addProperty("fximgurl", "");
        user.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        store.addUser(user);
    }

    /** What a login hands the app (LogInBean / RegisterBean result). */
    private static JsonObject loginResult(JsonObject user) {
        JsonObject result = new JsonObject();
        for (String k : new String[]{"id", "token", "uname", "sex", "fximgurl", "tjma"}) {
            if (user.has(k)) {
                result.add(k, user.get(k));
            }
        }
        return result;
    }

    private static void putIfGiven(JsonObject user, String key, String value) {
        if (value != null) {
            user.addProperty(key, value);
        }
    }
}
