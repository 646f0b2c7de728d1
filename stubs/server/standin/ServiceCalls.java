package standin;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: a shop's service categories ("serviceCates": serviceCateId, appId,
 * name) and services ("services": serviceId, appId, serviceCateId, serviceCateName, name, price,
 * headImg, presentation, isActive, and dbOrder, the place in the shop's list; salesNum, the times it
 * was sold, is worked out from the stored orders when read). Field names are those of the app's beans,
 * so other areas can read these tables.
 * A shop record may hold "totalNum", the number of services its version may show (set by the
 * platform; none: no limit); showing one more is refused with "513" and the shop's limits.
 */
class ServiceCalls {
    private static final String[] LIST_FIELDS = {"serviceId", "serviceCateId", "serviceCateName", "name", "price",
            "headImg", "isActive", "salesNum"};
    private static final String[] LIMIT_FIELDS = {"bookNum", "couponNum", "cardNum", "totalNum", "advertisingNum",
            "marketingNum"};

    static void register(StandInServer s) {
        Store db = s.store;
        // Before "cate/list/", which would take "stats" as the shop's id.
        s.route("beauty/service/cate/list/stats/", r -> ok(cates(db, r.path(0)).stream()
                .map(c -> record("serviceCateId", c.get("serviceCateId"), "name", c.get("name"),
                        "stats", String.valueOf(inCate(db, r.path(0), c.get("serviceCateId")).size())))
                .collect(Collectors.toList())));
        s.route("beauty/service/cate/list/", r -> ok(cates(db, r.path(0)).stream()
                .map(c -> record("serviceCateId", c.get("serviceCateId"), "name", c.get("name")))
                .collect(Collectors.toList())));
        s.route("beauty/service/cate/modification", r -> {
            String appId = r.get("appId");
            String id = r.get("serviceCateId");
            String name = r.get("name").trim();
            if (db.find("shops", "appId", appId) == null || name.isEmpty()) {
                return fail("1002", "参数不对");
            }
            for (Map<String, Object> c : cates(db, appId)) {
                if (name.equals(c.get("name")) && !id.equals(c.get("serviceCateId"))) {
                    return fail("409", "分类名称已存在");
                }
            }
            if (id.isEmpty()) {
                db.insert("serviceCates", "serviceCateId", record("appId", appId, "name", name));
                return ok(null);
            }
            Map<String, Object> cate = cate(db, appId, id);
            if (cate == null) {
                return fail("404", "分类不存在");
            }
            cate.put("name", name);
            inCate(db, appId, id).forEach(x -> x.put("serviceCateName", name));
            return ok(null);
        });
        s.route("beauty/service/cate/del", r -> {
            Map<String, Object> cate = cate(db, r.get("appId"), r.get("serviceCateId"));
            if (cate == null) {
                return fail("404", "分类不存在");
            }
            if (!inCate(db, r.get("appId"), r.get("serviceCateId")).isEmpty()) {
                return fail("409", "该分类下还有服务，不能删除");
            }
            db.table("serviceCates").remove(cate);
            return ok(null);
        });
        s.route("beauty/service/modification", r -> {
            String appId = r.get("appId");
            Map<String, Object> shop = db.find("shops", "appId", appId);
            Map<String, Object> cate = cate(db, appId, r.get("serviceCateId"));
            String name = r.get("name").trim();
            String price = r.get("price").trim();
            if (shop == null || name.isEmpty() || !isMoney(price)) {
                return fail("1002", "参数不对");
            }
            if (cate == null) {
                return fail("404", "分类不存在");
            }
            Map<String, Object> service = null;
            if (!r.get("serviceId").isEmpty()) {
                service = service(db, appId, r.get("serviceId"));
                if (service == null) {
                    return fail("404", "服务不存在");
                }
            }
            String isActive = "1".equals(r.get("isActive")) ? "1" : "0";
            if (isActive.equals("1") && (service == null || !"1".equals(service.get("isActive"))) && full(db, shop)) {
                return limitReached(shop);
            }
            if (service == null) {
                service = db.insert("services", "serviceId", record("appId", appId,
                        "dbOrder", services(db, appId).stream().mapToLong(ServiceCalls::order).max().orElse(0) + 1));
            }
            service.put("serviceCateId", cate.get("serviceCateId"));
            service.put("serviceCateName", cate.get("name"));
            service.put("name", name);
            service.put("price", price);
            service.put("headImg", r.get("headImg"));
            service.put("presentation", r.get("presentation"));
            service.put("isActive", isActive);
            return ok(null);
        });
        s.route("beauty/service/list", r -> {
            String cateId = r.get("serviceCateId");
            return ok(services(db, r.get("appId")).stream()
                    .filter(x -> cateId.isEmpty() || cateId.equals(x.get("serviceCateId")))
                    .map(x -> view(db, x))
                    .collect(Collectors.toList()));
        });
        s.route("beauty/service/info", r -> {
            Map<String, Object> service = service(db, r.get("appId"), r.get("serviceId"));
            if (service == null) {
                return fail("404", "服务不存在");
            }
            Map<String, Object> data = view(db, service);
            data.put("presentation", service.get("presentation"));
            return ok(data);
        });
        s.route("beauty/service/updateisActive", r -> {
            Map<String, Object> service = service(db, r.get("appId"), r.get("serviceId"));
            if (service == null) {
                return fail("404", "服务不存在");
            }
            String isActive = "1".equals(r.get("isActive")) ? "1" : "0";
            Map<String, Object> shop = db.find("shops", "appId", r.get("appId"));
            if (isActive.equals("1") && !"1".equals(service.get("isActive")) && full(db, shop)) {
                return limitReached(shop);
            }
            service.put("isActive", isActive);
            return ok(null);
        });
        s.route("beauty/service/sort", r -> {
            String appId = r.get("appId");
            Map<String, Object> service = service(db, appId, r.get("serviceId"));
            if (service == null) {
                return fail("404", "服务不存在");
            }
            List<Map<String, Object>> all = services(db, appId);
            switch (r.get("type")) {
                case "1": // 置顶
                    service.put("dbOrder", order(all.get(0)) - 1);
                    return ok(null);
                case "4": // 置底
                    service.put("dbOrder", order(all.get(all.size() - 1)) + 1);
                    return ok(null);
                case "2": // 前移: changes places with the one shown before it
                case "3": // 后移: with the one shown after it
                    Map<String, Object> other = service(db, appId, r.get("serviceId2"));
                    if (other == null) {
                        return fail("404", "服务不存在");
                    }
                    Object o = service.get("dbOrder");
                    service.put("dbOrder", other.get("dbOrder"));
                    other.put("dbOrder", o);
                    return ok(null);
                default:
                    return fail("1002", "参数不对");
            }
        });
        s.route("beauty/service/del", r -> {
            Map<String, Object> service = service(db, r.get("appId"), r.get("serviceId"));
            if (service == null) {
                return fail("404", "服务不存在");
            }
            db.table("services").remove(service);
            return ok(null);
        });
    }

    private static List<Map<String, Object>> cates(Store db, String appId) {
        return db.where("serviceCates", c -> appId.equals(c.get("appId")));
    }

    private static Map<String, Object> cate(Store db, String appId, Object id) {
        return cates(db, appId).stream().filter(c -> String.valueOf(id).equals(c.get("serviceCateId"))).findFirst().orElse(null);
    }

    /** A shop's services in their order. */
    private static List<Map<String, Object>> services(Store db, String appId) {
        List<Map<String, Object>> all = db.where("services", x -> appId.equals(x.get("appId")));
        all.sort(Comparator.comparingLong(ServiceCalls::order));
        return all;
    }

    private static Map<String, Object> service(Store db, String appId, String id) {
        return services(db, appId).stream().filter(x -> id.equals(x.get("serviceId"))).findFirst().orElse(null);
    }

    private static List<Map<String, Object>> inCate(Store db, String appId, Object cateId) {
        return services(db, appId).stream().filter(x -> String.valueOf(cateId).equals(x.get("serviceCateId")))
                .collect(Collectors.toList());
    }

    private static long order(Map<String, Object> service) {
        return ((Number) service.get("dbOrder")).longValue();
    }

    /** A service as a list row gives it, with its lines on the shop's orders as the number sold. */
    private static Map<String, Object> view(Store db, Map<String, Object> service) {
        Map<String, Object> v = fields(service, LIST_FIELDS);
        v.put("salesNum", String.valueOf(db.where("orders", o -> service.get("appId").equals(o.get("appId"))).stream()
                .mapToLong(o -> OrderCalls.lines(o, "service").stream()
                        .filter(l -> service.get("serviceId").equals(OrderCalls.str(l.get("goodsId")))).count()).sum()));
        return v;
    }

    /** Whether the shop already shows as many services as its version allows. */
    private static boolean full(Store db, Map<String, Object> shop) {
        Object limit = shop == null ? null : shop.get("totalNum");
        if (limit == null) {
            return false;
        }
        long shown = services(db, String.valueOf(shop.get("appId"))).stream().filter(x -> "1".equals(x.get("isActive"))).count();
        return shown >= Long.parseLong(String.valueOf(limit));
    }

    private static Map<String, Object> limitReached(Map<String, Object> shop) {
        Map<String, Object> m = fail("513", "展示数量已达上限");
        m.put("data", fields(shop, LIMIT_FIELDS));
        return m;
    }

    private static boolean isMoney(String v) {
        try {
            return Double.parseDouble(v) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Map<String, Object> fields(Map<String, Object> from, String[] names) {
        Map<String, Object> m = record();
        for (String k : names) {
            m.put(k, from.get(k) == null ? "" : String.valueOf(from.get(k)));
        }
        return m;
    }
}
