package com.ixteren.chat;

/**
 * Addresses of the company's server. Host and HTTP port are the system properties "backend.host"
 * and "backend.port"; by default they point at this machine, where the backend stand-in
 * (stubs/com/ixteren/backend) answers. The socket server is on the same host, at NettyClient's
 * port. URLs with ":app_id" are completed with the member's app id by their callers.
 */
public class ServerConfig {

    public static String host = System.getProperty("backend.host", "127.0.0.1");

    public static int port = Integer.getInteger("backend.port", 18080);

    /**
     * Base of relative media paths and of the update check.
     */
    public static String webBase = "http://" + host + ":" + port + "/";

    /**
     * Base of the IM API: ImApi appends its paths to it.
     */
    public static String apiBase = webBase + "juke";

    private static String dealBase = webBase + "deal/api/v1.0/apps/:app_id/";

    // 登录
    public static String loginUrl = apiBase + "/user/login.do";
    public static String switchTerminalUrl = apiBase + "/user/switchTerminal.do";

    // 聊天记录、聊天追踪、统计
    public static String chatInfosUrl = dealBase + "chat_infos";
    public static String searchChatInfosUrl = dealBase + "chat_infos/search";
    public static String chatCustomersUrl = dealBase + "chat_customers";
    public static String membersUrl = dealBase + "members";
    public static String summaryUrl = dealBase + "summary";
    public static String memberSummaryUrl = dealBase + "members/:kuick_user_id/summary";
    public static String reportUrl = dealBase + "report";
    public static String memberReportUrl = dealBase + "members/:kuick_user_id/report";
    public static String rankingListUrl = dealBase + "ranking_list";
    public static String terminalsUrl = dealBase + "terminals";
    public static String linkViewCountsUrl = webBase + "deal/api/v1.0/links/view_counts";

    // 个人资料、名片、意见反馈
    public static String userUpdateUrl = webBase + "deal/api/v1.0/user/update";
    public static String imagesUrl = dealBase + "images";
    public static String updateGuidOrManagerUrl = apiBase + "/member/updateGuidOrManager.do";
    public static String findGuidCardUrl = apiBase + "/member/findGuidCard.do";
    public static String addSuggestUrl = apiBase + "/suggest/addSuggest.do";

    // 客户认领
    public static String autoClaimUrl = apiBase + "/claim/autoClaim.do";
    public static String claimExistUrl = apiBase + "/claim/claimExist.do";
    public static String cancelBindFriendsUrl = apiBase + "/claim/cancelBindFriends.do";
    public static String findMemberClaimPageUrl = apiBase + "/claim/findMemberClaimPage.do";
    public static String claimMembersUrl = apiBase + "/claim/claimMembers.do";

    // 客户资料
    public static String findPmInfoAllUrl = apiBase + "/member/findPmInfoAll.do";
    public static String modifyMemberInfoUrl = apiBase + "/member/modifyMemberInfo.do";
    public static String inqueryMemberGroupInfoUrl = apiBase + "/member/inqueryMemberGroupInfo.do";
    public static String findPmLabelListByMerchantNoUrl = apiBase + "/member/findPmLabelListByMerchantNo.do";

    // 朋友圈
    public static String uploadZipFilesUrl = apiBase + "/friendsPic/uploadZipFiles.do";
    public static String addFriendsUrl = apiBase + "/firend/addFriends.do";

    // 活动中心、优惠券
    public static String findActivitysUrl = apiBase + "/activity/findActivitys.do";
    public static String addActivityForShareUrl = apiBase + "/activity/addActivityForShare.do";
    public static String activeIntegralUrl = apiBase + "/activity/activeIntegral.do";
    public static String couponUseUrl = apiBase + "/coupon/couponUse.do";

    /**
     * App id of the update check; empty skips the check.
     */
    public static String getAppId2() {
        return "chat-android";
    }
}
