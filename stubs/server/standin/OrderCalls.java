package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: the shop's bills, read from the orders the till stored in table
 * "orders". An order is the till's JSON body as sent (appId, type, customerUserId, clerk, sales,
 * service, product, shoppingCard, useCard, coupon: lines of goodsId, paid, num, ...; remark, price,
 * paid) plus orderId and createTime ("yyyy-MM-dd HH:mm:ss"); a used card's service line also holds
 * the counts before and after it (numPrev, numCurr), and isComment is "1" once the order is
 * reviewed. Names are looked up when read: the member in "customers", clerks in "clerks", the
 * goods in "services", "products", "cards", "coupons" and the member's own "cuCards",
 * "cuCardServices", "cuCoupons".
 */
class OrderCalls {
    static final int PAGE_SIZE = 10;

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("beauty/order/list", r -> {
            String type = r.get("type"), name = r.get("customerUserName");
            String from = r.get("createTime_ge"), to = r.get("createTime_le");
            return page(db, r.get("cur"), o -> r.get("appId").equals(o.get("appId"))
                    && (type.isEmpty() || type.equals(o.get("type")))
                    && (from.isEmpty() || day(o).compareTo(from) >= 0)
                    && (to.isEmpty() || day(o).compareTo(to) <= 0)
                    && (name.isEmpty() || str(customer(db, o).get("nickName")).contains(name)
                    || str(customer(db, o).get("loginName")).contains(name)));
        });
        s.route("beauty/order/cu/list", r -> {
            // The member's screen sends its cuInfoId; the till stores the member's customerUserId.
            Map<String, Object> cu = db.find("customers", "cuInfoId", r.get("customerUserId"));
            String id = cu == null ? r.get("customerUserId") : str(cu.get("customerUserId"));
            return page(db, r.get("cur"), o -> r.get("appId").equals(o.get("appId")) && id.equals(str(o.get("customerUserId"))));
        });
        s.route("beauty/order/info", r -> {
            Map<String, Object> o = db.find("orders", "orderId", r.get("orderId"));
            if (o == null || !r.get("appId").equals(o.get("appId"))) {
                return fail("404", "订单不存在");
            }
            return ok(bill(db, o, true));
        });
    }

    /** One page (cur from 1) of the matching orders as list rows, newest first. */
    private static Map<String, Object> page(Store db, String cur, Predicate<Map<String, Object>> p) {
        int n;
        try {
            n = Integer.parseInt(cur);
        } catch (NumberFormatException e) {
            return fail("1002", "参数不对");
        }
        List<Map<String, Object>> orders = db.where("orders", p);
        // Latest stored first among orders of the same time.
        Collections.reverse(orders);
        return ok(orders.stream()
                .sorted(Comparator.comparing((Map<String, Object> o) -> str(o.get("createTime"))).reversed())
                .skip((long) (Math.max(n, 1) - 1) * PAGE_SIZE).limit(PAGE_SIZE)
                .map(o -> bill(db, o, false)).collect(Collectors.toList()));
    }

    /**
     * A stored order as the app reads it: a list row (OrderListBean's fields) or, with detail, the
     * whole bill (OrderDetailBean's).
     */
    static Map<String, Object> bill(Store db, Map<String, Object> o, boolean detail) {
        Map<String, Object> cu = customer(db, o);
        List<Map<String, Object>> clerks = names(db, o, "clerk");
        Map<String, Object> b = record("orderId", str(o.get("orderId")), "createTime", str(o.get("createTime")),
                "type", str(o.get("type")), "customerUserName", str(cu.get("nickName")),
                "customerHeadUrl", str(cu.get("headUrl")), "paid", str(o.get("paid")),
                // The till sends no operator: the first clerk named on the order opened it.
                "optClerkName", clerks.isEmpty() ? "" : clerks.get(0).get("nickName"),
                "isComment", o.get("isComment") == null ? "0" : str(o.get("isComment")));
        if (!detail) {
            return b;
        }
        String type = str(o.get("type"));
        b.put("price", str(o.get("price")));
        b.put("remark", str(o.get("remark")));
        b.put("clerk", clerks);
        b.put("sales", names(db, o, "sales"));
        List<Map<String, Object>> service = new ArrayList<>();
        for (Map<String, Object> l : lines(o, "service")) {
            service.add(record("name", str(goods(db, l.get("goodsId"), "services", "serviceId").get("name")),
                    "price", str(l.get("paid"))));
        }
        b.put("service", service);
        List<Map<String, Object>> product = new ArrayList<>();
        for (Map<String, Object> l : lines(o, "product")) {
            product.add(record("name", str(goods(db, l.get("goodsId"), "products", "productId").get("name")),
                    "num", str(l.get("num")), "price", str(l.get("paid"))));
        }
        b.put("product", product);
        // A new card (type 2) names the shop's card; a top-up (type 3) the member's own card.
        List<Map<String, Object>> shoppingCard = new ArrayList<>();
        for (Map<String, Object> l : lines(o, "shoppingCard")) {
            shoppingCard.add(card(type.equals("2") ? goods(db, l.get("goodsId"), "cards", "cardId")
                    : goods(db, l.get("goodsId"), "cuCards", "cuCardId")));
        }
        b.put("shoppingCard", shoppingCard);
        // A card of type 1 is used by its services (goodsId is the member card's service line).
        List<Map<String, Object>> useCard = new ArrayList<>();
        List<Map<String, Object>> useCardService = new ArrayList<>();
        for (Map<String, Object> l : lines(o, "useCard")) {
            Object id = l.get("goodsId");
            if ("1".equals(str(l.get("type")))) {
                Map<String, Object> line = db.find("cuCardServices", "cuCardServiceId", id);
                id = line == null ? null : line.get("cuCardId");
            }
            useCard.add(card(goods(db, id, "cuCards", "cuCardId")));
            if (l.get("numPrev") != null && l.get("numCurr") != null) {
                useCardService.add(record("numPrev", str(l.get("numPrev")), "numCurr", str(l.get("numCurr"))));
            }
        }
        b.put("useCard", useCard);
        b.put("useCardService", useCardService);
        // Coupons given away (type 5) are the shop's; otherwise the member's own coupon was used.
        List<Map<String, Object>> coupon = new ArrayList<>();
        for (Map<String, Object> l : lines(o, "coupon")) {
            coupon.add(record("name", str((type.equals("5") ? goods(db, l.get("goodsId"), "coupons", "couponId")
                    : goods(db, l.get("goodsId"), "cuCoupons", "cuCouponId")).get("name"))));
        }
        b.put("coupon", coupon);
        return b;
    }

    private static Map<String, Object> customer(Store db, Map<String, Object> o) {
        Map<String, Object> cu = db.find("customers", "customerUserId", o.get("customerUserId"));
        return cu == null ? record() : cu;
    }

    /** The clerks of a list of the order ("clerk" or "sales") by their nickname. */
    private static List<Map<String, Object>> names(Store db, Map<String, Object> o, String list) {
        return lines(o, list).stream().map(l -> record("nickName",
                str(goods(db, l.get("goodsId"), "clerks", "clerkId").get("nickname")))).collect(Collectors.toList());
    }

    /**
     * The record a line names; a member's own card or coupon without a name of its own is followed
     * to the shop's card or coupon it was made from.
     */
    private static Map<String, Object> goods(Store db, Object id, String table, String idField) {
        Map<String, Object> g = id == null ? null : db.find(table, idField, id);
        if (g == null) {
            return record();
        }
        if (g.get("name") == null && g.get("cardId") != null && !table.equals("cards")) {
            return goods(db, g.get("cardId"), "cards", "cardId");
        }
        if (g.get("name") == null && g.get("couponId") != null && !table.equals("coupons")) {
            return goods(db, g.get("couponId"), "coupons", "couponId");
        }
        return g;
    }

    private static Map<String, Object> card(Map<String, Object> c) {
        return record("name", str(c.get("name")), "headImg", str(c.get("headImg")), "price", str(c.get("price")));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> o, String list) {
        Object v = o.get(list);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    private static String day(Map<String, Object> o) {
        String t = str(o.get("createTime"));
        return t.length() > 10 ? t.substring(0, 10) : t;
    }

    /** A stored value as text; a whole number parsed from JSON loses its ".0". */
    static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : String.valueOf(v);
    }
}
