package standin;

import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: users, their login and registration, clerks' login, the forgotten
 * password, changing password, nickname and login name, and SMS codes (which can't be sent from
 * here: the code is printed to the log and checked when it comes back). A login opens a session:
 * the app sends its token back in the "token" header.
 */
class AccountCalls {
    static final String PLATFORM_ACCID = "platform";
    private static final Random random = new Random();

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("login/validate", r -> {
            Map<String, Object> user = db.find("users", "loginName", r.get("loginName"));
            if (user == null || !r.get("password").equals(user.get("password"))) {
                return fail("401", "用户名或密码错误");
            }
            return ok(loginData(db, user));
        });
        s.route("yzm/message.do", r -> {
            String name = r.get("loginName");
            if (name.isEmpty()) {
                return fail("1002", "参数不对");
            }
            // type 1: registering, 2: forgotten password, 3: a new login name
            boolean known = db.find("users", "loginName", name) != null;
            if (("1".equals(r.get("type")) || "3".equals(r.get("type"))) && known) {
                return fail("409", "用户已注册");
            }
            if ("2".equals(r.get("type")) && !known) {
                return fail("404", "用户不存在");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            db.table("codes").removeIf(c -> name.equals(c.get("loginName")));
            db.table("codes").add(record("loginName", name, "yzm", code));
            System.out.println("[stand-in] SMS code for " + name + ": " + code);
            return ok(null);
        });
        s.route("user/register", r -> {
            String name = r.get("loginName");
            if (name.isEmpty() || r.get("password1").isEmpty() || !r.get("password1").equals(r.get("password2"))) {
                return fail("1002", "参数不对");
            }
            if (db.find("users", "loginName", name) != null) {
                return fail("409", "用户名已注册");
            }
            if (!checkCode(db, name, r.get("yzm"))) {
                return fail("401", "验证码不对");
            }
            Map<String, Object> user = db.insert("users", "userid", record("loginName", name,
                    "password", r.get("password1"), "phone", r.get("phone"), "nickName", name, "type", "1",
                    "appid", "", "headUrl", "", "imHead", ""));
            user.put("accid", "u" + user.get("userid"));
            user.put("token", Long.toHexString(random.nextLong()));
            return ok(null);
        });
        s.route("login/clerk/validate", r -> {
            // A clerk's account (made in the staff area) logs in with the shop owner's login name,
            // its 3-digit number and its own password.
            List<Map<String, Object>> found = db.where("clerks", c -> r.get("loginName").equals(c.get("loginName"))
                    && r.get("account").equals(c.get("account")) && !"0".equals(c.get("isLogin")));
            Map<String, Object> clerk = found.isEmpty() ? null : found.get(0);
            if (clerk == null || !r.get("passwd").equals(clerk.get("passwd"))) {
                return fail("401", "用户名或密码错误");
            }
            Map<String, Object> data = record("userid", clerk.get("clerkId"), "appid", clerk.get("appId"), "type", "2",
                    "loginName", clerk.get("loginName"), "nickName", clerk.get("nickname"), "headUrl", clerk.get("listHead"),
                    "imHead", clerk.get("imHead"), "accid", "c" + clerk.get("clerkId"), "token", Long.toHexString(random.nextLong()));
            return ok(session(db, data));
        });
        s.route("getBackPwd/stepTwo", r -> {
            String name = r.get("loginName");
            if (db.find("users", "loginName", name) == null || !checkCode(db, name, r.get("yzm1"))) {
                return fail("401", "验证码不对");
            }
            db.table("resets").add(record("loginName", name));
            return ok(null);
        });
        s.route("getBackPwd/stepThree", r -> {
            Map<String, Object> reset = db.find("resets", "loginName", r.get("loginName"));
            if (reset == null) {
                return fail("401", "验证码未校验");
            }
            if (r.get("password1").isEmpty() || !r.get("password1").equals(r.get("password2"))) {
                return fail("1002", "参数不对");
            }
            db.table("resets").remove(reset);
            db.find("users", "loginName", r.get("loginName")).put("password", r.get("password1"));
            return ok(null);
        });
        s.route("beauty/customer/changePwd", r -> {
            Map<String, Object> who = signedIn(db, r);
            String field = who != null && who.containsKey("clerkId") ? "passwd" : "password";
            if (who == null || !r.get("pwd").equals(who.get(field))) {
                return fail("401", "原密码错误");
            }
            if (r.get("newPwd").isEmpty()) {
                return fail("1002", "参数不对");
            }
            who.put(field, r.get("newPwd"));
            return ok(null);
        });
        s.route("template/user/modification", r -> {
            Map<String, Object> who = signedIn(db, r);
            boolean clerk = who != null && who.containsKey("clerkId");
            if (who == null || !r.get("userid").equals(who.get(clerk ? "clerkId" : "userid"))) {
                return fail("401", "未登录");
            }
            if (r.get("nickName").isEmpty()) {
                return fail("1002", "参数不对");
            }
            who.put(clerk ? "nickname" : "nickName", r.get("nickName"));
            return ok(null);
        });
        s.route("template/user/modification/loginname", r -> {
            Map<String, Object> user = signedIn(db, r);
            String name = r.get("loginName");
            if (user == null || user.containsKey("clerkId") || !r.get("password").equals(user.get("password"))) {
                return fail("401", "密码错误");
            }
            if (name.isEmpty()) {
                return fail("1002", "参数不对");
            }
            if (db.find("users", "loginName", name) != null) {
                return fail("409", "用户名已注册");
            }
            if (!checkCode(db, name, r.get("yzm"))) {
                return fail("401", "验证码不对");
            }
            // The shop's clerks log in with the owner's login name.
            for (Map<String, Object> c : db.where("clerks", c -> user.get("loginName").equals(c.get("loginName")))) {
                c.put("loginName", name);
            }
            user.put("loginName", name);
            user.put("phone", name);
            return ok(null);
        });
    }

    /** The user or clerk whose session token the request carries, or null. */
    static Map<String, Object> signedIn(Store db, StandInServer.Request r) {
        Map<String, Object> session = db.find("sessions", "token", r.header("token"));
        if (session == null) {
            return null;
        }
        Map<String, Object> user = db.find("users", "userid", session.get("id"));
        return user != null ? user : db.find("clerks", "clerkId", session.get("id"));
    }

    /** Whether the code sent to this user is the one given; a code serves once. */
    static boolean checkCode(Store db, String loginName, String yzm) {
        Map<String, Object> c = db.find("codes", "loginName", loginName);
        if (c == null || !String.valueOf(c.get("yzm")).equals(yzm)) {
            return false;
        }
        db.table("codes").remove(c);
        return true;
    }

    /** The login answer for a user: the session, and the shop that is always reported expired. */
    static Map<String, Object> loginData(Store db, Map<String, Object> user) {
        Map<String, Object> data = record();
        for (String k : new String[]{"userid", "appid", "type", "loginName", "nickName", "headUrl", "imHead", "accid", "token"}) {
            data.put(k, user.get(k));
        }
        return session(db, data);
    }

    /** Opens a session for a login (data's userid) and answers it with its shop, always reported expired. */
    private static Map<String, Object> session(Store db, Map<String, Object> data) {
        Map<String, Object> shop = db.find("shops", "appId", data.get("appid"));
        data.put("merchantname", shop == null ? "" : shop.get("merchantname"));
        data.put("expiryDate", shop == null ? "" : shop.get("expiryDate"));
        // The platform decides whether a shop has expired; this stand-in is not the platform.
        data.put("isExpiry", "0");
        String token = Long.toHexString(random.nextLong());
        db.table("sessions").add(record("token", token, "id", data.get("userid")));
        return record("loginData", data, "token", token, "platformAccid", PLATFORM_ACCID);
    }
}
