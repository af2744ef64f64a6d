/*
 * Keeps the conversation list: one ChatSessionEntity per conversation, holding the latest message
 * preview, an unread count, and the contact's display name and avatar.
 * insertOrReplace(ChatContentEntity, ...) folds each incoming message in. It finds the session by
 * the account member GUID, noWxGm and the peer memberNo, then updates it or inserts a new row,
 * filling name and avatar from ChatContactDaoManager. Contact-list changes are applied on a
 * background executor, which refreshes matching sessions and deletes sessions whose contact is
 * gone. The synchronized static methods and the explicit synchronized block share the class
 * monitor. The search and list queries call detachAll on the read DAO first, so cached entities do
 * not hide newer database values.
 */
package com.bellazo.im.greendao.manager;

import android.text.TextUtils;

import com.bellazo.im.greendao.gen.ChatSessionEntityDao;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.manager.ChatMessageManager;
import com.bellazo.im.ui.utils.ChatUtils;
import com.bellazo.im.ui.utils.ContactNameUtil;
import com.bellazo.im.ui.utils.ExecutorUtil;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

import java.util.List;

public class ChatSessionDaoManager {

    private static final String TAG = "ChatSessionDaoManager";

    /**
     * 获取写入的dao
     */
    public static ChatSessionEntityDao getWriteDao() {
        return ImGreenDaoManager.getInstance().
                getWritableDaoSession().
                getChatSessionEntityDao();
    }

    /**
     * 获取读取的dao
     */
    public static ChatSessionEntityDao getReadDao() {
        return ImGreenDaoManager.getInstance().
                getReadableDaoSession().
                getChatSessionEntityDao();
    }

    /**
     * Does nothing unless msgID, noWx and noWxGm are all non-null. For the unread count, an
     * existing 3 becomes 4 with shouldIncrease, 0 with resetCount, and stays 3 otherwise;
     * shouldIncrease wins when both flags are true. A new session starts at 1 or 0. Because the
     * method is synchronized, two concurrent calls for the same conversation cannot both miss the
     * lookup and insert two sessions.
     */
    public static synchronized void insertOrReplace(ChatContentEntity data, boolean shouldIncrease, boolean resetCount) {
        if (data != null && data.getMsgID() != null && data.getNoWx() != null && data.getNoWxGm() != null) {
            // The lookup uses the current account's member GUID. An empty memberNo makes it return
            // null, so the insert branch is taken.
            ChatSessionEntity session = searchChatSessionByNoWxGm(data.getNoWxGm(), data.getMemberNo());
            if (session != null) {
                //数据库已经存在该条目
                if (TextUtils.isEmpty(session.getNoWxAvatar())) {
                    //头像为空
                    WxContactInfo headerInfo = ChatContactDaoManager.queryContactByNoWxGmMemberNo(data.getNoWxGm(), data.getMemberNo());
                    // This runs only while the stored avatar is empty, so name and avatar come
                    // from the contact table until an avatar is stored. An empty head address
                    // leaves the avatar blank, and the lookup repeats on the next message.
                    if (headerInfo != null) {
                        session.setNoWxName(ContactNameUtil.getDisplayName(headerInfo));
                        String headAddress = headerInfo.getHeadAddress();
                        if (!TextUtils.isEmpty(headAddress)) {
                            session.setNoWxAvatar(headAddress);
                        }
                    }
                }
                session.setMemberNo(data.getMemberNo());
                int beginCount = session.getCount();
                if (shouldIncrease) {
                    session.setCount(beginCount + 1);
                } else {
                    session.setCount(resetCount ? 0 : beginCount);
                }
                // Every preview field is overwritten with this message's values, with no
                // createTime comparison. The session therefore shows whichever message was folded
                // in last.
                session.setMsgId(data.getMsgID());
                session.setType(data.getType());
                session.setCreateTime(data.getCreateTime());
                session.setContent(data.getContent());
                session.setResources(data.getResources());
                session.setShareTitle(data.getShareTitle());
                session.setShareDes(data.getShareDes());
                session.setShareUrl(data.getShareUrl());
                session.setMemberNoGm(data.getMemberNoGm());
                session.setNoWx(data.getNoWx());
                session.setNoWxGm(data.getNoWxGm());
                session.setHeadUrl(data.getHeadUrl());
                session.setGroupUserName(data.getGroupUserName());
                session.setRoomNickName(data.getRoomNickName());
                session.setMemberHeadUrl(data.getMemberHeadUrl());
                session.setMemberNickName(data.getMemberNickName());
                update(session);
            } else {
                //数据库不存在改条目
                WxContactInfo headerInfo = ChatContactDaoManager.queryContactByNoWxGmMemberNo(data.getNoWxGm(), data.getMemberNo());
                ChatSessionEntity sessionEntity = new ChatSessionEntity();
                if (headerInfo != null) {
                    sessionEntity.setNoWxAvatar(headerInfo.getHeadAddress());
                    sessionEntity.setNoWxName(ContactNameUtil.getDisplayName(headerInfo));
                    String headAddress = headerInfo.getHeadAddress();
                    if (!TextUtils.isEmpty(headAddress)) {
                        sessionEntity.setNoWxAvatar(headAddress);
                    }
                }
                sessionEntity.setMemberNo(data.getMemberNo());
                sessionEntity.setCount(shouldIncrease ? 1 : 0);
                sessionEntity.setMsgId(data.getMsgID());
                sessionEntity.setType(data.getType());
                sessionEntity.setCreateTime(data.getCreateTime());
                sessionEntity.setContent(data.getContent());
                sessionEntity.setResources(data.getResources());
                sessionEntity.setShareTitle(data.getShareTitle());
                sessionEntity.setShareDes(data.getShareDes());
                sessionEntity.setShareUrl(data.getShareUrl());
                sessionEntity.setMemberNoGm(data.getMemberNoGm());
                sessionEntity.setNoWx(data.getNoWx());
                sessionEntity.setNoWxGm(data.getNoWxGm());
                sessionEntity.setHeadUrl(data.getHeadUrl());
                sessionEntity.setGroupUserName(data.getGroupUserName());//群聊
                sessionEntity.setRoomNickName(data.getRoomNickName());//群聊
                sessionEntity.setMemberHeadUrl(data.getMemberHeadUrl());
                sessionEntity.setMemberNickName(data.getMemberNickName());
                getWriteDao().insert(sessionEntity);
            }
        }
    }


    /**
     * 更新数据
     */
    public static synchronized void insertOrReplace(ChatSessionEntity data) {
        // Saves a whole session as given, by its key. Sessions missing msgId, noWxGm or noWx are
        // dropped without error.
        if (data != null && data.getMsgId() != null && data.getNoWxGm() != null && data.getNoWx() != null) {
            getWriteDao().insertOrReplace(data);
        }
    }

    /**
     * Unlike the method above, only null is rejected, so partially filled sessions are still
     * written.
     */
    public static synchronized void update(ChatSessionEntity data) {
        if (data != null) {
            getWriteDao().insertOrReplace(data);
        }
    }

    /**
     * account is used as the noWxGm lookup key. If no session exists for it and memberNo, nothing
     * happens, so no session is created for a contact that has no messages.
     */
    public static void update(String account, String memberNo, String nickName, String avatarUrl) {
        ChatSessionEntity data = searchChatSessionByNoWxGm(account, memberNo);
        if (data != null) {
            data.setNoWxName(nickName);//更新通讯录
            data.setNoWxAvatar(avatarUrl);//更新通讯录头像
            update(data);
        }
    }

    /**
     * Returns at once; the work runs on ExecutorUtil's background executor. Each stored session of
     * the account pair is compared by noWx with the new contact list. A match refreshes the avatar
     * (through ImCore.resolveUrl) and the display name; no match deletes the session. For example,
     * sessions for X and Y with contacts [X] update X and delete Y. The chat main page is
     * refreshed afterwards only if it is showing and at least one session existed.
     */
    public static void updateAllSessionsWhenContactChanged(final List<WxContactInfo> contactHeaderList, final String memberNoGm, final String noWxGm) {
        ExecutorUtil.execute2(new Runnable() {
            @Override
            public void run() {
                List<ChatSessionEntity> list = queryAllChatSessionList(memberNoGm, noWxGm);
                if (list != null && !list.isEmpty()) {
                    for (ChatSessionEntity chatSessionEntity : list) {
                        String memberNO = chatSessionEntity.getMemberNo();
                        String noWx = chatSessionEntity.getNoWx();
                        boolean shouldDelete = true;
                        for (WxContactInfo vo : contactHeaderList) {
                            if (vo.getNoWx().equals(noWx)) {
                                String avatarPath = vo.getHeadAddress();
                                // The session from the list may be stale by now, so it is reloaded
                                // under the class monitor that the synchronized writers hold.
                                // detachAll runs first so load() reads the database instead of the
                                // identity cache. A row deleted in the meantime returns null and
                                // is skipped. update() is itself synchronized on this monitor,
                                // which works because Java locks are reentrant.
                                synchronized (ChatSessionDaoManager.class) {
                                    getReadDao().detachAll();
                                    ChatSessionEntity fresh = getReadDao().load(chatSessionEntity.getId());
                                    if (fresh != null) {
                                        fresh.setNoWxAvatar(ImCore.resolveUrl(avatarPath));
                                        fresh.setNoWxName(ContactNameUtil.getDisplayName(vo));
                                        update(fresh);
                                    }
                                }
                                shouldDelete = false;
                                break;
                            }
                        }
                        if (shouldDelete) {
                            // Deletion is matched against the noWxGm argument.
                            deleteOtherWxSession(noWxGm, memberNO, noWx);
                        }
                    }
                    boolean chatMainPage = ChatUtils.isInChatMainPage();
                    if (chatMainPage) {
                        //聊天主页面
                        ChatMessageManager.getInstance().updateAll();
                    }
                }
            }
        });
    }

    /**
     * 删除信息
     */
    public static synchronized void delete(ChatSessionEntity data) {
        // Matches by the entity's memberNo and noWx, but uses the current account's noWx and
        // member GUID, not the entity's own id or noWxGm.
        if (data != null) {
            deleteCurrentWxSession(data.getMemberNo(), data.getNoWx());
        }
    }

    /**
     * 删除当前微信会话列表
     *
     * @param memberNO
     * @param noWx(一对一的微信)
     */
    public static void deleteCurrentWxSession(String memberNO, String noWx) {
        // Requires a current user, since getUserInfo() is dereferenced directly. Any empty key
        // makes this do nothing, and unique() throws if more than one session matches all four
        // keys.
        String accountWx = ImCore.getUserInfo().getNoWx();
        String memberNoGm = ImCore.getUserInfo().getMemberNoGuid();
        if (!TextUtils.isEmpty(memberNoGm) && !TextUtils.isEmpty(memberNO) && !TextUtils.isEmpty(accountWx) && !TextUtils.isEmpty(noWx)) {
            ChatSessionEntity unique = getReadDao().queryBuilder().where(ChatSessionEntityDao.Properties.MemberNoGm.eq(memberNoGm),
                    ChatSessionEntityDao.Properties.NoWx.eq(noWx),
                    ChatSessionEntityDao.Properties.NoWxGm.eq(accountWx),
                    ChatSessionEntityDao.Properties.MemberNo.eq(memberNO))
                    .unique();
            if (unique != null) {
                getWriteDao().delete(unique);
            }
        }
    }

    /**
     * Same as above without the noWx filter, so it matches on member number alone within the
     * current account.
     */
    public static void deleteCurrentWxSession(String memberNO) {
        String accountWx = ImCore.getUserInfo().getNoWx();
        String memberNoGm = ImCore.getUserInfo().getMemberNoGuid();
        if (!TextUtils.isEmpty(memberNoGm) && !TextUtils.isEmpty(memberNO) && !TextUtils.isEmpty(accountWx)) {
            ChatSessionEntity unique = getReadDao().queryBuilder().where(ChatSessionEntityDao.Properties.MemberNoGm.eq(memberNoGm),
                    ChatSessionEntityDao.Properties.NoWxGm.eq(accountWx),
                    ChatSessionEntityDao.Properties.MemberNo.eq(memberNO))
                    .unique();
            if (unique != null) {
                getWriteDao().delete(unique);
            }
        }
    }

    /**
     * Matches by the contact's noWx only and ignores memberNo.
     */
    public static void deleteCurrentWxSessionByNoWx(String noWx) {
        String accountWx = ImCore.getUserInfo().getNoWx();
        String memberNoGm = ImCore.getUserInfo().getMemberNoGuid();
        if (!TextUtils.isEmpty(memberNoGm) && !TextUtils.isEmpty(accountWx) && !TextUtils.isEmpty(noWx)) {
            ChatSessionEntity unique = getReadDao().queryBuilder().where(ChatSessionEntityDao.Properties.MemberNoGm.eq(memberNoGm),
                    ChatSessionEntityDao.Properties.NoWx.eq(noWx),
                    ChatSessionEntityDao.Properties.NoWxGm.eq(accountWx))
                    .unique();
            if (unique != null) {
                getWriteDao().delete(unique);
            }
        }
    }

    /**
     * 删除其他微信联系人
     *
     * @param noWxGm
     * @param memberNO
     * @param noWx
     */
    public static void deleteOtherWxSession(String noWxGm, String memberNO, String noWx) {
        // Unlike deleteCurrentWxSession, the noWxGm key comes from the caller rather than the
        // current account's noWx. This lets sessions stored under another account noWx be removed.
        String memberNoGm = ImCore.getUserInfo().getMemberNoGuid();
        if (!TextUtils.isEmpty(memberNoGm) && !TextUtils.isEmpty(memberNO) && !TextUtils.isEmpty(noWxGm) && !TextUtils.isEmpty(noWx)) {
            ChatSessionEntity unique = getReadDao().queryBuilder().where(ChatSessionEntityDao.Properties.MemberNoGm.eq(memberNoGm),
                    ChatSessionEntityDao.Properties.NoWx.eq(noWx),
                    ChatSessionEntityDao.Properties.NoWxGm.eq(noWxGm),
                    ChatSessionEntityDao.Properties.MemberNo.eq(memberNO))
                    .unique();
            if (unique != null) {
                getWriteDao().delete(unique);
            }
        }
    }


    /**
     * 删除信息
     *
     * @param memberNoGm
     * @param memberNo
     */
    public static synchronized void delete(String memberNoGm, String memberNo) {
        // memberNoGm comes from the caller, but noWxGm is the current account's noWx. The write
        // DAO is fetched directly through the same chain getWriteDao() uses.
        String accountWx = ImCore.getUserInfo().getNoWx();
        if (!TextUtils.isEmpty(memberNoGm) && !TextUtils.isEmpty(memberNo) && !TextUtils.isEmpty(accountWx)) {
            ChatSessionEntity unique = getReadDao().queryBuilder().where(ChatSessionEntityDao.Properties.MemberNoGm.eq(memberNoGm),
                    ChatSessionEntityDao.Properties.MemberNo.eq(memberNo),
                    ChatSessionEntityDao.Properties.NoWxGm.eq(accountWx))
                    .unique();
            if (unique != null) {
                ImGreenDaoManager.getInstance().getWritableDaoSession().getChatSessionEntityDao().delete(unique);
            }
        }
    }


    /**
     * 通过本人memberNoGm和与其聊天的人memberNo 查找会话列表中的数据
     *
     * @param memberNoGm
     * @param memberNo
     */
    public static ChatSessionEntity searchChatSession(String memberNoGm, String memberNo) {
        // Finds a session by account GUID, peer memberNo and the current account's noWx. detachAll
        // runs first so the result reflects the database rather than a cached instance. Returns
        // null if any key is empty.
        String accountWx = ImCore.getUserInfo().getNoWx();
        if (!TextUtils.isEmpty(memberNoGm) && !TextUtils.isEmpty(memberNo) && !TextUtils.isEmpty(accountWx)) {
            getReadDao().detachAll();
            ChatSessionEntity unique = getReadDao().queryBuilder().where(
                    ChatSessionEntityDao.Properties.MemberNoGm.eq(memberNoGm),
                    ChatSessionEntityDao.Properties.MemberNo.eq(memberNo),
                    ChatSessionEntityDao.Properties.NoWxGm.eq(accountWx))
                    .build()
                    .forCurrentThread()
                    .unique();
            return unique;
        } else {
            return null;
        }

    }

    public static ChatSessionEntity searchChatSessionByNoWxGm(String noWxGm, String memberNO) {
        // Same lookup as searchChatSession, except that noWxGm is passed in and the member GUID
        // comes from the current user. insertOrReplace and the profile update use it to find an
        // existing session.
        String memberNoGm = ImCore.getUserInfo().getMemberNoGuid();
        if (!TextUtils.isEmpty(memberNoGm) && !TextUtils.isEmpty(memberNO) && !TextUtils.isEmpty(noWxGm)) {
            getReadDao().detachAll();
            return getReadDao().queryBuilder().where(
                    ChatSessionEntityDao.Properties.MemberNoGm.eq(memberNoGm),
                    ChatSessionEntityDao.Properties.MemberNo.eq(memberNO),
                    ChatSessionEntityDao.Properties.NoWxGm.eq(noWxGm))
                    .build()
                    .unique();

        } else {
            return null;
        }
    }

    /**
     * Returns all sessions of one account pair, newest first. The arguments are not checked for
     * empty values.
     */
    public static List<ChatSessionEntity> queryAllChatSessionList(String memberNoGm, String noWxGm) {
        getReadDao().detachAll();
        return getReadDao().queryBuilder().where(
                ChatSessionEntityDao.Properties.MemberNoGm.eq(memberNoGm),
                ChatSessionEntityDao.Properties.NoWxGm.eq(noWxGm))
                .orderDesc(ChatSessionEntityDao.Properties.CreateTime)
                .build().list();
    }
}
