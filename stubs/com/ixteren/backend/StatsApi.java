// Stands in for the company's statistics, chat-trace, activity and coupon API, part of the backend
// stand-in (Backend.java): counts by day (dailyCounts), the members and their WeChat accounts
// (users, terminals), the chats (messages, customers), the activities and coupons, and the pages
// and files these open, served by GET. Answers are computed from the store; shares and page reads
// are kept in it.
package com.ixteren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StatsApi {

    private final Backend backend;

    private final JsonObject store;

    StatsApi(Backend backend, String apiPath) {
        this.backend = backend;
        this.store = backend.getStore();
        Set<String> appIds = new HashSet<>();
        for (JsonElement user : store.getAsJsonArray("users")) {
            appIds.add(user.getAsJsonObject().getAsJsonObject("dealMember").get("appId").getAsString());
        }
        // deal/api/v1.0/apps/:app_id/...: bare JSON arrays, no credential
        for (final String appId : appIds) {
            final String base = "/deal/api/v1.0/apps/" + appId + "/";
            backend.route(base + "summary", new Backend.Handler() {
                @Override
                void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                    Backend.sendJson(exchange, summary(counts(appId, null, params), params));
                }
            });
            backend.route(base + "report", new Backend.Handler() {
                @Override
                void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                    Backend.sendJson(exchange, report(counts(appId, null, params), params));
                }
            });
            backend.route(base + "members", new Backend.Handler() {
                @Override
                void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                    String path = exchange.getRequestURI().getPath().substring((base + "members").length());
                    if (path.matches("/\\d+/summary")) {
                        Backend.sendJson(exchange, summary(counts(appId, path.split("/")[1], params), params));
                    } else if (path.matches("/\\d+/report")) {
                        Backend.sendJson(exchange, report(counts(appId, path.split("/")[1], params), params));
                    } else {
                        Backend.sendJson(exchange, members(appId, params));
                    }
                }
            });
            backend.route(base + "ranking_list", new Backend.Handler() {
                @Override
                void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                    Backend.sendJson(exchange, ranking(appId, params));
                }
            });
            backend.route(base + "terminals", new Backend.Handler() {
                @Override
                void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                    Backend.sendJson(exchange, terminals(params.get("kuick_user_id")));
                }
            });
            backend.route(base + "chat_customers", new Backend.Handler() {
                @Override
                void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                    Backend.sendJson(exchange, chatCustomers(params));
                }
            });
            backend.route(base + "chat_infos/search", new Backend.Handler() {
                @Override
                void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                    Backend.sendJson(exchange, searchChats(params));
                }
            });
        }
        backend.route("/deal/api/v1.0/links/view_counts", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                viewCounts(exchange, params);
            }
        });
        // POST under apiBase, envelope, token header
        backend.route(apiPath + "/activity/findActivitys.do", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                if (authed(exchange)) {
                    Backend.sendJson(exchange, Backend.envelope(true, "", activities(exchange, params.get("merchantNo"))));
                }
            }
        });
        backend.route(apiPath + "/activity/addActivityForShare.do", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                if (authed(exchange)) {
                    addShare(exchange, params);
                }
            }
        });
        backend.route(apiPath + "/coupon/couponUse.do", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                if (authed(exchange)) {
                    Backend.sendJson(exchange, Backend.envelope(true, "", coupons(params)));
                }
            }
        });
        // pages and files, by GET
        backend.route("/pages/link/", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                activityPage(exchange);
            }
        });
        backend.route("/coupon/share", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                couponPage(exchange, params);
            }
        });
        backend.route("/resources/", new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                file(exchange);
            }
        });
    }

    private boolean authed(HttpExchange exchange) throws IOException {
        if (backend.userByToken(exchange.getRequestHeaders().getFirst("token")) == null) {
            Backend.sendJson(exchange, Backend.envelope(false, "登录信息已过期", null));
            return false;
        }
        return true;
    }

    private List<JsonObject> users(String appId) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.getAsJsonObject("dealMember").get("appId").getAsString().equals(appId)) {
                users.add(user);
            }
        }
        return users;
    }

    private JsonObject userById(String kuickUserId) {
        for (JsonElement element : store.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.getAsJsonObject("dealMember").get("kuickUserId").getAsString().equals(kuickUserId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The WeChat accounts a member works on.
     */
    private Set<String> accounts(JsonObject user) {
        Set<String> accounts = new HashSet<>();
        String member = user.getAsJsonObject("jukeMember").get("memberNoGuid").getAsString();
        for (JsonElement element : store.getAsJsonArray("terminals")) {
            if (element.getAsJsonObject().get("memberNoGm").getAsString().equals(member)) {
                accounts.add(element.getAsJsonObject().get("noWx").getAsString());
            }
        }
        return accounts;
    }

    private static Set<String> list(String value) {
        Set<String> values = new HashSet<>();
        if (value != null && !value.isEmpty()) {
            values.addAll(Arrays.asList(value.split(",")));
        }
        return values;
    }

    private static String day(String time) {
        return time == null || time.length() < 10 ? "" : time.substring(0, 10);
    }

    /**
     * The day counts of the app's members (or of one member) on the asked accounts and days.
     */
    private List<JsonObject> counts(String appId, String kuickUserId, Map<String, String> params) {
        Set<String> members = kuickUserId != null ? list(kuickUserId) : list(params.get("kuick_user_ids"));
        if (members.isEmpty()) {
            for (JsonObject user : users(appId)) {
                members.add(user.getAsJsonObject("dealMember").get("kuickUserId").getAsString());
            }
        }
        Set<String> accounts = list(params.get("weixin_nos"));
        String start = day(params.get("start_time"));
        String end = day(params.get("end_time"));
        List<JsonObject> counts = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("dailyCounts")) {
            JsonObject count = element.getAsJsonObject();
            String day = count.get("day").getAsString();
            if (members.contains(count.get("kuickUserId").getAsString())
                    && (accounts.isEmpty() || accounts.contains(count.get("noWx").getAsString()))
                    && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                counts.add(count);
            }
        }
        return counts;
    }

    /**
     * customer_count is a level (the last day's); the other measures add up.
     */
    private static int total(List<JsonObject> counts, String measure) {
        int total = 0;
        String lastDay = "";
        Map<String, Integer> levels = new LinkedHashMap<>();
        for (JsonObject count : counts) {
            int value = count.has(measure) ? count.get(measure).getAsInt() : 0;
            if ("customer_count".equals(measure)) {
                String day = count.get("day").getAsString();
                if (day.compareTo(lastDay) > 0) {
                    lastDay = day;
                }
                levels.merge(day, value, Integer::sum);
            } else {
                total += value;
            }
        }
        return "customer_count".equals(measure) ? levels.getOrDefault(lastDay, 0) : total;
    }

    // [CountEntity{measure, count}]
    private static JsonArray summary(List<JsonObject> counts, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (String measure : list(params.get("measures"))) {
            JsonObject entity = new JsonObject();
            entity.addProperty("measure", measure);
            entity.addProperty("count", total(counts, measure));
            answer.add(entity);
        }
        return answer;
    }

    // [ReportEntity{measure, data[{value, time}]}], a point a day
    private static JsonArray report(List<JsonObject> counts, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        LocalDate start = LocalDate.parse(day(params.get("start_time")));
        LocalDate end = LocalDate.parse(day(params.get("end_time")));
        for (String measure : list(params.get("measures"))) {
            JsonArray data = new JsonArray();
            for (LocalDate date = start; !date.isAfter(end); date = date.plusDays(1)) {
                List<JsonObject> ofDay = new ArrayList<>();
                for (JsonObject count : counts) {
                    if (count.get("day").getAsString().equals(date.toString())) {
                        ofDay.add(count);
                    }
                }
                JsonObject point = new JsonObject();
                point.addProperty("value", total(ofDay, measure));
                point.addProperty("time", date + " 00:00:00");
                data.add(point);
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("measure", measure);
            entity.add("data", data);
            answer.add(entity);
        }
        return answer;
    }

    // [RankingEntity{user{photo, name}, summary{new_customer_count, im_interact_count}}], by the measure
    private JsonArray ranking(String appId, Map<String, String> params) {
        List<JsonObject> rows = new ArrayList<>();
        final String measure = params.get("measures");
        for (JsonObject user : users(appId)) {
            List<JsonObject> counts = counts(appId, user.getAsJsonObject("dealMember").get("kuickUserId").getAsString(), params);
            JsonObject summary = new JsonObject();
            summary.addProperty("new_customer_count", total(counts, "new_customer_count"));
            summary.addProperty("im_interact_count", total(counts, "im_interact_count"));
            JsonObject member = new JsonObject();
            member.add("photo", user.getAsJsonObject("jukeMember").get("headAddress"));
            member.add("name", user.getAsJsonObject("jukeMember").get("memberNameGuid"));
            JsonObject row = new JsonObject();
            row.add("user", member);
            row.add("summary", summary);
            rows.add(row);
        }
        rows.sort((a, b) -> b.getAsJsonObject("summary").get(measure).getAsInt()
                - a.getAsJsonObject("summary").get(measure).getAsInt());
        return page(rows, params.get("start_index"), params.get("count"));
    }

    private static JsonArray page(List<JsonObject> rows, String startIndex, String count) {
        int from = Math.min(rows.size(), startIndex == null ? 0 : Integer.parseInt(startIndex));
        int to = count == null ? rows.size() : Math.min(rows.size(), from + Integer.parseInt(count));
        JsonArray answer = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            answer.add(row);
        }
        return answer;
    }

    // [WxAccountEntity{wxNickname, noWx}]: the accounts of the user's merchant
    private JsonArray terminals(String kuickUserId) {
        JsonArray answer = new JsonArray();
        JsonObject user = userById(kuickUserId);
        if (user == null) {
            return answer;
        }
        String merchant = user.getAsJsonObject("jukeMember").get("memberNoMerchant").getAsString();
        for (JsonElement element : store.getAsJsonArray("terminals")) {
            JsonObject terminal = element.getAsJsonObject();
            if (terminal.get("merchantNo").getAsString().equals(merchant)) {
                JsonObject account = new JsonObject();
                account.add("wxNickname", terminal.get("wxNickname"));
                account.add("noWx", terminal.get("noWx"));
                answer.add(account);
            }
        }
        return answer;
    }

    // [DealJukeMemberEntity{kuickUserId, memberName, photoURI, memberMobile}]: the guides of the
    // merchant of the working account (else of the asking user)
    private JsonArray members(String appId, Map<String, String> params) {
        String merchant = null;
        for (JsonElement element : store.getAsJsonArray("terminals")) {
            if (element.getAsJsonObject().get("noWx").getAsString().equals(params.get("working_weixinno"))) {
                merchant = element.getAsJsonObject().get("merchantNo").getAsString();
            }
        }
        JsonObject asking = userById(params.get("kuick_user_id"));
        if (merchant == null && asking != null) {
            merchant = asking.getAsJsonObject("jukeMember").get("memberNoMerchant").getAsString();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : users(appId)) {
            JsonObject member = user.getAsJsonObject("jukeMember");
            if (!user.getAsJsonObject("dealMember").get("isOwner").getAsBoolean()
                    && member.get("memberNoMerchant").getAsString().equals(merchant)) {
                JsonObject row = new JsonObject();
                row.add("kuickUserId", user.getAsJsonObject("dealMember").get("kuickUserId"));
                row.add("memberName", member.get("memberNameGuid"));
                row.add("photoURI", member.get("headAddress"));
                row.add("memberMobile", member.get("mobile"));
                rows.add(row);
            }
        }
        return page(rows, params.get("start_index"), params.get("count"));
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // [TraceChatEntity{noWx, memberName, memberNo, photoURI, chatInfoCount, customerAddType}]: the
    // customers the member chatted with on the member's accounts in the time range
    private JsonArray chatCustomers(Map<String, String> params) {
        JsonArray answer = new JsonArray();
        JsonObject user = userById(params.get("kuick_user_id"));
        if (user == null) {
            return answer;
        }
        Set<String> accounts = accounts(user);
        long start = time(params.get("start_time"));
        long end = time(params.get("end_time"));
        Map<String, Integer> chats = new LinkedHashMap<>();
        for (JsonElement element : store.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            long at = message.get("time").getAsLong();
            if (accounts.contains(message.get("zkWx").getAsString()) && at >= start && at <= end) {
                chats.merge(message.get("noWx").getAsString(), 1, Integer::sum);
            }
        }
        for (Map.Entry<String, Integer> chat : chats.entrySet()) {
            JsonObject customer = backend.customer(chat.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("noWx", chat.getKey());
            row.addProperty("chatInfoCount", chat.getValue());
            if (customer != null) {
                row.add("customerAddType", customer.get("customerAddType"));
                row.add("memberName", customer.get("memberName"));
                row.add("memberNo", customer.get("memberNo"));
                row.add("photoURI", customer.get("headAddress"));
            }
            answer.add(row);
        }
        return answer;
    }

    // [SearchChatEntity{name, photoUrl, createDate, content, senderFlag}]: the account's messages with
    // the customer holding the keyword, newest first, 20 a page; senderFlag 1 the guide, 2 the customer
    private JsonArray searchChats(Map<String, String> params) {
        List<JsonObject> rows = new ArrayList<>();
        String keyword = params.get("keyword");
        for (JsonElement element : store.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("zkWx").getAsString().equals(params.get("no_wx_gm"))
                    && message.get("noWx").getAsString().equals(params.get("customer_weixin_no"))
                    && message.has("content") && keyword != null && !keyword.isEmpty()
                    && message.get("content").getAsString().contains(keyword)) {
                JsonObject row = new JsonObject();
                row.add("content", message.get("content"));
                row.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(message.get("time").getAsLong())));
                row.addProperty("senderFlag", message.get("fromGuide").getAsBoolean() ? "1" : "2");
                row.addProperty("time", message.get("time").getAsLong());
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return page(rows, params.get("start_index"), "20");
    }

    private static String linkId(JsonObject activity) {
        return activity.has("linkId") ? activity.get("linkId").getAsString() : "";
    }

    // GET view_counts (link_ids): [{linkId, viewCount}]
    private void viewCounts(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonArray answer = new JsonArray();
        Set<String> ids = list(params.get("link_ids"));
        for (JsonElement element : store.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            if (ids.contains(linkId(activity))) {
                JsonObject row = new JsonObject();
                row.addProperty("linkId", linkId(activity));
                row.add("viewCount", activity.get("viewCount"));
                answer.add(row);
            }
        }
        Backend.sendJson(exchange, answer);
    }

    // [ActionCenter{title, description, showImgAddr, linkUrl, shareCount, readCount}]: the
    // merchant's activities; an activity with a link has its page here
    private JsonArray activities(HttpExchange exchange, String merchantNo) {
        JsonArray answer = new JsonArray();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        for (JsonElement element : store.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            if (activity.get("merchantNo").getAsString().equals(merchantNo)) {
                JsonObject row = new JsonObject();
                row.add("title", activity.get("title"));
                row.add("description", activity.get("description"));
                row.add("showImgAddr", activity.get("showImgAddr"));
                row.addProperty("linkUrl", linkId(activity).isEmpty() ? ""
                        : host + "/pages/link/" + linkId(activity) + "?merchantNo=" + merchantNo);
                row.add("shareCount", activity.get("shareCount"));
                row.add("readCount", activity.get("viewCount"));
                answer.add(row);
            }
        }
        return answer;
    }

    // POST addActivityForShare (merchantNo, code = the link id): one share more
    private void addShare(HttpExchange exchange, Map<String, String> params) throws IOException {
        for (JsonElement element : store.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            if (activity.get("merchantNo").getAsString().equals(params.get("merchantNo"))
                    && linkId(activity).equals(params.get("code"))) {
                activity.addProperty("shareCount", activity.get("shareCount").getAsInt() + 1);
                Backend.sendJson(exchange, Backend.envelope(true, "", activity.get("shareCount")));
                return;
            }
        }
        Backend.sendJson(exchange, Backend.envelope(false, "活动不存在", null));
    }

    // GET /pages/link/<id>: the activity's page; each read counts
    private void activityPage(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/pages/link/".length());
        for (JsonElement element : store.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            if (!id.isEmpty() && id.equals(linkId(activity))) {
                activity.addProperty("viewCount", activity.get("viewCount").getAsInt() + 1);
                sendPage(exchange, activity.get("title").getAsString(), activity.get("description").getAsString());
                return;
            }
        }
        Backend.send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
    }

    // [CouponInfo]: the merchant's coupons of the type (and type code) asked, for the shop
    private JsonArray coupons(Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("merchantNo").getAsString().equals(params.get("merchantNo"))
                    && matches(coupon, "couponType", params) && matches(coupon, "couponTypeCode", params)
                    && matches(coupon, "shopNo", params)) {
                answer.add(coupon);
            }
        }
        return answer;
    }

    private static boolean matches(JsonObject coupon, String key, Map<String, String> params) {
        String asked = params.get(key);
        return asked == null || asked.isEmpty() || !coupon.has(key) || coupon.get(key).getAsString().equals(asked);
    }

    // GET /coupon/share (couponId, couponCode): the coupon's page
    private void couponPage(HttpExchange exchange, Map<String, String> params) throws IOException {
        for (JsonElement element : store.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("couponId").getAsString().equals(params.get("couponId"))
                    && coupon.get("couponCode").getAsString().equals(params.get("couponCode"))) {
                sendPage(exchange, coupon.get("title").getAsString(), coupon.get("useCondition").getAsString());
                return;
            }
        }
        Backend.send(exchange, 404, "text/plain", "no such coupon".getBytes(StandardCharsets.UTF_8));
    }

    // GET /resources/<name>: a file of a chat message of the store (body in Base64)
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/resources/".length());
        JsonElement file = store.getAsJsonObject("files").get(name);
        if (file == null) {
            Backend.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Backend.send(exchange, 200, file.getAsJsonObject().get("contentType").getAsString(),
                Base64.getDecoder().decode(file.getAsJsonObject().get("body").getAsString()));
    }

    private static void sendPage(HttpExchange exchange, String title, String text) throws IOException {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        Backend.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
