package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: a shop's members (table "customers", each with its own cuInfoId and
 * customerUserId; the app names a member by either), their list with its filters and pages, the
 * log of members found by searches, and a member's cards and coupons (tables "cuCards" and
 * "cuCoupons": the fields of CardSelectBean / CouponSelectBean plus "appId" and the holder's
 * "customerUserId"; the till's orders make them).
 */
class CustomerCalls {
    static final int PAGE = 10;

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("beauty/customer/list", r -> {
            String appId = r.get("appId");
            String key = r.get("nickName");
            String phone = r.get("phone");
            List<Map<String, Object>> found = db.where("customers", c -> appId.equals(c.get("appId"))
                    && (key.isEmpty() || str(c, "nickName").contains(key) || str(c, "loginName").contains(key))
                    && (phone.isEmpty() || str(c, "loginName").contains(phone))
                    && (r.get("sex").isEmpty() || r.get("sex").equals(c.get("sex")))
                    && notSince(str(c, "lastShoppingTime"), r.get("lastShoppingTime"))
                    && (r.get("consumptionNum_le").isEmpty() || num(c.get("consumptionNum")) <= num(r.get("consumptionNum_le")))
                    && (r.get("consumptionNum_gt").isEmpty() || num(c.get("consumptionNum")) > num(r.get("consumptionNum_gt")))
                    && (r.get("cardId").isEmpty() || !db.where("cuCards", k -> r.get("cardId").equals(k.get("cardId"))
                            && String.valueOf(c.get("customerUserId")).equals(k.get("customerUserId"))).isEmpty()));
            found.sort(Comparator.comparingLong((Map<String, Object> c) -> (long) num(c.get("cuInfoId"))).reversed());
            if (!key.isEmpty() || !phone.isEmpty()) {
                for (Map<String, Object> c : found) {
                    db.table("customerSearchLog").removeIf(l -> c.get("cuInfoId").equals(l.get("cuInfoId")));
                    db.table("customerSearchLog").add(0, record("appId", appId, "cuInfoId", c.get("cuInfoId")));
                }
            }
            return ok(page(found, r.get("cur")).stream().map(c -> view(db, c)).collect(Collectors.toList()));
        });
        // The list call does not say who searched, so the log is the shop's: newest first.
        s.route("beauty/customer/search/log/list", r -> ok(db.where("customerSearchLog", l -> r.get("appId").equals(l.get("appId")))
                .stream().map(l -> member(db, r.get("appId"), String.valueOf(l.get("cuInfoId"))))
                .filter(c -> c != null).limit(PAGE).map(c -> view(db, c)).collect(Collectors.toList())));
        s.route("beauty/customer/info", r -> {
            Map<String, Object> c = member(db, r.get("appId"), r.get("cuInfoId"));
            return c == null ? fail("404", "会员不存在") : ok(view(db, c));
        });
        s.route("beauty/customer/del", r -> {
            Map<String, Object> c = member(db, r.get("appId"), r.get("cuInfoId"));
            if (c == null) {
                return fail("404", "会员不存在");
            }
            db.table("customers").remove(c);
            db.table("customerSearchLog").removeIf(l -> c.get("cuInfoId").equals(l.get("cuInfoId")));
            return ok(null);
        });
        s.route("beauty/customer/modification", r -> {
            String appId = r.get("appId");
            String phone = r.get("loginName");
            if (db.find("shops", "appId", appId) == null || r.get("nickName").isEmpty() || phone.isEmpty()) {
                return fail("1002", "参数不对");
            }
            Map<String, Object> c = r.get("cuInfoId").isEmpty() ? null : member(db, appId, r.get("cuInfoId"));
            if (!r.get("cuInfoId").isEmpty() && c == null) {
                return fail("404", "会员不存在");
            }
            for (Map<String, Object> other : db.where("customers", o -> appId.equals(o.get("appId")) && phone.equals(o.get("loginName")))) {
                if (other != c) {
                    return fail("409", "该手机号已是会员");
                }
            }
            if (c == null) {
                if (r.get("password").length() < 8) {
                    return fail("1002", "参数不对");
                }
                c = db.insert("customers", "cuInfoId", record("appId", appId, "password", r.get("password"),
                        "headUrl", "", "idPhotoUrl", "", "birthday", "", "remark", "", "sex", "1",
                        "bookNum", "0", "consumptionNum", "0", "dealNum", "0", "consumptionSum", "0.00",
                        "discountSum", "0.00", "srcSum", "0.00", "lastShoppingTime", "",
                        "createTime", LocalDateTime.now().format(AppointCalls.SECOND)));
                c.put("customerUserId", db.newId());
                c.put("accid", "cu" + c.get("customerUserId"));
                grant(db, c, r.body.get("card"), "cards", "cardId", "cuCards", "cuCardId");
                grant(db, c, r.body.get("coupon"), "coupons", "couponId", "cuCoupons", "cuCouponId");
            }
            for (String k : new String[]{"nickName", "loginName", "phone", "sex", "headUrl", "idPhotoUrl", "birthday", "remark"}) {
                if (r.body.containsKey(k) && r.body.get(k) != null) {
                    c.put(k, r.get(k));
                }
            }
            return ok(null);
        });
        s.route("beauty/cu/card/info/list", r -> ok(page(held(db, r, "cuCards", "cardCateId", k -> true), r.get("cur"))));
        s.route("beauty/cu/card/info", r -> one(db.find("cuCards", "cuCardId", r.get("cuCardId")), r.get("appId")));
        // The coupons the member can still use, and all of them (used and lapsed ones too).
        s.route("beauty/cu/coupon/info/list", r -> ok(page(held(db, r, "cuCoupons", "couponCateId", k -> "1".equals(k.get("isValid"))), r.get("cur"))));
        s.route("beauty/cu/coupon/list", r -> ok(page(held(db, r, "cuCoupons", "couponCateId", k -> true), r.get("cur"))));
        s.route("beauty/cu/coupon/info", r -> one(db.find("cuCoupons", "cuCouponId", r.get("cuCouponId")), r.get("appId")));
    }

    /** A member of the shop, named by its cuInfoId or its customerUserId. */
    static Map<String, Object> member(Store db, String appId, String id) {
        for (Map<String, Object> c : db.where("customers", c -> appId.equals(c.get("appId")))) {
            if (id.equals(String.valueOf(c.get("cuInfoId"))) || id.equals(String.valueOf(c.get("customerUserId")))) {
                return c;
            }
        }
        return null;
    }

    /** A member as the app reads it: no password; the counts of cards and coupons worked out. */
    static Map<String, Object> view(Store db, Map<String, Object> c) {
        Map<String, Object> v = record();
        v.putAll(c);
        v.remove("password");
        List<Map<String, Object>> cards = db.where("cuCards", k -> String.valueOf(c.get("customerUserId")).equals(k.get("customerUserId")));
        List<Map<String, Object>> coupons = db.where("cuCoupons", k -> String.valueOf(c.get("customerUserId")).equals(k.get("customerUserId")));
        v.put("mcNum", String.valueOf(cards.size()));
        v.put("useMcNum", String.valueOf(cards.stream().filter(k -> !"0".equals(k.get("isValid"))).count()));
        v.put("couponNum", String.valueOf(coupons.size()));
        v.put("useCouponNum", String.valueOf(coupons.stream().filter(k -> "1".equals(k.get("isValid"))).count()));
        return v;
    }

    /** The cards or coupons of the member named by customerUserId (either of its ids), of one category if given. */
    private static List<Map<String, Object>> held(Store db, StandInServer.Request r, String table, String cateField,
                                                  Predicate<Map<String, Object>> p) {
        Map<String, Object> c = member(db, r.get("appId"), r.get("customerUserId"));
        if (c == null) {
            return new ArrayList<>();
        }
        String cate = r.get(cateField);
        return db.where(table, k -> String.valueOf(c.get("customerUserId")).equals(k.get("customerUserId"))
                && (cate.isEmpty() || cate.equals(k.get(cateField))) && p.test(k));
    }

    private static Map<String, Object> one(Map<String, Object> k, String appId) {
        return k == null || !appId.equals(k.get("appId")) ? fail("404", "不存在") : ok(k);
    }

    /** Gives a new member the shop's cards or coupons named in the request (found in their own table). */
    @SuppressWarnings("unchecked")
    private static void grant(Store db, Map<String, Object> c, Object items, String from, String idField, String to, String newId) {
        if (!(items instanceof List)) {
            return;
        }
        for (Object item : (List<Object>) items) {
            Object id = item instanceof Map ? ((Map<String, Object>) item).get(idField) : null;
            Map<String, Object> goods = id == null ? null : db.find(from, idField, id);
            if (goods != null && c.get("appId").equals(goods.get("appId")) && to.equals("cuCards")) {
                // A card given is the member's own as a card opened at the till is (its service lines too).
                OrderCalls.newCard(db, goods, str(c, "customerUserId"));
            } else if (goods != null && c.get("appId").equals(goods.get("appId"))) {
                Map<String, Object> k = record();
                k.putAll(goods);
                k.put("customerUserId", c.get("customerUserId"));
                k.put("isActive", "1");
                k.put("isValid", "1");
                db.insert(to, newId, k);
            }
        }
    }

    /** Whether a member last came before the given number of months ago (or never); no months: any member. */
    private static boolean notSince(String last, String months) {
        if (months.isEmpty()) {
            return true;
        }
        if (last.length() < 10) {
            return true;
        }
        try {
            return LocalDate.parse(last.substring(0, 10)).isBefore(LocalDate.now().minusMonths((long) num(months)));
        } catch (DateTimeParseException e) {
            return true;
        }
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String cur) {
        int p = Math.max(1, (int) num(cur));
        return rows.stream().skip((long) (p - 1) * PAGE).limit(PAGE).collect(Collectors.toList());
    }

    private static String str(Map<String, Object> c, String field) {
        return c.get(field) == null ? "" : String.valueOf(c.get(field));
    }

    static double num(Object v) {
        return ShopCalls.money(v);
    }
}
