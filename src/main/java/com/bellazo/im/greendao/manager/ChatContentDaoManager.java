/*
 * Stores, updates and reads chat message rows (ChatContentEntity) through greenDAO. Most queries
 * are limited to the current account's member GUID, read from ImCore.getUserInfo(). Writes go
 * through the writable DAO session and reads through the readable one, and both are fetched from
 * the ImGreenDaoManager singleton on each call. Saving a message can trigger a resource download
 * for conversations not on screen. Lookups by message id either return the stored row or build an
 * unsaved one flagged for local saving. Without user info, the account-scoped methods skip their
 * work or return an empty list, null, 0 or -1, except the ChatEntity lookup, which builds a new
 * entity.
 */
package com.bellazo.im.greendao.manager;

import android.text.TextUtils;

import com.liuke.entity.ChatEntity;
import com.bellazo.common.log.LogUtil;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.gen.ChatContentEntityDao;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.entity.ChatContentType;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatContentDaoManager {
    private static final String TAG = "ChatContentDaoManager";


    public static ChatContentEntityDao getWriteDao() {
        return ImGreenDaoManager.getInstance().getWritableDaoSession().getChatContentEntityDao();
    }

    public static ChatContentEntityDao getReadDao() {
        return ImGreenDaoManager.getInstance().getReadableDaoSession().getChatContentEntityDao();
    }

    /**
     * Rows with an empty message id are ignored entirely. Otherwise insertOrReplace overwrites any
     * row with the same key, so saving the same message twice keeps one row. A resource download
     * is requested only when the user is not currently chatting with this message's contact
     * (noWx).
     */
    public static void insertChatContent(ChatContentEntity data) {
        if (!TextUtils.isEmpty(data.getMsgID())) {
            LogUtil.logFormatted(TAG, "保存数据：" + data.getMsgID() + "------state:" + data.getChatContentState());
            getWriteDao().insertOrReplace(data);
            if (!ChatUtils.isChattingWith(data.getNoWx())) {
                ChatUtils.downloadResourceIfNeeded(data);
            }
        }
    }

    /**
     * Rows without a message id are skipped. greenDAO's update writes an existing row by its
     * primary key and does not insert a missing one.
     */
    public static void updateData(ChatContentEntity data) {
        if (!TextUtils.isEmpty(data.getMsgID())) {
            getWriteDao().update(data);
        }
    }


    /**
     * Looks the row up by message id alone, without the account filter, and then changes only its
     * state. The log line runs before the null check, so unknown ids are still logged but nothing
     * is written. greenDAO's unique() throws if more than one row has the id.
     */
    public static void updateDataChatContentState(String msgId, ChatContentState state) {
        ChatContentEntityDao dao = getWriteDao();
        ChatContentEntity chatContentEntity = dao.queryBuilder().where(ChatContentEntityDao.Properties.MsgID.eq(msgId)).unique();
        LogUtil.logInfoWithTag("ChatContent","发送成功回调："+msgId+"-----state:"+state.name());
        if (chatContentEntity != null) {
            chatContentEntity.setChatContentState(state);
            dao.update(chatContentEntity);
        }
    }

    /**
     * Pages through one conversation newest first, excluding rows with a null message id. The
     * offset is pageOffset * pageSize rows: pageSize 20 and pageOffset 2 skip the 40 newest
     * messages and fetch the next 20. The page is then re-sorted by the entity's own Comparable
     * ordering before it is returned.
     */
    public static List<ChatContentEntity> queryChatContentHistory(int pageSize, int pageOffset, String chatWith, String accountId) {
        List<ChatContentEntity> result = getReadDao().queryBuilder().where(
                ChatContentEntityDao.Properties.NoWx.eq(chatWith),
                ChatContentEntityDao.Properties.MemberNoGm.eq(accountId),
                ChatContentEntityDao.Properties.MsgID.isNotNull())
                .orderDesc(ChatContentEntityDao.Properties.CreateTime)
                .offset(pageOffset * pageSize)
                .limit(pageSize)
                .list();
        Collections.sort(result);
        return result;
    }

    /**
     * Uses the same filters as queryChatContentHistory, but takes the account from ImCore and uses
     * pageOffset directly as a row count. With pageSize 20 and pageOffset 20, the 20 newest rows
     * are skipped. Without user info an empty list is returned.
     */
    public static List<ChatContentEntity> queryAllUnCheckChatContentHistory(int pageSize, int pageOffset, String chatWith) {
        UserInfo2 userInfo = ImCore.getUserInfo();
        List<ChatContentEntity> result = new ArrayList<>();
        if (userInfo != null) {
            String accountId = userInfo.getMemberNoGuid();
            result = getReadDao().queryBuilder().where(
                    ChatContentEntityDao.Properties.NoWx.eq(chatWith),
                    ChatContentEntityDao.Properties.MemberNoGm.eq(accountId),
                    ChatContentEntityDao.Properties.MsgID.isNotNull())
                    .orderDesc(ChatContentEntityDao.Properties.CreateTime)
                    .offset(pageOffset)
                    .limit(pageSize)
                    .list();
            Collections.sort(result);
        }
        return result;
    }

    /**
     * Clears both unread flags on every unread message of the conversation sent to the current
     * account's noWx (noWxGm). Rows are read through the read DAO and written one at a time via
     * updateData, so rows without a message id keep their flags.
     */
    public static void updateUnread2Read(String chatWith) {
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo != null) {
            String accountId = userInfo.getMemberNoGuid();
            String wxCode = userInfo.getNoWx();
            List<ChatContentEntity> result = getReadDao().queryBuilder().where(ChatContentEntityDao.Properties.NoWx.eq(chatWith),
                    ChatContentEntityDao.Properties.MemberNoGm.eq(accountId),
                    ChatContentEntityDao.Properties.NoWxGm.eq(wxCode),
                    ChatContentEntityDao.Properties.IsUnCheck.eq(true)).orderDesc(ChatContentEntityDao.Properties.CreateTime).list();
            for (ChatContentEntity childData : result) {
                childData.setIsUnCheck(false);
                childData.setUnCheck(false);
                updateData(childData);
            }
        }
    }

    public static void deleteItemChatContentHistory(ChatContentEntity chatContentEntity) {
        getWriteDao().delete(chatContentEntity);
    }

    /**
     * A null or empty list does nothing; otherwise all rows are deleted in one transaction.
     */
    public static void deleteByList(List<ChatContentEntity> list) {
        if (list != null && list.size() > 0) {
            getWriteDao().deleteInTx(list);
        }
    }

    /**
     * Deletes every stored message of the conversation for the current account. With no user info
     * the lookup yields an empty list, so nothing is deleted.
     */
    public static void deleteByNoWx(String noWx) {
        deleteByList(queryByNoWX(noWx));
    }

    public static List<ChatContentEntity> queryByNoWX(String noWx) {
        UserInfo2 userInfo = ImCore.getUserInfo();
        List<ChatContentEntity> result = new ArrayList<>();
        if (userInfo != null) {
            String accountId = userInfo.getMemberNoGuid();
            result = getReadDao().queryBuilder().where(ChatContentEntityDao.Properties.NoWx.eq(noWx),
                    ChatContentEntityDao.Properties.MemberNoGm.eq(accountId))
                    .list();
        }
        return result;
    }

    /**
     * Returns -1 when there is no user info, so callers can tell that case apart from an empty
     * conversation (0). Rows with a null message id are not counted.
     */
    public static long queryByNoWXCount(String noWx) {
        UserInfo2 userInfo = ImCore.getUserInfo();
        long result = -1;
        if (userInfo != null) {
            String accountId = userInfo.getMemberNoGuid();
            result = getReadDao().queryBuilder().where(ChatContentEntityDao.Properties.NoWx.eq(noWx),
                    ChatContentEntityDao.Properties.MemberNoGm.eq(accountId),
                    ChatContentEntityDao.Properties.MsgID.isNotNull())
                    .count();
        }
        return result;
    }

    /**
     * Returns the image messages of one conversation, oldest first, matched by the IMG type's
     * server code.
     */
    public static List<ChatContentEntity> queryAllImgListByWxNo(String noWX) {
        List<ChatContentEntity> list = new ArrayList<>();
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo != null) {
            String accountId = userInfo.getMemberNoGuid();
            list = getReadDao().queryBuilder()
                    .where(ChatContentEntityDao.Properties.NoWx.eq(noWX),
                            ChatContentEntityDao.Properties.MemberNoGm.eq(accountId),
                            ChatContentEntityDao.Properties.Type.eq(ChatContentType.IMG.getServerType()))
                    .orderAsc(ChatContentEntityDao.Properties.CreateTime)
                    .list();
        }
        return list;
    }

    /**
     * Returns the expression-image messages of one conversation, newest first, the reverse of the
     * image list above.
     */
    public static List<ChatContentEntity> queryAllExpressionListByWxNo(String noWX) {
        List<ChatContentEntity> list = new ArrayList<>();
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo != null) {
            String accountId = userInfo.getMemberNoGuid();
            list = getReadDao().queryBuilder()
                    .where(ChatContentEntityDao.Properties.NoWx.eq(noWX),
                            ChatContentEntityDao.Properties.MemberNoGm.eq(accountId),
                            ChatContentEntityDao.Properties.Type.eq(ChatContentType.IMAGE_EXPRESSION.getServerType()))
                    .orderDesc(ChatContentEntityDao.Properties.CreateTime)
                    .list();
        }
        return list;
    }

    /**
     * Returns null both when no user is known and when no row matches. unique() throws if several
     * rows share the id for this account.
     */
    public static ChatContentEntity queryUniqEntityByMsgId(String msgId) {
        ChatContentEntity result = null;
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo != null) {
            String accountId = userInfo.getMemberNoGuid();
            result = getReadDao().queryBuilder()
                    .where(
                            ChatContentEntityDao.Properties.MsgID.eq(msgId),
                            ChatContentEntityDao.Properties.MemberNoGm.eq(accountId)
                    ).unique();
        }
        return result;
    }

    /**
     * 通过id查询对应的记录，查不到时新建一条需要保存到本地的记录
     */
    public static ChatContentEntity queryUniqueEntityByMsgId(ChatEntity data) {
        ChatContentEntity result;
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo != null) {
            String accountId = userInfo.getMemberNoGuid();
            result = getReadDao().queryBuilder()
                    .where(
                            ChatContentEntityDao.Properties.MsgID.eq(data.getCode()),
                            ChatContentEntityDao.Properties.MemberNoGm.eq(accountId)
                    ).unique();
            // If the server reports type "42" while the stored row holds "1", the server's fields
            // are copied in and saved. In every found case the row then gets its display query
            // time from its creation timestamp.
            if (result != null) {
                //本地类型与服务端类型不一致时以服务端数据为准
                if (String.valueOf(42).equals(data.getType()) && String.valueOf(1).equals(result.getType())) {
                    result.setChatEntity(data);
                    updateData(result);
                }
                result.setQueryTime(DateUtil.formatTimestamp(result.getCreateTime()));
                return result;
            }
        }
        // Reached when there is no user info or no stored row. The new entity is built from the
        // server data and only flagged with needSaveLocal; it is not written here, so the caller
        // has to save it.
        result = new ChatContentEntity(data);
        result.setNeedSaveLocal(true);
        return result;
    }


    /**
     * 消息列表消息人数相关
     */
    public static int queryUnreadMemberCount(String noWxGm) {
        int count = 0;
        UserInfo2 userInfo = ImCore.getUserInfo();
        if (userInfo != null) {
            String accountId = userInfo.getMemberNoGuid();
            //获取所有未读的消息数据
            List<ChatContentEntity> result = getReadDao().queryBuilder().where(
                    ChatContentEntityDao.Properties.MemberNoGm.eq(accountId),
                    ChatContentEntityDao.Properties.NoWxGm.eq(noWxGm),
                    ChatContentEntityDao.Properties.IsUnCheck.eq(true)
            ).list();
            if (result != null) {
                if (result.size() != 0) {
                    String tempMemberNo = "";
                    Set<String> countedMembers = new HashSet<>();
                    // Counts distinct non-empty sender member numbers among the unread messages.
                    // For unread rows from members A, A, B, the first A counts 1, the set rejects
                    // the second A, and B makes 2.
                    for (ChatContentEntity childItem : result) {
                        String memberNo = childItem.getMemberNo();
                        if (TextUtils.isEmpty(tempMemberNo)) {
                            count++;
                            tempMemberNo = memberNo;
                            countedMembers.add(memberNo);
                        } else {
                            if (countedMembers.add(memberNo)) {
                                count++;
                                tempMemberNo = memberNo;
                            }
                        }
                    }
                }
            }
        }
        return count;
    }
}
