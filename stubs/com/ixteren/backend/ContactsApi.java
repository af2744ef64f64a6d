// Part of the backend stand-in (Backend.java): stands in for the company's server on contacts,
// group chats (rooms), customer groups (pmTypes), add friend (wxUsers), the customer profile
// (customers, labels) and claims (claims, autoClaims), answering from the store seeded from
// backend-data.json. acceptFriend, claim and cancelClaim are what the server does when a customer
// accepts a friend request, another guide claims a customer or a claim ends on the PC: they change
// the store and push over the socket.
package com.ixteren.backend;

import com.bellazo.network.bean.dto.common.CommonResponse;
import com.bellazo.network.bean.netty.message.MessageCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.ixteren.chat.ServerConfig;

public class ContactsApi {

    private final Backend backend;

    private final JsonObject store;

    private int serial = 1;

    public ContactsApi(Backend backend) {
        this.backend = backend;
        this.store = backend.getStore();
        String api = URI.create(ServerConfig.apiBase).getPath();
        route(api + "/im/chatroom/findChatRoom.do", this::findChatRoom);
        route(api + "/im/chatroom/findChatRoomMember.do", this::findChatRoomMember);
        route(api + "/im/chatroom/addChatRoomMember.do", (p, u) -> changeMembers(p, true));
        route(api + "/im/chatroom/delChatRoomMember.do", (p, u) -> changeMembers(p, false));
        route(api + "/im/chatroom/dismissChatRoom.do", (p, u) -> {
            JsonObject room = room("chatRoomName", p.get("chatRoomName"));
            store.getAsJsonArray("rooms").remove(room);
            return Backend.envelope(room != null, room != null ? "" : "群聊不存在", null);
        });
        route(api + "/member/findPmTypeIndex.do", (p, u) -> Backend.envelope(true, "", types(p.get("merchantNo"), p.get("memberNoGm"))));
        route(api + "/member/inqueryMemberGroupInfo.do", (p, u) -> Backend.envelope(true, "", types(p.get("merchantNo"), null)));
        route(api + "/member/changePmTypeAppBatch.do", this::changePmType);
        route(api + "/member/findPmInfoAll.do", this::findPmInfoAll);
        route(api + "/member/findPmLabelListByMerchantNo.do", (p, u) -> Backend.envelope(true, "", labels(p.get("merchantNo"), null)));
        backend.route(api + "/member/modifyMemberInfo.do", new Backend.Handler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    Backend.sendJson(exchange, modifyMemberInfo(new JsonParser().parse(body).getAsJsonObject()));
                } finally {
                    exchange.close();
                }
            }

            @Override
            void handle(HttpExchange exchange, Map<String, String> params) {
            }
        });
        route(api + "/claim/findMemberClaimPage.do", this::findMemberClaimPage);
        route(api + "/claim/claimMembers.do", this::claimMembers);
        route(api + "/claim/cancelBindFriends.do", this::cancelBindFriends);
        route(api + "/claim/autoClaim.do", (p, u) -> autoClaim(p, true));
        route(api + "/claim/claimExist.do", (p, u) -> autoClaim(p, false));
        backend.onSocket(MessageCode.CreateChatRoomRequest, (session, message) ->
                session.send(MessageCode.CreateChatRoomResponse, message.getMsgId(), createChatRoom(parse(message.getContent()))));
        backend.onSocket(MessageCode.FindWxInfoRequest, (session, message) ->
                session.send(MessageCode.FindWxInfoReturn, message.getMsgId(), findWxInfo(parse(message.getContent()))));
        backend.onSocket(MessageCode.ScanAddFriendRequest, (session, message) -> {
            JsonObject request = parse(message.getContent());
            request.addProperty("account", session.user().get("account").getAsString());
            store.getAsJsonArray("friendRequests").add(request);
            CommonResponse response = new CommonResponse(MessageCode.ScanAddFriendRequest.getCode());
            response.setResult(true);
            response.setCode("0");
            session.send(MessageCode.CommonResponse, message.getMsgId(), response);
        });
    }

    /**
     * Answers the parameters of a request; user is the one its token header was issued to.
     */
    interface Answer {
        JsonObject answer(Map<String, String> params, JsonObject user);
    }

    private void route(String path, Answer answer) {
        backend.route(path, new Backend.Handler() {
            @Override
            void handle(HttpExchange exchange, Map<String, String> params) throws IOException {
                Backend.sendJson(exchange, answer.answer(params, backend.userByToken(exchange.getRequestHeaders().getFirst("token"))));
            }
        });
    }

    // ----- group chats

    // findChatRoom (merchantNo, memberNoGm, shopNo, noWxZk, noWxGm, start, limit): a page of the rooms of the terminal
    private JsonObject findChatRoom(Map<String, String> params, JsonObject user) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("rooms")) {
            JsonObject room = element.getAsJsonObject();
            if (room.get("noWxZk").getAsString().equals(params.get("noWxZk"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"code", "noWxZk", "chatRoomName", "roomNickName", "headUrl"}) {
                    row.add(key, room.get(key));
                }
                rooms.add(row);
            }
        }
        return Backend.envelope(true, "", Backend.page(rooms, params));
    }

    // findChatRoomMember (roomCode, noWxGm, memberNoGm): [GroupMemberInfo]
    private JsonObject findChatRoomMember(Map<String, String> params, JsonObject user) {
        JsonObject room = room("code", params.get("roomCode"));
        if (room == null) {
            return Backend.envelope(false, "群聊不存在", null);
        }
        JsonArray members = new JsonArray();
        for (JsonElement element : room.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject().deepCopy();
            member.add("chatRoomName", room.get("chatRoomName"));
            member.add("noWxZk", room.get("noWxZk"));
            members.add(member);
        }
        return Backend.envelope(true, "", members);
    }

    // addChatRoomMember / delChatRoomMember (chatRoomName, userNames, nickNames, noWxZk, noWxGm)
    private JsonObject changeMembers(Map<String, String> params, boolean add) {
        JsonObject room = room("chatRoomName", params.get("chatRoomName"));
        if (room == null) {
            return Backend.envelope(false, "群聊不存在", null);
        }
        JsonArray members = room.getAsJsonArray("members");
        for (String userName : params.get("userNames").split(",")) {
            JsonObject member = find(members, "userName", userName);
            if (add && member == null) {
                members.add(member(userName));
            } else if (!add && member != null) {
                members.remove(member);
            }
        }
        return Backend.envelope(true, "", null);
    }

    // socket CreateChatRoomRequest (memberNoGm, noWxGm, roomNickName, userNames) -> CreateChatRoomResponse
    private JsonObject createChatRoom(JsonObject request) {
        String noWxGm = request.get("noWxGm").getAsString();
        JsonObject room = new JsonObject();
        room.addProperty("code", "R" + (5000 + serial));
        room.addProperty("chatRoomName", (9000 + serial++) + "@chatroom");
        room.add("roomNickName", request.get("roomNickName"));
        room.addProperty("headUrl", "");
        room.addProperty("noWxZk", noWxGm);
        room.add("memberNoGm", request.get("memberNoGm"));
        JsonArray members = new JsonArray();
        JsonObject self = member(noWxGm);
        self.add("memberNoGm", request.get("memberNoGm"));
        members.add(self);
        StringBuilder nickNames = new StringBuilder();
        for (String userName : request.get("userNames").getAsString().split(",")) {
            JsonObject member = member(userName);
            members.add(member);
            nickNames.append(nickNames.length() > 0 ? "," : "").append(member.get("nickName").getAsString());
        }
        room.add("members", members);
        store.getAsJsonArray("rooms").add(room);
        JsonObject response = new JsonObject();
        response.addProperty("result", true);
        for (String key : new String[]{"code", "chatRoomName", "roomNickName", "headUrl"}) {
            response.add(key, room.get(key));
        }
        response.addProperty("noWxGm", noWxGm);
        response.addProperty("nickNames", nickNames.toString());
        return response;
    }

    JsonObject room(String key, String value) {
        return find(store.getAsJsonArray("rooms"), key, value);
    }

    /**
     * A room member for a WeChat id: a customer's or a terminal's names.
     */
    private JsonObject member(String userName) {
        JsonObject member = new JsonObject();
        member.addProperty("userName", userName);
        JsonObject person = find(store.getAsJsonArray("customers"), "noWx", userName);
        String name = person != null ? person.get("nickNameWx").getAsString() : userName;
        if (person == null && (person = find(store.getAsJsonArray("terminals"), "noWx", userName)) != null) {
            name = person.get("wxNickname").getAsString();
        }
        member.addProperty("nickName", name);
        member.addProperty("memberName", person != null && person.has("memberName") ? person.get("memberName").getAsString() : name);
        member.addProperty("headUrl", "");
        return member;
    }

    // ----- customer groups

    /**
     * The merchant's groups [IMTypeInfo]; numClient counts the guide's customers (all, without one).
     */
    private JsonArray types(String merchantNo, String memberNoGm) {
        JsonArray types = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("pmTypes")) {
            JsonObject type = element.getAsJsonObject();
            if (type.get("merchantNo").getAsString().equals(merchantNo)) {
                int count = 0;
                for (JsonElement customer : store.getAsJsonArray("customers")) {
                    JsonObject c = customer.getAsJsonObject();
                    if (type.get("code").equals(c.get("pmTypeCode"))
                            && (memberNoGm == null || memberNoGm.equals(c.get("memberNoGm").getAsString()))) {
                        count++;
                    }
                }
                JsonObject info = new JsonObject();
                info.add("code", type.get("code"));
                info.add("typeName", type.get("typeName"));
                info.addProperty("numClient", String.valueOf(count));
                types.add(info);
            }
        }
        return types;
    }

    // changePmTypeAppBatch (pmTypeName, pmTypeCode, codePms): moves the customers (by newCodePm) to the group
    private JsonObject changePmType(Map<String, String> params, JsonObject user) {
        List<String> codes = Arrays.asList(params.get("codePms").split(","));
        for (JsonElement element : store.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.has("newCodePm") && codes.contains(customer.get("newCodePm").getAsString())) {
                customer.addProperty("pmTypeCode", params.get("pmTypeCode"));
                customer.addProperty("pmTypeName", params.get("pmTypeName"));
                customer.addProperty("version", nextVersion());
            }
        }
        return Backend.envelope(true, "", null);
    }

    // ----- customer profile

    // findPmInfoAll (memberNo, memberNoGm, noWxGm): ClientDetail
    private JsonObject findPmInfoAll(Map<String, String> params, JsonObject user) {
        JsonObject customer = customer(params.get("memberNo"), params.get("memberNoGm"));
        if (customer == null) {
            return Backend.envelope(false, "客户不存在", null);
        }
        JsonObject detail = customer.deepCopy();
        detail.add("mobile", customer.get("phone"));
        detail.add("typeName", customer.get("pmTypeName"));
        detail.add("codePmBase", customer.get("newCodePm"));
        detail.addProperty("codePm", customer.get("newCodePm").getAsString() + "#" + customer.get("zkWx").getAsString());
        detail.add("labels", labels(null, customer.get("memberNo").getAsString()));
        return Backend.envelope(true, "", detail);
    }

    // modifyMemberInfo (JSON: the changed ClientDetail fields, merchantNo, memberNoGm, code, codePm, memberNo, noWxGm)
    private JsonObject modifyMemberInfo(JsonObject body) {
        JsonObject customer = customer(body.get("memberNo").getAsString(), body.get("memberNoGm").getAsString());
        if (customer == null) {
            return Backend.envelope(false, "客户不存在", null);
        }
        for (String key : new String[]{"merchantNo", "memberNoGm", "code", "codePm", "memberNo", "noWxGm"}) {
            body.remove(key);
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            customer.add(entry.getKey().equals("mobile") ? "phone" : entry.getKey(), entry.getValue());
        }
        JsonObject type = body.has("pmTypeCode") ? find(store.getAsJsonArray("pmTypes"), "code", body.get("pmTypeCode").getAsString()) : null;
        if (type != null) {
            customer.add("pmTypeName", type.get("typeName"));
        }
        customer.addProperty("version", nextVersion());
        return Backend.envelope(true, "", null);
    }

    /**
     * [MyLabel] of the merchant, or those of one customer.
     */
    private JsonArray labels(String merchantNo, String memberNo) {
        JsonArray labels = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("labels")) {
            JsonObject label = element.getAsJsonObject();
            if (memberNo == null ? label.get("merchantNo").getAsString().equals(merchantNo)
                    : label.getAsJsonArray("members").contains(new JsonPrimitive(memberNo))) {
                JsonObject myLabel = new JsonObject();
                myLabel.add("code", label.get("code"));
                myLabel.add("labelName", label.get("labelName"));
                labels.add(myLabel);
            }
        }
        return labels;
    }

    /**
     * The version of a customer added or changed now: above every other, so that the next contact
     * sync brings it.
     */
    private long nextVersion() {
        long version = 0;
        for (JsonElement element : store.getAsJsonArray("customers")) {
            version = Math.max(version, element.getAsJsonObject().get("version").getAsLong());
        }
        return version + 1;
    }

    private JsonObject customer(String memberNo, String memberNoGm) {
        for (JsonElement element : store.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get("memberNo").getAsString().equals(memberNo) && customer.get("memberNoGm").getAsString().equals(memberNoGm)) {
                return customer;
            }
        }
        return null;
    }

    // ----- add friend

    // socket FindWxInfoRequest (memberNoGm, noWxGm, wxQrCode: a WeChat id, alias or phone) -> FindWxInfoReturn
    private JsonObject findWxInfo(JsonObject request) {
        String query = request.get("wxQrCode").getAsString();
        String noWxGm = request.get("noWxGm").getAsString();
        JsonObject answer = new JsonObject();
        JsonObject person = null;
        for (String list : new String[]{"customers", "wxUsers"}) {
            for (String key : new String[]{"noWx", "alias", "phone"}) {
                person = person != null ? person : find(store.getAsJsonArray(list), key, query);
            }
        }
        if (person == null) {
            answer.addProperty("result", false);
            answer.addProperty("message", "未找到该微信用户");
            return answer;
        }
        String noWx = person.get("noWx").getAsString();
        boolean shopMember = false;
        boolean guideMember = false;
        for (JsonElement element : store.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get("noWx").getAsString().equals(noWx)) {
                shopMember = true;
                guideMember |= customer.get("zkWx").getAsString().equals(noWxGm);
            }
        }
        answer.addProperty("result", true);
        answer.addProperty("code", "0");
        for (String key : new String[]{"noWx", "alias", "nickNameWx", "memberName", "headAddress", "sex"}) {
            answer.add(key, person.get(key));
        }
        answer.addProperty("scanId", serial++);
        answer.addProperty("wxQrCode", query);
        answer.addProperty("gmMbrFlag", guideMember);
        answer.addProperty("shopMbrFlag", shopMember);
        return answer;
    }

    /**
     * The WeChat user accepts the friend request sent to them: they become the guide's customer
     * and the server pushes AddFriendResult to the guide who sent it. False when none was sent.
     */
    public boolean acceptFriend(String noWx) {
        JsonObject request = find(store.getAsJsonArray("friendRequests"), "noWx", noWx);
        JsonObject person = find(store.getAsJsonArray("wxUsers"), "noWx", noWx);
        if (request == null || person == null) {
            return false;
        }
        store.getAsJsonArray("friendRequests").remove(request);
        JsonObject user = backend.user(request.get("account").getAsString());
        JsonArray customers = store.getAsJsonArray("customers");
        JsonObject customer = new JsonObject();
        customer.addProperty("noWx", noWx);
        customer.add("zkWx", request.get("noWxGm"));
        customer.addProperty("memberNo", "P" + (2000 + customers.size() + 1));
        customer.add("memberNoGm", user.getAsJsonObject("jukeMember").get("memberNoGuid"));
        customer.add("memberName", person.get("nickNameWx"));
        customer.add("nickNameWx", person.get("nickNameWx"));
        customer.add("nickNameRemarkWx", request.get("nickRemark"));
        customer.addProperty("newCodePm", "NC" + (2000 + customers.size() + 1));
        customer.add("headAddress", person.get("headAddress"));
        customer.add("phone", request.get("mobile"));
        customer.add("sex", person.get("sex"));
        customer.addProperty("createTime", System.currentTimeMillis());
        customer.addProperty("version", nextVersion());
        customers.add(customer);
        JsonObject result = customer.deepCopy();
        result.addProperty("result", true);
        result.add("noWxGm", customer.get("zkWx"));
        result.add("mobile", customer.get("phone"));
        return backend.push(user, MessageCode.AddFriendResult, result);
    }

    // ----- claims

    // findMemberClaimPage (flag, start, limit, noWxZk, noWxGm, memberNoGmFlag): PageInfo<GuideMemberClaim>;
    // with memberNoGmFlag, only the guide's own claims
    private JsonObject findMemberClaimPage(Map<String, String> params, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("claims")) {
            JsonObject claim = element.getAsJsonObject();
            if (claim.get("noWxZk").getAsString().equals(params.get("noWxZk"))
                    && String.valueOf(claim.get("flag").getAsBoolean()).equals(params.get("flag"))
                    && (!"true".equals(params.get("memberNoGmFlag")) || claim.get("memberNoGm").equals(guide(user).get("memberNoGuid")))) {
                rows.add(claim);
            }
        }
        return Backend.envelope(true, "", Backend.page(rows, params));
    }

    // claimMembers (mbrCodes, noWxGm): the guide claims the customers
    private JsonObject claimMembers(Map<String, String> params, JsonObject user) {
        for (String mbrCode : params.get("mbrCodes").split(",")) {
            if (!claim(user, mbrCode)) {
                return Backend.envelope(false, "客户已被认领", null);
            }
        }
        backend.push(user, MessageCode.MemberClaimNotify, new JsonObject());
        return Backend.envelope(true, "", null);
    }

    /**
     * A guide claims an unclaimed customer (as from another phone or the PC); the other users
     * logged in get MemberClaimedNotify. False when it is claimed already.
     */
    public boolean claim(JsonObject user, String mbrCode) {
        JsonObject claim = find(store.getAsJsonArray("claims"), "mbrCode", mbrCode);
        if (claim == null || claim.get("flag").getAsBoolean()) {
            return false;
        }
        claim.addProperty("flag", true);
        claim.add("memberNoGm", guide(user).get("memberNoGuid"));
        claim.add("memberNameGm", guide(user).get("memberNameGuid"));
        claim.addProperty("claimTime", System.currentTimeMillis());
        for (JsonElement other : store.getAsJsonArray("users")) {
            if (other != user) {
                backend.push(other.getAsJsonObject(), MessageCode.MemberClaimedNotify, notify(claim));
            }
        }
        return true;
    }

    // cancelBindFriends (gmNo, wxStr, noWxGm): the guide gives the customers (by WeChat id) up
    private JsonObject cancelBindFriends(Map<String, String> params, JsonObject user) {
        for (String noWx : params.get("wxStr").split(",")) {
            cancelClaim(user, params.get("noWxGm"), noWx);
        }
        return Backend.envelope(true, "", null);
    }

    /**
     * The guide's claim of a customer of the WeChat account ends (given up in the app, or on the
     * PC); the guide's connections get MemberCancelClaimedNotify. False when it was not claimed.
     */
    public boolean cancelClaim(JsonObject user, String noWxZk, String noWx) {
        for (JsonElement element : store.getAsJsonArray("claims")) {
            JsonObject claim = element.getAsJsonObject();
            if (claim.get("noWx").getAsString().equals(noWx) && claim.get("noWxZk").getAsString().equals(noWxZk)
                    && claim.get("flag").getAsBoolean()) {
                JsonObject notify = notify(claim);
                claim.addProperty("flag", false);
                claim.addProperty("memberNoGm", "");
                claim.addProperty("memberNameGm", "");
                return backend.push(user, MessageCode.MemberCancelClaimedNotify, notify);
            }
        }
        return false;
    }

    /**
     * MemberClaimedNotify of a claim: the guide, the guide's WeChat account, the customer's.
     */
    private static JsonObject notify(JsonObject claim) {
        JsonObject notify = new JsonObject();
        notify.add("memberNoGm", claim.get("memberNoGm"));
        notify.add("noWxGm", claim.get("noWxZk"));
        notify.add("noWxs", claim.get("noWx"));
        notify.add("memberNo", claim.get("memberNo"));
        return notify;
    }

    // autoClaim (noWx, memberNoGm): the QR panel takes the WeChat account for claimSeconds: "Y"
    // and the seconds; "N" and the seconds left while the guide holds it; "O" while another does.
    // claimExist (switch device): "N" and the seconds left while another guide holds it, else "Y".
    private JsonObject autoClaim(Map<String, String> params, boolean start) {
        JsonObject holds = store.getAsJsonObject("autoClaims");
        JsonObject hold = holds.getAsJsonObject(params.get("noWx"));
        long now = System.currentTimeMillis();
        long left = hold == null ? 0 : (hold.get("until").getAsLong() - now) / 1000;
        boolean mine = hold != null && hold.get("memberNoGm").getAsString().equals(params.get("memberNoGm"));
        JsonObject info = new JsonObject();
        if (left > 0 && !mine) {
            info.addProperty("code", start ? "O" : "N");
            info.addProperty("message", start ? "该微信号正被其他导购使用" : String.valueOf(left));
        } else if (left > 0 && start) {
            info.addProperty("code", "N");
            info.addProperty("message", String.valueOf(left));
        } else if (start) {
            hold = new JsonObject();
            hold.addProperty("memberNoGm", params.get("memberNoGm"));
            hold.addProperty("until", now + store.get("claimSeconds").getAsLong() * 1000);
            holds.add(params.get("noWx"), hold);
            info.addProperty("code", "Y");
            info.add("message", store.get("claimSeconds"));
        } else {
            info.addProperty("code", "Y");
        }
        return Backend.envelope(true, "", info);
    }

    private static JsonObject guide(JsonObject user) {
        return user.getAsJsonObject("jukeMember");
    }

    // ----- helpers

    /**
     * The first object of the array whose key has the value.
     */
    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject parse(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
