package standin;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: a shop's product categories ("productCates") and products
 * ("products": productId, appId, productCateId, name, price, stockNum, presentation, headImg,
 * img1-img5, isActive, and dbOrder, the place in the shop's list; field names as the app's beans
 * read them): their list in the shop's order, detail, add and edit, show or hide, move and delete.
 * A shop record may hold "totalNum", the number of goods (services and products) its version may
 * show (set by the platform; none: no limit); showing one more is refused with "513" and the
 * shop's limits.
 */
class ProductCalls {
    private static final String[] IMAGES = {"headImg", "img1", "img2", "img3", "img4", "img5"};
    private static final String[] LIMITS = {"bookNum", "couponNum", "cardNum", "totalNum", "advertisingNum", "marketingNum"};

    static void register(StandInServer s) {
        Store db = s.store;
        // before "beauty/product/cate/list/", which would take "stats" as the shop
        s.route("beauty/product/cate/list/stats/", r -> ok(cates(db, r.path(0)).stream()
                .map(c -> record("productCateId", c.get("productCateId"), "name", c.get("name"),
                        "stats", String.valueOf(products(db, r.path(0), String.valueOf(c.get("productCateId"))).size())))
                .collect(Collectors.toList())));
        s.route("beauty/product/cate/list/", r -> ok(cates(db, r.path(0)).stream()
                .map(c -> record("productCateId", c.get("productCateId"), "name", c.get("name")))
                .collect(Collectors.toList())));
        s.route("beauty/product/cate/modification", r -> {
            String appId = r.get("appId");
            String name = r.get("name").trim();
            if (db.find("shops", "appId", appId) == null || name.isEmpty()) {
                return fail("1002", "参数不对");
            }
            Map<String, Object> same = cates(db, appId).stream().filter(c -> name.equals(c.get("name"))).findFirst().orElse(null);
            if (same != null && !String.valueOf(same.get("productCateId")).equals(r.get("productCateId"))) {
                return fail("409", "分类名称已存在");
            }
            if (r.get("productCateId").isEmpty()) {
                db.insert("productCates", "productCateId", record("appId", appId, "name", name));
            } else {
                Map<String, Object> cate = cate(db, appId, r.get("productCateId"));
                if (cate == null) {
                    return fail("404", "分类不存在");
                }
                cate.put("name", name);
            }
            return ok(null);
        });
        s.route("beauty/product/cate/del", r -> {
            Map<String, Object> cate = cate(db, r.get("appId"), r.get("productCateId"));
            if (cate == null) {
                return fail("404", "分类不存在");
            }
            if (!products(db, r.get("appId"), r.get("productCateId")).isEmpty()) {
                return fail("409", "该分类下还有产品，不能删除");
            }
            db.table("productCates").remove(cate);
            return ok(null);
        });
        s.route("beauty/product/modification", r -> save(db, r));
        s.route("beauty/product/updateisActive", r -> {
            // The product form's "保存并上架" sends the whole product here, shown; the list's menu
            // only its id and the state wanted.
            if (r.body.containsKey("name")) {
                return save(db, r);
            }
            Map<String, Object> p = product(db, r.get("appId"), r.get("productId"));
            if (p == null) {
                return fail("404", "产品不存在");
            }
            String active = "1".equals(r.get("isActive")) ? "1" : "0";
            if (active.equals("1") && !"1".equals(p.get("isActive")) && full(db, r.get("appId"))) {
                return limitReached(db, r.get("appId"));
            }
            p.put("isActive", active);
            return ok(null);
        });
        s.route("beauty/product/list", r -> ok(products(db, r.get("appId"), r.get("productCateId")).stream()
                .map(p -> record("productCateId", p.get("productCateId"), "productId", p.get("productId"),
                        "headImg", p.get("headImg"), "isActive", p.get("isActive"), "name", p.get("name"),
                        "price", p.get("price"), "productCateName", cateName(db, p)))
                .collect(Collectors.toList())));
        s.route("beauty/product/info", r -> {
            Map<String, Object> p = product(db, r.get("appId"), r.get("productId"));
            if (p == null) {
                return fail("404", "产品不存在");
            }
            Map<String, Object> d = record("productCateId", p.get("productCateId"), "productId", p.get("productId"),
                    "name", p.get("name"), "presentation", p.get("presentation"), "price", p.get("price"),
                    "stockNum", p.get("stockNum"), "shareUrl", r.base + "h5/" + p.get("appId") + "/product/" + p.get("productId"));
            for (String f : IMAGES) {
                d.put(f, p.get(f));
            }
            return ok(d);
        });
        s.route("beauty/product/sort", r -> {
            String appId = r.get("appId");
            Map<String, Object> p = product(db, appId, r.get("productId"));
            if (p == null) {
                return fail("404", "产品不存在");
            }
            List<Map<String, Object>> all = products(db, appId, "");
            switch (r.get("type")) {
                case "1": //置顶
                    p.put("dbOrder", order(all.get(0)) - 1);
                    break;
                case "4": //置底
                    p.put("dbOrder", order(all.get(all.size() - 1)) + 1);
                    break;
                case "2": //前移
                case "3": //后移: trade places with the neighbour named
                    Map<String, Object> other = product(db, appId, r.get("productId2"));
                    if (other == null) {
                        return fail("404", "产品不存在");
                    }
                    Object o = p.get("dbOrder");
                    p.put("dbOrder", other.get("dbOrder"));
                    other.put("dbOrder", o);
                    break;
                default:
                    return fail("1002", "参数不对");
            }
            return ok(null);
        });
        s.route("beauty/product/del", r -> {
            Map<String, Object> p = product(db, r.get("appId"), r.get("productId"));
            if (p == null) {
                return fail("404", "产品不存在");
            }
            db.table("products").remove(p);
            return ok(null);
        });
    }

    /** Adds a product (no productId) or edits one, shown or hidden as isActive says. */
    private static Map<String, Object> save(Store db, StandInServer.Request r) {
        String appId = r.get("appId");
        for (String f : new String[]{"appId", "productCateId", "name", "price", "stockNum", "headImg", "img1"}) {
            if (r.get(f).isEmpty()) {
                return fail("1002", "参数不对");
            }
        }
        try {
            if (Double.parseDouble(r.get("price")) < 0 || Integer.parseInt(r.get("stockNum")) < 0) {
                return fail("1002", "售价或库存不对");
            }
        } catch (NumberFormatException e) {
            return fail("1002", "售价或库存不对");
        }
        if (cate(db, appId, r.get("productCateId")) == null) {
            return fail("404", "分类不存在");
        }
        String active = "1".equals(r.get("isActive")) ? "1" : "0";
        Map<String, Object> p = null;
        if (!r.get("productId").isEmpty()) {
            p = product(db, appId, r.get("productId"));
            if (p == null) {
                return fail("404", "产品不存在");
            }
        }
        if (active.equals("1") && (p == null || !"1".equals(p.get("isActive"))) && full(db, appId)) {
            return limitReached(db, appId);
        }
        if (p == null) {
            List<Map<String, Object>> all = products(db, appId, "");
            p = db.insert("products", "productId", record("appId", appId,
                    "dbOrder", all.isEmpty() ? 1 : order(all.get(all.size() - 1)) + 1));
        }
        for (String f : new String[]{"productCateId", "name", "price", "stockNum", "presentation"}) {
            p.put(f, r.get(f));
        }
        for (String f : IMAGES) {
            p.put(f, r.get(f));
        }
        p.put("isActive", active);
        return ok(null);
    }

    private static List<Map<String, Object>> cates(Store db, String appId) {
        return db.where("productCates", c -> appId.equals(c.get("appId")));
    }

    private static Map<String, Object> cate(Store db, String appId, String productCateId) {
        return cates(db, appId).stream().filter(c -> productCateId.equals(String.valueOf(c.get("productCateId"))))
                .findFirst().orElse(null);
    }

    private static String cateName(Store db, Map<String, Object> p) {
        Map<String, Object> c = db.find("productCates", "productCateId", p.get("productCateId"));
        return c == null ? "" : String.valueOf(c.get("name"));
    }

    /** A shop's products in its order; an empty category: all of them. */
    private static List<Map<String, Object>> products(Store db, String appId, String productCateId) {
        return db.where("products", p -> appId.equals(p.get("appId"))
                && (productCateId.isEmpty() || productCateId.equals(String.valueOf(p.get("productCateId")))))
                .stream().sorted(Comparator.comparingInt(ProductCalls::order)).collect(Collectors.toList());
    }

    private static Map<String, Object> product(Store db, String appId, String productId) {
        Map<String, Object> p = db.find("products", "productId", productId);
        return p != null && appId.equals(p.get("appId")) ? p : null;
    }

    private static int order(Map<String, Object> p) {
        Object o = p.get("dbOrder");
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    /** Whether the shop already shows as many goods (services and products) as its version allows. */
    private static boolean full(Store db, String appId) {
        Map<String, Object> shop = db.find("shops", "appId", appId);
        Object limit = shop == null ? null : shop.get("totalNum");
        if (limit == null) {
            return false;
        }
        long shown = db.where("products", p -> appId.equals(p.get("appId")) && "1".equals(p.get("isActive"))).size()
                + db.where("services", x -> appId.equals(x.get("appId")) && "1".equals(x.get("isActive"))).size();
        return shown >= Long.parseLong(String.valueOf(limit));
    }

    /** Code 513 with the shop's limits. */
    private static Map<String, Object> limitReached(Store db, String appId) {
        Map<String, Object> shop = db.find("shops", "appId", appId);
        Map<String, Object> m = fail("513", "展示数量已达上限");
        Map<String, Object> limits = record();
        for (String f : LIMITS) {
            limits.put(f, shop.get(f) == null ? "" : String.valueOf(shop.get(f)));
        }
        m.put("data", limits);
        return m;
    }
}
