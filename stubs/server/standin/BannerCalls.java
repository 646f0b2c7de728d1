package standin;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: the shop's banners (list in their order, detail, add and edit,
 * move one step, delete) and what each links to (a service, product, card, coupon or clerk, read
 * from those areas' stored records).
 */
class BannerCalls {
    /** Link type (1 service, 2 product, 3 card, 4 coupon, 5 clerk): table, id, name, price, picture. */
    private static final String[][] LINKS = {
            null,
            {"services", "serviceId", "name", "price", "headImg"},
            {"products", "productId", "name", "price", "headImg"},
            {"cards", "cardId", "name", "price", "headImg"},
            {"coupons", "couponId", "name", "salesNum", "headImg"},
            {"clerks", "clerkId", "nickname", "account", "listHead"},
    };

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("beauty/advertising/list", r -> ok(db.where("banners", b -> r.get("appId").equals(b.get("appId"))).stream()
                .sorted(Comparator.comparingLong(b -> (Long) b.get("sort")))
                .map(b -> row(db, b)).collect(Collectors.toList())));
        s.route("beauty/advertising/info", r -> {
            Map<String, Object> b = banner(db, r.get("appId"), r.get("advertisingId"));
            return b == null ? fail("404", "广告位不存在") : ok(row(db, b));
        });
        s.route("beauty/advertising/modification", r -> {
            String appId = r.get("appId");
            if (db.find("shops", "appId", appId) == null) {
                return fail("404", "门店不存在");
            }
            if (r.get("name").trim().isEmpty()) {
                return fail("1002", "参数不对");
            }
            // a type without a linked entry (e.g. after the link was cleared) is no link
            String goods = r.get("linkGoods");
            String type = goods.isEmpty() ? "0" : r.get("linkType");
            if (!goods.isEmpty() && linked(db, type, goods) == null) {
                return fail("1002", "链接的内容不存在");
            }
            Map<String, Object> b;
            if (r.body.containsKey("advertisingId")) {
                b = banner(db, appId, r.get("advertisingId"));
                if (b == null) {
                    return fail("404", "广告位不存在");
                }
            } else {
                long last = db.where("banners", x -> appId.equals(x.get("appId"))).stream()
                        .mapToLong(x -> (Long) x.get("sort")).max().orElse(0);
                b = db.insert("banners", "advertisingId", record("appId", appId, "sort", last + 1));
            }
            b.put("name", r.get("name"));
            b.put("imgPath", r.get("imgPath"));
            b.put("linkType", type);
            b.put("linkGoods", goods);
            b.put("linkAddress", r.get("linkAddress"));
            return ok(null);
        });
        // type 2: the banner moves up past advertisingId2, 3: down past it; the two swap places
        s.route("beauty/advertising/sort", r -> {
            Map<String, Object> a = banner(db, r.get("appId"), r.get("advertisingId"));
            Map<String, Object> b = banner(db, r.get("appId"), r.get("advertisingId2"));
            if (a == null || b == null || a == b) {
                return fail("404", "广告位不存在");
            }
            long sa = (Long) a.get("sort"), sb = (Long) b.get("sort");
            if (!(r.get("type").equals("2") && sb < sa) && !(r.get("type").equals("3") && sb > sa)) {
                return fail("1002", "参数不对");
            }
            a.put("sort", sb);
            b.put("sort", sa);
            return ok(null);
        });
        s.route("beauty/advertising/del", r -> {
            Map<String, Object> b = banner(db, r.get("appId"), r.get("advertisingId"));
            if (b == null) {
                return fail("404", "广告位不存在");
            }
            db.table("banners").remove(b);
            return ok(null);
        });
    }

    private static Map<String, Object> banner(Store db, String appId, String id) {
        List<Map<String, Object>> found = db.where("banners", b -> appId.equals(b.get("appId")) && id.equals(b.get("advertisingId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> linked(Store db, String type, String id) {
        int t = "12345".contains(type) && type.length() == 1 ? Integer.parseInt(type) : 0;
        Map<String, Object> goods = t == 0 ? null : db.find(LINKS[t][0], LINKS[t][1], id);
        // a coupon's salesNum (how many were handed out) is worked out as the coupon calls do
        return t == 4 && goods != null ? CouponCalls.view(db, goods) : goods;
    }

    /** A banner as the app reads it (BannerData), with the name, price and picture of what it links to. */
    private static Map<String, Object> row(Store db, Map<String, Object> b) {
        String type = (String) b.get("linkType");
        Map<String, Object> goods = linked(db, type, (String) b.get("linkGoods"));
        String[] f = goods == null ? null : LINKS[Integer.parseInt(type)];
        return record("advertisingId", b.get("advertisingId"), "name", b.get("name"), "imgPath", b.get("imgPath"),
                "linkType", type, "linkGoods", goods == null ? "" : b.get("linkGoods"),
                "goodsName", text(goods, f == null ? "" : f[2]), "goodsPrice", text(goods, f == null ? "" : f[3]),
                "goodsHeadImg", text(goods, f == null ? "" : f[4]));
    }

    private static String text(Map<String, Object> goods, String field) {
        Object v = goods == null ? null : goods.get(field);
        return v == null ? "" : String.valueOf(v);
    }
}
