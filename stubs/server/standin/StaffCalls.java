package standin;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: a shop's clerk posts ("clerkPosts") and clerks ("clerks"), with
 * their order, display state and login accounts. A clerk with an open account (isLogin "1") keeps
 * the three things the clerk login asks for: loginName (the shop owner's login name), account (the
 * clerk's 3-digit number) and passwd.
 */
class StaffCalls {
    /** Clerk accounts a shop may have unless the platform set clerkAccountNum on the shop. */
    static final int ACCOUNTS = 10;
    static final int PAGE = 20;

    static void register(StandInServer s) {
        Store db = s.store;
        // Before "beauty/clerk/post/list/", which would take this path too.
        s.route("beauty/clerk/post/list/stats/", r -> ok(posts(db, r.path(0)).stream().map(p -> record(
                "clerkPostId", p.get("clerkPostId"), "appId", p.get("appId"), "name", p.get("name"),
                "stats", String.valueOf(clerks(db, r.path(0), String.valueOf(p.get("clerkPostId"))).size())))
                .collect(Collectors.toList())));
        s.route("beauty/clerk/post/list/", r -> ok(posts(db, r.path(0)).stream()
                .map(p -> record("clerkPostId", p.get("clerkPostId"), "name", p.get("name"))).collect(Collectors.toList())));
        s.route("beauty/clerk/post/modification", r -> {
            String appId = r.get("appId");
            String name = r.get("name").trim();
            if (db.find("shops", "appId", appId) == null || name.isEmpty()) {
                return fail("1002", "参数不对");
            }
            String id = r.get("clerkPostId");
            if (posts(db, appId).stream().anyMatch(p -> name.equals(p.get("name")) && !id.equals(p.get("clerkPostId")))) {
                return fail("409", "岗位已存在");
            }
            if (id.isEmpty()) {
                db.insert("clerkPosts", "clerkPostId", record("appId", appId, "name", name));
            } else {
                Map<String, Object> post = post(db, appId, id);
                if (post == null) {
                    return fail("404", "岗位不存在");
                }
                post.put("name", name);
            }
            return ok(null);
        });
        s.route("beauty/clerk/post/del", r -> {
            Map<String, Object> post = post(db, r.get("appId"), r.get("clerkPostId"));
            if (post == null) {
                return fail("404", "岗位不存在");
            }
            if (!clerks(db, r.get("appId"), r.get("clerkPostId")).isEmpty()) {
                return fail("409", "该岗位下还有店员，不能删除");
            }
            db.table("clerkPosts").remove(post);
            return ok(null);
        });

        s.route("beauty/clerk/list", r -> {
            int cur = Math.max(1, (int) ShopCalls.money(r.get("cur")));
            return ok(clerks(db, r.get("appId"), r.get("clerkPostId")).stream().skip((long) (cur - 1) * PAGE).limit(PAGE)
                    .map(c -> {
                        Map<String, Object> row = record("clerkName", postName(db, c));
                        for (String k : new String[]{"accid", "clerkId", "clerkPostId", "acceptAppointment", "account",
                                "isDisplay", "listHead", "nickname"}) {
                            row.put(k, c.get(k));
                        }
                        return row;
                    }).collect(Collectors.toList()));
        });
        s.route("beauty/clerk/info", r -> {
            Map<String, Object> c = clerk(db, r.get("appId"), r.get("clerkId"));
            if (c == null) {
                return fail("404", "店员不存在");
            }
            Map<String, Object> data = record("clerkName", postName(db, c));
            for (String k : new String[]{"clerkId", "clerkPostId", "acceptAppointment", "account", "imHead", "img1", "img2",
                    "img3", "img4", "img5", "isDisplay", "isLogin", "listHead", "nickname", "passwd", "presentation"}) {
                data.put(k, c.get(k));
            }
            return ok(data);
        });
        s.route("beauty/clerk/modification", r -> {
            String appId = r.get("appId");
            if (r.get("nickname").trim().isEmpty() || post(db, appId, r.get("clerkPostId")) == null) {
                return fail("1002", "参数不对");
            }
            String id = r.get("clerkId");
            Map<String, Object> c = id.isEmpty() ? record("appId", appId) : clerk(db, appId, id);
            if (c == null) {
                return fail("404", "店员不存在");
            }
            boolean login = "1".equals(r.get("isLogin"));
            if (login) {
                String account = r.get("account");
                if (!account.matches("\\d{3}") || r.get("passwd").isEmpty()) {
                    return fail("1002", "参数不对");
                }
                if (clerks(db, appId, "").stream().anyMatch(o -> o != c && "1".equals(o.get("isLogin")) && account.equals(o.get("account")))) {
                    return fail("409", "编号已被使用");
                }
                if (!"1".equals(c.get("isLogin")) && accountsUsed(db, appId) >= accountsAllowed(db, appId)) {
                    return fail("403", "账号数量已达上限");
                }
            }
            for (String k : new String[]{"clerkPostId", "nickname", "isDisplay", "acceptAppointment", "listHead", "img1",
                    "img2", "img3", "img4", "img5", "presentation"}) {
                c.put(k, r.get(k));
            }
            c.put("isLogin", login ? "1" : "0");
            c.put("account", login ? r.get("account") : "");
            c.put("passwd", login ? r.get("passwd") : "");
            c.put("imHead", login ? r.get("imHead") : "");
            // The clerk logs in under the owner's login name, which an edit doesn't send again.
            c.put("loginName", !login ? "" : !r.get("loginName").isEmpty() ? r.get("loginName") : ownerLoginName(db, appId));
            if (id.isEmpty()) {
                c.put("dbOrder", clerks(db, appId, "").stream().mapToLong(StaffCalls::order).max().orElse(0) + 1);
                db.insert("clerks", "clerkId", c);
            }
            c.put("accid", login ? "c" + c.get("clerkId") : "");
            return ok(null);
        });
        s.route("beauty/clerk/updateisActive", r -> {
            Map<String, Object> c = clerk(db, r.get("appId"), r.get("clerkId"));
            if (c == null) {
                return fail("404", "店员不存在");
            }
            if (!r.get("isDisplay").matches("[01]")) {
                return fail("1002", "参数不对");
            }
            c.put("isDisplay", r.get("isDisplay"));
            return ok(null);
        });
        s.route("beauty/clerk/sort", r -> {
            String appId = r.get("appId");
            Map<String, Object> c = clerk(db, appId, r.get("clerkId"));
            List<Map<String, Object>> all = clerks(db, appId, "");
            if (c == null) {
                return fail("404", "店员不存在");
            }
            switch (r.get("type")) {
                case "1":
                    c.put("dbOrder", all.stream().mapToLong(StaffCalls::order).min().orElse(0) - 1);
                    break;
                case "4":
                    c.put("dbOrder", all.stream().mapToLong(StaffCalls::order).max().orElse(0) + 1);
                    break;
                case "2":
                case "3":
                    Map<String, Object> other = clerk(db, appId, r.get("clerkId2"));
                    if (other == null) {
                        return fail("404", "店员不存在");
                    }
                    Object o = c.get("dbOrder");
                    c.put("dbOrder", other.get("dbOrder"));
                    other.put("dbOrder", o);
                    break;
                default:
                    return fail("1002", "参数不对");
            }
            return ok(null);
        });
        s.route("beauty/clerk/del", r -> {
            Map<String, Object> c = clerk(db, r.get("appId"), r.get("clerkId"));
            if (c == null) {
                return fail("404", "店员不存在");
            }
            db.table("clerks").remove(c);
            return ok(null);
        });
        s.route("beauty/clerk/new/account", r -> {
            String appId = r.get("appId");
            if (db.find("shops", "appId", appId) == null) {
                return fail("404", "门店不存在");
            }
            return accountsUsed(db, appId) < accountsAllowed(db, appId) ? ok(null) : fail("403", "账号数量已达上限");
        });
    }

    static List<Map<String, Object>> posts(Store db, String appId) {
        return db.where("clerkPosts", p -> appId.equals(p.get("appId")));
    }

    static Map<String, Object> post(Store db, String appId, String clerkPostId) {
        return posts(db, appId).stream().filter(p -> clerkPostId.equals(p.get("clerkPostId"))).findFirst().orElse(null);
    }

    /** The shop's clerks in their order, of one post or (clerkPostId "") of all. */
    static List<Map<String, Object>> clerks(Store db, String appId, String clerkPostId) {
        return db.where("clerks", c -> appId.equals(c.get("appId")) && (clerkPostId.isEmpty() || clerkPostId.equals(c.get("clerkPostId"))))
                .stream().sorted(Comparator.comparingLong(StaffCalls::order)).collect(Collectors.toList());
    }

    static Map<String, Object> clerk(Store db, String appId, String clerkId) {
        return clerks(db, appId, "").stream().filter(c -> clerkId.equals(c.get("clerkId"))).findFirst().orElse(null);
    }

    static long order(Map<String, Object> clerk) {
        return ((Number) clerk.get("dbOrder")).longValue();
    }

    static String postName(Store db, Map<String, Object> clerk) {
        Map<String, Object> post = db.find("clerkPosts", "clerkPostId", clerk.get("clerkPostId"));
        return post == null ? "" : String.valueOf(post.get("name"));
    }

    static long accountsUsed(Store db, String appId) {
        return clerks(db, appId, "").stream().filter(c -> "1".equals(c.get("isLogin"))).count();
    }

    static long accountsAllowed(Store db, String appId) {
        Object n = db.find("shops", "appId", appId).get("clerkAccountNum");
        return n == null ? ACCOUNTS : (long) ShopCalls.money(n);
    }

    static String ownerLoginName(Store db, String appId) {
        Map<String, Object> owner = db.find("users", "appid", appId);
        return owner == null ? "" : String.valueOf(owner.get("loginName"));
    }
}
