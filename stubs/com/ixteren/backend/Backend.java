// Stands in for the company's server: its HTTP API (update check, APK download, login, the shop's
// terminal list, switching the WeChat account) and, through SocketServer, its socket server. It
// answers from an in-memory store seeded from backend-data.json; login issues the tokens that the
// other calls and the socket login check.
package com.ixteren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.ixteren.chat.ServerConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    /**
     * NettyClient's port.
     */
    public static final int SOCKET_PORT = 1215;

    private final JsonObject store;

    /**
     * Issued token -> user of the store.
     */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    private HttpServer httpServer;

    private SocketServer socketServer;

    /**
     * The chat part: contacts, messages, files; delivers a customer's message (ChatApi.deliver).
     */
    public ChatApi chat;

    /**
     * Rooms, groups, add friend, customer profile and claims; what the customer side does.
     */
    public ContactsApi contacts;

    /**
     * The chat extras: stickers, phrases, mini-programs, recall, map; delivers a customer's picture
     * or video (ChatExtrasApi.deliver).
     */
    public ChatExtrasApi extras;

    public Backend(File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            // parse(Reader) is lenient, so the file may start with // comments.
            store = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /**
     * Starts both servers on ServerConfig's host: HTTP on httpPort, the socket on socketPort.
     */
    public void start(int httpPort, int socketPort) throws Exception {
        String apiPath = URI.create(ServerConfig.apiBase).getPath();
        httpServer = HttpServer.create(new InetSocketAddress(ServerConfig.host, httpPort), 0);
        httpServer.createContext("/api/v1.0/app/", new Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                checkVersion(exchange);
            }
        });
        httpServer.createContext("/download/", new Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                download(exchange);
            }
        });
        httpServer.createContext(URI.create(ServerConfig.loginUrl).getPath(), new Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                login(exchange, params);
            }
        });
        httpServer.createContext(apiPath + "/imh5/friendsjob/findShopTerminalList.do", new Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                findShopTerminalList(exchange, params);
            }
        });
        httpServer.createContext(URI.create(ServerConfig.switchTerminalUrl).getPath(), new Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                switchTerminal(exchange, params);
            }
        });
        // the paths no other context answers: one with a doubled slash (a base ending in "/" joined
        // with a path starting with one) goes on to the single-slash path
        httpServer.createContext("/", new Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                singleSlash(exchange);
            }
        });
        MomentsApi.register(this);
        new StatsApi(this, apiPath);
        new AccountApi(this);
        // One request or socket message at a time reads or changes the store, and a test reads it
        // under the same lock (Phone.waitFor).
        httpServer.setExecutor(task -> {
            synchronized (store) {
                task.run();
            }
        });
        httpServer.start();
        socketServer = new SocketServer(this);
        socketServer.start(ServerConfig.host, socketPort);
        chat = new ChatApi(this);
        contacts = new ContactsApi(this);
        extras = new ChatExtrasApi(this);
    }

    public void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
        }
        if (socketServer != null) {
            socketServer.stop();
        }
    }

    public JsonObject getStore() {
        return store;
    }

    /**
     * Answers the given path (and the paths below it) with the handler.
     */
    void route(String path, Handler handler) {
        httpServer.createContext(path, handler);
    }

    /**
     * Answers the given socket message with the handler, once the socket login is accepted.
     */
    void onSocket(MessageCode code, SocketServer.SocketHandler handler) {
        socketServer.handlers.put(code, handler);
    }

    /**
     * Sends a message over the socket to every connection on which the user is logged in, as the
     * server does when something happens on its side; false when the user has none.
     */
    public boolean push(JsonObject user, MessageCode code, Object body) {
        return socketServer.push(user, code, body);
    }

    boolean push(JsonObject user, MessageCode code, String msgId, Object body) {
        return socketServer.push(user, code, msgId, body);
    }

    /**
     * Closes the user's socket connections.
     */
    void drop(JsonObject user) {
        socketServer.drop(user);
    }

    /**
     * Forgets the tokens issued to the user, as when the session expires on the server.
     */
    void forget(JsonObject user) {
        sessions.values().removeIf(value -> value == user);
    }

    /**
     * The codes of the socket messages received so far, in their order.
     */
    public List<MessageCode> received() {
        return socketServer.received;
    }

    /**
     * The customer (a WeChat user in a guide's contact book) of the store with the given WeChat
     * account, or null.
     */
    JsonObject customer(String noWx) {
        for (JsonElement element : store.getAsJsonArray("customers")) {
            if (text(element.getAsJsonObject(), "noWx").equals(noWx)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A field's text, "" where it is missing or null.
     */
    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * The user of the store with the given account.
     */
    public JsonObject user(String account) {
        for (JsonElement element : store.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("account").getAsString().equals(account)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user a token was issued to, or null.
     */
    JsonObject userByToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    long getEmojiVersion() {
        return store.get("emojiVersion").getAsLong();
    }

    // GET /api/v1.0/app/:app_id/client: the latest version as a plain body (no envelope).
    private void checkVersion(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JsonElement version = store.getAsJsonObject("versions").get(parts[4]);
        if (version == null) {
            send(exchange, 404, "text/plain", "unknown app".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("version", version.getAsJsonObject().get("version"));
        answer.add("updateContent", version.getAsJsonObject().get("updateContent"));
        answer.add("versionUpdateStatus", version.getAsJsonObject().get("versionUpdateStatus"));
        answer.addProperty("downloadURL", "http://" + exchange.getRequestHeaders().getFirst("Host")
                + "/download/" + version.getAsJsonObject().get("apkFile").getAsString());
        sendJson(exchange, answer);
    }

    // GET /download/<apkFile>: the file at apkPath (the build signs it, see the pom)
    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        for (Map.Entry<String, JsonElement> entry : store.getAsJsonObject("versions").entrySet()) {
            JsonObject version = entry.getValue().getAsJsonObject();
            if (name.equals(version.get("apkFile").getAsString())) {
                send(exchange, 200, "application/vnd.android.package-archive",
                        Files.readAllBytes(Paths.get(version.get("apkPath").getAsString())));
                return;
            }
        }
        send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
    }

    // A path with "//" goes on to the single-slash path (a leading "//" is read as an authority:
    // "//oms-web/a" has the authority "oms-web" and the path "/a"); any other answers 404.
    private void singleSlash(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = (uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() : "") + uri.getRawPath();
        if (!path.contains("//")) {
            send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Location", path.replaceAll("/{2,}", "/")
                + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        send(exchange, 301, "text/plain", new byte[0]);
    }

    // POST login (account, password) -> UserEntity with a new token
    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        for (JsonElement element : store.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("account").getAsString().equals(params.get("account"))) {
                if (!user.get("password").getAsString().equals(params.get("password"))) {
                    break;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, user);
                sendJson(exchange, envelope(true, "", userEntity(user, token)));
                return;
            }
        }
        sendJson(exchange, envelope(false, "账号或密码错误", null));
    }

    // POST findShopTerminalList (memberNoGm, merchantNo; header token)
    private void findShopTerminalList(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (userByToken(exchange.getRequestHeaders().getFirst("token")) == null) {
            sendJson(exchange, envelope(false, "登录信息已过期", null));
            return;
        }
        JsonArray terminals = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("terminals")) {
            JsonObject terminal = element.getAsJsonObject();
            if (terminal.get("merchantNo").getAsString().equals(params.get("merchantNo"))
                    && terminal.get("memberNoGm").getAsString().equals(params.get("memberNoGm"))) {
                terminals.add(terminal);
            }
        }
        sendJson(exchange, envelope(true, "", terminals));
    }

    // POST switchTerminal (memberNoGm, noWx; header token) -> the user's UserEntity on that noWx
    private void switchTerminal(HttpExchange exchange, Map<String, String> params) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonObject user = userByToken(token);
        if (user == null) {
            sendJson(exchange, envelope(false, "登录信息已过期", null));
            return;
        }
        JsonObject member = user.getAsJsonObject("jukeMember");
        for (JsonElement element : store.getAsJsonArray("terminals")) {
            JsonObject terminal = element.getAsJsonObject();
            if (terminal.get("noWx").getAsString().equals(params.get("noWx"))
                    && terminal.get("memberNoGm").getAsString().equals(member.get("memberNoGuid").getAsString())) {
                member.addProperty("noWx", params.get("noWx"));
                sendJson(exchange, envelope(true, "", userEntity(user, token)));
                return;
            }
        }
        sendJson(exchange, envelope(false, "该微信号不属于当前用户", null));
    }

    /**
     * The UserEntity of a user: token, jukeMember (UserInfo, carrying the token too and the base
     * of relative picture paths, uploadUrl), dealMember.
     */
    private static JsonObject userEntity(JsonObject user, String token) {
        JsonObject member = user.getAsJsonObject("jukeMember").deepCopy();
        member.addProperty("token", token);
        member.addProperty("uploadUrl", ServerConfig.webBase);
        JsonObject entity = new JsonObject();
        entity.addProperty("token", token);
        entity.add("jukeMember", member);
        entity.add("dealMember", user.get("dealMember"));
        return entity;
    }

    /**
     * The page of rows from start, limit long: RequestResponseParent / PageInfo {total, rows}.
     */
    static JsonObject page(List<JsonObject> all, Map<String, String> params) {
        int start = Integer.parseInt(params.get("start"));
        int limit = Integer.parseInt(params.get("limit"));
        JsonArray rows = new JsonArray();
        for (int i = start; i < all.size() && i < start + limit; i++) {
            rows.add(all.get(i));
        }
        return page(all.size(), rows);
    }

    static JsonObject page(int total, JsonArray rows) {
        JsonObject page = new JsonObject();
        page.addProperty("total", total);
        page.add("rows", rows);
        return page;
    }

    static JsonObject envelope(boolean success, String message, JsonElement returnObject) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        answer.add("returnObject", returnObject);
        return answer;
    }

    static void sendJson(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        } catch (IOException e) {
            // The client may read the headers only (the APK download does so first).
        }
    }

    /**
     * The parts of a multipart/form-data body by their names (none when the body isn't one); a file
     * part's file name stands under its name + ".filename".
     */
    static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headersStart = at + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) {
                parts.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    parts.put(name + ".filename", fileName.getBytes(StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the form parameters of the body (and the query), then hands on.
     */
    abstract static class Handler implements HttpHandler {

        abstract void handle(HttpExchange exchange, Map<String, String> params) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                handle(exchange, params);
            } finally {
                exchange.close();
            }
        }

        private static void parse(String form, Map<String, String> params) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"),
                            URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
                }
            }
        }
    }

    /**
     * Starts the stand-in with ServerConfig's default setting: HTTP on ServerConfig.port, the
     * socket on NettyClient's port. The data file is the first argument, or the seed in stubs/.
     */
    public static void main(String[] args) throws Exception {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/com/ixteren/backend/backend-data.json");
        new Backend(dataFile).start(ServerConfig.port, SOCKET_PORT);
        System.out.println("backend stand-in: http://" + ServerConfig.host + ":" + ServerConfig.port
                + ", socket " + ServerConfig.host + ":" + SOCKET_PORT);
    }
}
