// Stand-in for the app's own server, which cannot be had here: a small HTTP server on 127.0.0.1
// with real state (accounts, tokens, SMS codes, content and each user's records), loaded from the
// JSON files in stubs/server. Every answer is the envelope {code, message, data}; 200 is success.
package com.gallabex.youthtoutiao.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One endpoint: returns the envelope's data, or throws an ApiError for another code. */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** A non-200 answer with its message. */
    public static final class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A 200 answer whose message is not the plain "成功" (the app shows some of these messages). */
    public static final class Reply {
        final Object data;
        final String message;

        public Reply(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    /** One request: path parameters, query and form parameters, JSON body and the caller. */
    public final class Call {
        private final Map<String, String> mPath;
        private final Map<String, String> mParams;
        private final JsonElement mBody;

        Call(Map<String, String> path, Map<String, String> params, JsonElement body) {
            mPath = path;
            mParams = params;
            mBody = body;
        }

        public String path(String name) {
            return mPath.get(name);
        }

        public int pathInt(String name) {
            return Integer.parseInt(mPath.get(name));
        }

        public String param(String name) {
            return mParams.get(name);
        }

        /** A form parameter that carries JSON, as the app sends its *_data and *_param fields. */
        public JsonObject paramJson(String name) {
            String value = mParams.get(name);
            return value == null ? new JsonObject() : JsonParser.parseString(value).getAsJsonObject();
        }

        public JsonObject body() {
            return mBody != null && mBody.isJsonObject() ? mBody.getAsJsonObject() : new JsonObject();
        }

        /** The signed-in user, from the authorization parameter that the app adds. */
        public JsonObject user() throws ApiError {
            String token = mParams.get("authorization");
            if (token == null || token.isEmpty()) {
                throw new ApiError(91000, "请先登录");
            }
            JsonObject user = userByToken(token);
            if (user == null) {
                throw new ApiError(91002, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.parts = template.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || parts.length != path.length) {
                return null;
            }
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    values.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return values;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String DATA_DIR = "stubs/server";
    private static StandInServer sInstance;

    private final HttpServer mHttp;
    private final List<Route> mRoutes = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Integer> mTokens = new HashMap<>();
    private final Map<String, String> mSmsCodes = new LinkedHashMap<>();
    /** The last id given for each id key ("markId", ...), so an id is never given twice. */
    private final Map<String, Integer> mLastIds = new HashMap<>();
    private JsonObject mData;
    private volatile boolean mOffline;

    /** The one server of this process, started on first use. */
    public static synchronized StandInServer get() {
        if (sInstance == null) {
            try {
                sInstance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    private StandInServer() throws IOException {
        reset();
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttp.createContext("/", this::serve);
        // Each exchange on its own thread, so one slow client does not hold up the others.
        mHttp.setExecutor(Executors.newCachedThreadPool());
        mHttp.start();
        AccountEndpoints.install(this);
        FeedEndpoints.install(this);
        ArticleEndpoints.install(this);
        EssayEndpoints.install(this);
        StudyEndpoints.install(this);
        VipEndpoints.install(this);
        ParentEndpoints.install(this);
    }

    /** The base URL that the app's server setting points at. */
    public String apiUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/api/";
    }

    /** Back to the data files' content, with no tokens or codes. */
    public synchronized void reset() {
        mData = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(DATA_DIR), "*.json")) {
            for (Path file : files) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        mData.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mOffline = false;
        mTokens.clear();
        mSmsCodes.clear();
        mLastIds.clear();
        noteIds(mData);
    }

    /** Notes the highest id of each id key found anywhere in the data. */
    private void noteIds(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                noteIds(item);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (entry.getKey().endsWith("Id") && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                    mLastIds.merge(entry.getKey(), value.getAsInt(), Math::max);
                } else {
                    noteIds(value);
                }
            }
        }
    }

    public synchronized JsonObject data() {
        return mData;
    }

    /** While offline every request fails, as when the phone has no network. */
    public void setOffline(boolean offline) {
        mOffline = offline;
    }

    public void route(String method, String template, Handler handler) {
        mRoutes.add(new Route(method, template, handler));
    }

    /** Makes and "sends" a six-digit code: it goes to this server's log. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(phone, code);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /** Every code sent since the last reset, by phone. */
    public synchronized Map<String, String> sentSmsCodes() {
        return new LinkedHashMap<>(mSmsCodes);
    }

    /** Checks a submitted code; a used code is gone. */
    synchronized void checkSms(String phone, String code) throws ApiError {
        if (code == null || !code.equals(mSmsCodes.get(phone))) {
            throw new ApiError(1003, "验证码错误");
        }
        mSmsCodes.remove(phone);
    }

    synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user.get("userId").getAsInt());
        return token;
    }

    synchronized JsonObject userByToken(String token) {
        Integer id = mTokens.get(token);
        return id == null ? null : byId(array("accounts"), "userId", id);
    }

    public synchronized JsonArray array(String name) {
        if (!mData.has(name)) {
            mData.add(name, new JsonArray());
        }
        return mData.getAsJsonArray(name);
    }

    public static JsonObject byId(JsonArray items, String key, int id) {
        for (JsonElement item : items) {
            JsonElement value = item.getAsJsonObject().get(key);
            if (value != null && value.getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** An id for a new item of these items: above every id of this key given or held since the last reset. */
    public synchronized int nextId(JsonArray items, String key) {
        int max = mLastIds.getOrDefault(key, 0);
        for (JsonElement item : items) {
            max = Math.max(max, item.getAsJsonObject().get(key).getAsInt());
        }
        mLastIds.put(key, max + 1);
        return max + 1;
    }

    /** The address of a file that the data names by its key under this server ("pictures/101.png"); "" stays "". */
    public String fileUrl(JsonElement key) {
        return key == null || key.isJsonNull() || key.getAsString().isEmpty() ? "" : apiUrl() + key.getAsString();
    }

    /** A file of a folder of stubs/server, served as it is. */
    static byte[] file(String folder, String name) throws ApiError {
        Path file = Paths.get(DATA_DIR, folder, name);
        if (!Files.isRegularFile(file)) {
            throw new ApiError(404, "没有这个文件");
        }
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (mOffline) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "");
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = read(exchange.getRequestBody());
            JsonElement json = null;
            String trimmed = body.trim();
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                json = JsonParser.parseString(trimmed);
            } else {
                parseForm(body, params);
            }
            Object data = dispatch(exchange.getRequestMethod(), path, new HashMap<>(params), json);
            if (data instanceof byte[]) {
                // a stored file, served as it is
                exchange.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) data);
                }
                return;
            }
            String message = "成功";
            if (data instanceof Reply) {
                // a 200 answer with its own message
                message = ((Reply) data).message;
                data = ((Reply) data).data;
            }
            envelope.addProperty("code", 200);
            envelope.addProperty("message", message);
            envelope.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("code", 500);
            envelope.addProperty("message", "服务器错误：" + e);
            envelope.add("data", JsonNull.INSTANCE);
        }
        byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(String method, String path, Map<String, String> params, JsonElement body) throws ApiError {
        String[] parts = path.split("/");
        for (Route route : mRoutes) {
            Map<String, String> values = route.match(method, parts);
            if (values != null) {
                synchronized (this) {
                    return route.handler.handle(new Call(values, params, body));
                }
            }
        }
        throw new ApiError(404, "没有这个接口：" + method + " " + path);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
