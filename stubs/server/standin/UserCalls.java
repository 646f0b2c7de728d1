package standin;

import java.util.Base64;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.Store.record;

/**
 * Stand-in for the REST server: the platform's help entries (in pages), a user's name verification
 * (submitted, read back, cancelled; the platform's review is not here, so it stays under review),
 * and image uploads, which are stored and served back under "files/".
 */
class UserCalls {
    static final int PAGE = 10;

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("template/user/help/list", r -> {
            int cur = r.get("cur").isEmpty() ? 1 : Integer.parseInt(r.get("cur"));
            return ok(db.table("helps").stream().skip((long) (cur - 1) * PAGE).limit(PAGE).collect(Collectors.toList()));
        });
        s.route("beauty/user/certification/modification", r -> {
            Map<String, Object> user = AccountCalls.signedIn(db, r);
            if (user == null) {
                return fail("401", "未登录");
            }
            for (String k : new String[]{"appId", "realName", "idNumber", "img1", "img2", "img3"}) {
                if (r.get(k).isEmpty()) {
                    return fail("1002", "参数不对");
                }
            }
            Map<String, Object> old = db.find("certifications", "appId", r.get("appId"));
            if (old != null && !"2".equals(old.get("status"))) {
                return fail("409", "已提交认证");
            }
            db.table("certifications").remove(old);
            // status 0: verified, 1: under review, 2: refused (the codes the screen reads)
            db.insert("certifications", "userCertificationId", record("appId", r.get("appId"),
                    "userid", user.containsKey("clerkId") ? user.get("clerkId") : user.get("userid"),
                    "idType", r.get("idType"), "realName", r.get("realName"), "realNameErr", "",
                    "idNumber", r.get("idNumber"), "idNumberErr", "", "img1", r.get("img1"), "img1Err", "",
                    "img2", r.get("img2"), "img2Err", "", "img3", r.get("img3"), "img3Err", "", "status", "1"));
            return ok(null);
        });
        s.route("beauty/user/certification/info", r -> {
            Map<String, Object> c = db.find("certifications", "appId", r.get("appId"));
            return c == null ? fail("404", "无认证") : ok(c);
        });
        s.route("beauty/user/certification/cancel", r -> {
            Map<String, Object> c = db.find("certifications", "appId", r.get("appId"));
            if (c == null || !"1".equals(c.get("status"))) {
                return fail("404", "无认证中的申请");
            }
            db.table("certifications").remove(c);
            return ok(null);
        });
        s.route("upload/base64", r -> {
            String text = r.get("imgFile");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(text);
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            // The app sends the length of its Base64 text along with it.
            if (bytes.length == 0 || !String.valueOf(text.length()).equals(r.get("length"))) {
                Map<String, Object> m = fail("1002", "图片不对");
                m.put("newFileName", "");
                return m;
            }
            Map<String, Object> file = db.insert("files", "fileId", record("bytes", bytes));
            Map<String, Object> m = ok(null);
            m.put("newFileName", r.base + "files/" + file.get("fileId") + ".jpg");
            return m;
        });
        s.route("files/", r -> {
            Map<String, Object> file = db.find("files", "fileId", r.path(0).replace(".jpg", ""));
            return file == null ? fail("404", "无此文件") : file.get("bytes");
        });
    }
}
