// Stands in for the moments part of the company's server, part of the backend stand-in
// (Backend.java): the feed of a WeChat account (its own posts and its friends'), likes, comments,
// one post, fetching a post's picture (answered by the SendFriendsPicNotify push), the interact
// messages, the moments tab's counts, and publishing (a zip of pictures, then the post). Posts,
// likes, comments and interact messages live in the store (keys posts, likes, comments,
// interactMessages), and when each account's feed was last listed (feedListed); pictures uploaded
// or fetched are kept in memory and served under friendsPic/img/.
package com.ixteren.backend;

import com.bellazo.network.bean.netty.message.MessageCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixteren.chat.ServerConfig;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class MomentsApi {

    private final Backend backend;

    private final JsonObject store;

    /**
     * Pictures the server holds, by their name under friendsPic/img/.
     */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    private final String apiPath = URI.create(ServerConfig.apiBase).getPath();

    private MomentsApi(Backend backend) {
        this.backend = backend;
        this.store = backend.getStore();
    }

    static void register(Backend backend) {
        MomentsApi api = new MomentsApi(backend);
        api.route("/firend/findFrinedsInfoList.do", api::findFriendsInfoList);
        api.route("/firend/getFriendsInfo.do", api::getFriendsInfo);
        api.route("/firend/addLikeRequest.do", api::addLike);
        api.route("/firend/addComment.do", api::addComment);
        api.route("/firend/messageList.do", api::messageList);
        api.route("/friendsPic/toDownload.do", api::toDownload);
        api.route("/firend/addFriends.do", api::addFriends);
        // the app parses the whole body as the number
        api.route("/firend/loadNoReadFriendsCount.do", (exchange, params) -> Backend.send(exchange, 200, "text/plain",
                String.valueOf(api.unreadPosts(params.get("noWxShop"))).getBytes(StandardCharsets.UTF_8)));
        api.route("/firend/loadInteractMessageCount.do", (exchange, params) -> Backend.sendJson(exchange,
                Backend.envelope(true, "", new JsonPrimitive(api.unreadInteractions(params.get("noWxShop"))))));
        backend.route(api.apiPath + "/friendsPic/uploadZipFiles.do", new Backend.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    api.uploadZipFiles(exchange);
                } finally {
                    exchange.close();
                }
            }

            @Override
            void handle(HttpExchange exchange, Map<String, String> params) {
            }
        });
        backend.route(api.apiPath + "/friendsPic/img/", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] picture = api.pictures.get(path.substring(path.lastIndexOf('/') + 1));
                if (picture == null) {
                    Backend.send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
                } else {
                    Backend.send(exchange, 200, "image/jpeg", picture);
                }
            }
        });
    }

    private interface Call {
        void answer(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private void route(String path, Call call) {
        backend.route(apiPath + path, new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                call.answer(exchange, params);
            }
        });
    }

    private JsonObject user(HttpExchange exchange) throws IOException {
        JsonObject user = backend.userByToken(exchange.getRequestHeaders().getFirst("token"));
        if (user == null) {
            Backend.sendJson(exchange, Backend.envelope(false, "登录信息已过期", null));
        }
        return user;
    }

    // findFrinedsInfoList (noWxShop, noWx, memberNoGm, optFlag, start, limit): the posts of the
    // account's feed, newest first; with a noWx, only that poster's. The feed's first page counts
    // as seen.
    private void findFriendsInfoList(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (user(exchange) == null) {
            return;
        }
        String noWx = params.getOrDefault("noWx", "");
        if (noWx.isEmpty() && "0".equals(params.get("start"))) {
            store.getAsJsonObject("feedListed").addProperty(params.get("noWxShop"), System.currentTimeMillis() / 1000);
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (post.get("noWxShop").getAsString().equals(params.get("noWxShop"))
                    && (noWx.isEmpty() || noWx.equals(post.get("noWx").getAsString()))) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparingLong((JsonObject post) -> post.get("timestamp").getAsLong()).reversed());
        int start = Integer.parseInt(params.get("start"));
        int end = Math.min(posts.size(), start + Integer.parseInt(params.get("limit")));
        JsonArray rows = new JsonArray();
        for (int i = start; i < end; i++) {
            rows.add(withLikesAndComments(posts.get(i)));
        }
        Backend.sendJson(exchange, Backend.envelope(true, "", Backend.page(posts.size(), rows)));
    }

    // getFriendsInfo (code): one post
    private void getFriendsInfo(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (user(exchange) == null) {
            return;
        }
        JsonObject post = post(params.get("code"));
        Backend.sendJson(exchange, post == null ? Backend.envelope(false, "该朋友圈已删除", null)
                : Backend.envelope(true, "", withLikesAndComments(post)));
    }

    // addLikeRequest (friendsId, nickName, userName): likes the post, or takes a like back
    private void addLike(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (user(exchange) == null) {
            return;
        }
        if (post(params.get("friendsId")) == null) {
            Backend.sendJson(exchange, Backend.envelope(false, "该朋友圈已删除", null));
            return;
        }
        JsonArray likes = store.getAsJsonArray("likes");
        for (JsonElement element : likes) {
            JsonObject like = element.getAsJsonObject();
            if (like.get("friendsId").getAsString().equals(params.get("friendsId"))
                    && like.get("username").getAsString().equals(params.get("userName"))) {
                likes.remove(element);
                Backend.sendJson(exchange, Backend.envelope(true, "", null));
                return;
            }
        }
        JsonObject like = new JsonObject();
        like.addProperty("friendsId", params.get("friendsId"));
        like.addProperty("username", params.get("userName"));
        like.addProperty("nickname", params.get("nickName"));
        likes.add(like);
        Backend.sendJson(exchange, Backend.envelope(true, "", null));
    }

    // addComment (friendsId, noWx, nickName, content, createTime, tousername, tonickname,
    // commentCode): a comment, or with tousername a reply
    private void addComment(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (user(exchange) == null) {
            return;
        }
        if (post(params.get("friendsId")) == null) {
            Backend.sendJson(exchange, Backend.envelope(false, "该朋友圈已删除", null));
            return;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
        comment.addProperty("friendsId", params.get("friendsId"));
        comment.addProperty("username", params.get("noWx"));
        comment.addProperty("nickname", params.get("nickName"));
        comment.addProperty("content", params.get("content"));
        comment.addProperty("createTime", params.get("createTime"));
        comment.addProperty("tousername", params.get("tousername"));
        comment.addProperty("tonickname", params.get("tonickname"));
        store.getAsJsonArray("comments").add(comment);
        Backend.sendJson(exchange, Backend.envelope(true, "", null));
    }

    // messageList (noWxShop, memberNoGm, start, limit): likes and comments of others on the
    // account's posts, newest first; those listed count as read
    private void messageList(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (user(exchange) == null) {
            return;
        }
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("interactMessages")) {
            if (element.getAsJsonObject().get("noWxShop").getAsString().equals(params.get("noWxShop"))) {
                messages.add(element.getAsJsonObject());
            }
        }
        messages.sort(Comparator.comparing((JsonObject message) -> message.get("createDate").getAsString()).reversed());
        int start = Integer.parseInt(params.get("start"));
        int end = Math.min(messages.size(), start + Integer.parseInt(params.get("limit")));
        JsonArray rows = new JsonArray();
        for (int i = start; i < end; i++) {
            messages.get(i).addProperty("read", true);
            rows.add(messages.get(i));
        }
        Backend.sendJson(exchange, Backend.envelope(true, "", Backend.page(messages.size(), rows)));
    }

    // toDownload (noWx, picUrl, friendsId): fetches a picture of a post to the server, then tells
    // the user over the socket (SendFriendsPicNotify) with the post's picture URLs and states
    private void toDownload(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject user = user(exchange);
        if (user == null) {
            return;
        }
        JsonObject post = post(params.get("friendsId"));
        String[] urls = post == null ? new String[0] : post.get("imgAddr").getAsString().split(",");
        String[] states = new String[urls.length];
        String[] given = post == null ? new String[0] : post.get("imgStatus").getAsString().split(",");
        boolean found = false;
        for (int i = 0; i < urls.length; i++) {
            states[i] = i < given.length ? given[i] : "1";
            if (urls[i].equals(params.get("picUrl"))) {
                String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                pictures.put(name, new byte[0]);
                urls[i] = picturesUrl(exchange) + name;
                states[i] = "1";
                found = true;
            }
        }
        if (!found) {
            Backend.sendJson(exchange, Backend.envelope(false, "图片不存在", null));
            return;
        }
        post.addProperty("imgAddr", String.join(",", urls));
        post.addProperty("imgStatus", String.join(",", states));
        Backend.sendJson(exchange, Backend.envelope(true, "", null));
        JsonObject notify = new JsonObject();
        notify.addProperty("friendsCode", post.get("code").getAsString());
        notify.addProperty("imgUrls", post.get("imgAddr").getAsString());
        notify.addProperty("imgStatus", post.get("imgStatus").getAsString());
        backend.push(user, MessageCode.SendFriendsPicNotify, notify);
    }

    // uploadZipFiles (multipart: zipfile, merchantNo): keeps the pictures of the zip, answers
    // entry name -> URL
    private void uploadZipFiles(HttpExchange exchange) throws IOException {
        byte[] zip = Backend.multipart(exchange).get("zipfile");
        if (zip == null) {
            Backend.sendJson(exchange, Backend.envelope(false, "没有上传文件", null));
            return;
        }
        JsonObject urls = new JsonObject();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                pictures.put(name, in.readAllBytes());
                urls.addProperty(entry.getName(), picturesUrl(exchange) + name);
            }
        }
        Backend.sendJson(exchange, Backend.envelope(true, "", urls));
    }

    // addFriends (shopNo, memberNo, content, userName, direction, type, shareUrl, mediasUrl): a
    // post of the account userName, shown first in its feed
    private void addFriends(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject terminal = null;
        for (JsonElement element : store.getAsJsonArray("terminals")) {
            if (element.getAsJsonObject().get("noWx").getAsString().equals(params.get("userName"))) {
                terminal = element.getAsJsonObject();
            }
        }
        if (terminal == null) {
            Backend.sendJson(exchange, Backend.envelope(false, "微信号不存在", null));
            return;
        }
        String code = "F" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JsonObject post = new JsonObject();
        post.addProperty("code", code);
        post.addProperty("friendsId", code);
        post.addProperty("noWxShop", params.get("userName"));
        post.addProperty("noWx", params.get("userName"));
        post.addProperty("optFlag", 1);
        post.addProperty("type", params.get("type"));
        post.addProperty("content", params.get("content"));
        post.addProperty("headImg", terminal.get("headAddress").getAsString());
        post.addProperty("nickName", terminal.get("wxNickname").getAsString());
        post.addProperty("memberName", "");
        post.addProperty("imgAddr", params.getOrDefault("mediasUrl", ""));
        post.addProperty("imgStatus", "");
        post.addProperty("sharetitle", "");
        post.addProperty("shareurl", params.getOrDefault("shareUrl", ""));
        post.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        store.getAsJsonArray("posts").add(post);
        Backend.sendJson(exchange, Backend.envelope(true, "", null));
    }

    /**
     * The unread moments of the account: its friends' posts newer than its feed's last listing.
     */
    private int unreadPosts(String noWxShop) {
        JsonElement listed = store.getAsJsonObject("feedListed").get(noWxShop);
        int unread = 0;
        for (JsonElement element : store.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (post.get("noWxShop").getAsString().equals(noWxShop) && !post.get("noWx").getAsString().equals(noWxShop)
                    && post.get("timestamp").getAsLong() > (listed == null ? 0 : listed.getAsLong())) {
                unread++;
            }
        }
        return unread;
    }

    /**
     * The interact messages on the account's posts not yet listed.
     */
    private int unreadInteractions(String noWxShop) {
        int unread = 0;
        for (JsonElement element : store.getAsJsonArray("interactMessages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("noWxShop").getAsString().equals(noWxShop) && !message.get("read").getAsBoolean()) {
                unread++;
            }
        }
        return unread;
    }

    private JsonObject post(String code) {
        for (JsonElement element : store.getAsJsonArray("posts")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A copy of the post with its likes and comments, in the order they came.
     */
    private JsonObject withLikesAndComments(JsonObject post) {
        JsonObject row = post.deepCopy();
        for (String key : new String[]{"likes", "comments"}) {
            JsonArray list = new JsonArray();
            for (JsonElement element : store.getAsJsonArray(key)) {
                if (element.getAsJsonObject().get("friendsId").getAsString().equals(post.get("friendsId").getAsString())) {
                    list.add(element);
                }
            }
            row.add(key, list);
        }
        return row;
    }

    private String picturesUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + apiPath + "/friendsPic/img/";
    }
}
