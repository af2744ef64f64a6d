// Stands in for the chat extras of the company's server and for the map web service, part of the
// backend stand-in (Backend.java): sticker packages (emojiPackages, their images served by GET),
// quick-reply phrases (words), mini-programs (programs), the recall of a message, the original of a
// received picture and the URL of a received video (socket), and the map web service's geocoder,
// place search and static map over a place list (places). Pictures named in "pictures" are served
// as plain images; a customer's picture or video reaches the app through deliver(), as the server
// would push it.
package com.ixteren.backend;

import static com.ixteren.backend.Backend.text;

import com.bellazo.network.bean.netty.message.Message2;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixteren.chat.ServerConfig;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ChatExtrasApi {

    /**
     * How long after sending a guide may recall a message.
     */
    private static final long RECALL_MILLIS = 2 * 60 * 1000;

    private final Backend backend;

    private final JsonObject store;

    ChatExtrasApi(Backend backend) {
        this.backend = backend;
        this.store = backend.getStore();
        String api = URI.create(ServerConfig.apiBase).getPath();
        route(api + "/im/chat/findEmojiPackage.do", this::findEmojiPackage);
        route(api + "/im/chat/wordsSelect.do", params -> {
            JsonArray words = new JsonArray();
            for (JsonObject word : list("words", params.get("merchantNo"))) {
                if (word.get("selected").getAsBoolean()) {
                    words.add(phrase(word));
                }
            }
            return Backend.envelope(true, "", words);
        });
        route(api + "/im/chat/findWords.do", this::findWords);
        route(api + "/im/chat/wordsSearch.do", params -> {
            JsonArray words = new JsonArray();
            String content = params.getOrDefault("content", "");
            for (JsonObject word : list("words", params.get("merchantNo"))) {
                if (!content.isEmpty() && text(word, "content").contains(content)) {
                    words.add(phrase(word));
                }
            }
            return Backend.envelope(true, "", words);
        });
        route(api + "/im/smallprogram/list.do", this::programs);
        route(api + "/imh5/index/toCancelChatInfo.do", this::cancelChat);
        route("/ws/geocoder/v1/", this::geocoder);
        route("/ws/place/v1/search", this::placeSearch);
        backend.route("/ws/staticmap/v2/", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                // Every static map request gets the same 32×32 grey PNG whatever its parameters,
                // unlike the real map service, which draws a map of the requested area.
                Backend.send(exchange, 200, "image/png", picture());
            }
        });
        backend.route("/emoji/", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                serve(exchange, emojiFiles(), "/emoji/");
            }
        });
        backend.route("/pictures/", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                List<String> names = new ArrayList<>();
                for (JsonElement name : store.getAsJsonArray("pictures")) {
                    names.add(name.getAsString());
                }
                serve(exchange, names, "/pictures/");
            }
        });
        backend.onSocket(MessageCode.FindChatImageRequest, this::findChatImage);
        backend.onSocket(MessageCode.UploadChatVideoRequest, this::uploadChatVideo);
    }

    /**
     * A customer's picture (type "3") or video ("43") to the guide's account, from the files named
     * in "pictures" (file null: a video left on the customer's phone until the guide asks for it):
     * stored and delivered as ChatApi.deliver does. Returns the message's code.
     */
    public String deliver(String customerNoWx, String type, String file, String original) {
        return deliver(customerNoWx, type, "", file, original);
    }

    /**
     * Likewise with the message's content, e.g. a WeChat card ("42"): its JSON (usernamev2,
     * username, alias), file its avatar.
     */
    public String deliver(String customerNoWx, String type, String content, String file, String original) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("content", content);
        message.addProperty("resources", file == null ? "" : ServerConfig.webBase + "pictures/" + file);
        message.addProperty("original", ServerConfig.webBase + "pictures/" + original);
        return backend.chat.deliver(customerNoWx, message);
    }

    // findEmojiPackage (version): EmojiPackageParent with the packages newer than version
    private JsonObject findEmojiPackage(Map<String, String> params) {
        long version = Long.parseLong(params.getOrDefault("version", "0"));
        JsonArray packages = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("emojiPackages")) {
            if (element.getAsJsonObject().get("version").getAsLong() > version) {
                packages.add(element);
            }
        }
        JsonObject parent = new JsonObject();
        parent.addProperty("accessUrl", ServerConfig.webBase + "emoji/");
        parent.add("packageList", packages);
        return Backend.envelope(true, "", parent);
    }

    // findWords (merchantNo): the merchant's phrases by their type
    private JsonObject findWords(Map<String, String> params) {
        JsonArray types = new JsonArray();
        for (JsonObject word : list("words", params.get("merchantNo"))) {
            JsonObject type = null;
            for (JsonElement element : types) {
                if (text(element.getAsJsonObject(), "typeName").equals(text(word, "typeName"))) {
                    type = element.getAsJsonObject();
                }
            }
            if (type == null) {
                type = new JsonObject();
                type.add("typeName", word.get("typeName"));
                type.add("wordsList", new JsonArray());
                types.add(type);
            }
            type.getAsJsonArray("wordsList").add(phrase(word));
        }
        return Backend.envelope(true, "", types);
    }

    // smallprogram/list (merchantNo, start, limit): a page of the merchant's mini-programs from the
    // row offset start
    private JsonObject programs(Map<String, String> params) {
        return Backend.envelope(true, "", Backend.page(list("programs", params.get("merchantNo")), params));
    }

    // toCancelChatInfo (code, noWxGm, memberNoGm): recalls a message of the guide's account, sent
    // in the last two minutes
    private JsonObject cancelChat(Map<String, String> params) {
        for (JsonElement element : store.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (text(message, "code").equals(params.get("code")) && text(message, "zkWx").equals(params.get("noWxGm"))) {
                if (System.currentTimeMillis() - message.get("time").getAsLong() >= RECALL_MILLIS) {
                    return Backend.envelope(false, "超过两分钟的消息不能撤回", null);
                }
                message.addProperty("recalled", true);
                return Backend.envelope(true, "", null);
            }
        }
        return Backend.envelope(false, "消息不存在", null);
    }

    // GET ws/geocoder/v1/ (location "lat,lng", poi_options "page_size=..;radius=..;page_index=.."):
    // the address at the point (its nearest place) and the places within the radius, nearest first
    private JsonObject geocoder(Map<String, String> params) {
        String[] point = params.getOrDefault("location", "0,0").split(",");
        double lat = Double.parseDouble(point[0]);
        double lng = Double.parseDouble(point[1]);
        int pageSize = 20;
        int pageIndex = 1;
        double radius = 1000;
        for (String option : params.getOrDefault("poi_options", "").split(";")) {
            String[] pair = option.split("=");
            if (pair[0].equals("page_size")) {
                pageSize = Integer.parseInt(pair[1]);
            } else if (pair[0].equals("page_index")) {
                pageIndex = Integer.parseInt(pair[1]);
            } else if (pair[0].equals("radius")) {
                radius = Double.parseDouble(pair[1]);
            }
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("places")) {
            if (distance(element.getAsJsonObject(), lat, lng) <= radius) {
                near.add(element.getAsJsonObject());
            }
        }
        near.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        JsonArray pois = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < near.size() && i < pageIndex * pageSize; i++) {
            pois.add(poi(near.get(i)));
        }
        JsonObject result = new JsonObject();
        result.add("location", location(lat, lng));
        result.add("pois", pois);
        if (!near.isEmpty()) {
            JsonObject nearest = near.get(0);
            JsonObject formatted = new JsonObject();
            formatted.add("recommend", nearest.get("title"));
            formatted.add("rough", nearest.get("address"));
            JsonObject city = new JsonObject();
            city.add("city", nearest.get("city"));
            result.add("address", nearest.get("address"));
            result.add("formatted_addresses", formatted);
            result.add("address_component", city);
            result.add("ad_info", city);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", "query ok");
        answer.add("result", result);
        return answer;
    }

    // GET ws/place/v1/search (keyword, boundary "region(city,autoExtend)", page_size, page_index
    // from 0): the places whose title or address holds the keyword, in the city first
    private JsonObject placeSearch(Map<String, String> params) {
        String keyword = params.getOrDefault("keyword", "");
        String boundary = params.getOrDefault("boundary", "");
        String city = boundary.startsWith("region(") ? boundary.substring(7, boundary.indexOf(',')) : "";
        boolean extend = boundary.endsWith(",1)");
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> elsewhere = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            if (!keyword.isEmpty() && (text(place, "title").contains(keyword) || text(place, "address").contains(keyword))) {
                (city.isEmpty() || text(place, "city").equals(city) ? found : elsewhere).add(place);
            }
        }
        if (found.isEmpty() && extend) {
            found = elsewhere;
        }
        int pageSize = Integer.parseInt(params.getOrDefault("page_size", "20"));
        int pageIndex = Integer.parseInt(params.getOrDefault("page_index", "0"));
        JsonArray data = new JsonArray();
        for (int i = pageIndex * pageSize; i < found.size() && i < (pageIndex + 1) * pageSize; i++) {
            JsonObject poi = poi(found.get(i));
            poi.addProperty("type", 0);
            poi.addProperty("tel", "");
            data.add(poi);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("count", found.size());
        answer.add("data", data);
        return answer;
    }

    // socket FindChatImageRequest (msgId): the URL of the picture's original
    private void findChatImage(SocketServer.Session session, Message2 frame) {
        JsonObject request = new JsonParser().parse(frame.getContent()).getAsJsonObject();
        JsonObject message = message(text(request, "msgId"));
        JsonObject response = new JsonObject();
        response.addProperty("result", message != null && message.has("original"));
        response.addProperty("code", message != null && message.has("original") ? "0" : "102002");
        response.add("msgId", request.get("msgId"));
        if (message != null && message.has("original")) {
            response.add("content", message.get("original"));
        }
        session.send(MessageCode.FindChatImageResponse, frame.getMsgId(), response);
    }

    // socket UploadChatVideoRequest (msgId, content, findFlag): the URL of the received video
    private void uploadChatVideo(SocketServer.Session session, Message2 frame) {
        JsonObject request = new JsonParser().parse(frame.getContent()).getAsJsonObject();
        JsonObject message = message(text(request, "msgId"));
        JsonObject response = new JsonObject();
        response.addProperty("result", message != null);
        response.addProperty("code", message != null ? "0" : "102002");
        response.add("msgId", request.get("msgId"));
        response.add("findFlag", request.get("findFlag"));
        if (message != null) {
            response.add("videoUrl", message.has("original") ? message.get("original") : message.get("resources"));
        }
        session.send(MessageCode.UploadChatVideoResponse, frame.getMsgId(), response);
    }

    /**
     * The paths below /emoji/ of the packages' logos and stickers.
     */
    private List<String> emojiFiles() {
        List<String> files = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("emojiPackages")) {
            files.add(text(element.getAsJsonObject(), "packageLogo"));
            for (JsonElement emoji : element.getAsJsonObject().getAsJsonArray("emojiList")) {
                files.add(text(emoji.getAsJsonObject(), "emojiUrl"));
            }
        }
        return files;
    }

    private static void serve(HttpExchange exchange, List<String> names, String prefix) throws IOException {
        if (names.contains(exchange.getRequestURI().getPath().substring(prefix.length()))) {
            Backend.send(exchange, 200, "image/png", picture());
        } else {
            Backend.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A plain grey PNG.
     */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, 0x999999);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject phrase(JsonObject word) {
        JsonObject phrase = new JsonObject();
        phrase.add("code", word.get("code"));
        phrase.add("content", word.get("content"));
        return phrase;
    }

    private static JsonObject poi(JsonObject place) {
        JsonObject poi = new JsonObject();
        poi.add("id", place.get("id"));
        poi.add("title", place.get("title"));
        poi.add("address", place.get("address"));
        poi.add("category", place.get("category"));
        poi.add("location", location(place.get("lat").getAsDouble(), place.get("lng").getAsDouble()));
        JsonObject city = new JsonObject();
        city.add("city", place.get("city"));
        poi.add("ad_info", city);
        return poi;
    }

    private static JsonObject location(double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        return location;
    }

    /**
     * Metres between a place and a point, on a sphere.
     */
    private static double distance(JsonObject place, double lat, double lng) {
        double lat1 = Math.toRadians(place.get("lat").getAsDouble());
        double lat2 = Math.toRadians(lat);
        double dLng = Math.toRadians(place.get("lng").getAsDouble() - lng);
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return 6371000 * Math.acos(Math.min(1, cos));
    }

    /**
     * The entries of the store's list with the given merchantNo.
     */
    private List<JsonObject> list(String key, String merchantNo) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray(key)) {
            if (text(element.getAsJsonObject(), "merchantNo").equals(merchantNo)) {
                entries.add(element.getAsJsonObject());
            }
        }
        return entries;
    }

    private JsonObject message(String code) {
        for (JsonElement element : store.getAsJsonArray("messages")) {
            if (text(element.getAsJsonObject(), "code").equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private void route(String path, Answer answer) {
        backend.route(path, new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                Backend.sendJson(exchange, answer.answer(params));
            }
        });
    }

    private interface Answer {
        JsonObject answer(Map<String, String> params);
    }
}
