package standin;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: a shop's coupons (table "coupons": couponId, appId, couponCateId
 * ("0" no threshold, "1" a minimum spend), name, minimumConsumption, discountSum, presentation,
 * isActive, headImg, validityType ("1" for ever, "2" validityDays after it is got, "3" from
 * validitySd to validityEd), service / product / card (what it applies to: [{serviceId}],
 * [{productId}], [{cardId}]) and dbOrder, its place in the shop's list), and the counts of the
 * goods hub. A coupon's salesNum is the number handed out: the members' coupons ("cuCoupons") made
 * from it. A shop record may hold "couponNum", the number of coupons its version may show (set by
 * the platform; none: no limit); showing one more is refused with "513" and the shop's limits.
 */
class CouponCalls {
    static final int PAGE = 10;
    private static final String[] LIMIT_FIELDS = {"bookNum", "couponNum", "cardNum", "totalNum", "advertisingNum",
            "marketingNum"};
    /** What a coupon applies to: the body's key, the goods' table and id field. */
    private static final String[][] GOODS = {{"service", "services", "serviceId"}, {"product", "products", "productId"},
            {"card", "cards", "cardId"}};

    static void register(StandInServer s) {
        Store db = s.store;
        // JSON body: the coupon's fields, service / product / card as [{goodsId}]; with a couponId it is an edit.
        s.route("beauty/coupon/modification", r -> {
            String appId = r.get("appId");
            Map<String, Object> shop = db.find("shops", "appId", appId);
            String name = r.get("name").trim();
            String cate = "1".equals(r.get("couponCateId")) ? "1" : "0";
            String minimum = cate.equals("1") ? r.get("minimumConsumption").trim() : "0";
            String discount = r.get("discountSum").trim();
            String type = r.get("validityType");
            if (shop == null || name.isEmpty() || money(discount) <= 0 || money(minimum) < 0
                    || (cate.equals("1") && money(minimum) == 0) || !validity(r, type)) {
                return fail("1002", "参数不对");
            }
            Map<String, Object> coupon = null;
            if (!r.get("couponId").isEmpty()) {
                coupon = coupon(db, appId, r.get("couponId"));
                if (coupon == null) {
                    return fail("404", "优惠券不存在");
                }
            }
            Map<String, Object> goods = record();
            for (String[] g : GOODS) {
                List<Map<String, Object>> ids = new ArrayList<>();
                for (Object line : lines(r.body.get(g[0]))) {
                    Object id = line instanceof Map ? ((Map<?, ?>) line).get("goodsId") : null;
                    Map<String, Object> item = id == null ? null : db.find(g[1], g[2], id);
                    if (item == null || !appId.equals(item.get("appId"))) {
                        return fail("404", "适用商品不存在");
                    }
                    ids.add(record(g[2], item.get(g[2])));
                }
                goods.put(g[0], ids);
            }
            String isActive = "0".equals(r.get("isActive")) ? "0" : "1";
            if (isActive.equals("1") && (coupon == null || !"1".equals(coupon.get("isActive"))) && full(db, shop)) {
                return limitReached(shop);
            }
            if (coupon == null) {
                coupon = db.insert("coupons", "couponId", record("appId", appId, "headImg", "",
                        "dbOrder", coupons(db, appId).stream().mapToLong(CouponCalls::order).max().orElse(0) + 1));
            }
            coupon.putAll(record("couponCateId", cate, "name", name, "minimumConsumption", minimum,
                    "discountSum", discount, "presentation", r.get("presentation"), "isActive", isActive,
                    "validityType", type, "validityDays", type.equals("2") ? r.get("validityDays") : "",
                    "validitySd", type.equals("3") ? r.get("validitySd") : "",
                    "validityEd", type.equals("3") ? r.get("validityEd") : ""));
            coupon.putAll(goods);
            return ok(null);
        });
        s.route("beauty/coupon/list", r -> {
            String cate = r.get("couponCateId");
            List<Map<String, Object>> found = coupons(db, r.get("appId")).stream()
                    .filter(c -> cate.isEmpty() || cate.equals(c.get("couponCateId"))).collect(Collectors.toList());
            int page = Math.max(1, (int) money(r.get("cur")));
            return ok(found.stream().skip((long) (page - 1) * PAGE).limit(PAGE).map(c -> view(db, c))
                    .collect(Collectors.toList()));
        });
        // The coupon with the name, picture and price of each thing it applies to, and its share address.
        s.route("beauty/coupon/info", r -> {
            Map<String, Object> coupon = coupon(db, r.get("appId"), r.get("couponId"));
            if (coupon == null) {
                return fail("404", "优惠券不存在");
            }
            Map<String, Object> data = view(db, coupon);
            for (String[] g : GOODS) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Object line : lines(coupon.get(g[0]))) {
                    Map<String, Object> item = db.find(g[1], g[2], ((Map<?, ?>) line).get(g[2]));
                    if (item != null) {
                        items.add(record(g[2], item.get(g[2]), "name", str(item.get("name")),
                                "headImg", str(item.get("headImg")), "price", str(item.get("price"))));
                    }
                }
                data.put(g[0], items);
            }
            data.put("presentation", str(coupon.get("presentation")));
            data.put("shareUrl", r.base + "h5/" + coupon.get("appId") + "/coupon/" + coupon.get("couponId"));
            return ok(data);
        });
        s.route("beauty/coupon/updateisActive", r -> {
            Map<String, Object> coupon = coupon(db, r.get("appId"), r.get("couponId"));
            if (coupon == null) {
                return fail("404", "优惠券不存在");
            }
            String isActive = "1".equals(r.get("isActive")) ? "1" : "0";
            Map<String, Object> shop = db.find("shops", "appId", r.get("appId"));
            if (isActive.equals("1") && !"1".equals(coupon.get("isActive")) && full(db, shop)) {
                return limitReached(shop);
            }
            coupon.put("isActive", isActive);
            return ok(null);
        });
        s.route("beauty/coupon/sort", r -> {
            String appId = r.get("appId");
            Map<String, Object> coupon = coupon(db, appId, r.get("couponId"));
            if (coupon == null) {
                return fail("404", "优惠券不存在");
            }
            List<Map<String, Object>> all = coupons(db, appId);
            switch (r.get("type")) {
                case "1": // 置顶
                    coupon.put("dbOrder", order(all.get(0)) - 1);
                    return ok(null);
                case "4": // 置底
                    coupon.put("dbOrder", order(all.get(all.size() - 1)) + 1);
                    return ok(null);
                case "2": // 前移: changes places with the one shown before it
                case "3": // 后移: with the one shown after it
                    Map<String, Object> other = coupon(db, appId, r.get("couponId2"));
                    if (other == null) {
                        return fail("404", "优惠券不存在");
                    }
                    Object o = coupon.get("dbOrder");
                    coupon.put("dbOrder", other.get("dbOrder"));
                    other.put("dbOrder", o);
                    return ok(null);
                default:
                    return fail("1002", "参数不对");
            }
        });
        // The members' coupons made from it stay theirs.
        s.route("beauty/coupon/del", r -> {
            Map<String, Object> coupon = coupon(db, r.get("appId"), r.get("couponId"));
            if (coupon == null) {
                return fail("404", "优惠券不存在");
            }
            db.table("coupons").remove(coupon);
            return ok(null);
        });
        // Types: 1 services, 2 products, 3 cards, 4 coupons, 5 clerks (the link types of a banner).
        s.route("beauty/goods/num/stats/list", r -> {
            String appId = r.get("appId");
            if (db.find("shops", "appId", appId) == null) {
                return fail("1002", "参数不对");
            }
            String[] tables = {"services", "products", "cards", "coupons", "clerks"};
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < tables.length; i++) {
                data.add(record("type", String.valueOf(i + 1),
                        "count", String.valueOf(db.where(tables[i], x -> appId.equals(x.get("appId"))).size())));
            }
            return ok(data);
        });
    }

    /** A shop's coupons in their order. */
    private static List<Map<String, Object>> coupons(Store db, String appId) {
        List<Map<String, Object>> all = db.where("coupons", c -> appId.equals(c.get("appId")));
        all.sort(Comparator.comparingLong(CouponCalls::order));
        return all;
    }

    private static Map<String, Object> coupon(Store db, String appId, String id) {
        return coupons(db, appId).stream().filter(c -> id.equals(String.valueOf(c.get("couponId")))).findFirst().orElse(null);
    }

    /** A coupon as a list row gives it (CouponSelectBean), with how many were handed out. */
    static Map<String, Object> view(Store db, Map<String, Object> c) {
        Map<String, Object> v = record();
        for (String k : new String[]{"couponId", "couponCateId", "name", "minimumConsumption", "discountSum", "headImg",
                "isActive", "validityType", "validityDays", "validitySd", "validityEd"}) {
            v.put(k, str(c.get(k)));
        }
        for (String[] g : GOODS) {
            v.put(g[0], c.get(g[0]) == null ? new ArrayList<>() : c.get(g[0]));
        }
        v.put("salesNum", String.valueOf(db.where("cuCoupons", k -> String.valueOf(c.get("couponId")).equals(String.valueOf(k.get("couponId")))).size()));
        return v;
    }

    /** Type 2 needs a whole number of days above 0, type 3 two dates, the first not after the second. */
    private static boolean validity(StandInServer.Request r, String type) {
        switch (type) {
            case "1":
                return true;
            case "2":
                return r.get("validityDays").matches("[1-9][0-9]{0,4}");
            case "3":
                try {
                    return !LocalDate.parse(r.get("validitySd")).isAfter(LocalDate.parse(r.get("validityEd")));
                } catch (DateTimeParseException e) {
                    return false;
                }
            default:
                return false;
        }
    }

    private static long order(Map<String, Object> coupon) {
        return ((Number) coupon.get("dbOrder")).longValue();
    }

    /** Whether the shop already shows as many coupons as its version allows. */
    private static boolean full(Store db, Map<String, Object> shop) {
        Object limit = shop == null ? null : shop.get("couponNum");
        if (limit == null) {
            return false;
        }
        long shown = coupons(db, String.valueOf(shop.get("appId"))).stream().filter(c -> "1".equals(c.get("isActive"))).count();
        return shown >= (long) money(limit);
    }

    private static Map<String, Object> limitReached(Map<String, Object> shop) {
        Map<String, Object> m = fail("513", "展示数量已达上限");
        Map<String, Object> limits = record();
        for (String k : LIMIT_FIELDS) {
            limits.put(k, str(shop.get(k)));
        }
        m.put("data", limits);
        return m;
    }

    private static List<?> lines(Object v) {
        return v instanceof List ? (List<?>) v : new ArrayList<>();
    }

    private static double money(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String str(Object v) {
        return StatisticsCalls.str(v);
    }
}
