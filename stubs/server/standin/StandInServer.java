package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's REST server, which can't be had here: a small working replacement, in
 * memory, on 127.0.0.1. Each area's calls are in their own file (AccountCalls, ShopCalls, ...);
 * this file routes a request to its call and writes the answer as JSON.
 */
public class StandInServer {
    /** One call: what it answers for a request. */
    public interface Call {
        Object answer(Request r);
    }

    /** A request's path parts after the route, its form fields or JSON body, and its headers. */
    public static class Request {
        public final List<String> path = new ArrayList<>();
        public final Map<String, Object> body = new LinkedHashMap<>();
        public String base;
        public Headers headers;

        public String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v;
        }

        public String get(String key) {
            Object v = body.get(key);
            if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
                return String.valueOf(((Double) v).longValue());
            }
            return v == null ? "" : String.valueOf(v);
        }

        public String path(int i) {
            return path.get(i);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Map<String, Call> routes = new LinkedHashMap<>();
    public final Store store = new Store();
    private HttpServer http;

    public StandInServer() {
        AccountCalls.register(this);
        ShopCalls.register(this);
        PageCalls.register(this);
        OrderCalls.register(this);
        UserCalls.register(this);
        CustomerCalls.register(this);
        StatisticsCalls.register(this);
        ServiceCalls.register(this);
        AppointCalls.register(this);
        ProductCalls.register(this);
        CouponCalls.register(this);
    }

    /** Adds a call; a route ending in "/" takes the rest of the path as path parts. */
    public void route(String path, Call call) {
        routes.put(path, call);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Request r = new Request();
        r.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        r.headers = ex.getRequestHeaders();
        Call call = routes.get(path);
        if (call == null) {
            for (Map.Entry<String, Call> e : routes.entrySet()) {
                if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                    call = e.getValue();
                    for (String p : path.substring(e.getKey().length()).split("/")) {
                        r.path.add(URLDecoder.decode(p, "UTF-8"));
                    }
                    break;
                }
            }
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && !text.isEmpty()) {
            r.body.putAll(GSON.<Map<String, Object>>fromJson(text, new TypeToken<Map<String, Object>>() { }.getType()));
        } else {
            parseForm(text, r.body);
            parseForm(ex.getRequestURI().getRawQuery(), r.body);
        }
        Object answer;
        int status = 200;
        if (call == null) {
            status = 404;
            answer = fail("404", "no such call: " + path);
        } else {
            synchronized (store) {
                answer = call.answer(r);
            }
        }
        // a String answer is a page (text/html), a byte[] a stored file, anything else JSON
        boolean page = answer instanceof String;
        boolean file = answer instanceof byte[];
        byte[] out = file ? (byte[]) answer : (page ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        System.out.println("[stand-in] " + ex.getRequestMethod() + " /" + path + " " + r.body + " -> "
                + (file ? out.length + " bytes" : new String(out, StandardCharsets.UTF_8)));
        ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream"
                : page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String text, Map<String, Object> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** A success answer; data may be null. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        m.put("msg", "成功");
        m.put("success", true);
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("success", false);
        return m;
    }

    public static void main(String[] args) throws IOException {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("[stand-in] listening on 127.0.0.1:" + port);
    }
}
