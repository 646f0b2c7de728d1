package standin;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: the shop record (created, read, edited) and its home page (notices,
 * newest appointments, account figures worked out from the stored appointments and orders).
 */
class ShopCalls {
    static void register(StandInServer s) {
        Store db = s.store;
        s.route("merchant/creation", r -> {
            Map<String, Object> user = db.find("users", "userid", r.get("userId"));
            if (user == null || r.get("merchantname").isEmpty()) {
                return fail("1002", "参数不对");
            }
            if (!String.valueOf(user.get("appid")).isEmpty()) {
                return fail("409", "门店已存在");
            }
            Map<String, Object> shop = db.insert("shops", "merchantid", record("merchantname", r.get("merchantname"),
                    "phone", r.get("phone"), "summary", "", "logo", "", "expiryDate", ""));
            shop.put("appId", "app" + shop.get("merchantid"));
            user.put("appid", shop.get("appId"));
            return ok(record("appId", shop.get("appId"), "merchantname", shop.get("merchantname")));
        });
        s.route("merchant/info/", r -> {
            Map<String, Object> shop = db.find("shops", "appId", r.path(0));
            return shop == null ? fail("404", "门店不存在") : ok(shop);
        });
        s.route("merchant/modification", r -> {
            Map<String, Object> shop = db.find("shops", "merchantid", r.get("merchantid"));
            if (shop == null || !shop.get("appId").equals(r.get("appid"))) {
                return fail("404", "门店不存在");
            }
            if (r.get("merchantname").trim().isEmpty()) {
                return fail("1002", "参数不对");
            }
            // a field the app leaves out (the logo until one is uploaded) keeps its stored value
            for (String field : new String[]{"merchantname", "logo", "phone", "summary"}) {
                if (r.body.containsKey(field)) {
                    shop.put(field, r.get(field));
                }
            }
            return ok(null);
        });
        s.route("app/complete/", r -> {
            Map<String, Object> m = ok(null);
            m.put("h5Url", r.base + "h5/" + r.path(0));
            m.put("qrurl", r.base + "qr/" + r.path(0));
            return m;
        });
        s.route("template/user/notice/new/list/", r -> ok(db.where("notices", n -> r.path(0).equals(n.get("appId")))));
        s.route("beauty/book/new/list/", r -> {
            List<Map<String, Object>> books = db.where("books", b -> r.path(0).equals(b.get("appId")));
            return ok(books.stream().sorted((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))))
                    .limit(10).collect(Collectors.toList()));
        });
        s.route("beauty/home/stats/info/", r -> {
            String appId = r.path(0);
            List<Map<String, Object>> books = db.where("books", b -> appId.equals(b.get("appId")));
            List<Map<String, Object>> orders = db.where("orders", o -> appId.equals(o.get("appId")));
            // As the till stores them: an order that used a card names it in useCard; a card opened is type 2.
            List<Map<String, Object>> useCard = orders.stream().filter(o -> o.get("useCard") instanceof List
                    && !((List<?>) o.get("useCard")).isEmpty()).collect(Collectors.toList());
            List<Map<String, Object>> newCards = orders.stream().filter(o -> "2".equals(o.get("type"))).collect(Collectors.toList());
            return ok(record("appId", appId, "bookNum", String.valueOf(books.size()),
                    "bookSuccessNum", String.valueOf(books.stream().filter(b -> "5".equals(b.get("status"))).count()),
                    "useCardNum", String.valueOf(useCard.size()),
                    "useCardSum", String.format("%.2f", useCard.stream().mapToDouble(OrderCalls::cardPaid).sum()),
                    "regCardNum", String.valueOf(newCards.size()), "regCardSum", sum(newCards, "paid"),
                    "cashReceipt", String.format("%.2f", orders.stream().mapToDouble(OrderCalls::cashPaid).sum())));
        });
    }

    static double money(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String sum(List<Map<String, Object>> rows, String field) {
        return String.format("%.2f", rows.stream().mapToDouble(o -> money(o.get(field))).sum());
    }
}
