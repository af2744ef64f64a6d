// Stands in for the company's server, part of the backend stand-in (Backend.java): the account
// calls of the user centre. Profile pictures are uploaded (multipart) and then served by GET, the
// deal user's name and photo and the member's profile are updated in the store's users (so that
// the next login returns them), the business card is read from the user and the card's counters
// (key "cards"), and feedback is kept under "suggests".
package com.ixteren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixteren.chat.ServerConfig;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AccountApi {

    private final Backend backend;

    public AccountApi(Backend backend) {
        this.backend = backend;
        // A set, so users sharing an app id yield one images route, not a second registration of
        // the same path.
        Set<String> appIds = new HashSet<>();
        for (JsonElement user : store().getAsJsonArray("users")) {
            appIds.add(user.getAsJsonObject().getAsJsonObject("dealMember").get("appId").getAsString());
        }
        for (String appId : appIds) {
            // The :app_id placeholder in ServerConfig.imagesUrl is filled once per app id, and
            // only the path part of that URL is passed to route.
            backend.route(URI.create(ServerConfig.imagesUrl.replace(":app_id", appId)).getPath(), new Backend.Handler() {
                // The image route overrides the one-argument handle itself, reading the body as
                // multipart or the name from the path, and closes the exchange in finally even
                // when sending fails; its two-argument handle is left empty.
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        // POST uploads; every other method, GET included, is treated as a read.
                        if ("POST".equals(exchange.getRequestMethod())) {
                            uploadImage(exchange);
                        } else {
                            image(exchange);
                        }
                    } finally {
                        exchange.close();
                    }
                }

                @Override
                void handle(HttpExchange exchange, Map<String, String> params) {
                }
            });
        }
        backend.route(URI.create(ServerConfig.userUpdateUrl).getPath(), new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                updateUser(exchange, params);
            }
        });
        backend.route(URI.create(ServerConfig.updateGuidOrManagerUrl).getPath(), new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                updateGuidOrManager(exchange, params);
            }
        });
        backend.route(URI.create(ServerConfig.findGuidCardUrl).getPath(), new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                findGuidCard(exchange, params);
            }
        });
        backend.route(URI.create(ServerConfig.addSuggestUrl).getPath(), new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                addSuggest(exchange, params);
            }
        });
    }

    private JsonObject store() {
        return backend.getStore();
    }

    // POST images (multipart kuick_user_id, image_file) -> FileEntity {url}, no envelope
    private void uploadImage(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = Backend.multipart(exchange);
        // A missing kuick_user_id part gives null through text, which matches no user, so the
        // request gets 400 as if the user were unknown.
        if (parts.get("image_file") == null || userByDealId(text(parts.get("kuick_user_id"))) == null) {
            Backend.send(exchange, 400, "text/plain", "no image or user".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // A random UUID without its hyphens, 32 hex digits plus .jpg, names the picture; the bytes
        // are kept Base64 encoded under that name in the images object, whatever their real
        // format.
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        store().getAsJsonObject("images").addProperty(name, Base64.getEncoder().encodeToString(parts.get("image_file")));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI().getPath() + "/" + name);
        Backend.sendJson(exchange, answer);
    }

    // GET images/<name>: an uploaded picture
    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The key is the text after the last slash, which is the name uploadImage appended to the
        // returned URL.
        JsonElement image = store().getAsJsonObject("images").get(path.substring(path.lastIndexOf('/') + 1));
        if (image == null) {
            Backend.send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Always sent as image/jpeg, matching the .jpg name given on upload.
        Backend.send(exchange, 200, "image/jpeg", Base64.getDecoder().decode(image.getAsString()));
    }

    // POST user/update (user_id, headimgurl, name) -> DealUserEntity {photoURI}, no envelope
    private void updateUser(HttpExchange exchange, Map<String, String> params) throws IOException {
        // user_id is compared with dealMember.kuickUserId, the same id uploadImage checks.
        JsonObject user = userByDealId(params.get("user_id"));
        if (user == null) {
            Backend.send(exchange, 404, "text/plain", "no such user".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject dealUser = user.getAsJsonObject("dealMember").getAsJsonObject("user");
        // The user object in the store is changed in place; a missing name or headimgurl parameter
        // is written as JSON null rather than keeping the old value, since Gson's addProperty
        // stores a null string as JsonNull.
        dealUser.addProperty("name", params.get("name"));
        dealUser.addProperty("photoURI", params.get("headimgurl"));
        // The whole updated user object is returned, not only photoURI.
        Backend.sendJson(exchange, dealUser);
    }

    // POST updateGuidOrManager (header token; memberNo, memberName, memberType, email, the area
    // codes, address, gender, headAddress) -> envelope
    private void updateGuidOrManager(HttpExchange exchange, Map<String, String> params) throws IOException {
        // The token header picks the caller; the memberNo check below compares against that
        // caller's own member numbers only.
        JsonObject user = backend.userByToken(exchange.getRequestHeaders().getFirst("token"));
        if (user == null) {
            Backend.sendJson(exchange, Backend.envelope(false, "登录信息已过期", null));
            return;
        }
        JsonObject member = user.getAsJsonObject("jukeMember");
        // Either the guide number or the shop number of the caller is accepted, and both lead to
        // the same fields: memberNameGuid is written whichever one matched.
        if (!member.get("memberNoGuid").getAsString().equals(params.get("memberNo"))
                && !member.get("memberNoShop").getAsString().equals(params.get("memberNo"))) {
            Backend.sendJson(exchange, Backend.envelope(false, "无权修改该用户", null));
            return;
        }
        member.addProperty("memberNameGuid", params.get("memberName"));
        // Only these keys and the name are copied; any parameter that is absent becomes JSON null.
        for (String key : new String[]{"email", "areaCode", "provinceCode", "cityCode", "address", "gender", "headAddress"}) {
            member.addProperty(key, params.get(key));
        }
        Backend.sendJson(exchange, Backend.envelope(true, "", null));
    }

    // POST findGuidCard (memberNoGm) -> envelope of CardInfo
    private void findGuidCard(HttpExchange exchange, Map<String, String> params) throws IOException {
        // Linear scan: the first user whose memberNoGuid equals memberNoGm wins, and a missing
        // memberNoGm matches none.
        for (JsonElement element : store().getAsJsonArray("users")) {
            JsonObject member = element.getAsJsonObject().getAsJsonObject("jukeMember");
            if (member.get("memberNoGuid").getAsString().equals(params.get("memberNoGm"))) {
                // Counters live apart from the user, in cards keyed by the guide number; the deep
                // copy keeps the profile fields added below out of the stored counters.
                JsonObject counters = store().getAsJsonObject("cards").getAsJsonObject(params.get("memberNoGm"));
                // a guide whose card has no counters yet: zero of each
                JsonObject card = counters != null ? counters.deepCopy()
                        : new JsonParser().parse("{\"numPraise\": 0, \"pageView\": 0, \"numCollection\": 0}").getAsJsonObject();
                // Fields the member lacks come out as JSON null, since JsonObject.add stores a
                // null value as JsonNull; position is filled from memberType and addrInfo from
                // companyAddress.
                card.add("headAddress", member.get("headAddress"));
                card.add("memberNameGm", member.get("memberNameGuid"));
                card.add("shopName", member.get("shopName"));
                card.add("position", member.get("memberType"));
                card.add("mobile", member.get("mobile"));
                card.add("addrInfo", member.get("companyAddress"));
                Backend.sendJson(exchange, Backend.envelope(true, "", card));
                return;
            }
        }
        Backend.sendJson(exchange, Backend.envelope(false, "没有该导购", null));
    }

    // POST addSuggest (header token; merchantNo, merchantName, memberNo, memberName, memberType,
    // content) -> envelope
    private void addSuggest(HttpExchange exchange, Map<String, String> params) throws IOException {
        // Any valid token suffices; the member and merchant fields are stored as sent, not
        // compared with the token's user.
        if (backend.userByToken(exchange.getRequestHeaders().getFirst("token")) == null) {
            Backend.sendJson(exchange, Backend.envelope(false, "登录信息已过期", null));
            return;
        }
        JsonObject suggest = new JsonObject();
        for (String key : new String[]{"merchantNo", "merchantName", "memberNo", "memberName", "memberType", "content"}) {
            suggest.addProperty(key, params.get(key));
        }
        // Time of receipt in epoch milliseconds, set by the server.
        suggest.addProperty("time", System.currentTimeMillis());
        // Appended to the stored suggests array in place; the answer carries only the success
        // envelope.
        store().getAsJsonArray("suggests").add(suggest);
        Backend.sendJson(exchange, Backend.envelope(true, "", null));
    }

    /**
     * Returns the first user whose dealMember.kuickUserId equals the given id, or null when none
     * does or the id is null.
     */
    private JsonObject userByDealId(String kuickUserId) {
        for (JsonElement element : store().getAsJsonArray("users")) {
            JsonObject dealMember = element.getAsJsonObject().getAsJsonObject("dealMember");
            if (dealMember.get("kuickUserId").getAsString().equals(kuickUserId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Decodes a multipart part as UTF-8, passing null through for an absent part.
     */
    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
