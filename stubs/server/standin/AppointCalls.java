package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: the shop's appointments, table "books". A book holds what the app
 * reads (bookId, name and phone of the member, clerkName, service {name}, appointmentTime
 * "yyyy-MM-dd HH:mm", remark, status, statusRemark, createTime "yyyy-MM-dd HH:mm:ss") and what it
 * was made from (appId, customerUserId, clerkId, serviceIds), names taken from "customers",
 * "clerks" and "services" when it is made. Its status: "1" 待服务, "4" 服务中, "5" 已完成,
 * "2" 已取消, "3" 已超时 (one still waiting after its time, marked so whenever the shop's
 * appointments are read).
 */
class AppointCalls {
    static final int PAGE = 10;
    static final String[][] STATES = {{"", "全部"}, {"1", "待服务"}, {"4", "服务中"}, {"5", "已完成"}, {"2", "已取消"}, {"3", "已超时"}};
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandInServer s) {
        Store db = s.store;
        // Adds a book, or with a bookId changes one that still waits (it waits again afterwards).
        s.route("beauty/book/modification", r -> {
            String appId = r.get("appId");
            if (db.find("shops", "appId", appId) == null || r.get("appointmentTime").isEmpty()) {
                return fail("1002", "参数不对");
            }
            Map<String, Object> book = null;
            if (!r.get("bookId").isEmpty()) {
                book = book(db, appId, r.get("bookId"));
                if (book == null) {
                    return fail("404", "预约不存在");
                }
                if (!waiting(book)) {
                    return fail("1003", "该预约不在待服务中");
                }
            }
            Map<String, Object> cu = one(db, "customers", appId, "customerUserId", r.get("customerUserId"));
            if (cu == null) {
                return fail("404", "会员不存在");
            }
            Map<String, Object> clerk = one(db, "clerks", appId, "clerkId", r.get("clerkId"));
            if (clerk == null) {
                return fail("404", "服务者不存在");
            }
            List<String> serviceIds = new ArrayList<>();
            List<String> names = new ArrayList<>();
            if (r.body.get("service") instanceof List) {
                for (Object line : (List<?>) r.body.get("service")) {
                    Object id = line instanceof Map ? ((Map<?, ?>) line).get("goodsId") : null;
                    Map<String, Object> service = one(db, "services", appId, "serviceId", str(id));
                    if (service == null) {
                        return fail("404", "服务项目不存在");
                    }
                    serviceIds.add(str(id));
                    names.add(str(service.get("name")));
                }
            }
            if (serviceIds.isEmpty()) {
                return fail("1002", "请选择服务项目");
            }
            if (book == null) {
                book = db.insert("books", "bookId", record("appId", appId, "createTime", LocalDateTime.now().format(SECOND)));
                cu.put("bookNum", String.valueOf((long) ShopCalls.money(cu.get("bookNum")) + 1));
            }
            book.putAll(record("customerUserId", r.get("customerUserId"), "name", str(cu.get("nickName")),
                    "phone", str(cu.get("loginName")), "clerkId", r.get("clerkId"), "clerkName", str(clerk.get("nickname")),
                    "serviceIds", serviceIds, "service", record("name", String.join("、", names)),
                    "appointmentTime", r.get("appointmentTime"), "remark", r.get("remark"), "status", "1", "statusRemark", ""));
            return ok(null);
        });
        s.route("beauty/book/status/stats", r -> {
            List<Map<String, Object>> books = books(db, r.get("appId"));
            List<Map<String, Object>> stats = new ArrayList<>();
            for (String[] state : STATES) {
                long n = books.stream().filter(b -> state[0].isEmpty() || state[0].equals(b.get("status"))).count();
                stats.add(record("status", state[0], "name", state[1], "count", String.valueOf(n)));
            }
            return ok(stats);
        });
        // One page (cur from 1) by time of arrival; a member's (customerUserId, or the member's
        // cuInfoId) or the shop's, by state, member's name or phone, days of arrival and clerk.
        s.route("beauty/book/list", r -> {
            int cur;
            try {
                cur = Integer.parseInt(r.get("cur"));
            } catch (NumberFormatException e) {
                return fail("1002", "参数不对");
            }
            String status = r.get("status"), name = r.get("name"), clerkId = r.get("clerkId");
            String from = r.get("appointmentTime_ge"), to = r.get("appointmentTime_le");
            Map<String, Object> cu = db.find("customers", "cuInfoId", r.get("customerUserId"));
            String cuId = cu == null ? r.get("customerUserId") : str(cu.get("customerUserId"));
            return ok(books(db, r.get("appId")).stream()
                    .filter(b -> (status.isEmpty() || status.equals(b.get("status")))
                            && (name.isEmpty() || str(b.get("name")).contains(name) || str(b.get("phone")).contains(name))
                            && (from.isEmpty() || day(b).compareTo(from) >= 0)
                            && (to.isEmpty() || day(b).compareTo(to) <= 0)
                            && (clerkId.isEmpty() || clerkId.equals(b.get("clerkId")))
                            && (cuId.isEmpty() || cuId.equals(b.get("customerUserId"))))
                    .sorted(Comparator.comparing(b -> str(b.get("appointmentTime"))))
                    .skip((long) (Math.max(cur, 1) - 1) * PAGE).limit(PAGE)
                    .map(b -> row(b, false)).collect(Collectors.toList()));
        });
        s.route("beauty/book/info", r -> {
            books(db, r.get("appId"));
            Map<String, Object> b = book(db, r.get("appId"), r.get("bookId"));
            return b == null ? fail("404", "预约不存在") : ok(row(b, true));
        });
        s.route("beauty/book/start", r -> move(db, r, true, "4"));
        s.route("beauty/book/cancel", r -> {
            Map<String, Object> answer = move(db, r, true, "2");
            if ("200".equals(answer.get("code"))) {
                book(db, r.get("appId"), r.get("bookId")).put("statusRemark", r.get("statusRemark"));
            }
            return answer;
        });
        s.route("beauty/book/finish", r -> move(db, r, false, "5"));
    }

    /** Starts or cancels one that waits (fromWaiting), or finishes one in service. */
    private static Map<String, Object> move(Store db, StandInServer.Request r, boolean fromWaiting, String to) {
        books(db, r.get("appId"));
        Map<String, Object> b = book(db, r.get("appId"), r.get("bookId"));
        if (b == null) {
            return fail("404", "预约不存在");
        }
        if (fromWaiting ? !waiting(b) : !"4".equals(b.get("status"))) {
            return fail("1003", fromWaiting ? "该预约不在待服务中" : "该预约不在服务中");
        }
        b.put("status", to);
        return ok(null);
    }

    /** The shop's books, those still waiting after their time marked 已超时 first. */
    static List<Map<String, Object>> books(Store db, String appId) {
        String now = LocalDateTime.now().format(MINUTE);
        List<Map<String, Object>> books = db.where("books", b -> appId.equals(b.get("appId")));
        for (Map<String, Object> b : books) {
            if ("1".equals(b.get("status")) && str(b.get("appointmentTime")).compareTo(now) < 0) {
                b.put("status", "3");
            }
        }
        return books;
    }

    private static Map<String, Object> book(Store db, String appId, String bookId) {
        return one(db, "books", appId, "bookId", bookId);
    }

    private static Map<String, Object> one(Store db, String table, String appId, String field, String value) {
        List<Map<String, Object>> found = db.where(table, o -> appId.equals(o.get("appId")) && !value.isEmpty()
                && value.equals(str(o.get(field))));
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean waiting(Map<String, Object> b) {
        return "1".equals(b.get("status")) || "3".equals(b.get("status"));
    }

    /** A list row (AppointSelectData) or, with detail, AppointDetailData. */
    private static Map<String, Object> row(Map<String, Object> b, boolean detail) {
        Map<String, Object> row = record("bookId", str(b.get("bookId")), "name", str(b.get("name")), "phone", str(b.get("phone")),
                "clerkName", str(b.get("clerkName")), "appointmentTime", str(b.get("appointmentTime")),
                "status", str(b.get("status")), "service", b.get("service"));
        if (detail) {
            row.putAll(record("remark", str(b.get("remark")), "statusRemark", str(b.get("statusRemark")),
                    "createTime", str(b.get("createTime"))));
        }
        return row;
    }

    private static String day(Map<String, Object> b) {
        String t = str(b.get("appointmentTime"));
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
