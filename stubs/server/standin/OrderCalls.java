package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
 * Stand-in for the REST server: the till's orders (beauty/order/modification) and the shop's bills,
 * read from the orders the till stored in table "orders". An order is the till's JSON body as sent (appId, type, customerUserId, clerk, sales,
 * service, product, shoppingCard, useCard, coupon: lines of goodsId, paid, num, ...; remark, price,
 * paid) plus orderId and createTime ("yyyy-MM-dd HH:mm:ss"); a used card's service line also holds
 * the counts before and after it (numPrev, numCurr), and isComment is "1" once the order is
 * reviewed. Names are looked up when read: the member in "customers", clerks in "clerks", the
 * goods in "services", "products", "cards", "coupons" and the member's own "cuCards",
 * "cuCardServices", "cuCoupons".
 * <p>
 * Storing an order does what it means: a new card (type 2) becomes the member's card in "cuCards"
 * (the shop's card with cuCardId, appId, customerUserId, cardId, isValid; each service line on it a
 * record of "cuCardServices" with cuCardServiceId, cuCardId, serviceId, name, price, num and numCurr,
 * the count left, shared with the card's own lists); a top-up (type 3) adds to the card's balances
 * (discountSum, srcSum) and validityDays; a gift (type 5) makes the shop's coupon the member's in
 * "cuCoupons"; a used coupon of the member's becomes isValid "2" (used); a used card gives a line of
 * its services (type 1, numCurr), its balance when it paid the rest (type 2: customPrice, paidPay
 * "0"), or gains the points (type 5). The member's dealNum, consumptionNum, consumptionSum and
 * lastShoppingTime follow. Every check runs before anything is stored.
 */
class OrderCalls {
    static final int PAGE_SIZE = 10;

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("beauty/order/modification", r -> {
            String appId = r.get("appId");
            String type = r.get("type");
            if (db.find("shops", "appId", appId) == null || !type.matches("[1-5]")) {
                return fail("1002", "参数不对");
            }
            // The screens opened for a member's detail send its cuInfoId as the user id.
            Map<String, Object> cu = CustomerCalls.member(db, appId, r.get("customerUserId"));
            if (cu == null) {
                return fail("404", "会员不存在");
            }
            Map<String, Object> o = record();
            o.putAll(r.body);
            o.put("customerUserId", str(cu.get("customerUserId")));
            String problem = check(db, o);
            if (problem != null) {
                return fail("1002", problem);
            }
            o.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            carryOut(db, o, cu);
            db.insert("orders", "orderId", o);
            return ok(null);
        });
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

    /** Why the order can't be taken, or null: its goods, clerks, cards and coupons must be there and usable. */
    private static String check(Store db, Map<String, Object> o) {
        String appId = str(o.get("appId")), type = str(o.get("type")), member = str(o.get("customerUserId"));
        for (String list : new String[]{"clerk", "sales"}) {
            for (Map<String, Object> l : lines(o, list)) {
                if (db.find("clerks", "clerkId", l.get("goodsId")) == null) {
                    return "店员不存在";
                }
            }
        }
        if ((type.equals("1") && lines(o, "service").isEmpty()) || (type.equals("4") && lines(o, "product").isEmpty())) {
            return "请选择服务或产品";
        }
        for (Map<String, Object> l : lines(o, "service")) {
            if (!ofShop(db.find("services", "serviceId", l.get("goodsId")), appId)) {
                return "服务不存在";
            }
        }
        for (Map<String, Object> l : lines(o, "product")) {
            if (!ofShop(db.find("products", "productId", l.get("goodsId")), appId) || money(l.get("num")) <= 0) {
                return "产品不存在";
            }
        }
        List<Map<String, Object>> cards = lines(o, "shoppingCard");
        if ((type.equals("2") || type.equals("3")) && cards.size() != 1) {
            return "请选择卡片";
        }
        for (Map<String, Object> l : cards) {
            if (type.equals("2")) {
                Map<String, Object> card = db.find("cards", "cardId", l.get("goodsId"));
                if (!ofShop(card, appId) || "0".equals(str(card.get("isActive")))) {
                    return "卡片不可购买";
                }
            } else if (!"2".equals(str(held(db, "cuCards", "cuCardId", l.get("goodsId"), member).get("type")))
                    || money(l.get("discountSum")) < 0 || money(l.get("srcSum")) < 0) {
                return "该卡不可充值";
            }
        }
        List<Map<String, Object>> coupons = lines(o, "coupon");
        if (type.equals("5") && coupons.isEmpty()) {
            return "请选择要赠送的优惠券";
        }
        for (Map<String, Object> l : coupons) {
            if (type.equals("5") ? !ofShop(db.find("coupons", "couponId", l.get("goodsId")), appId)
                    : !"1".equals(str(held(db, "cuCoupons", "cuCouponId", l.get("goodsId"), member).get("isValid")))) {
                return "优惠券不可用";
            }
        }
        for (Map<String, Object> l : lines(o, "useCard")) {
            Map<String, Object> line = "1".equals(str(l.get("type"))) ? db.find("cuCardServices", "cuCardServiceId", l.get("goodsId")) : null;
            Map<String, Object> card = held(db, "cuCards", "cuCardId", line == null ? l.get("goodsId") : line.get("cuCardId"), member);
            if (card.isEmpty() || "0".equals(str(card.get("isValid"))) || ("1".equals(str(l.get("type"))) && line == null)) {
                return "会员卡不可用";
            }
            if (line != null && money(line.get("numCurr")) < money(l.get("num"))) {
                return "服务次数不足";
            }
            if ("2".equals(str(l.get("type"))) && money(o.get("paidPay")) == 0
                    && money(card.get(balance(l))) < money(o.get("customPrice"))) {
                return "余额不足，请先充值";
            }
        }
        return null;
    }

    /** Does on the stored data what a checked order means (see the header). */
    private static void carryOut(Store db, Map<String, Object> o, Map<String, Object> cu) {
        String type = str(o.get("type")), member = str(o.get("customerUserId"));
        for (Map<String, Object> l : lines(o, "useCard")) {
            String cardType = str(l.get("type"));
            if (cardType.equals("1")) {
                Map<String, Object> line = db.find("cuCardServices", "cuCardServiceId", l.get("goodsId"));
                double before = money(line.get("numCurr"));
                line.put("numCurr", str(before - money(l.get("num"))));
                l.put("numPrev", str(before));
                l.put("numCurr", line.get("numCurr"));
                count(db.find("cuCards", "cuCardId", line.get("cuCardId")));
            } else if (cardType.equals("2") && money(o.get("paidPay")) == 0) {
                Map<String, Object> card = db.find("cuCards", "cuCardId", l.get("goodsId"));
                card.put(balance(l), String.format("%.2f", money(card.get(balance(l))) - money(o.get("customPrice"))));
            } else if (cardType.equals("5")) {
                Map<String, Object> card = db.find("cuCards", "cuCardId", l.get("goodsId"));
                card.put("num", str(money(card.get("num")) + money(l.get("num"))));
            }
        }
        for (Map<String, Object> l : lines(o, "coupon")) {
            if (type.equals("5")) {
                Map<String, Object> k = record();
                k.putAll(db.find("coupons", "couponId", l.get("goodsId")));
                k.putAll(record("appId", o.get("appId"), "customerUserId", member, "isActive", "1", "isValid", "1"));
                db.insert("cuCoupons", "cuCouponId", k);
            } else {
                db.find("cuCoupons", "cuCouponId", l.get("goodsId")).put("isValid", "2");
            }
        }
        for (Map<String, Object> l : lines(o, "shoppingCard")) {
            if (type.equals("2")) {
                newCard(db, db.find("cards", "cardId", l.get("goodsId")), member);
            } else {
                Map<String, Object> card = db.find("cuCards", "cuCardId", l.get("goodsId"));
                for (String f : new String[]{"discountSum", "srcSum"}) {
                    card.put(f, String.format("%.2f", money(card.get(f)) + money(l.get(f))));
                }
                if (money(l.get("validityDays")) > 0) {
                    card.put("validityDays", str(money(card.get("validityDays")) + money(l.get("validityDays"))));
                }
            }
        }
        cu.put("dealNum", str(money(cu.get("dealNum")) + 1));
        cu.put("lastShoppingTime", o.get("createTime"));
        if (type.equals("1") || type.equals("4")) {
            cu.put("consumptionNum", str(money(cu.get("consumptionNum")) + 1));
            cu.put("consumptionSum", String.format("%.2f", money(cu.get("consumptionSum")) + money(o.get("customPrice"))));
        }
    }

    /**
     * The shop's card as the member's own: a copy with its own cuCardId, each service line (service,
     * free, discount and points services) a record of "cuCardServices" that the card's lists share.
     */
    static Map<String, Object> newCard(Store db, Map<String, Object> card, String member) {
        Map<String, Object> k = record();
        k.putAll(card);
        k.putAll(record("customerUserId", member, "isActive", "1", "isValid", "1", "num", "0"));
        db.insert("cuCards", "cuCardId", k);
        for (String list : new String[]{"service", "freeService", "discountService", "integralService"}) {
            List<Map<String, Object>> own = new ArrayList<>();
            for (Map<String, Object> l : lines(card, list)) {
                Map<String, Object> service = db.find("services", "serviceId", l.get("serviceId"));
                Map<String, Object> line = record("cuCardId", k.get("cuCardId"), "serviceId", str(l.get("serviceId")),
                        "name", service == null ? "" : str(service.get("name")),
                        "headImg", service == null ? "" : str(service.get("headImg")),
                        "price", service == null ? "" : str(service.get("price")), "num", str(l.get("num")));
                if (list.equals("service") || list.equals("freeService")) {
                    line.put("numCurr", str(l.get("num")));
                }
                own.add(db.insert("cuCardServices", "cuCardServiceId", line));
            }
            k.put(list, own);
        }
        if ("1".equals(str(k.get("type")))) {
            count(k);
        }
        return k;
    }

    /** A times card's num: the services it still holds. */
    private static void count(Map<String, Object> card) {
        card.put("num", str(lines(card, "service").stream().mapToDouble(l -> money(l.get("numCurr"))).sum()));
    }

    /** The balance a stored-value card's line pays from: the discountable one unless only srcSum is named. */
    private static String balance(Map<String, Object> l) {
        return money(l.get("discountSum")) == 0 && money(l.get("srcSum")) > 0 ? "srcSum" : "discountSum";
    }

    /** The member's own card or coupon, or an empty record. */
    private static Map<String, Object> held(Store db, String table, String idField, Object id, String member) {
        Map<String, Object> k = id == null ? null : db.find(table, idField, id);
        return k != null && member.equals(str(k.get("customerUserId"))) ? k : record();
    }

    private static boolean ofShop(Map<String, Object> g, String appId) {
        return g != null && appId.equals(str(g.get("appId")));
    }

    /** What the member paid in money: what the card left (services, products), the price of a card or a top-up. */
    static double cashPaid(Map<String, Object> o) {
        String type = str(o.get("type"));
        return type.equals("1") || type.equals("4") ? money(o.get("paidPay"))
                : type.equals("2") || type.equals("3") ? money(o.get("paid")) : 0;
    }

    /** What a card's balance paid: the amount due less what was paid besides, on an order that used a card. */
    static double cardPaid(Map<String, Object> o) {
        return lines(o, "useCard").isEmpty() ? 0 : Math.max(0, money(o.get("customPrice")) - money(o.get("paidPay")));
    }

    private static double money(Object v) {
        return ShopCalls.money(v);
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
    static List<Map<String, Object>> lines(Map<String, Object> o, String list) {
        Object v = o.get(list);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    private static String day(Map<String, Object> o) {
        String t = str(o.get("createTime"));
        return t.length() > 10 ? t.substring(0, 10) : t;
    }

    /** A stored value as text; a whole number parsed from JSON loses its ".0". */
    static String str(Object v) {
        return StatisticsCalls.str(v);
    }
}
