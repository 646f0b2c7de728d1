package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static standin.ShopCalls.money;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: the statistics tabs (figures worked out from the stored orders,
 * members, services, products, cards, coupons, clerks and appointments over the asked dates) and
 * the marketing goods lists (cards and coupons a shop hands out, in its own order).
 */
class StatisticsCalls {
    static final int PAGE = 20;

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("beauty/goods/stats/list", r -> {
            String appId = r.get("appId");
            if (appId.isEmpty()) {
                return fail("1002", "参数不对");
            }
            String from = r.get("sDate");
            String to = r.get("eDate");
            List<Map<String, Object>> orders = db.where("orders", o -> appId.equals(o.get("appId"))
                    && within(str(o.get("createTime")), from, to));
            switch (r.get("type")) {
                case "0":
                    return ok(overview(db, appId, orders, from, to));
                case "1":
                    return ok(goods(db, orders, "service", "services", "serviceId", false));
                case "2":
                    return ok(cards(db, orders));
                case "3":
                    return ok(goods(db, orders, "product", "products", "productId", true));
                case "4":
                    return ok(staff(db, orders));
                case "5":
                    return ok(appointments(db, appId, from, to));
                default:
                    return fail("1002", "参数不对");
            }
        });

        s.route("beauty/marketing/goods/list", r -> {
            int page = Math.max(1, number(r.get("cur")));
            List<Map<String, Object>> rows = marketing(db, r.get("appId"), r.get("grouping"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> m : rows.stream().skip((long) (page - 1) * PAGE).limit(PAGE).collect(Collectors.toList())) {
                Map<String, Object> goods = source(db, m);
                data.add(record("goodsId", m.get("goodsId"), "type", m.get("type"),
                        "name", goods == null ? m.get("name") : goods.get("name"),
                        "headImg", goods == null ? m.get("headImg") : str(goods.get("headImg")),
                        "remark", m.get("remark")));
            }
            return ok(data);
        });
        // JSON body {appId, grouping, type ("1" card, "2" coupon), goodsId (its cardId or couponId), remark}; the list,
        // del and sort then name the entry by that goodsId (the only id MarketingBean gives the app).
        s.route("beauty/marketing/goods/modification", r -> {
            String appId = r.get("appId");
            String grouping = r.get("grouping");
            String type = r.get("type");
            if (appId.isEmpty() || grouping.isEmpty() || !("1".equals(type) || "2".equals(type))) {
                return fail("1002", "参数不对");
            }
            Map<String, Object> m = record("appId", appId, "grouping", grouping, "type", type,
                    "goodsId", r.get("goodsId"), "remark", r.get("remark"));
            Map<String, Object> goods = source(db, m);
            if (goods == null) {
                return fail("404", "1".equals(type) ? "会员卡不存在" : "优惠券不存在");
            }
            List<Map<String, Object>> rows = marketing(db, appId, grouping);
            for (Map<String, Object> old : rows) {
                if (m.get("goodsId").equals(old.get("goodsId"))) {
                    return fail("409", "已添加");
                }
            }
            m.put("name", goods.get("name"));
            m.put("headImg", str(goods.get("headImg")));
            m.put("sort", rows.size());
            db.insert("marketingGoods", "marketingGoodsId", m);
            return ok(null);
        });
        s.route("beauty/marketing/goods/del", r -> {
            Map<String, Object> m = entry(db, r.get("appId"), r.get("marketingGoodsId"));
            if (m == null) {
                return fail("404", "营销商品不存在");
            }
            db.table("marketingGoods").remove(m);
            renumber(marketing(db, r.get("appId"), str(m.get("grouping"))));
            return ok(null);
        });
        // type: 1 to the top, 2 one up (before marketingGoodsId2), 3 one down (after marketingGoodsId2), 4 to the bottom.
        s.route("beauty/marketing/goods/sort", r -> {
            Map<String, Object> m = entry(db, r.get("appId"), r.get("marketingGoodsId"));
            if (m == null) {
                return fail("404", "营销商品不存在");
            }
            List<Map<String, Object>> rows = marketing(db, r.get("appId"), str(m.get("grouping")));
            int at = rows.indexOf(m);
            String type = r.get("type");
            if ("1".equals(type)) {
                rows.remove(at);
                rows.add(0, m);
            } else if ("4".equals(type)) {
                rows.remove(at);
                rows.add(m);
            } else if ("2".equals(type) || "3".equals(type)) {
                Map<String, Object> other = r.get("marketingGoodsId2").isEmpty() ? null
                        : rows.stream().filter(o -> r.get("marketingGoodsId2").equals(o.get("goodsId"))).findFirst().orElse(null);
                int to = other != null ? rows.indexOf(other) : at + ("2".equals(type) ? -1 : 1);
                if (to < 0 || to >= rows.size()) {
                    return fail("1002", "2".equals(type) ? "当前已置顶，无需前移" : "当前已置底，无需后移");
                }
                Collections.swap(rows, at, to);
            } else {
                return fail("1002", "参数不对");
            }
            renumber(rows);
            return ok(null);
        });
    }

    /** The shop's takings, cash, card use, cards opened and topped up, new members and coupons given. */
    private static List<Map<String, Object>> overview(Store db, String appId, List<Map<String, Object>> orders, String from, String to) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("营业额", orders.size(), total(orders, "paid")));
        List<Map<String, Object>> cash = orders.stream().filter(o -> OrderCalls.cashPaid(o) > 0).collect(Collectors.toList());
        rows.add(row("现金收入", cash.size(), cash.stream().mapToDouble(OrderCalls::cashPaid).sum()));
        List<Map<String, Object>> card = orders.stream().filter(o -> OrderCalls.cardPaid(o) > 0).collect(Collectors.toList());
        rows.add(row("用卡消费", card.size(), card.stream().mapToDouble(OrderCalls::cardPaid).sum()));
        List<Map<String, Object>> opened = ofType(orders, "2");
        rows.add(row("开卡", opened.size(), total(opened, "paid")));
        List<Map<String, Object>> charged = ofType(orders, "3");
        rows.add(row("充值", charged.size(), total(charged, "paid")));
        long members = db.where("customers", c -> appId.equals(c.get("appId")) && within(str(c.get("createTime")), from, to)).size();
        rows.add(row("新增会员", members, null));
        long coupons = ofType(orders, "5").stream().mapToLong(o -> lines(o, "coupon").size()).sum();
        rows.add(row("赠送优惠券", coupons, null));
        return rows;
    }

    /** Each service or product sold: how many and for how much, the best-selling first. */
    private static List<Map<String, Object>> goods(Store db, List<Map<String, Object>> orders, String line, String table,
                                                   String idField, boolean counted) {
        Map<String, double[]> sold = new LinkedHashMap<>();
        for (Map<String, Object> o : orders) {
            for (Map<String, Object> l : lines(o, line)) {
                int n = counted ? Math.max(1, number(str(l.get("num")))) : 1;
                double[] t = sold.computeIfAbsent(str(l.get("goodsId")), k -> new double[2]);
                t[0] += n;
                t[1] += money(l.get("paid")) * n;
            }
        }
        return ranked(db, sold, table, idField);
    }

    /** Each card opened (orders of type 2): how many and their takings. */
    private static List<Map<String, Object>> cards(Store db, List<Map<String, Object>> orders) {
        Map<String, double[]> sold = new LinkedHashMap<>();
        for (Map<String, Object> o : ofType(orders, "2")) {
            List<Map<String, Object>> cards = lines(o, "shoppingCard");
            for (Map<String, Object> l : cards) {
                double[] t = sold.computeIfAbsent(str(l.get("goodsId")), k -> new double[2]);
                t[0]++;
                t[1] += money(o.get("paid")) / cards.size();
            }
        }
        return ranked(db, sold, "cards", "cardId");
    }

    private static List<Map<String, Object>> ranked(Store db, Map<String, double[]> sold, String table, String idField) {
        List<Map<String, Object>> rows = new ArrayList<>();
        sold.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1])).forEach(e -> {
            Map<String, Object> goods = db.find(table, idField, e.getKey());
            if (goods != null) {
                rows.add(row(str(goods.get("name")), (long) e.getValue()[0], e.getValue()[1]));
            }
        });
        return rows;
    }

    /** By kind of goods, each clerk (served or sold) on an order with how often they had each goods. */
    private static List<Map<String, Object>> staff(Store db, List<Map<String, Object>> orders) {
        String[][] kinds = {{"服务", "service", "services", "serviceId"}, {"产品", "product", "products", "productId"},
                {"会员卡", "shoppingCard", "cards", "cardId"}, {"优惠券", "coupon", "coupons", "couponId"}};
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String[] kind : kinds) {
            Map<String, Map<String, Integer>> byClerk = new LinkedHashMap<>();
            for (Map<String, Object> o : orders) {
                // A card order's shoppingCard is the card opened only for type 2 (a top-up names the member's card);
                // the coupons counted are those given (type 5).
                if (("shoppingCard".equals(kind[1]) && !"2".equals(o.get("type"))) || ("coupon".equals(kind[1]) && !"5".equals(o.get("type")))) {
                    continue;
                }
                Set<String> people = new LinkedHashSet<>();
                for (Map<String, Object> c : lines(o, "clerk")) {
                    people.add(str(c.get("goodsId")));
                }
                for (Map<String, Object> c : lines(o, "sales")) {
                    people.add(str(c.get("goodsId")));
                }
                for (Map<String, Object> l : lines(o, kind[1])) {
                    Map<String, Object> goods = db.find(kind[2], kind[3], l.get("goodsId"));
                    if (goods == null) {
                        continue;
                    }
                    for (String id : people) {
                        Map<String, Object> clerk = db.find("clerks", "clerkId", id);
                        if (clerk != null) {
                            byClerk.computeIfAbsent(clerkName(clerk), k -> new LinkedHashMap<>())
                                    .merge(str(goods.get("name")), 1, Integer::sum);
                        }
                    }
                }
            }
            if (!byClerk.isEmpty()) {
                List<Map<String, Object>> clerks = new ArrayList<>();
                byClerk.forEach((name, goods) -> clerks.add(record("nickName", name, "shop", goods.entrySet().stream()
                        .map(g -> record("goodsName", g.getKey(), "goodsNum", String.valueOf(g.getValue())))
                        .collect(Collectors.toList()))));
                groups.add(record("name", kind[0], "clerk", clerks));
            }
        }
        return groups;
    }

    /** The shop's appointments in the dates, in all and by state. */
    private static List<Map<String, Object>> appointments(Store db, String appId, String from, String to) {
        List<Map<String, Object>> books = AppointCalls.books(db, appId).stream().filter(b -> within(
                str(b.get("appointmentTime")).isEmpty() ? str(b.get("createTime")) : str(b.get("appointmentTime")), from, to))
                .collect(Collectors.toList());
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("预约总数", books.size(), null));
        // The states as the app names them; any other status is a finished appointment.
        Map<String, String> states = new LinkedHashMap<>();
        states.put("1", "待服务");
        states.put("4", "服务中");
        states.put("2", "已取消");
        states.put("3", "已超时");
        states.forEach((code, name) -> rows.add(row(name, books.stream().filter(b -> code.equals(str(b.get("status")))).count(), null)));
        rows.add(row("已完成", books.stream().filter(b -> !states.containsKey(str(b.get("status")))).count(), null));
        return rows;
    }

    private static String clerkName(Map<String, Object> clerk) {
        for (String f : new String[]{"nickname", "nickName", "clerkName"}) {
            if (!str(clerk.get(f)).isEmpty()) {
                return str(clerk.get(f));
            }
        }
        return str(clerk.get("clerkId"));
    }

    private static List<Map<String, Object>> marketing(Store db, String appId, String grouping) {
        List<Map<String, Object>> rows = db.where("marketingGoods", m -> appId.equals(m.get("appId")) && grouping.equals(m.get("grouping")));
        rows.sort((a, b) -> Integer.compare((Integer) a.get("sort"), (Integer) b.get("sort")));
        return rows;
    }

    /** A shop's marketing entry, named by its goods' id (the id the list gives the app). */
    private static Map<String, Object> entry(Store db, String appId, String goodsId) {
        List<Map<String, Object>> rows = db.where("marketingGoods", m -> appId.equals(m.get("appId")) && goodsId.equals(m.get("goodsId")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, Object> source(Store db, Map<String, Object> m) {
        return "1".equals(m.get("type")) ? db.find("cards", "cardId", m.get("goodsId")) : db.find("coupons", "couponId", m.get("goodsId"));
    }

    private static void renumber(List<Map<String, Object>> rows) {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("sort", i);
        }
    }

    private static Map<String, Object> row(String name, long num, Double sum) {
        return record("name", name, "num", String.valueOf(num), "sum", sum == null ? "" : String.format("%.2f", sum));
    }

    private static double total(List<Map<String, Object>> rows, String field) {
        return rows.stream().mapToDouble(o -> money(o.get(field))).sum();
    }

    private static List<Map<String, Object>> ofType(List<Map<String, Object>> orders, String type) {
        return orders.stream().filter(o -> type.equals(str(o.get("type")))).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> order, String key) {
        Object v = order.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : Collections.emptyList();
    }

    /** Whether a time (its yyyy-MM-dd part) lies in the dates; an empty bound or time is no limit. */
    static boolean within(String time, String from, String to) {
        if (time.length() < 10) {
            return true;
        }
        String day = time.substring(0, 10);
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static int number(String v) {
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : String.valueOf(v);
    }
}
