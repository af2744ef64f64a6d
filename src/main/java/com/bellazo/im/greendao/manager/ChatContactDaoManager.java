/*
 * Stores and reads the local contact table through greenDAO, where each row is keyed in practice
 * by the current user's memberNoGuid (memberNoGm) together with a noWx or memberNo. The query
 * methods narrow rows to those whose zkWx matches the signed-in account's noWx, and they drop
 * group chats, whose noWx ends in "@chatroom". The add methods first read any stored row for the
 * same noWx so that its pmTypeCode, a "#"-joined list of "noWx:memberNo" entries, can be extended
 * rather than lost. They then write with insertOrReplace. The update and delete methods find their
 * target through the query methods, so the same zkWx filter governs what they can touch.
 */
package com.bellazo.im.greendao.manager;

import android.text.TextUtils;

import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.gen.WxContactInfoDao;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.GroupChatMemberEntity;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.utils.PinyinUtil;
import com.bellazo.im.ui.view.grouping.IMTypeInfo;
import com.bellazo.network.bean.dto.chat.ChatInfoRequest;
import com.bellazo.network.bean.dto.chatroom.CreateChatRoomResponse;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.bellazo.network.bean.dto.friends.AddFriendResult;
import com.bellazo.network.bean.dto.friends.SyncWxInfoResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state of its own: every call fetches its DAO from the ImGreenDaoManager singleton,
 * using the readable session for queries and the writable one for writes.
 */
public class ChatContactDaoManager {
    public static WxContactInfoDao getWriteDao() {
        return ImGreenDaoManager.getInstance().getWritableDaoSession().getWxContactInfoDao();
    }
    public static WxContactInfoDao getReadDao(){
        return ImGreenDaoManager.getInstance().getReadableDaoSession().getWxContactInfoDao();
    }

    public static List<WxContactInfo> queryAllList(String oneWxId) {
        List<WxContactInfo> localWxContactList = new ArrayList<>();
        // An empty oneWxId skips the query and returns the empty list, so callers never get null.
        if (!TextUtils.isEmpty(oneWxId)) {
            localWxContactList = getReadDao().queryBuilder()
                    .where(WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                    .list();
            if (localWxContactList == null)
                localWxContactList = new ArrayList<>();
        }
        return localWxContactList;
    }

    /**
     * Returns only this account's one-to-one contacts; both arguments must be non-empty, otherwise
     * the result is an empty list.
     */
    public static List<WxContactInfo> queryAllList(String oneWxId, String myNoWx) {
        List<WxContactInfo> localWxContactList = new ArrayList<>();
        if (!TextUtils.isEmpty(oneWxId) && !TextUtils.isEmpty(myNoWx)) {
            localWxContactList = getReadDao().queryBuilder()
                    .where(WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                    .list();
            if (localWxContactList == null)
                localWxContactList = new ArrayList<>();
            else {
                //移除群聊以及不属于我的联系人
                Iterator<WxContactInfo> iterator = localWxContactList.iterator();
                while (iterator.hasNext()) {
                    WxContactInfo wxContactInfo = iterator.next();
                    String zkWx = wxContactInfo.getZkWx();
                    // A row is dropped when it has no noWx, is a group chat, has no owner account,
                    // or belongs to another account; for example, with myNoWx "b", rows with zkWx
                    // "a" or noWx "x@chatroom" are removed.
                    if (TextUtils.isEmpty(wxContactInfo.getNoWx()) ||
                            wxContactInfo.getNoWx().endsWith("@chatroom") ||
                            TextUtils.isEmpty(zkWx) ||
                            !zkWx.equals(myNoWx)) {
                        iterator.remove();
                    }
                }
            }
        }

        return localWxContactList;
    }

    /**
     * The argument is matched against the NoWx column, scoped to the current user's memberNoGuid;
     * without a signed-in user the result is null.
     */
    public static WxContactInfo queryWxContactInfo(String noWx_oneWxId) {
        //获取群聊中自己的信息
        UserInfo2 userInfo2 = ImCore.getUserInfo();
        if(userInfo2 != null) {
            //当前一账号的wxId
            String oneWxId = userInfo2.getMemberNoGuid();
            String myNoWx = userInfo2.getNoWx();
            WxContactInfo wxContactInfo = getReadDao().queryBuilder()
                    .where(WxContactInfoDao.Properties.NoWx.eq(noWx_oneWxId), WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                    .unique();
            if (wxContactInfo != null) {
                // A row owned by this account is returned unchanged; other rows are returned only
                // in the group-chat case below.
                if (myNoWx.equals(wxContactInfo.getZkWx())) {
                    return wxContactInfo;
                } else {
                    String codePm = wxContactInfo.getPmTypeCode();
                    String noWx = wxContactInfo.getNoWx();
                    // For a group chat owned by another account, pmTypeCode is searched for this
                    // account's own "noWx:memberNo" entry, e.g. "a:100#b:200" with myNoWx "b"
                    // finds "b:200".
                    if (noWx.endsWith("@chatroom")) {
                        if (!TextUtils.isEmpty(codePm) && codePm.contains(myNoWx)) {
                            String[] split = codePm.split("#");
                            for (String s : split) {
                                if (s.startsWith(myNoWx.concat(":"))) {
                                    //更新群聊中自己为自己的信息
                                    wxContactInfo.setMemberNo(s.split(":")[1]);
                                    wxContactInfo.setCodePm(wxContactInfo.getNewCodePm().concat("#").concat(myNoWx));
                                    return wxContactInfo;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Null is returned when there is no signed-in user, when memberNo is empty, when no row
     * matches, or when the row's zkWx differs from the current account's noWx.
     */
    public static WxContactInfo queryWxContactInfoByMemberNo(String memberNo) {
        UserInfo2 userInfo2 = ImCore.getUserInfo();
        if(userInfo2 == null || TextUtils.isEmpty(memberNo))
            return null;
        //当前一账号的wxId
        String oneWxId = userInfo2.getMemberNoGuid();
        String myNoWx = userInfo2.getNoWx();
        WxContactInfo wxContactInfo = getReadDao().queryBuilder()
                .where(WxContactInfoDao.Properties.MemberNo.eq(memberNo), WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                .unique();
        if (wxContactInfo != null) {
            String zkWx = wxContactInfo.getZkWx();
            if (!TextUtils.isEmpty(zkWx) && myNoWx.equals(zkWx)) {
                return wxContactInfo;
            }
        }
        return null;
    }

    /**
     * Same lookup as queryWxContactInfoByMemberNo, except that ownership is checked against the
     * noWx argument instead of the signed-in account's noWx.
     */
    public static WxContactInfo queryContactByNoWxGmMemberNo(String noWx, String memberNo) {
        UserInfo2 userInfo2 = ImCore.getUserInfo();
        if(userInfo2 == null || TextUtils.isEmpty(memberNo))
            return null;
        //当前一账号的wxId
        String oneWxId = userInfo2.getMemberNoGuid();
        WxContactInfo wxContactInfo = getReadDao().queryBuilder()
                .where(WxContactInfoDao.Properties.MemberNo.eq(memberNo), WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                .unique();
        if (wxContactInfo != null) {
            String zkWx = wxContactInfo.getZkWx();
            if (!TextUtils.isEmpty(zkWx) && noWx.equals(zkWx)) {
                return wxContactInfo;
            }
        }
        return null;
    }

    /**
     * The version is returned as a string, and "0" stands for "nothing stored" whenever an
     * argument is empty or no row survives the filter.
     */
    public static String queryLocalMaxVersion(String oneWxId, String myNoWx) {
        if (!TextUtils.isEmpty(oneWxId) && !TextUtils.isEmpty(myNoWx)) {
            // Sorting descending before filtering matters: the iterator removal keeps order, so
            // the first remaining row holds the highest version, e.g. versions 9 (group chat), 7
            // (own), 5 (own) give "7".
            List<WxContactInfo> localWxContactList = getReadDao().queryBuilder()
                    .where(WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                    .orderDesc(WxContactInfoDao.Properties.Version)
                    .list();
            if (localWxContactList == null || localWxContactList.size() == 0) {
                return "0";
            }

            //移除群聊以及不属于我的联系人
            Iterator<WxContactInfo> iterator = localWxContactList.iterator();
            while (iterator.hasNext()) {
                WxContactInfo wxContactInfo = iterator.next();
                String zkWx = wxContactInfo.getZkWx();
                if (TextUtils.isEmpty(wxContactInfo.getNoWx()) ||
                        wxContactInfo.getNoWx().endsWith("@chatroom") ||
                        TextUtils.isEmpty(zkWx) ||
                        !zkWx.equals(myNoWx)) {
                    iterator.remove();
                }
            }
            //降序处理
            if (localWxContactList.size() > 0) {
                return String.valueOf(localWxContactList.get(0).getVersion());
            }
        }
        return "0";
    }

    public static void addWxContactInfoForGroup(GroupChatMemberEntity groupChatMemberEntity) {
        // Unlike the query methods, this dereferences ImCore.getUserInfo() without a null check,
        // so a signed-in user is a precondition.
        String oneWxId = ImCore.getUserInfo().getMemberNoGuid();
        WxContactInfo query = getReadDao().queryBuilder()
                .where(WxContactInfoDao.Properties.NoWx.eq(groupChatMemberEntity.getChatRoomName()), WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                .unique();
        // The row is rebuilt from the entity. Apart from pmTypeCode, nothing from the stored row
        // carries over, so fields not set here, such as version, are left as the new object's
        // defaults; zkWx is the terminal's account, as queryContactByNoWxGmMemberNo reads it.
        WxContactInfo wxContactInfo = new WxContactInfo();
        wxContactInfo.setZkWx(ImCore.getUserInfo().getNoWx());
        wxContactInfo.setAlias(groupChatMemberEntity.getChatRoomName());
        wxContactInfo.setNoWx(groupChatMemberEntity.getChatRoomName());
        wxContactInfo.setHeadAddress(groupChatMemberEntity.getHeadUrl());
        wxContactInfo.setMemberNo(groupChatMemberEntity.getCode());
        wxContactInfo.setMemberName(groupChatMemberEntity.getRoomNickName());
        wxContactInfo.setCreateTime(System.currentTimeMillis());
        wxContactInfo.setMemberNoGm(ImCore.getUserInfo().getMemberNoGuid());
        // codePm is reset to "#" plus noWxZk, and any earlier codePm is not kept.
        wxContactInfo.setCodePm("#".concat(groupChatMemberEntity.getNoWxZk()));

        // pmTypeCode merge: a stored "a:1" with noWxZk "b" and code "2" becomes "a:1#b:2". If the
        // stored string already contains "b" anywhere it is kept as is, and with nothing stored it
        // becomes "b:2".
        if (query != null && !TextUtils.isEmpty(query.getPmTypeCode())) {
            String pmTypeCode = query.getPmTypeCode();
            if (!pmTypeCode.contains(groupChatMemberEntity.getNoWxZk())) {
                wxContactInfo.setPmTypeCode(pmTypeCode.concat("#").concat(groupChatMemberEntity.getNoWxZk()).concat(":").concat(groupChatMemberEntity.getCode()));
            } else {
                wxContactInfo.setPmTypeCode(query.getPmTypeCode());
            }

        } else {
            wxContactInfo.setPmTypeCode(groupChatMemberEntity.getNoWxZk().concat(":").concat(groupChatMemberEntity.getCode()));
        }

        getWriteDao().insertOrReplace(wxContactInfo);
    }

    /**
     * Unlike the group variant, this reuses the stored row when one exists, so its id and any
     * fields not set below, such as version and codePm, carry over.
     */
    public static void addWxContactInfo(ChatContentEntity chatContentEntity) {
        String oneWxId = ImCore.getUserInfo().getMemberNoGuid();
        WxContactInfo query = getReadDao().queryBuilder()
                .where(WxContactInfoDao.Properties.NoWx.eq(chatContentEntity.getNoWx()), WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                .unique();
        WxContactInfo wxContactInfo = query != null ? query : new WxContactInfo();
        wxContactInfo.setAlias(chatContentEntity.getAlias());
        wxContactInfo.setNoWx(chatContentEntity.getNoWx());
        wxContactInfo.setHeadAddress(chatContentEntity.getHeadUrl());
        wxContactInfo.setMemberNo(chatContentEntity.getMemberNo());
        wxContactInfo.setMemberName(chatContentEntity.getRoomNickName());
        wxContactInfo.setCreateTime(System.currentTimeMillis());
        wxContactInfo.setMemberNoGm(ImCore.getUserInfo().getMemberNoGuid());
        // zkWx comes from the entity's noWxGm, which is also the owner key appended to pmTypeCode
        // below.
        wxContactInfo.setZkWx(chatContentEntity.getNoWxGm());

        // The merge works as in addWxContactInfoForGroup, keyed by noWxGm and memberNo; the
        // contains test is a substring check on the whole pmTypeCode.
        if (query != null && !TextUtils.isEmpty(query.getPmTypeCode())) {
            String pmTypeCode = query.getPmTypeCode();
            if (!pmTypeCode.contains(chatContentEntity.getNoWxGm())) {
                wxContactInfo.setPmTypeCode(pmTypeCode.concat("#").concat(chatContentEntity.getNoWxGm()).concat(":").concat(chatContentEntity.getMemberNo()));
            } else {
                wxContactInfo.setPmTypeCode(query.getPmTypeCode());
            }

        } else {
            wxContactInfo.setPmTypeCode(chatContentEntity.getNoWxGm().concat(":").concat(chatContentEntity.getMemberNo()));
        }

        getWriteDao().insertOrReplace(wxContactInfo);
    }

    /**
     * A fresh object is built as in addWxContactInfoForGroup; only the stored pmTypeCode is
     * reused, and it is merged with the "noWxGm:code" entry.
     */
    public static void addWxContactInfo(CreateChatRoomResponse response) {
        String oneWxId = ImCore.getUserInfo().getMemberNoGuid();
        WxContactInfo query = getReadDao().queryBuilder()
                .where(WxContactInfoDao.Properties.NoWx.eq(response.getChatRoomName()), WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                .unique();
        WxContactInfo wxContactInfo = new WxContactInfo();
        wxContactInfo.setAlias(response.getChatRoomName());
        wxContactInfo.setNoWx(response.getChatRoomName());
        wxContactInfo.setHeadAddress(response.getHeadUrl());
        wxContactInfo.setMemberNo(response.getCode());
        wxContactInfo.setMemberName(response.getRoomNickName());
        wxContactInfo.setCreateTime(System.currentTimeMillis());
        wxContactInfo.setMemberNoGm(ImCore.getUserInfo().getMemberNoGuid());
        wxContactInfo.setCodePm("#".concat(response.getNoWxGm()));
        wxContactInfo.setZkWx(response.getNoWxGm());

        if (query != null && !TextUtils.isEmpty(query.getPmTypeCode())) {
            String pmTypeCode = query.getPmTypeCode();
            if (!pmTypeCode.contains(response.getNoWxGm())) {
                wxContactInfo.setPmTypeCode(pmTypeCode.concat("#").concat(response.getNoWxGm()).concat(":").concat(response.getCode()));
            } else {
                wxContactInfo.setPmTypeCode(query.getPmTypeCode());
            }

        } else {
            wxContactInfo.setPmTypeCode(response.getNoWxGm().concat(":").concat(response.getCode()));
        }

        getWriteDao().insertOrReplace(wxContactInfo);
    }

    /**
     * synchronized on the class serialises the read-modify-write only against other calls of this
     * method, since no other method here is synchronized.
     */
    public synchronized static void addWxContactInfo(ChatInfoRequest chatInfo) {
        String oneWxId = ImCore.getUserInfo().getMemberNoGuid();
        WxContactInfo query = getReadDao().queryBuilder()
                .where(WxContactInfoDao.Properties.NoWx.eq(chatInfo.getNoWx()), WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                .unique();
        // Reuses the stored row like the ChatContentEntity variant, but unlike it also resets
        // codePm to "#" plus noWxGm.
        WxContactInfo wxContactInfo = query != null ? query : new WxContactInfo();
        wxContactInfo.setAlias(chatInfo.getAlias());
        wxContactInfo.setNoWx(chatInfo.getNoWx());
        wxContactInfo.setHeadAddress(chatInfo.getHeadUrl());
        wxContactInfo.setMemberNo(chatInfo.getMemberNo());
        wxContactInfo.setMemberName(chatInfo.getRoomNickName());
        wxContactInfo.setCreateTime(System.currentTimeMillis());
        wxContactInfo.setMemberNoGm(ImCore.getUserInfo().getMemberNoGuid());
        wxContactInfo.setCodePm("#".concat(chatInfo.getNoWxGm()));
        wxContactInfo.setZkWx(chatInfo.getNoWxGm());

        if (query != null && !TextUtils.isEmpty(query.getPmTypeCode())) {
            String pmTypeCode = query.getPmTypeCode();
            if (!pmTypeCode.contains(chatInfo.getNoWxGm())) {
                wxContactInfo.setPmTypeCode(pmTypeCode.concat("#").concat(chatInfo.getNoWxGm()).concat(":").concat(chatInfo.getMemberNo()));
            } else {
                wxContactInfo.setPmTypeCode(query.getPmTypeCode());
            }

        } else {
            wxContactInfo.setPmTypeCode(chatInfo.getNoWxGm().concat(":").concat(chatInfo.getMemberNo()));
        }

        getWriteDao().insertOrReplace(wxContactInfo);
    }

    public static void addContact(AddFriendResult addFriendResult) {
        String oneWxId = ImCore.getUserInfo().getMemberNoGuid();
        WxContactInfo query = getReadDao().queryBuilder()
                .where(WxContactInfoDao.Properties.NoWx.eq(addFriendResult.getNoWx()), WxContactInfoDao.Properties.MemberNoGm.eq(oneWxId))
                .unique();
        // A new object is built, so fields not set here, such as zkWx and alias, keep the new
        // object's defaults. memberNoGm comes from the result rather than the signed-in user.
        WxContactInfo wxContactInfo = new WxContactInfo();
        wxContactInfo.setNoWx(addFriendResult.getNoWx());
        wxContactInfo.setCreateTime(new Date().getTime());
        wxContactInfo.setHeadAddress(addFriendResult.getHeadAddress());
        wxContactInfo.setMemberName(addFriendResult.getMemberName());
        wxContactInfo.setMemberNo(addFriendResult.getMemberNo());
        wxContactInfo.setMemberNoGm(addFriendResult.getMemberNoGm());
        wxContactInfo.setMobile(addFriendResult.getMobile());
        wxContactInfo.setNickNameRemarkLocal(addFriendResult.getNickNameRemarkLocal());
        wxContactInfo.setNickNameRemarkWx(addFriendResult.getNickNameRemarkWx());
        wxContactInfo.setSex(addFriendResult.getSex());
        wxContactInfo.setVersion(addFriendResult.getVersion());
        wxContactInfo.setNickNameWx(addFriendResult.getNickNameWx());
        //设置拼音和首字母
        String displayName = ContactNameUtil.getDisplayName(wxContactInfo);
        String allFullNamePinyin = PinyinUtil.toPinyinCompact(displayName);
        String allNamePinyin = PinyinUtil.toPinyin(displayName);
        wxContactInfo.setNamePinyin(allFullNamePinyin);
        wxContactInfo.setPingyinAll(allNamePinyin);

        wxContactInfo.setCodePm("#".concat(addFriendResult.getNoWxGm()));

        // pmTypeCode is merged from the stored row exactly as in the other add methods, keyed by
        // noWxGm and memberNo.
        if (query != null && !TextUtils.isEmpty(query.getPmTypeCode())) {
            String pmTypeCode = query.getPmTypeCode();
            if (!pmTypeCode.contains(addFriendResult.getNoWxGm())) {
                wxContactInfo.setPmTypeCode(pmTypeCode.concat("#").concat(addFriendResult.getNoWxGm()).concat(":").concat(addFriendResult.getMemberNo()));
            } else {
                wxContactInfo.setPmTypeCode(query.getPmTypeCode());
            }

        } else {
            wxContactInfo.setPmTypeCode(addFriendResult.getNoWxGm().concat(":").concat(addFriendResult.getMemberNo()));
        }

        getWriteDao().insertOrReplace(wxContactInfo);
    }

    /**
     * 更新好友信息
     */
    public static void updateWxContactInfo(SyncWxInfoResponse syncWxInfoResponse, String oneWxId, String myNoWx) {
        // The row is found through the signed-in account, not through the oneWxId and myNoWx
        // arguments. Those two are used only afterwards, to reload the contact list for the
        // session refresh.
        WxContactInfo wxContactInfo = queryWxContactInfoByMemberNo(syncWxInfoResponse.getMemberNo());
        if (wxContactInfo != null) {
            wxContactInfo.setAlias(syncWxInfoResponse.getAlias());
            wxContactInfo.setNickNameWx(syncWxInfoResponse.getNickNameWx());
            wxContactInfo.setHeadAddress(syncWxInfoResponse.getHeadAddress());
            wxContactInfo.setSex(syncWxInfoResponse.getSex());
            wxContactInfo.setVersion(syncWxInfoResponse.getVersion());
            // Only alias, nickname, head address, sex and version are copied from the sync
            // response. The write comes before the reload so that the refreshed sessions see the
            // new values.
            getWriteDao().update(wxContactInfo);
            //更新所有会话窗口信息
            List<WxContactInfo> localWxContactList = queryAllList(oneWxId, myNoWx);
            ChatSessionDaoManager.updateAllSessionsWhenContactChanged(localWxContactList, oneWxId, myNoWx);
        }
    }

    /**
     *批量更新列表
     */
    public static void updateContractInfoList(List<WxContactInfo> wxContactInfoList) {
        // Writes the whole list in one transaction, inserting rows whose key is new and replacing
        // the rest.
        getWriteDao().insertOrReplaceInTx(wxContactInfoList);
    }

    /**
     * 更新好友分组信息
     */
    public static void updateContractInfoByMember(String memberNo, IMTypeInfo typeInfo) {
        // The row must belong to the signed-in account; otherwise nothing is written.
        WxContactInfo wxContactInfo = queryWxContactInfoByMemberNo(memberNo);
        if (wxContactInfo != null) {
            // The whole pmTypeCode string is replaced by the group's code, including any
            // "noWx:memberNo" entries the add methods merged into it.
            wxContactInfo.setPmTypeCode(typeInfo.getCode());
            wxContactInfo.setPmTypeName(typeInfo.getTypeName());
            getWriteDao().insertOrReplaceInTx(wxContactInfo);
        }
    }

    public static void updateContractGroupType(ArrayList<WxContactInfo> wxContactInfoList,IMTypeInfo typeInfo){
        // A null typeInfo leaves the list untouched. Otherwise every item is relabelled in memory
        // first and then saved in a single batch.
        if(typeInfo != null) {
            for (WxContactInfo wxContactInfo : wxContactInfoList) {
                wxContactInfo.setPmTypeName(typeInfo.getTypeName());
                wxContactInfo.setPmTypeCode(typeInfo.getCode());
            }
            updateContractInfoList(wxContactInfoList);
        }
    }

    public static void updateContract(WxContactInfo contractInfo) {
        // contractInfo's memberNo finds the stored row; contractInfo itself is then written.
        WxContactInfo wxContactInfo = queryWxContactInfoByMemberNo(contractInfo.getMemberNo());
        if (wxContactInfo != null) {
            // Copying the stored id makes update() target that row; the caller's object is
            // modified, and all of its fields, set or not, are written.
            contractInfo.setId(wxContactInfo.getId());
            getWriteDao().update(contractInfo);
        }
    }

    public static void delWxContactInfo(String wxId) {
        // Deletion goes through queryWxContactInfo, so only a row owned by this account, or a
        // group chat listing this account in pmTypeCode, can be removed; an unmatched id is
        // ignored.
        WxContactInfo wxContactInfo = queryWxContactInfo(wxId);
        if (wxContactInfo != null) {
            getWriteDao().delete(wxContactInfo);
        }
    }

    public static void delWxContactInfo(String noWx, String oneWxId) {
        // The second argument is passed as the memberNo to look up among the signed-in user's
        // rows. The row is deleted only when its zkWx equals noWx.
        WxContactInfo wxContactInfo = queryContactByNoWxGmMemberNo(noWx, oneWxId);
        if (wxContactInfo != null) {
            getWriteDao().delete(wxContactInfo);
        }
    }

    /**
     * 删除好友列表
     */
    public static void delContacts(List<WxContactInfo> wxContactInfos) {
        // A null list is ignored; otherwise all given rows are deleted in one transaction.
        if (wxContactInfos != null) {
            getWriteDao().deleteInTx(wxContactInfos);
        }
    }
}
