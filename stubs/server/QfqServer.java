// Stands in for the app's backend (the SDK host and the app's API hosts behind the *.example
// placeholders), which can't be had: a small working server with in-memory state per user.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints are a map path → handler (see {@link #on}); a handler reads the request and the
 * state and returns the reply's model. Replies are {"status":0,"model":{…},"ext":{coin,cash,today}}
 * (ext when the caller is logged in), refusals {"status":1,"msg":"…"}, unknown paths HTTP 404.
 * Params come from the query and a JSON or form body; the account from the "token" header or
 * param.
 */
public class QfqServer {
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, App> apps = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** Served template: tabs from the template (true) or from the app's own list (false). */
    public volatile boolean useModuleConfig;
    /** Under review: money, cash and profile UI stay hidden. */
    public volatile boolean review;
    public volatile String weChatAppId = "";
    /** The template's tab list (each a module config: name, title, ...) and default tab. */
    public final List<Map<String, Object>> tabs = new ArrayList<>();
    public volatile int defaultIndex;
    /** Apps to promote: {package, name, download address}; and the prompt interval (seconds). */
    public final List<String[]> promotedApps = new ArrayList<>();
    public volatile int awakenSeconds = 180;
    /** The A/B config: seconds in the background before the return splash shows. */
    public volatile int splash2Time = 30;
    /** The newest app version, its apk and notes (the update check). */
    public volatile String latestVersion = "2.5.7";
    public volatile String latestApk = "https://download.qfq.example/app.apk";
    public volatile String latestNotes = "";
    private WeChatEndpoints weChat;
    /** The server's clock: days (check-ins, daily counts, today's coins) follow it. */
    public volatile Clock clock = Clock.systemDefaultZone();

    public interface Handler {
        Object handle(Call call);
    }

    /** A handler's refusal: answered as {"status":1,"msg":message}. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    public static class User {
        public final String id;
        public final String deviceId;
        public final String openId;
        public String shareCode = "";
        public int coin;
        public int today;
        /** The day today's coins were counted on. */
        LocalDate todayDate;

        User(String id, String deviceId, String openId) {
            this.id = id;
            this.deviceId = deviceId;
            this.openId = openId;
        }
    }

    static class App {
        final int platformId;
        final String md5;
        /** Starts per device, and the channel each device first came with. */
        final Map<String, Integer> starts = new HashMap<>();
        final Map<String, String> channels = new HashMap<>();

        App(int platformId, String md5) {
            this.platformId = platformId;
            this.md5 = md5;
        }
    }

    /** One request: its params and the logged-in user (null when none; login sets it). */
    public static class Call {
        public final Map<String, Object> params;
        public User user;

        Call(Map<String, Object> params, User user) {
            this.params = params;
            this.user = user;
        }

        public String text(String key) {
            Object value = params.get(key);
            if (value instanceof Double && (Double) value == Math.floor((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return value == null ? null : value.toString();
        }

        public boolean flag(String key) {
            return "true".equals(text(key)) || "1".equals(text(key));
        }

        public User user() {
            if (user == null) {
                throw new Refused("请先登录");
            }
            return user;
        }
    }

    private QfqServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        on("/sdk/start", this::start);
        on("/sdk/template", this::template);
        on("/sdk/login", this::login);
        on("/data/v1/bindsharecode", this::bindShareCode);
        new RewardEndpoints(this);
        new MainEndpoints(this);
        new WalkEndpoints(this);
        weChat = new WeChatEndpoints(this);
    }

    /** The WeChat profile bound to the account with this id (its bind params), or null. */
    public synchronized Map<String, Object> wechatBinding(String userId) {
        for (User user : users) {
            if (user.id.equals(userId)) {
                return weChat.bound.get(user);
            }
        }
        return null;
    }

    /** Starts a server on 127.0.0.1 at the port (0: a free one). */
    public static QfqServer start(int port) throws IOException {
        QfqServer server = new QfqServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        QfqServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("QfqServer at " + server.url() + " (run the app with -Dqfq.server=" + server.url() + ")");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds (or replaces) the endpoint at a path. */
    public synchronized void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> params = new HashMap<>();
        read(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            params.putAll(GSON.fromJson(body, new TypeToken<Map<String, Object>>() {
            }.getType()));
        } else {
            read(body, params);
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        Object reply;
        int code = 200;
        synchronized (this) {
            Handler handler = handlers.get(exchange.getRequestURI().getPath());
            User user = tokens.get(token != null ? token : String.valueOf(params.get("token")));
            Map<String, Object> envelope = new LinkedHashMap<>();
            if (handler == null) {
                code = 404;
                envelope.put("status", 1);
                envelope.put("msg", "no endpoint " + exchange.getRequestURI().getPath());
            } else {
                try {
                    Call call = new Call(params, user);
                    Object model = handler.handle(call);
                    envelope.put("status", 0);
                    envelope.put("model", model);
                    if (call.user != null) {
                        envelope.put("ext", ext(call.user));
                    }
                } catch (Refused refused) {
                    envelope.put("status", 1);
                    envelope.put("msg", refused.getMessage());
                    // The app's own replies carry the text as "message".
                    envelope.put("message", refused.getMessage());
                }
            }
            reply = envelope;
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    /** The account's one coin ledger: adds (or, negative, takes) coins; gains count for today. */
    public void credit(User user, int coins) {
        ext(user);
        user.coin += coins;
        if (coins > 0) {
            user.today += coins;
        }
    }

    private Map<String, Object> ext(User user) {
        if (!today().equals(user.todayDate)) {
            user.todayDate = today();
            user.today = 0;
        }
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("coin", user.coin);
        ext.put("cash", user.coin / 10000.0);
        ext.put("today", user.today);
        return ext;
    }

    private static void read(String form, Map<String, Object> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String required(Call call, String key) {
        String value = call.text(key);
        if (value == null || value.isEmpty()) {
            throw new Refused(key + " missing");
        }
        return value;
    }

    /** SDK start: registers the app (first md5 wins) and counts this device's starts. */
    private Object start(Call call) {
        String appId = required(call, "appId");
        String deviceId = required(call, "deviceId");
        String md5 = call.text("md5");
        App app = apps.computeIfAbsent(appId, id -> new App(apps.size() + 1, md5));
        if (app.md5 != null && !app.md5.equals(md5)) {
            throw new Refused("app signature mismatch");
        }
        int times = app.starts.merge(deviceId, 1, Integer::sum);
        String channel = call.text("channel");
        app.channels.putIfAbsent(deviceId, channel == null ? "" : channel);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("stateCode", times == 1 ? 1 : 0);
        model.put("platformId", app.platformId);
        model.put("times", times);
        model.put("installCount", app.starts.size());
        model.put("channelOverride", app.channels.get(deviceId));
        model.put("featureEnabled", !review);
        model.put("testMode", call.flag("debug"));
        model.put("useModuleConfig", useModuleConfig);
        return model;
    }

    private Object template(Call call) {
        if (!apps.containsKey(required(call, "appId"))) {
            throw new Refused("app not registered");
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("defaultIndex", defaultIndex);
        list.put("defaultIndexV2", defaultIndex);
        list.put("list", tabs.isEmpty() ? MainEndpoints.TABS : tabs);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("weChatAppID", weChatAppId);
        model.put("bottomNavigationList", list);
        return model;
    }

    /** Logs in by openId, else by device id; an unknown one gets a new account. */
    private Object login(Call call) {
        String openId = call.text("openId");
        String deviceId = call.text("deviceId");
        if (openId == null && deviceId == null) {
            throw new Refused("deviceId missing");
        }
        User user = null;
        for (User known : users) {
            if (openId != null ? openId.equals(known.openId) : known.openId == null && deviceId.equals(known.deviceId)) {
                user = known;
            }
        }
        boolean created = user == null;
        if (created) {
            user = new User(String.valueOf(100000 + users.size() + 1), deviceId, openId);
            users.add(user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        call.user = user;
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("userId", user.id);
        model.put("token", token);
        model.put("isNewMember", created);
        model.put("shareCode", user.shareCode);
        return model;
    }

    /** Binds the inviter's share code to the logged-in account, once. */
    private Object bindShareCode(Call call) {
        User user = call.user();
        String code = required(call, "shareCode");
        if (!user.shareCode.isEmpty()) {
            throw new Refused("已绑定邀请码");
        }
        user.shareCode = code;
        return Map.of("shareCode", code);
    }
}
