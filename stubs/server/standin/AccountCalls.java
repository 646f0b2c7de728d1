package standin;

import java.util.Map;
import java.util.Random;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: users, their login and registration, and SMS codes (which can't be
 * sent from here: the code is printed to the log and checked when it comes back).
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
            boolean known = db.find("users", "loginName", name) != null;
            if ("1".equals(r.get("type")) && known) {
                return fail("409", "用户已注册");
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
        Map<String, Object> shop = db.find("shops", "appId", user.get("appid"));
        data.put("merchantname", shop == null ? "" : shop.get("merchantname"));
        data.put("expiryDate", shop == null ? "" : shop.get("expiryDate"));
        // The platform decides whether a shop has expired; this stand-in is not the platform.
        data.put("isExpiry", "0");
        return record("loginData", data, "token", Long.toHexString(random.nextLong()), "platformAccid", PLATFORM_ACCID);
    }
}
