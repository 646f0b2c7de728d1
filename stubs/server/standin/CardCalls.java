package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: a shop's member cards ("cards": cardId, appId, cardCateId, type
 * "1"–"5", name, price, headImg, presentation, validityType, validityDays, discount, discountSum,
 * srcSum, integralSum, isActive, sort, and the services on the card as the card forms send them:
 * service, freeService, discountService, integralService, lines of serviceId and num) and their
 * categories ("cardCates": each shop has one per card type, its cardCateId the type, as the card
 * forms send it; listed from the points card down to the count card, the tabs' order).
 * A shop record may hold "cardNum", the number of cards its version may show (set by the platform;
 * none: no limit); showing one more is refused with "513" and the shop's limits.
 */
class CardCalls {
    static final int PAGE = 10;
    private static final String[] TYPES = {"5", "积分卡", "4", "周期卡", "3", "打折卡", "2", "充值卡", "1", "次卡"};
    private static final String[] FIELDS = {"cardCateId", "type", "name", "price", "headImg", "presentation",
            "validityType", "validityDays", "discount", "discountSum", "srcSum", "integralSum", "isActive"};
    private static final String[] LINES = {"service", "freeService", "discountService", "integralService"};
    private static final String[] LIMIT_FIELDS = {"bookNum", "couponNum", "cardNum", "totalNum", "advertisingNum",
            "marketingNum"};

    static void register(StandInServer s) {
        Store db = s.store;
        // Before "cate/list/", which would take "stats" as the shop's id.
        s.route("beauty/card/cate/list/stats/", r -> ok(cates(db, r.path(0)).stream()
                .map(c -> record("cardCateId", c.get("cardCateId"), "type", c.get("type"), "name", c.get("name"),
                        "stats", String.valueOf(cards(db, r.path(0), str(c.get("cardCateId"))).size())))
                .collect(Collectors.toList())));
        s.route("beauty/card/cate/list/", r -> ok(cates(db, r.path(0)).stream()
                .map(c -> record("cardCateId", c.get("cardCateId"), "type", c.get("type"), "name", c.get("name")))
                .collect(Collectors.toList())));
        s.route("beauty/card/list", r -> {
            int page = Math.max(1, (int) ShopCalls.money(r.get("cur")));
            return ok(cards(db, r.get("appId"), r.get("cardCateId")).stream().skip((long) (page - 1) * PAGE).limit(PAGE)
                    .map(c -> view(db, c)).collect(Collectors.toList()));
        });
        s.route("beauty/card/info", r -> {
            Map<String, Object> card = card(db, r.get("appId"), r.get("cardId"));
            if (card == null) {
                return fail("404", "会员卡不存在");
            }
            Map<String, Object> data = view(db, card);
            data.put("shareUrl", r.base + "h5/" + card.get("appId") + "/card/" + card.get("cardId"));
            return ok(data);
        });
        s.route("beauty/card/modification", r -> save(db, r));
        // "保存并展示在店内" sends the whole card here with isActive "1"; the list's show/hide sends its id and state.
        s.route("beauty/card/updateisActive", r -> {
            if (r.body.containsKey("name")) {
                return save(db, r);
            }
            Map<String, Object> card = card(db, r.get("appId"), r.get("cardId"));
            if (card == null) {
                return fail("404", "会员卡不存在");
            }
            String isActive = "1".equals(r.get("isActive")) ? "1" : "0";
            Map<String, Object> shop = db.find("shops", "appId", r.get("appId"));
            if (isActive.equals("1") && !"1".equals(card.get("isActive")) && full(db, shop)) {
                return limitReached(shop);
            }
            card.put("isActive", isActive);
            return ok(null);
        });
        // type: 1 to the top, 2 one up (changes places with cardId2), 3 one down (likewise), 4 to the bottom.
        s.route("beauty/card/sort", r -> {
            String appId = r.get("appId");
            Map<String, Object> card = card(db, appId, r.get("cardId"));
            if (card == null) {
                return fail("404", "会员卡不存在");
            }
            List<Map<String, Object>> all = cards(db, appId, str(card.get("cardCateId")));
            switch (r.get("type")) {
                case "1":
                    card.put("sort", order(all.get(0)) - 1);
                    return ok(null);
                case "4":
                    card.put("sort", order(all.get(all.size() - 1)) + 1);
                    return ok(null);
                case "2":
                case "3":
                    Map<String, Object> other = card(db, appId, r.get("cardId2"));
                    if (other == null) {
                        return fail("404", "会员卡不存在");
                    }
                    Object o = card.get("sort");
                    card.put("sort", other.get("sort"));
                    other.put("sort", o);
                    return ok(null);
                default:
                    return fail("1002", "参数不对");
            }
        });
        s.route("beauty/card/del", r -> {
            Map<String, Object> card = card(db, r.get("appId"), r.get("cardId"));
            if (card == null) {
                return fail("404", "会员卡不存在");
            }
            db.table("cards").remove(card);
            // It is no longer handed out to new members either.
            db.table("marketingGoods").removeIf(m -> "1".equals(m.get("type")) && card.get("cardId").equals(m.get("goodsId")));
            return ok(null);
        });
    }

    /** Adds a card (no cardId) or replaces an existing card's fields with the form's. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> save(Store db, StandInServer.Request r) {
        String appId = r.get("appId");
        Map<String, Object> shop = db.find("shops", "appId", appId);
        String type = r.get("type");
        String validityType = r.get("validityType").isEmpty() ? "1" : r.get("validityType");
        if (shop == null || r.get("name").trim().isEmpty() || !isMoney(r.get("price"))
                || !type.matches("[1-5]") || cate(db, appId, r.get("cardCateId")) == null
                || !validityType.matches("[1-3]") || (!validityType.equals("1") && !r.get("validityDays").matches("[1-9][0-9]*"))) {
            return fail("1002", "参数不对");
        }
        Map<String, Object> card = null;
        if (!r.get("cardId").isEmpty()) {
            card = card(db, appId, r.get("cardId"));
            if (card == null) {
                return fail("404", "会员卡不存在");
            }
        }
        Map<String, List<Map<String, Object>>> lines = new LinkedHashMap<>();
        for (String key : LINES) {
            List<Map<String, Object>> list = new ArrayList<>();
            if (r.body.get(key) instanceof List) {
                for (Object o : (List<Object>) r.body.get(key)) {
                    Map<String, Object> line = (Map<String, Object>) o;
                    String serviceId = str(line.get("serviceId"));
                    Map<String, Object> service = db.find("services", "serviceId", serviceId);
                    if (service == null || !appId.equals(service.get("appId"))) {
                        return fail("404", "服务不存在");
                    }
                    list.add(record("serviceId", serviceId, "num", str(line.get("num"))));
                }
            }
            lines.put(key, list);
        }
        String isActive = "1".equals(r.get("isActive")) ? "1" : "0";
        if (isActive.equals("1") && (card == null || !"1".equals(card.get("isActive"))) && full(db, shop)) {
            return limitReached(shop);
        }
        if (card == null) {
            card = db.insert("cards", "cardId", record("appId", appId, "headImg", "",
                    "sort", db.where("cards", c -> appId.equals(c.get("appId"))).stream().mapToLong(CardCalls::order).max().orElse(0) + 1));
        }
        for (String k : FIELDS) {
            if (!k.equals("headImg") || r.body.containsKey(k)) {
                card.put(k, r.get(k));
            }
        }
        card.put("validityType", validityType);
        card.put("validityDays", validityType.equals("1") ? "" : r.get("validityDays"));
        card.put("isActive", isActive);
        card.putAll(lines);
        return ok(null);
    }

    /** The shop's categories, made the first time they are asked for. */
    private static List<Map<String, Object>> cates(Store db, String appId) {
        List<Map<String, Object>> cates = db.where("cardCates", c -> appId.equals(c.get("appId")));
        if (cates.isEmpty() && db.find("shops", "appId", appId) != null) {
            for (int i = 0; i < TYPES.length; i += 2) {
                Map<String, Object> c = record("appId", appId, "cardCateId", TYPES[i], "type", TYPES[i], "name", TYPES[i + 1]);
                db.table("cardCates").add(c);
                cates.add(c);
            }
        }
        return cates;
    }

    private static Map<String, Object> cate(Store db, String appId, String id) {
        return cates(db, appId).stream().filter(c -> id.equals(c.get("cardCateId"))).findFirst().orElse(null);
    }

    /** A shop's cards of a category (none given: all), in their order. */
    private static List<Map<String, Object>> cards(Store db, String appId, String cateId) {
        List<Map<String, Object>> all = db.where("cards", c -> appId.equals(c.get("appId"))
                && (cateId.isEmpty() || cateId.equals(c.get("cardCateId"))));
        all.sort(Comparator.comparingLong(CardCalls::order));
        return all;
    }

    private static Map<String, Object> card(Store db, String appId, String id) {
        return cards(db, appId, "").stream().filter(c -> id.equals(c.get("cardId"))).findFirst().orElse(null);
    }

    /** A card as the app reads it: its services named, and how many were sold at the till. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> view(Store db, Map<String, Object> card) {
        Map<String, Object> v = record("cardId", card.get("cardId"));
        for (String k : FIELDS) {
            v.put(k, str(card.get(k)));
        }
        for (String key : LINES) {
            List<Map<String, Object>> named = new ArrayList<>();
            for (Map<String, Object> line : (List<Map<String, Object>>) card.getOrDefault(key, new ArrayList<>())) {
                Map<String, Object> service = db.find("services", "serviceId", line.get("serviceId"));
                named.add(record("serviceId", line.get("serviceId"), "num", line.get("num"),
                        "name", service == null ? "" : str(service.get("name")),
                        "headImg", service == null ? "" : str(service.get("headImg")),
                        "price", service == null ? "" : str(service.get("price"))));
            }
            v.put(key, named);
        }
        // A stored-value card's discounted services come back as its services: its form and its
        // detail read them there (the detail labels them with their discount).
        if ("2".equals(card.get("type"))) {
            v.put("service", v.get("discountService"));
            v.put("discountService", new ArrayList<>());
        }
        long sold = db.where("orders", o -> card.get("appId").equals(o.get("appId")) && "2".equals(str(o.get("type")))
                && o.get("shoppingCard") instanceof List && ((List<Object>) o.get("shoppingCard")).stream()
                .anyMatch(l -> l instanceof Map && str(card.get("cardId")).equals(str(((Map<String, Object>) l).get("goodsId"))))).size();
        v.put("salesNum", String.valueOf(sold));
        return v;
    }

    private static long order(Map<String, Object> card) {
        return card.get("sort") instanceof Number ? ((Number) card.get("sort")).longValue() : 0;
    }

    /** Whether the shop already shows as many cards as its version allows. */
    private static boolean full(Store db, Map<String, Object> shop) {
        Object limit = shop == null ? null : shop.get("cardNum");
        if (limit == null) {
            return false;
        }
        long shown = cards(db, str(shop.get("appId")), "").stream().filter(c -> "1".equals(c.get("isActive"))).count();
        return shown >= Long.parseLong(str(limit));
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

    private static boolean isMoney(String v) {
        try {
            return Double.parseDouble(v) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String str(Object v) {
        return StatisticsCalls.str(v);
    }
}
