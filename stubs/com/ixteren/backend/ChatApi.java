// Stands in for the chat part of the company's server, part of the backend stand-in (Backend.java):
// the guides' contacts (customers), their chats (messages), the chat history of the deal API,
// uploaded files, and the socket's chat messages (to customers and in group chats), contact
// syncs, offline messages and forced logons. A customer's new WeChat message reaches the app
// through deliver(), a room member's through deliverInRoom(), as the server would push it.
package com.ixteren.backend;

import static com.ixteren.backend.Backend.text;

import com.bellazo.network.bean.dto.common.CommonResponse;
import com.bellazo.network.bean.netty.message.Message2;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.bellazo.network.bean.netty.util.UuidUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixteren.chat.ServerConfig;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatApi {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The fields of a ChatInfoRequest that a message keeps as sent and gives back: its type and
     * content, a file's URL (resources), a card's, coupon's, page's or file's title, description and
     * link, and a group's names.
     */
    private static final String[] FIELDS = {"type", "content", "resources", "alias", "shareTitle", "shareDes",
            "shareUrl", "groupUserName", "headUrl", "roomNickName", "memberNickName", "memberHeadUrl"};

    private final Backend backend;

    /**
     * Uploaded files by the path they are served at.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    ChatApi(Backend backend) {
        this.backend = backend;
        String api = URI.create(ServerConfig.apiBase).getPath();
        backend.route(api + "/imh5/index/unreadPersonCount.do", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                unreadPersonCount(exchange, params);
            }
        });
        backend.route(api + "/imh5/index/updateThirdHaveRead.do", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                // the chat screen sends the customer's noWx as memberNo
                for (JsonObject message : messages()) {
                    JsonObject customer = backend.customer(text(message, "noWx"));
                    if (customer != null && (text(customer, "memberNo").equals(params.get("memberNo"))
                            || text(customer, "noWx").equals(params.get("memberNo")))
                            && text(message, "zkWx").equals(params.get("noWxGm"))) {
                        message.addProperty("read", true);
                    }
                }
                Backend.sendJson(exchange, Backend.envelope(true, "", null));
            }
        });
        backend.route(api + "/firend/findTerminalInfo.do", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                findTerminalInfo(exchange, params);
            }
        });
        backend.route(api + "/im/contacts/findFriends.do", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                findFriends(exchange, params);
            }
        });
        backend.route(api + "/followAnalysisAction/findClientFollow.do", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                JsonArray records = new JsonArray();
                List<String> memberNos = Arrays.asList(String.valueOf(params.get("memberNo")).split(","));
                for (JsonElement element : backend.getStore().getAsJsonArray("customers")) {
                    JsonObject customer = element.getAsJsonObject();
                    if (memberNos.contains(text(customer, "memberNo")) && customer.has("followRemark")) {
                        JsonObject record = new JsonObject();
                        record.add("memberNo", customer.get("memberNo"));
                        record.add("remark2", customer.get("followRemark"));
                        records.add(record);
                    }
                }
                Backend.sendJson(exchange, Backend.envelope(true, "", records));
            }
        });
        backend.route(api + "/im/chat/uploadFile.do", new Backend.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    uploadFile(exchange);
                } finally {
                    exchange.close();
                }
            }

            @Override
            void handle(HttpExchange exchange, Map<String, String> params) {
            }
        });
        backend.route("/files/", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                byte[] body = files.get(exchange.getRequestURI().getPath());
                if (body == null) {
                    Backend.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    Backend.send(exchange, 200, "application/octet-stream", body);
                }
            }
        });
        List<String> appIds = new ArrayList<>();
        for (JsonElement user : backend.getStore().getAsJsonArray("users")) {
            String appId = text(user.getAsJsonObject().getAsJsonObject("dealMember"), "appId");
            if (!appIds.contains(appId)) {
                appIds.add(appId);
                backend.route(URI.create(ServerConfig.chatInfosUrl.replace(":app_id", appId)).getPath(), new Backend.Handler() {
                    @Override
                    void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                        chatInfos(exchange, params);
                    }
                });
            }
        }
        backend.onSocket(MessageCode.LoginRequest, (session, message) -> sendOffline(session));
        backend.onSocket(MessageCode.ChatInfoRequest, this::chatInfo);
        backend.onSocket(MessageCode.SyncWxInfoRequest, this::syncWxInfo);
    }

    /**
     * A customer's new WeChat message to the guide's account: stored, and pushed as a
     * ChatInfoRequest to the guide if logged in on the socket, else kept for the OfflineChatInfo
     * of the next socket login. Returns the message's code.
     */
    public String deliver(String customerNoWx, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "1");
        message.addProperty("content", text);
        return deliver(customerNoWx, message);
    }

    /**
     * A member's new message in a room (chatRoomName): stored as the room's, and pushed or kept
     * as deliver() does, with the member as groupUserName and the member's and room's names and
     * heads. Returns the message's code.
     */
    public String deliverInRoom(String chatRoomName, String memberNoWx, String text) {
        JsonObject room = backend.contacts.room("chatRoomName", chatRoomName);
        JsonObject member = ContactsApi.find(room.getAsJsonArray("members"), "userName", memberNoWx);
        JsonObject message = new JsonObject();
        message.addProperty("type", "1");
        message.addProperty("content", text);
        message.addProperty("groupUserName", memberNoWx);
        message.add("memberNickName", member.get("nickName"));
        message.add("memberHeadUrl", member.get("headUrl"));
        message.add("roomNickName", room.get("roomNickName"));
        message.add("headUrl", room.get("headUrl"));
        return deliver(chatRoomName, message);
    }

    /**
     * Likewise a message of the customer's (or in a room, of its member's) with its type, content
     * and other fields given (ChatExtrasApi's pictures, videos and cards).
     */
    String deliver(String customerNoWx, JsonObject message) {
        JsonObject customer = chat(customerNoWx);
        message.addProperty("code", UuidUtil.generate());
        message.add("zkWx", customer.get("zkWx"));
        message.addProperty("noWx", customerNoWx);
        message.addProperty("fromGuide", false);
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("read", false);
        message.addProperty("delivered", false);
        synchronized (backend.getStore()) {
            backend.getStore().getAsJsonArray("messages").add(message);
        }
        JsonObject guide = guideOf(text(customer, "zkWx"));
        if (guide != null && backend.push(guide, MessageCode.ChatInfoRequest, text(message, "code"),
                chatInfoRequest(message, customer))) {
            message.addProperty("delivered", true);
        }
        return text(message, "code");
    }

    /**
     * The user's account is logged on at another device: the server tells the connections of
     * the first by ForcedLogon, and their token is no longer valid.
     */
    public void logOnElsewhere(String account) {
        JsonObject user = backend.user(account);
        JsonObject notice = new JsonObject();
        notice.addProperty("result", false);
        notice.addProperty("code", "100011");
        notice.addProperty("message", "您的账号已在其他设备登录");
        backend.forget(user);
        backend.push(user, MessageCode.ForcedLogon, notice);
    }

    /**
     * The user's session ends on the server: its token is forgotten and its connections dropped.
     */
    public void expire(String account) {
        JsonObject user = backend.user(account);
        backend.forget(user);
        backend.drop(user);
    }

    /**
     * The server or the network drops the user's socket connections.
     */
    public void drop(String account) {
        backend.drop(backend.user(account));
    }

    // socket ChatInfoRequest: the guide's message to a customer, or in a room the guide is in,
    // stored and acknowledged
    private void chatInfo(SocketServer.Session session, Message2 frame) {
        JsonObject request = new JsonParser().parse(frame.getContent()).getAsJsonObject();
        JsonObject customer = backend.customer(text(request, "noWx"));
        JsonObject room = backend.contacts.room("chatRoomName", text(request, "noWx"));
        if (room != null ? ContactsApi.find(room.getAsJsonArray("members"), "userName", text(request, "noWxGm")) == null
                : customer == null || !text(customer, "zkWx").equals(text(request, "noWxGm"))) {
            JsonObject error = new JsonObject();
            error.addProperty("result", false);
            error.addProperty("code", "102001");
            error.addProperty("msgId", frame.getMsgId());
            error.addProperty("message", "该客户不是您的好友");
            session.send(MessageCode.ErrorChatInfoResponse, frame.getMsgId(), error);
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("code", frame.getMsgId());
        message.add("zkWx", request.get("noWxGm"));
        message.add("noWx", request.get("noWx"));
        message.addProperty("fromGuide", true);
        copy(request, message, FIELDS);
        message.addProperty("time", request.has("createTime") ? request.get("createTime").getAsLong()
                : System.currentTimeMillis());
        message.addProperty("read", true);
        message.addProperty("delivered", true);
        backend.getStore().getAsJsonArray("messages").add(message);
        CommonResponse response = new CommonResponse(MessageCode.ChatInfoRequest.getCode());
        response.setResult(true);
        response.setCode("0");
        session.send(MessageCode.CommonResponse, frame.getMsgId(), response);
    }

    // socket SyncWxInfoRequest: the stored contact
    private void syncWxInfo(SocketServer.Session session, Message2 frame) {
        JsonObject request = new JsonParser().parse(frame.getContent()).getAsJsonObject();
        JsonObject customer = backend.customer(text(request, "noWx"));
        JsonObject response = new JsonObject();
        response.addProperty("result", customer != null);
        response.addProperty("code", customer != null ? "0" : "102001");
        if (customer != null) {
            response.add("memberNo", customer.get("memberNo"));
            response.add("noWxGm", customer.get("zkWx"));
            response.add("alias", customer.get("noWx"));
            response.add("nickNameWx", customer.get("nickNameWx"));
            response.add("headAddress", customer.get("headAddress"));
            response.add("sex", customer.get("sex"));
            response.add("version", customer.get("version"));
        }
        session.send(MessageCode.SyncWxInfoResponse, frame.getMsgId(), response);
    }

    // after a socket login: an OfflineChatInfo per terminal of the guide with undelivered messages
    private void sendOffline(SocketServer.Session session) {
        String memberNoGm = text(session.user().getAsJsonObject("jukeMember"), "memberNoGuid");
        Map<String, Map<String, JsonArray>> byTerminal = new LinkedHashMap<>();
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject message : messages()) {
            JsonObject customer = chat(text(message, "noWx"));
            if (!message.has("delivered") || flag(message, "delivered") || customer == null
                    || !memberNoGm.equals(text(customer, "memberNoGm"))) {
                continue;
            }
            JsonObject detail = new JsonObject();
            detail.add("msgId", message.get("code"));
            copy(message, detail, FIELDS);
            detail.addProperty("senderFlag", flag(message, "fromGuide") ? "1" : "0");
            detail.add("createTime", message.get("time"));
            byTerminal.computeIfAbsent(text(message, "zkWx"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(text(message, "noWx"), k -> new JsonArray()).add(detail);
            sent.add(message);
        }
        for (Map.Entry<String, Map<String, JsonArray>> terminal : byTerminal.entrySet()) {
            JsonArray groups = new JsonArray();
            int total = 0;
            for (Map.Entry<String, JsonArray> chat : terminal.getValue().entrySet()) {
                JsonObject group = new JsonObject();
                JsonObject of = chat(chat.getKey());
                group.add("memberNo", of.get("memberNo"));
                group.addProperty("noWx", chat.getKey());
                group.addProperty("chatroomType", of.has("roomNickName") ? 2 : 1);
                copy(of, group, "alias", "headUrl", "roomNickName");
                group.add("chatList", chat.getValue());
                groups.add(group);
                total += chat.getValue().size();
            }
            JsonObject offline = new JsonObject();
            offline.addProperty("total", total);
            offline.addProperty("noWxGm", terminal.getKey());
            offline.add("groupList", groups);
            session.send(MessageCode.OfflineChatInfo, UuidUtil.generate(), offline);
        }
        for (JsonObject message : sent) {
            message.addProperty("delivered", true);
        }
    }

    // customers with unread messages on the guide's other terminals (memberNoGm, noWxGm)
    private void unreadPersonCount(HttpExchange exchange, Map<String, String> params) throws IOException {
        List<String> unread = new ArrayList<>();
        for (JsonObject message : messages()) {
            JsonObject customer = backend.customer(text(message, "noWx"));
            if (customer != null && message.has("read") && !flag(message, "read") && !flag(message, "fromGuide")
                    && text(customer, "memberNoGm").equals(params.get("memberNoGm"))
                    && !text(message, "zkWx").equals(params.get("noWxGm"))
                    && !unread.contains(text(message, "noWx"))) {
                unread.add(text(message, "noWx"));
            }
        }
        Backend.sendJson(exchange, Backend.envelope(true, "", new JsonParser().parse(String.valueOf(unread.size()))));
    }

    // findTerminalInfo (noWxShop): the WeChat account of the terminal, with its shop's name
    private void findTerminalInfo(HttpExchange exchange, Map<String, String> params) throws IOException {
        for (JsonElement element : backend.getStore().getAsJsonArray("terminals")) {
            JsonObject terminal = element.getAsJsonObject();
            JsonObject guide = guideOf(text(terminal, "noWx"));
            if (text(terminal, "noWx").equals(params.get("noWxShop")) && guide != null) {
                JsonObject shop = new JsonObject();
                shop.add("shopName", guide.getAsJsonObject("jukeMember").get("shopName"));
                shop.add("noWx", terminal.get("noWx"));
                shop.add("wxNickname", terminal.get("wxNickname"));
                shop.add("headAddress", terminal.get("headAddress"));
                shop.add("sex", terminal.get("sex"));
                Backend.sendJson(exchange, Backend.envelope(true, "", shop));
                return;
            }
        }
        Backend.sendJson(exchange, Backend.envelope(false, "没有该终端", null));
    }

    // findFriends (merchantNo, memberNoGm, noWxGm, version, start, limit): the contacts above version
    private void findFriends(HttpExchange exchange, Map<String, String> params) throws IOException {
        long version = Long.parseLong(params.getOrDefault("version", "0"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : backend.getStore().getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (text(customer, "memberNoGm").equals(params.get("memberNoGm"))
                    && text(customer, "zkWx").equals(params.get("noWxGm"))
                    && customer.get("version").getAsLong() > version) {
                JsonObject contact = customer.deepCopy();
                // WxContactInfo's name for the phone
                contact.add("mobile", customer.get("phone"));
                found.add(contact);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("version").getAsLong(), a.get("version").getAsLong()));
        Backend.sendJson(exchange, Backend.envelope(true, "", Backend.page(found, params)));
    }

    // GET chat_infos (kuick_user_id, customer_weixin_no, time, no_wx_gm, offset): a bare array of
    // ChatEntity, the |offset| messages before (offset < 0, newest first) or after (oldest first)
    // time
    private void chatInfos(HttpExchange exchange, Map<String, String> params) throws IOException {
        long time;
        try {
            time = new SimpleDateFormat(TIME_FORMAT).parse(params.get("time")).getTime();
        } catch (Exception e) {
            Backend.send(exchange, 400, "text/plain", "bad time".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int offset = Integer.parseInt(params.getOrDefault("offset", "-11"));
        JsonObject user = null;
        for (JsonElement element : backend.getStore().getAsJsonArray("users")) {
            JsonObject candidate = element.getAsJsonObject();
            if (text(candidate.getAsJsonObject("dealMember"), "kuickUserId").equals(params.get("kuick_user_id"))) {
                user = candidate;
            }
        }
        JsonObject customer = chat(params.get("customer_weixin_no"));
        JsonArray page = new JsonArray();
        if (user != null && customer != null) {
            List<JsonObject> found = new ArrayList<>();
            // no_wx_gm not the user's own account: the boss's view, of all that user's accounts
            boolean boss = guideOf(params.get("no_wx_gm")) != user;
            for (JsonObject message : messages()) {
                // to the second, as the time asked
                long at = message.get("time").getAsLong() / 1000 * 1000;
                if (text(message, "noWx").equals(params.get("customer_weixin_no"))
                        && (boss ? guideOf(text(message, "zkWx")) == user : text(message, "zkWx").equals(params.get("no_wx_gm")))
                        && (offset < 0 ? at <= time : at >= time)) {
                    found.add(message);
                }
            }
            found.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong())
                    * (offset < 0 ? -1 : 1));
            String memberNoGm = text(user.getAsJsonObject("jukeMember"), "memberNoGuid");
            for (int i = 0; i < found.size() && i < Math.abs(offset); i++) {
                page.add(chatEntity(found.get(i), customer, memberNoGm));
            }
        }
        Backend.sendJson(exchange, page);
    }

    // multipart (file, merchantNo, memberNoGm): keeps the file, answers the URL it is served at
    private void uploadFile(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = Backend.multipart(exchange);
        byte[] file = parts.get("file");
        if (file == null) {
            Backend.sendJson(exchange, Backend.envelope(false, "没有文件", null));
            return;
        }
        byte[] fileName = parts.get("file.filename");
        String path = "/files/" + UuidUtil.generate() + "/" + (fileName == null ? "file" : new String(fileName, StandardCharsets.UTF_8));
        files.put(path, file);
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + path;
        Backend.sendJson(exchange, Backend.envelope(true, "", new com.google.gson.JsonPrimitive(url)));
    }

    /**
     * The socket's ChatInfoRequest of a stored message.
     */
    private static JsonObject chatInfoRequest(JsonObject message, JsonObject customer) {
        JsonObject request = new JsonObject();
        request.add("msgID", message.get("code"));
        request.add("memberNoGm", customer.get("memberNoGm"));
        request.add("noWxGm", message.get("zkWx"));
        request.add("noWx", message.get("noWx"));
        request.add("memberNo", customer.get("memberNo"));
        copy(message, request, FIELDS);
        request.addProperty("senderFlag", flag(message, "fromGuide") ? "1" : "0");
        request.add("createTime", message.get("time"));
        return request;
    }

    /**
     * The deal API's ChatEntity of a stored message.
     */
    private static JsonObject chatEntity(JsonObject message, JsonObject customer, String memberNoGm) {
        JsonObject entity = new JsonObject();
        boolean fromGuide = flag(message, "fromGuide");
        entity.add("code", message.get("code"));
        entity.addProperty("memberNoGm", memberNoGm);
        entity.add("noWxGm", message.get("zkWx"));
        entity.add("memberNo", customer.get("memberNo"));
        entity.add("noWx", message.get("noWx"));
        copy(message, entity, "type", "content", "alias", "shareTitle", "shareUrl");
        entity.addProperty("senderFlag", fromGuide ? "1" : "0");
        entity.add("resourcesPath", message.get("resources"));
        entity.addProperty("createDate", new SimpleDateFormat(TIME_FORMAT).format(new Date(message.get("time").getAsLong())));
        entity.add("createDateLong", message.get("time"));
        // in a room, the member's head
        entity.add("photoUrl", fromGuide ? null : message.has("groupUserName") ? message.get("memberHeadUrl") : customer.get("headAddress"));
        return entity;
    }

    /**
     * The customer of a chat, or for a room (chatRoomName) the room as its chat: its code as
     * memberNo, its terminal as zkWx, and its name and head as the app reads a room's.
     */
    private JsonObject chat(String noWx) {
        JsonObject room = backend.contacts.room("chatRoomName", noWx);
        if (room == null) {
            return backend.customer(noWx);
        }
        JsonObject chat = new JsonObject();
        chat.add("memberNo", room.get("code"));
        chat.add("memberNoGm", room.get("memberNoGm"));
        chat.add("zkWx", room.get("noWxZk"));
        chat.add("alias", room.get("chatRoomName"));
        chat.add("headUrl", room.get("headUrl"));
        chat.add("roomNickName", room.get("roomNickName"));
        return chat;
    }

    private List<JsonObject> messages() {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : backend.getStore().getAsJsonArray("messages")) {
            messages.add(element.getAsJsonObject());
        }
        return messages;
    }

    /**
     * The user whose guide works the terminal (WeChat account) noWx.
     */
    private JsonObject guideOf(String noWx) {
        for (JsonElement element : backend.getStore().getAsJsonArray("terminals")) {
            JsonObject terminal = element.getAsJsonObject();
            if (text(terminal, "noWx").equals(noWx)) {
                for (JsonElement user : backend.getStore().getAsJsonArray("users")) {
                    if (text(user.getAsJsonObject().getAsJsonObject("jukeMember"), "memberNoGuid")
                            .equals(text(terminal, "memberNoGm"))) {
                        return user.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The fields of one object that it has, into the other.
     */
    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name));
            }
        }
    }

    private static boolean flag(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsBoolean();
    }
}
