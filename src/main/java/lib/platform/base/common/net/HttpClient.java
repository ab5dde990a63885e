/*
 * Sends every SDK request and holds the session the replies set up. send builds the URL, counts
 * the request as pending and runs exchange on a pool of daemon threads; the reply is parsed as
 * JSON and handed to the listener on the main thread, or the exception text goes to
 * onErrorResponse. Login and start replies write the token, user id, start info and template back
 * into this one instance, and each later send reads the token when it is queued. checkUpdate and
 * checkExit are thin wrappers over post that turn the reply envelope into their own callbacks.
 */
package lib.platform.base.common.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kit.sdk.tool.model.QfqTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The in-house SDK's client and its one HTTP transport: GET sends the params as a query, POST as
 * a JSON body; the logged-in account's token rides in the "token" header. When the system
 * property "qfq.server" is set, every request goes to that server, keeping path and query.
 * It also holds the SDK's session: the start answer (flags), the tab template and the account.
 */
public class HttpClient implements HttpRequest {
    /**
     * Used when a request has no base; paths are appended directly, so "login" becomes this host
     * followed by "login".
     */
    public static final String DEFAULT_HOST = "https://sdk.qfq.example/sdk/";
    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * A cached pool makes a thread per concurrent request and reuses idle ones; daemon threads do
     * not keep the process from exiting.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "qfq-http");
        thread.setDaemon(true);
        return thread;
    });
    /** Requests on the wire (sent, answer not yet read). */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * Written by login replies on the main thread and read by send on any thread, hence volatile.
     */
    private volatile String token;
    private volatile String userId;
    private volatile JSONObject startInfo = new JSONObject();
    private volatile QfqTemplate template;
    private boolean storageDenied;
    private boolean phoneStateDenied;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * The URL a request really goes to: with "qfq.server" set, that server plus the URL's path and
     * query; else the URL itself.
     */
    public static String route(String url) throws IOException {
        // A server ending in "/" loses its trailing slashes and gets the URL's path and query,
        // such as "/sdk/login?x=1"; a malformed url throws MalformedURLException, an IOException.
        String server = System.getProperty("qfq.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        return server.replaceAll("/+$", "") + new URL(url).getFile();
    }

    @Override
    public void get(String base, String path, JSONObject params, ResponseListener listener) {
        send(false, base, path, params, listener);
    }

    @Override
    public void post(String base, String path, JSONObject params, ResponseListener listener) {
        send(true, base, path, params, listener);
    }

    /** An action of the SDK's own host; the tag is not used. */
    public void request(Object tag, String action, JSONObject params, ResponseListener listener) {
        post(null, action, params, listener);
    }

    private void send(boolean post, String base, String path, JSONObject params, ResponseListener listener) {
        // base must end with "/" for the path to join; a null base or path falls back to the
        // default host or "".
        String url = (base == null ? DEFAULT_HOST : base) + (path == null ? "" : path);
        // Taken when the request is queued: a request sent before login goes without the token
        // even if login finishes first.
        String sentToken = token;
        // Counted before the task is queued so isBusy is true at once.
        pending.incrementAndGet();
        executor.execute(() -> {
            JSONObject reply = null;
            String error = null;
            try {
                // Any failure, a network error, an HTTP status of 400 or more, or a body that is
                // not a JSON object, ends up as the exception's text, e.g. "java.io.IOException:
                // HTTP 500 " plus the URL.
                reply = new JSONObject(exchange(post, url, params, sentToken));
            } catch (Exception e) {
                error = e.toString();
            }
            JSONObject result = reply;
            String message = error;
            // Decremented before the result is posted, so isBusy no longer counts this request
            // when its listener runs.
            pending.decrementAndGet();
            // Listeners always run on the main thread, and exactly one of the two methods is
            // called.
            new Handler(Looper.getMainLooper()).post(() -> {
                // A null listener makes the request fire-and-forget.
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    listener.onResponse(result);
                } else {
                    listener.onErrorResponse(message);
                }
            });
        });
    }

    private static String exchange(boolean post, String url, JSONObject params, String token) throws IOException {
        // Only GET puts params in the query: {"q":"a b"} on a URL without "?" adds "?q=a+b", as
        // URLEncoder writes a space as "+".
        if (!post && params != null && params.length() > 0) {
            StringBuilder query = new StringBuilder();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every value into text, so true is sent as "true" and a nested
                // object as its JSON text.
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                        .append('=').append(URLEncoder.encode(params.optString(key), "UTF-8"));
            }
            url += (url.contains("?") ? "&" : "?") + query;
        }
        // Routing happens after the query is built, so a rerouted request keeps it.
        HttpURLConnection connection = (HttpURLConnection) new URL(route(url)).openConnection();
        // Connect and read timeouts of 10 s and 15 s surface as exceptions and so as
        // onErrorResponse.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(post ? "POST" : "GET");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        if (post) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // A null params object still sends "{}" as the body.
                out.write((params == null ? "{}" : params.toString()).getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        // Statuses of 400 and above fail without the error body being read.
        if (code >= 400) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // The whole body is read into memory and decoded as UTF-8.
            return body.toString("UTF-8");
        }
    }

    /** True while a request waits for its answer (an SDK start or login among them). */
    public boolean isBusy() {
        return pending.get() > 0;
    }

    public boolean isLogin() {
        // An empty token, e.g. from a login reply without one, counts as logged out.
        return !TextUtils.isEmpty(token);
    }

    /** Money, cash and profile UI may show (the app is not under review). */
    public boolean isFeatureEnabled() {
        // Like the other flags, false when the key is absent or before the start answer is stored.
        return startInfo.optBoolean("featureEnabled");
    }

    public boolean isTestMode() {
        return startInfo.optBoolean("testMode");
    }

    public boolean isUseModuleConfig() {
        return startInfo.optBoolean("useModuleConfig");
    }

    public QfqTemplate getTemplate() {
        return template;
    }

    public void setStorageDenied(boolean denied) {
        storageDenied = denied;
    }

    public void setPhoneStateDenied(boolean denied) {
        phoneStateDenied = denied;
    }

    public boolean isStorageDenied() {
        return storageDenied;
    }

    public boolean isPhoneStateDenied() {
        return phoneStateDenied;
    }

    /** The model of the SDK start answer (never null). */
    public JSONObject getStartInfo() {
        return startInfo;
    }

    public void setStartInfo(JSONObject info, QfqTemplate template) {
        // A null info becomes an empty object, keeping getStartInfo non-null.
        this.startInfo = info == null ? new JSONObject() : info;
        this.template = template;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String userId, String token) {
        // Requests already queued keep the token they captured.
        this.userId = userId;
        this.token = token;
    }

    /** Asks the server for a newer app than the version the SDK reports; null model: none. */
    public void checkUpdate(UpdateCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // Before the SDK start the version is null, and JSONObject.put then leaves the key
            // out.
            params.put("version", core.sdk.base.api.SdkBootstrap.getVersion());
        } catch (Exception ignored) {
        }
        post(null, "checkupdate", params, new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject model = response.optJSONObject("model");
                // A nonzero status, no model or a transport error all give null; missing model
                // fields become "" or 0, so {"status":0,"model":{}} gives an UpdateInfo with empty
                // strings and ignore 0.
                callback.onResult(response.optInt("status") != 0 || model == null ? null
                        : new UpdateInfo(model.optString("apk"), model.optInt("ignore"), model.optString("version"), model.optString("content")));
            }

            @Override
            public void onErrorResponse(String error) {
                callback.onResult(null);
            }
        });
    }

    /** Tells the server the user leaves; the callback learns whether it took note. */
    public void checkExit(sdk.common.core.api.http.ExitCallback callback) {
        // No params, so the body sent is "{}".
        post(null, "exit", null, new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply without status counts as 0 and so as success.
                if (response.optInt("status") == 0) {
                    callback.success();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                callback.onFailure();
            }
        });
    }

    public interface UpdateCallback {
        void onResult(UpdateInfo model);
    }
}
