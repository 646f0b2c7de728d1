package standin;

import java.util.Map;

/**
 * Stand-in for the REST server: the shop's H5 page (h5/{appId}, the address app/complete gives as
 * h5Url), a minimal HTML page with the shop's name from the store.
 */
class PageCalls {
    static void register(StandInServer s) {
        Store db = s.store;
        s.route("h5/", r -> {
            Map<String, Object> shop = db.find("shops", "appId", r.path(0));
            String name = shop == null ? "门店不存在" : escape(String.valueOf(shop.get("merchantname")));
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width\"><title>" + name + "</title></head><body><h1>" + name
                    + "</h1></body></html>";
        });
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
