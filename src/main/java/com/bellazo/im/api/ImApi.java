/*
 * Gives each server call of the chat features a static method: contacts, emoji packages, file
 * upload, the friends feed, saved phrases, chat rooms, small programs and member groups. Each
 * method starts from CommonParams.create(), which adds the session headers. It then adds its
 * arguments as named string parameters, sets one of the addresses held in the static fields,
 * builds the request and executes it with the caller's OkHttpCallback. The methods return nothing,
 * so every result reaches the caller only through that callback. Addresses are formed once by
 * prefixing ImCore.appId to a path, and several chat room calls read the current user's
 * identifiers from ImCore themselves.
 */
package com.bellazo.im.api;

import java.io.File;

import com.bellazo.common.mvpbase.model.BaseModel;
import com.bellazo.common.okhttp.callback.OkHttpCallback;
import com.bellazo.im.ui.ImCore;

public class ImApi implements BaseModel {

    /**
     * Every address here is evaluated once, when ImApi is first initialised, from the value
     * ImCore.appId holds at that moment; reassigning ImCore.appId afterwards leaves these strings
     * unchanged.
     */
    private static String findFriendsUrl = ImCore.appId + "/im/contacts/findFriends.do";

    private static String findChatRoomUrl = ImCore.appId + "/im/chatroom/findChatRoom.do";
    private static String findEmojiPackageUrl = ImCore.appId + "/im/chat/findEmojiPackage.do";
    private static String uploadFileUrl = ImCore.appId + "/im/chat/uploadFile.do";

    private static String findFriendsInfoListUrl = ImCore.appId + "/firend/findFrinedsInfoList.do";
    private static String findTerminalInfoUrl = ImCore.appId + "/firend/findTerminalInfo.do";
    private static String addLikeRequestUrl = ImCore.appId + "/firend/addLikeRequest.do";
    private static String addCommentUrl = ImCore.appId + "/firend/addComment.do";
    private static String loadNoReadFriendsCountUrl = ImCore.appId + "/firend/loadNoReadFriendsCount.do";

    private static String loadInteractMessageCountUrl = ImCore.appId + "/firend/loadInteractMessageCount.do";
    private static String messageListUrl = ImCore.appId + "/firend/messageList.do";
    private static String getFriendsInfoUrl = ImCore.appId + "/firend/getFriendsInfo.do";

    private static String findWordsUrl = ImCore.appId + "/im/chat/findWords.do";
    private static String wordsSearchUrl = ImCore.appId + "/im/chat/wordsSearch.do";
    private static String wordsSelectUrl = ImCore.appId + "/im/chat/wordsSelect.do";

    private static String toDownloadUrl = ImCore.appId + "/friendsPic/toDownload.do";
    private static String findClientFollowUrl = ImCore.appId + "/followAnalysisAction/findClientFollow.do";

    private static String addChatRoomMemberUrl = ImCore.appId + "/im/chatroom/addChatRoomMember.do";
    private static String delChatRoomMemberUrl = ImCore.appId + "/im/chatroom/delChatRoomMember.do";
    private static String findChatRoomMemberUrl = ImCore.appId + "/im/chatroom/findChatRoomMember.do";
    private static String dismissChatRoomUrl = ImCore.appId + "/im/chatroom/dismissChatRoom.do";
    private static String smallProgramListUrl = ImCore.appId + "/im/smallprogram/list.do";

    /**
     * Public and non-final, so any class can read or reassign these two; findPmTypeIndex and
     * inqueryMemberGroupInfo read the field at call time, so a reassignment takes effect on their
     * next call.
     */
    public static String findPmTypeIndexUrl = ImCore.appId + "/member/findPmTypeIndex.do";
    public static String inqueryMemberGroupInfoUrl = ImCore.appId + "/member/inqueryMemberGroupInfo.do";
    protected static String modifyMemberInfoUrl = ImCore.appId + "/member/modifyMemberInfo.do";
    protected static String changePmTypeAppBatchUrl = ImCore.appId + "/member/changePmTypeAppBatch.do";


    /**
     * Declared final, unlike the fields above, so these three addresses cannot be reassigned after
     * class initialisation.
     */
    public static final String findShopTerminalListUrl = ImCore.appId + "/imh5/friendsjob/findShopTerminalList.do";
    public static final String unreadPersonCountUrl = ImCore.appId + "/imh5/index/unreadPersonCount.do";
    public static final String updateThirdHaveReadUrl = ImCore.appId + "/imh5/index/updateThirdHaveRead.do";

    //取消聊天到个人朋友圈界面
    public static final String toCancelChatInfoUrl = ImCore.appId + "/imh5/index/toCancelChatInfo.do";

    /**
     * 取消聊天到个人朋友圈界面
     * @param code
     * @param noWxGm
     * @param memberNoGm
     * @param callback
     */
    public static void cancelChat(String code, String noWxGm, String memberNoGm, OkHttpCallback callback) {
        // Sends code, noWxGm and memberNoGm unchanged under the same parameter names; no argument
        // is checked here, so empty or null values are handed to the builder as they are.
        CommonParams.create()
                .addParam("code", code)
                .addParam("noWxGm", noWxGm)
                .addParam("memberNoGm", memberNoGm)
                .url(toCancelChatInfoUrl)
                .build()
                .execute(callback);
    }

    /**
     * 联系人列表
     *
     * @param merchantNo 商户标识Id
     * @param version    最后更新时间
     * @param start      页码
     * @param limit      行数
     * @param callback   回调监听
     */
    public static void findFriends(String merchantNo,
                                   String memberNoGm,
                                   String noWxGm,
                                   String version,
                                   int start,
                                   int limit,
                                   OkHttpCallback callback) {

        // Paging values are sent as decimal text, e.g. start 0 and limit 20 go out as "0" and
        // "20"; their range is not checked, so a negative value reaches the server as it is.
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .addParam("memberNoGm", memberNoGm)
                .addParam("noWxGm", noWxGm)
                .addParam("version", version)
                .addParam("start", String.valueOf(start))
                .addParam("limit", String.valueOf(limit))
                .url(findFriendsUrl)
                .build()
                .execute(callback);
    }

    /**
     * 获取表情包信息
     *
     * @param version
     * @param callback
     */
    public static void findEmojiPackage(String version, OkHttpCallback callback) {
        // Sends only version, beside the headers that CommonParams.create() adds.
        CommonParams.create()
                .addParam("version", version)
                .url(findEmojiPackageUrl)
                .build()
                .execute(callback);
    }

    /**
     * 上传文件
     *
     * @param merchantNo 商户唯一标识
     * @param memberNoGm 用户唯一标识
     * @param file       file
     * @param callback   回调监听
     */
    public static void uploadFile(String merchantNo, String memberNoGm, File file, OkHttpCallback callback) {
        // Attaches the file under the part name file, with its own name as the file name, beside
        // two text fields; a null file fails with a NullPointerException at getName() before any
        // request is built.
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .addParam("memberNoGm", memberNoGm)
                .addFile("file", file.getName(), file)
                .url(uploadFileUrl)
                .build()
                .timeout(5 * 60 * 1000L)
                .execute(callback);
    }


    /**
     * 朋友圈列表
     *
     * @param noWxShop
     * @param noWx
     * @param memberNoGm
     * @param optFlag
     * @param start
     * @param limit
     * @param callback
     */
    public static void findFriendsInfoList(String noWxShop,
                                           String noWx,
                                           String memberNoGm,
                                           String optFlag,
                                           int start,
                                           int limit,
                                           OkHttpCallback callback) {
        // start and limit become decimal strings, while noWx and optFlag pass through unchanged,
        // which lets the shop-only variant below send them as empty strings.
        CommonParams.create()
                .addParam("noWxShop", noWxShop)
                .addParam("noWx", noWx)
                .addParam("memberNoGm", memberNoGm)
                .addParam("optFlag", optFlag)
                .addParam("start", String.valueOf(start))
                .addParam("limit", String.valueOf(limit))
                .url(findFriendsInfoListUrl)
                .build()
                .execute(callback);
    }


    /**
     * 朋友圈列表
     *
     * @param noWxShop
     * @param memberNoGm
     * @param start
     * @param limit
     * @param callback
     */
    public static void findFriendsInfoListByShop(String noWxShop,
                                                 String memberNoGm,
                                                 int start,
                                                 int limit,
                                                 OkHttpCallback callback) {
        // Delegates with empty strings for noWx and optFlag, so the request equals
        // findFriendsInfoList called with those two arguments empty.
        findFriendsInfoList(noWxShop, "", memberNoGm, "", start, limit, callback);
    }

    /**
     * 获取终端信息
     *
     * @param noWxShop
     * @param callback
     */
    public static void findTerminalInfo(String noWxShop, OkHttpCallback callback) {
        // Sends only noWxShop, beside the common headers.
        CommonParams.create()
                .addParam("noWxShop", noWxShop)
                .url(findTerminalInfoUrl)
                .build()
                .execute(callback);
    }

    /**
     * 用户点赞或取消
     *
     * @param friendsId
     * @param nickName
     * @param userName
     * @param callback
     */
    public static void addLikeRequest(String friendsId, String nickName, String userName, OkHttpCallback callback) {
        // No like-or-unlike flag is sent; only friendsId, nickName and userName go out.
        CommonParams.create()
                .addParam("friendsId", friendsId)
                .addParam("nickName", nickName)
                .addParam("userName", userName)
                .url(addLikeRequestUrl)
                .build()
                .execute(callback);
    }

    /**
     * 添加评论
     *
     * @param friendsId
     * @param noWx
     * @param nickName
     * @param content
     * @param createTime
     * @param toUserName
     * @param toNickName
     * @param commentCode
     * @param callback
     */

    public static void addComment(String friendsId,
                                  String noWx,
                                  String nickName,
                                  String content,
                                  String createTime,
                                  String toUserName,
                                  String toNickName,
                                  String commentCode,
                                  OkHttpCallback callback) {
        CommonParams.create()
                .addParam("friendsId", friendsId)
                .addParam("noWx", noWx)
                .addParam("nickName", nickName)
                .addParam("content", content)
                .addParam("createTime", createTime)
                .addParam("tousername", toUserName)
                .addParam("tonickname", toNickName)
                .addParam("commentCode", commentCode)
                .url(addCommentUrl)
                .build()
                .execute(callback);
    }

    /**
     * 朋友圈未读消息
     *
     * @param noWxShop
     * @param memberNoGm
     * @param callback
     */
    public static void loadNoReadFriendsCount(String noWxShop,
                                              String memberNoGm,
                                              OkHttpCallback callback) {
        // Takes the same two parameters as loadInteractMessageCount but calls the
        // unread-feed-count address.
        CommonParams.create()
                .addParam("noWxShop", noWxShop)
                .addParam("memberNoGm", memberNoGm)
                .url(loadNoReadFriendsCountUrl)
                .build().execute(callback);
    }

    /**
     * 常用话术
     *
     * @param merchantNo
     * @param content
     * @param callback
     */
    public static void searchWords(String merchantNo, String content, OkHttpCallback callback) {
        // Adds the search text as content on top of the merchantNo that findWords and selectWords
        // also send; each of the three calls a different address.
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .addParam("content", content)
                .url(wordsSearchUrl).build().execute(callback);
    }

    /**
     * 常用话术
     *
     * @param merchantNo
     * @param callback
     */
    public static void findWords(String merchantNo, OkHttpCallback callback) {
        // Takes the same single argument as selectWords; the two differ only in the address they
        // call.
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .url(findWordsUrl).build().execute(callback);
    }

    /**
     * 常用话术
     *
     * @param merchantNo
     * @param callback
     */
    public static void selectWords(String merchantNo, OkHttpCallback callback) {
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .url(wordsSelectUrl)
                .build().execute(callback);
    }

    /**
     * 朋友圈互动消息数量
     *
     * @param noWxShop
     * @param memberNoGm
     * @param callback
     */
    public static void loadInteractMessageCount(String noWxShop,
                                                String memberNoGm,
                                                OkHttpCallback callback) {
        CommonParams.create()
                .addParam("noWxShop", noWxShop)
                .addParam("memberNoGm", memberNoGm)
                .url(loadInteractMessageCountUrl)
                .build()
                .execute(callback);
    }

    /**
     * 朋友圈互动消息列表
     *
     * @param noWxShop
     * @param memberNoGm
     * @param start
     * @param limit
     * @param callback
     */
    public static void messageList(String noWxShop,
                                   String memberNoGm,
                                   int start,
                                   int limit,
                                   OkHttpCallback callback) {
        // Paged like findFriendsInfoList: start 1 and limit 10 go out as "1" and "10".
        CommonParams.create()
                .addParam("noWxShop", noWxShop)
                .addParam("memberNoGm", memberNoGm)
                .addParam("start", String.valueOf(start))
                .addParam("limit", String.valueOf(limit))
                .url(messageListUrl)
                .build()
                .execute(callback);
    }


    /**
     * 朋友圈详情
     *
     * @param code
     * @param callback
     */
    public static void getFriendsInfo(String code,
                                      OkHttpCallback callback) {
        // Sends only code, beside the common headers.
        CommonParams.create()
                .addParam("code", code)
                .url(getFriendsInfoUrl)
                .build()
                .execute(callback);
    }

    /**
     * 下载朋友圈图片
     *
     * @param noWx
     * @param picUrl
     * @param friendsId
     * @param callback
     */
    public static void downloadFriendsPic(String noWx, String picUrl, String friendsId,
                                          OkHttpCallback callback) {
        // Makes one request carrying picUrl as a text parameter and writes nothing to storage
        // itself, so any download result arrives only through callback.
        CommonParams.create()
                .addParam("noWx", noWx)
                .addParam("picUrl", picUrl)
                .addParam("friendsId", friendsId)
                .url(toDownloadUrl)
                .build()
                .execute(callback);
    }

    public static void findClientFollow(String merchantNo, String memberNo, OkHttpCallback callback) {
        // The member goes out under the key memberNo, not memberNoGm as in most other calls here.
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .addParam("memberNo", memberNo)
                .url(findClientFollowUrl)
                .build()
                .execute(callback);
    }

    public static void findChatRoomMember(String roomCode, String noWxGm, OkHttpCallback callback) {
        // memberNoGm is not an argument: it is read from ImCore's current user info on each call,
        // so it follows whichever user is set there when the method runs.
        String memberNoGm = ImCore.getUserInfo().getMemberNoGuid();
        CommonParams.create()
                .addParam("roomCode", roomCode)
                .addParam("noWxGm", noWxGm)
                .addParam("memberNoGm", memberNoGm)
                .url(findChatRoomMemberUrl)
                .build()
                .execute(callback);
    }

    public static void addChatRoomMember(String chatRoomName, String noWxGm, String userNames, String nickNames, OkHttpCallback callback) {
        // The current user's noWx goes out as noWxZk while noWxGm comes from the caller, so here
        // the two may differ, unlike in delChatRoomMember.
        String noWxZk = ImCore.getUserInfo().getNoWx();
        CommonParams.create()
                .addParam("chatRoomName", chatRoomName)
                .addParam("userNames", userNames)
                .addParam("nickNames", nickNames)
                .addParam("noWxZk", noWxZk)
                .addParam("noWxGm", noWxGm)
                .url(addChatRoomMemberUrl)
                .build()
                .execute(callback);
    }

    public static void delChatRoomMember(String chatRoomName, String userNames, String nickNames, OkHttpCallback callback) {
        // Both noWxZk and noWxGm get the current user's noWx; the caller can set neither.
        String noWx = ImCore.getUserInfo().getNoWx();
        CommonParams.create()
                .addParam("chatRoomName", chatRoomName)
                .addParam("userNames", userNames)
                .addParam("nickNames", nickNames)
                .addParam("noWxZk", noWx)
                .addParam("noWxGm", noWx)
                .url(delChatRoomMemberUrl)
                .build()
                .execute(callback);
    }

    public static void dismissChatRoom(String chatRoomName, OkHttpCallback callback) {
        // Like delChatRoomMember, sends the current user's noWx as both noWxZk and noWxGm; only
        // the room name comes from the caller.
        String noWx = ImCore.getUserInfo().getNoWx();
        CommonParams.create()
                .addParam("chatRoomName", chatRoomName)
                .addParam("noWxZk", noWx)
                .addParam("noWxGm", noWx)
                .url(dismissChatRoomUrl)
                .build()
                .execute(callback);
    }

    public static void findChatRoom(String merchantNo, String memberNoGm, String shopNo, int start, int limit, String noWx, OkHttpCallback callback) {
        // The caller's noWx fills both noWxZk and noWxGm; start and limit go out as decimal
        // strings.
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .addParam("memberNoGm", memberNoGm)
                .addParam("shopNo", shopNo)
                .addParam("noWxZk", noWx)
                .addParam("noWxGm", noWx)
                .addParam("start", String.valueOf(start))
                .addParam("limit", String.valueOf(limit))
                .url(findChatRoomUrl).build().execute(callback);
    }

    public static void smallProgramList(String merchantNo, int start, int limit, OkHttpCallback callback) {
        // Paged by merchant only; start and limit are turned into strings the same way as in the
        // other list calls.
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .addParam("start", String.valueOf(start))
                .addParam("limit", String.valueOf(limit))
                .url(smallProgramListUrl)
                .build()
                .execute(callback);
    }

    public static void findPmTypeIndex(String merchantNo, String memberNoGm, OkHttpCallback callback) {
        // Reads the public findPmTypeIndexUrl at call time, so the request goes to whatever that
        // field holds then.
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .addParam("memberNoGm", memberNoGm)
                .url(findPmTypeIndexUrl)
                .build()
                .execute(callback);
    }

    public static void inqueryMemberGroupInfo(String merchantNo, OkHttpCallback callback) {
        CommonParams.create()
                .addParam("merchantNo", merchantNo)
                .url(inqueryMemberGroupInfoUrl)
                .build()
                .execute(callback);
    }

    public static void changePmTypeAppBatch(String pmTypeName, String pmTypeCode, String codePms, OkHttpCallback callback) {
        // The signature order is name, code, then codePms, while the parameters are added as name,
        // codePms, code; since all three are strings, callers must follow the signature order,
        // because a swap still compiles.
        CommonParams.create()
                .addParam("pmTypeName", pmTypeName)
                .addParam("codePms", codePms)
                .addParam("pmTypeCode", pmTypeCode)
                .url(changePmTypeAppBatchUrl)
                .build()
                .execute(callback);
    }
}
