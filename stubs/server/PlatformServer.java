/*
 * Stand-in for the game platform's servers (SY / WEB / AD / LOG / IPv6 hosts), not the real service.
 * A small local HTTP server for runs and tests: point every server base URL of the app at baseUrl().
 * It answers each endpoint the app calls with a plain, valid envelope built from the request, serves a small
 * H5 game page that drives the app's JS bridge, and records every request.
 * JDK only; runnable alone: java stubs/server/PlatformServer.java [port] [appKey=secret ...]
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServer {

    /** One request as received. */
    public static final class Recorded {
        public final String method;
        public final String path;
        /** raw query string, "" if none */
        public final String query;
        /** raw body text, "" if none */
        public final String body;

        Recorded(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query) + " " + body;
        }
    }

    /** The stand-in H5 game; uses the app's bridge window.SyBridge (see SyWebView's class comment). */
    static final String GAME_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>Stand-in H5 game</title></head>"
            + "<body><h3>Stand-in H5 game</h3><p id=\"s\">waiting for the app</p>"
            + "<div id=\"f\" style=\"display:none;border:1px solid #888\">order frame</div>"
            + "<button onclick=\"buy()\">Buy</button> <button onclick=\"paid()\">Paid</button> "
            + "<button onclick=\"call('registLogoutFunction','')\">Logout</button> "
            + "<button onclick=\"call('registExitGameFunction','')\">Exit</button>\n<script>\n"
            + "var user={user_id:'1001',user_name:'player1001',user_passwords:''},order=null,\n"
            + "role={roleId:'r1001',roleName:'hero',roleLevel:1,serverId:'1',serverName:'s1',roleIsNew:'1',vipLevel:0,"
            + "balance:'0',power:'0',partyName:'',serverCreatedAt:''};\n"
            + "function show(t){document.getElementById('s').textContent=t}\n"
            + "function frame(v){document.getElementById('f').style.display=v?'block':'none'}\n"
            + "function call(n,d){window.SyBridge.callHandler(n,d,function(r){show(n+': '+r)})}\n"
            + "function buy(){var sn='o'+new Date().getTime();order={orderInfo:{orderInfo:'60 gems',yw_order_sn:sn,"
            + "zfAmount:600,roleId:role.roleId,roleName:role.roleName,serverId:role.serverId,productId:'gem60',"
            + "productName:'60 gems'},pay_type:1,uid:user.user_id};frame(true);call('registMakeOrderFunction',order)}\n"
            + "function paid(){if(!order)return;var o=order.orderInfo;call('registPaySuccessFunction',{productId:o.productId,"
            + "yw_order_sn:o.yw_order_sn,zfAmount:o.zfAmount,roleId:o.roleId,uid:user.user_id,pay_type:'1',"
            + "productName:o.productName,type:'1'})}\n"
            + "function bind(b){\n"
            + "b.registerHandler('registJSInitial',function(d,respond){respond('ok');show('init '+d);"
            + "call('registLoginSuccessFunction',user);call('registRoleReportFunction',role);role.roleIsNew='0'});\n"
            + "b.registerHandler('backGameFromliPa',function(){show('back from Alipay')});\n"
            + "b.registerHandler('deviceFlip2H5',function(){show('device flipped')});\n"
            + "b.registerHandler('closeOrderFrame',function(){frame(false)});\n"
            + "b.registerHandler('checkOrderState',function(){show('check order '+(order?order.orderInfo.yw_order_sn:''))})}\n"
            // the app defines SyBridge when the page starts or has loaded: bind now, or as soon as it is set
            + "if(window.SyBridge)bind(window.SyBridge);else{var sb;Object.defineProperty(window,'SyBridge',"
            + "{configurable:true,get:function(){return sb},set:function(v){sb=v;bind(v)}})}\n"
            + "</script></body></html>";

    private final int port;
    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Set<String> paid = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> contents = new ConcurrentHashMap<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    /** A server on a free port. */
    public PlatformServer() {
        this(0);
    }

    /** @param port the port on 127.0.0.1, 0 = any free port */
    public PlatformServer(int port) {
        this.port = port;
    }

    /** The app key -> secret pair used to check signs and encrypt passwords. With none set, signs are not checked. */
    public PlatformServer setSecret(String appKey, String secret) {
        secrets.put(appKey, secret);
        return this;
    }

    /** Marks an order paid: /pay/order/show answers pay_status 1 for it. */
    public void markPaid(String orderSn) {
        paid.add(orderSn);
    }

    /**
     * What the platform's operator configured for an endpoint (vouchers, rules, reminders ...): its answer's content
     * as JSON text, inside the usual envelope
     */
    public PlatformServer setContent(String path, String contentJson) {
        contents.put(path, contentJson);
        return this;
    }

    /** An endpoint's whole answer as JSON text, without the envelope (e.g. /api/v1/admin/check_vip) */
    public PlatformServer setAnswer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    /** Back to the answers built from the request */
    public void clearContents() {
        contents.clear();
        answers.clear();
    }

    public PlatformServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Every request received so far, oldest first. */
    public List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    /** The latest request to this path (no query), null if none. */
    public Recorded last(String path) {
        Recorded last = null;
        for (Recorded r : requests) if (r.path.equals(path)) last = r;
        return last;
    }

    /** How many requests reached this path (no query). */
    public int count(String path) {
        int n = 0;
        for (Recorded r : requests) if (r.path.equals(path)) n++;
        return n;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            requests.add(new Recorded(method, path, query, body));
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> req = type != null && type.contains("x-www-form-urlencoded") ? form(body)
                    : body.trim().startsWith("{") ? new Json(body).object() : new LinkedHashMap<String, String>();
            Map<String, String> q = form(query);
            // links point back at the host the client used (127.0.0.1 in tests, 10.0.2.2 from an emulator)
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            route(ex, method, path, req, q, base);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, String> req, Map<String, String> q,
                       String base) throws IOException {
        if (contents.containsKey(path)) {
            json(ex, sy(new Raw(contents.get(path))));
            return;
        }
        if (answers.containsKey(path)) {
            json(ex, new Raw(answers.get(path)));
            return;
        }
        switch (path) {
            case "/game/info/game-client-url": {
                String appKey = req.get("jh_app_id");
                if (!secrets.isEmpty()) {
                    String secret = secrets.get(appKey);
                    if (secret == null) {
                        json(ex, fail("unknown jh_app_id " + appKey));
                        return;
                    }
                    if (!md5(secret + appKey + req.get("sdk_version") + req.get("time_stamp")).equals(req.get("sign"))) {
                        json(ex, fail("sign error"));
                        return;
                    }
                }
                if ("2".equals(req.get("is_native"))) {
                    json(ex, sy(base + "h5/game.html"));
                } else {
                    json(ex, sy(map("login_url", base + "h5sdk/client/login", "payment_url", base + "h5sdk/charge",
                            "customer_url", base + "h5sdk/suspend", "gift_url", base + "h5sdk/apiYellowLogin/arrived",
                            "new_game_url", base + "h5sdk/apiYellowLogin/newgames",
                            "personal_url", base + "h5sdk/apiYellowLogin/personal", "box_url", base + "h5sdk/box/login")));
                }
                return;
            }
            case "/noncore/ip":
                json(ex, sy(map("ip", ex.getRemoteAddress().getAddress().getHostAddress())));
                return;
            case "/data/attribute":
            case "/data/server-page":
            case "/data/role-create-page":
            case "/data/role-create-succeed":
            case "/data/enter-game":
            case "/data/exception":
            case "/data/role/level-up":
            case "/noncore/event-track":
            case "/sdkPackets/thresholdReport":
                json(ex, sy(""));
                return;
            case "/activity/show":
                json(ex, sy(map("sum_id", 0, "float_type", 0, "flash", 0, "timing", 0, "float_background", "",
                        "role_online_time", 0, "target_online_time", 0, "activity", 0)));
                return;
            case "/user/anti-addiction/beat":
                json(ex, sy(map("result", 0)));
                return;
            case "/game/info/suit-age":
                json(ex, sy(map("status", 0, "suit_age", 12, "content", "")));
                return;
            case "/user/authorize-code":
                json(ex, sy(map("authorize_code", "code_" + req.get("user_id"))));
                return;
            case "/api/v1/admin/check_vip":
                json(ex, map("code", 0, "msg", "ok"));
                return;
            case "/pay/order/show": {
                String sn = req.get("order_sn");
                json(ex, sy(map("order_sn", sn, "pay_status", paid.contains(sn) ? 1 : 0, "confirm", 0)));
                return;
            }
            case "/pay/voucher/show/list":
            case "/sdkPackets/rule":
                json(ex, sy(new ArrayList<Object>()));
                return;
            case "/game/notice/exit":
                json(ex, sy(map("exit_account", "", "exit_explain", "", "exit_image", "")));
                return;
            case "/user/info/status":
                json(ex, sy(map("status", 1)));
                return;
            case "/game/sdk-float/remind":
                json(ex, sy(map("remind", 0)));
                return;
            case "/third-service/sdk-login-mapper": {
                String secret = secrets.get(req.get("appkey"));
                if (secret == null) {
                    json(ex, fail("unknown appkey " + req.get("appkey")));
                    return;
                }
                String uniqueId = req.get("unique_id");
                json(ex, sy(map("account_id", "third_" + uniqueId, "password", des("pw_" + uniqueId, secret))));
                return;
            }
            case "/sdk/log":
                json(ex, map("code", 0, "msg", "ok", "data", ""));
                return;
            case "/asyn/sdkReport": {
                String price = req.get("price");
                json(ex, map("code", 0, "msg", "ok", "data", map("canReport", 0,
                        "price", price != null && price.matches("-?\\d+(\\.\\d+)?") ? new Raw(price) : 0)));
                return;
            }
            case "/h5/game.html":
                html(ex, GAME_PAGE);
                return;
            case "/game/info/private":
                html(ex, page("Privacy policy", "Stand-in privacy policy for appkey " + q.get("appkey") + "."));
                return;
            case "/game/info/user":
                html(ex, page("User agreement", "Stand-in user agreement for appkey " + q.get("appkey") + "."));
                return;
            default:
        }
        if (path.startsWith("/game/info/status/")) {
            json(ex, sy(map("ysdk_status", 1, "ysdk_day_status", 1, "use_ysdk_day_status", false)));
        } else if (path.startsWith("/h5sdk/")) {
            html(ex, page("SDK page", "Stand-in SDK page " + path + "."));
        } else if ("GET".equals(method)) {
            // downloads (absolute URLs handed out for apk updates etc.): some bytes with a Content-Length
            send(ex, 200, "application/octet-stream", ("stand-in download " + path + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "application/json; charset=utf-8", toJson(fail("no such endpoint " + path)).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- envelopes and pages

    private static Map<String, Object> sy(Object content) {
        return map("ret", 1, "msg", "ok", "content", content);
    }

    private static Map<String, Object> fail(String msg) {
        return map("ret", 0, "msg", msg, "content", null);
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text.replace("<", "&lt;") + "</p></body></html>";
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- crypto

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64(DES/CBC/PKCS5Padding(text)), key = first 8 bytes of the secret, iv = 8 zero bytes. */
    static String des(String text, String secret) {
        try {
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            byte[] key = Arrays.copyOf(secret.getBytes(StandardCharsets.UTF_8), 8);
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(new byte[8]));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- request bodies

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A form body or query string, decoded: key -> value. */
    public static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    /** Number text written as is. */
    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    static String toJson(Object o) {
        if (o == null) return "null";
        if (o instanceof Raw) return ((Raw) o).text;
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) o) {
                if (sb.length() > 1) sb.append(',');
                sb.append(toJson(item));
            }
            return sb.append(']').toString();
        }
        sb.append('"');
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    /**
     * Reads the top level of a JSON object into key -> text: strings unescaped, numbers/true/false as written,
     * null as null, nested objects and arrays as their raw JSON text.
     */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Map<String, String> object() {
            Map<String, String> m = new LinkedHashMap<>();
            expect('{');
            if (peek() == '}') return m;
            do {
                space();
                String key = string();
                expect(':');
                space();
                m.put(key, value());
            } while (next() == ',');
            return m;
        }

        private String value() {
            char c = peek();
            if (c == '"') return string();
            int start = i;
            if (c == '{' || c == '[') {
                skipNested();
                return s.substring(start, i);
            }
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(start, i);
            return "null".equals(t) ? null : t;
        }

        private void skipNested() {
            int depth = 0;
            do {
                char c = s.charAt(i);
                if (c == '"') {
                    string();
                    continue;
                }
                if (c == '{' || c == '[') depth++;
                if (c == '}' || c == ']') depth--;
                i++;
            } while (depth > 0);
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
            return sb.toString();
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private char peek() {
            space();
            return s.charAt(i);
        }

        private char next() {
            space();
            return s.charAt(i++);
        }

        private void expect(char c) {
            if (next() != c) throw new IllegalArgumentException("bad JSON at " + (i - 1) + ": " + s);
        }
    }

    /** java stubs/server/PlatformServer.java [port] [appKey=secret ...]; serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        for (int k = 1; k < args.length; k++) {
            int eq = args[k].indexOf('=');
            server.setSecret(args[k].substring(0, eq), args[k].substring(eq + 1));
        }
        server.start();
        System.out.println("Platform server stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
