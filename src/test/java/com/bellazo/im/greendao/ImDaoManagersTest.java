/*
 * Runs the IM database managers under Robolectric against one logged-in account. Before each test,
 * logIn initialises ImCore and writes that account, as Gson JSON, into a per-user preferences
 * file. Every contact and message the tests build carries that account's guid and WeChat id, so
 * queries keyed by GUID and MY_WX find them. After each test, closeAllDB closes the databases the
 * test opened. Each test then writes rows through one manager and checks them through that
 * manager's own queries.
 */
package com.bellazo.im.greendao;

import android.content.Context;

import com.bellazo.common.base.BaseApplication;
import com.bellazo.im.external.IMBootstrapConfig;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.manager.ChatContactDaoManager;
import com.bellazo.im.greendao.manager.ChatContentDaoManager;
import com.bellazo.im.greendao.manager.ChatSessionDaoManager;
import com.bellazo.im.greendao.manager.ExpressionDaoManager;
import com.bellazo.im.greendao.manager.ExpressionPackageDaoManager;
import com.bellazo.im.greendao.manager.HuaShuDaoManager;
import com.bellazo.im.greendao.manager.ImGreenDaoManager;
import com.bellazo.im.ui.ImCore;
import com.bellazo.im.ui.entity.ChatContentEntity;
import com.bellazo.im.ui.entity.ChatContentState;
import com.bellazo.im.ui.entity.ChatDirect;
import com.bellazo.im.ui.entity.ChatSessionEntity;
import com.bellazo.im.ui.entity.ExpressionEntity;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;
import com.bellazo.im.ui.entity.HuaShuInfo;
import com.bellazo.network.bean.dto.clientBean.WxContactInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The IM database through its managers, as the app uses them: ImCore knows the context and the
 * logged-in user, ImGreenDaoManager opens the shared im_db and the user's own database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ImDaoManagersTest {

    /**
     * Member guid of the logged-in account; contact() stores it as memberNoGm, message() does the
     * same, and most queries take it as their owner key.
     */
    private static final String GUID = "guid-1";
    /**
     * WeChat id of the logged-in account; contact() sets it as zkWx and message() as noWxGm, so
     * the per-account queries that take MY_WX match these rows.
     */
    private static final String MY_WX = "wx_me";

    @Before
    public void logIn() {
        Context context = RuntimeEnvironment.getApplication();
        // ImCore is initialised from the Robolectric application with a default-built config
        // before the user is written.
        ImCore.init(new IMBootstrapConfig.Builder(context).build());
        UserInfo2 user = new UserInfo2();
        user.setMemberNoGuid(GUID);
        user.setNoWx(MY_WX);
        // The preferences file is named from the package name, "_" and BaseApplication's current
        // user id; commit() writes synchronously, so the user is in place before the test body
        // runs.
        context.getSharedPreferences(context.getPackageName() + "_" + BaseApplication.getInstance().getUserId(),
                Context.MODE_PRIVATE).edit().putString("im_user_info", new Gson().toJson(user)).commit();
    }

    @After
    public void closeDatabases() {
        // Closes every database the test opened, so none stays open into the next test.
        ImGreenDaoManager.getInstance().closeAllDB();
    }

    @Test
    public void contactsAreStoredQueriedAndDeleted() {
        // Three contacts with versions 3, 5 and 9; the third id ends in "@chatroom".
        ChatContactDaoManager.updateContractInfoList(Arrays.asList(
                contact("wx_a", "m_a", 3), contact("wx_b", "m_b", 5), contact("room1@chatroom", "m_r", 9)));

        // the chatroom is left out of the account's own contacts and of the max version
        assertEquals(3, ChatContactDaoManager.queryAllList(GUID).size());
        // Filtered by MY_WX only wx_a and wx_b remain, so the maximum version is 5, returned as
        // the String "5", not 9.
        assertEquals(2, ChatContactDaoManager.queryAllList(GUID, MY_WX).size());
        assertEquals("5", ChatContactDaoManager.queryLocalMaxVersion(GUID, MY_WX));
        // A contact is found both by its WeChat id and, in the next line, by its member number.
        assertEquals("m_a", ChatContactDaoManager.queryWxContactInfo("wx_a").getMemberNo());
        assertEquals("wx_b", ChatContactDaoManager.queryWxContactInfoByMemberNo("m_b").getNoWx());

        // One contact is deleted by id, then the rest are deleted by passing back the list the
        // query returned.
        ChatContactDaoManager.delWxContactInfo("wx_a");
        assertNull(ChatContactDaoManager.queryWxContactInfo("wx_a"));
        ChatContactDaoManager.delContacts(ChatContactDaoManager.queryAllList(GUID));
        assertTrue(ChatContactDaoManager.queryAllList(GUID).isEmpty());
    }

    @Test
    public void aMessageKeepsTheStoredContactAndARoomFindsTheAccountsOwnMember() {
        // The stored contact has a local remark "Ann" and version 3; the message passed to
        // addWxContactInfo below comes from the same wx_a and must not overwrite either.
        WxContactInfo stored = contact("wx_a", "m_a", 3);
        stored.setNickNameRemarkLocal("Ann");
        ChatContactDaoManager.updateContractInfoList(Arrays.asList(stored));
        ChatContactDaoManager.addWxContactInfo(message("msg1", 1000L));
        WxContactInfo contact = ChatContactDaoManager.queryWxContactInfo("wx_a");
        assertEquals("Ann", contact.getNickNameRemarkLocal());
        assertEquals(3, contact.getVersion());

        // a room of another account of mine, whose id starts with mine
        WxContactInfo room = contact("room1@chatroom", "m_other", 1);
        // zkWx becomes "wx_me2", which starts with "wx_me"; the pmTypeCode lists "wx_me2:m_other"
        // and "wx_me:m_mine", and the expected memberNo is m_mine, the entry for exactly MY_WX.
        room.setZkWx(MY_WX + "2");
        room.setNewCodePm("");
        room.setPmTypeCode(MY_WX + "2:m_other#" + MY_WX + ":m_mine");
        ChatContactDaoManager.updateContractInfoList(Arrays.asList(room));
        assertEquals("m_mine", ChatContactDaoManager.queryWxContactInfo("room1@chatroom").getMemberNo());
    }

    @Test
    public void sessionFollowsTheLastMessageAndIsDeleted() {
        // The contact is stored first, so the session can show its nickname "Nick wx_a".
        ChatContactDaoManager.updateContractInfoList(Arrays.asList(contact("wx_a", "m_a", 1)));

        // Two messages from the same contact give one session with count 2, whose msgId follows
        // the later message, msg2.
        ChatSessionDaoManager.insertOrReplace(message("msg1", 1000L), true, false);
        ChatSessionDaoManager.insertOrReplace(message("msg2", 2000L), true, false);

        List<ChatSessionEntity> sessions = ChatSessionDaoManager.queryAllChatSessionList(GUID, MY_WX);
        assertEquals(1, sessions.size());
        assertEquals(2, sessions.get(0).getCount());
        assertEquals("msg2", sessions.get(0).getMsgId());
        assertEquals("Nick wx_a", sessions.get(0).getNoWxName());
        // A session is also found by the contact's member number.
        assertNotNull(ChatSessionDaoManager.searchChatSession(GUID, "m_a"));

        // Deleting by member number and WeChat id leaves the account with no sessions.
        ChatSessionDaoManager.deleteCurrentWxSession("m_a", "wx_a");
        assertTrue(ChatSessionDaoManager.queryAllChatSessionList(GUID, MY_WX).isEmpty());
    }

    @Test
    public void messagesAreStoredQueriedUpdatedAndDeleted() {
        ChatContentDaoManager.insertChatContent(message("msg1", 1000L));
        ChatContentDaoManager.insertChatContent(message("msg2", 2000L));
        // the same message again replaces the stored one
        ChatContentDaoManager.insertChatContent(message("msg2", 2000L));
        // msg1's state is changed after insertion, and the history below reflects it.
        ChatContentDaoManager.updateDataChatContentState("msg1", ChatContentState.FAIL);

        // Called with 20 and 0, the query returns the two distinct messages; msg1 (createTime
        // 1000) comes before msg2 (createTime 2000).
        List<ChatContentEntity> history = ChatContentDaoManager.queryChatContentHistory(20, 0, "wx_a", GUID);
        assertEquals(2, history.size());
        assertEquals("msg1", history.get(0).getMsgID());
        assertEquals(ChatContentState.FAIL, history.get(0).getChatContentState());
        assertEquals(ChatDirect.RECEIVE, history.get(1).getChatDirect());
        // Both messages are unread and from member m_a, which counts as one member.
        assertEquals(1, ChatContentDaoManager.queryUnreadMemberCount(MY_WX));

        // Marking wx_a's messages read drops the unread member count to 0.
        ChatContentDaoManager.updateUnread2Read("wx_a");
        assertEquals(0, ChatContentDaoManager.queryUnreadMemberCount(MY_WX));

        // After deleting by WeChat id, no message of wx_a remains.
        ChatContentDaoManager.deleteByNoWx("wx_a");
        assertEquals(0, ChatContentDaoManager.queryByNoWXCount("wx_a"));
    }

    @Test
    public void unreadMessagesCountEachMemberOnce() {
        // msg1 and msg3 come from m_a and msg2 from m_b: three unread messages but two members, so
        // the count is 2.
        ChatContentDaoManager.insertChatContent(message("msg1", 1000L));
        ChatContentEntity other = message("msg2", 2000L);
        other.setNoWx("wx_b");
        other.setMemberNo("m_b");
        ChatContentDaoManager.insertChatContent(other);
        ChatContentDaoManager.insertChatContent(message("msg3", 3000L));
        assertEquals(2, ChatContentDaoManager.queryUnreadMemberCount(MY_WX));
    }

    @Test
    public void expressionsAndPhrasesAreStoredQueriedAndDeleted() {
        // A package with code "pkg1", the code queryAllList is checked against.
        ExpressionPackageDaoManager.insertEntity(new ExpressionPackageEntity("http://x/", "pkg1", "Faces", 1, 1, 1L, "logo.png"));
        // The two expressions differ in the sixth argument, 1 for e1 and 0 for e2; only e1 comes
        // back from the query.
        ExpressionDaoManager.insertList(Arrays.asList(
                new ExpressionEntity("e1", "pkg1", "smile", "http://x/e1.gif", null, 1, 2),
                new ExpressionEntity("e2", "pkg1", "gone", "http://x/e2.gif", null, 0, 1)));
        assertEquals("pkg1", ExpressionPackageDaoManager.queryAllList().get(0).getCode());
        // only valid expressions are listed
        assertEquals(Arrays.asList("e1"), codes(ExpressionDaoManager.queryExpressionEntityList("pkg1")));

        // The same entry is inserted twice with a null first argument, and only one row results.
        HuaShuDaoManager.insertHuaShuInfo(new HuaShuInfo(null, "h1", "hello"));
        HuaShuDaoManager.insertHuaShuInfo(new HuaShuInfo(null, "h1", "hello"));
        List<HuaShuInfo> phrases = HuaShuDaoManager.selectAllHistory();
        assertEquals(1, phrases.size());
        // The row read back is deleted, which empties the history.
        HuaShuDaoManager.deleteItemHuaShuHistory(phrases.get(0));
        assertTrue(HuaShuDaoManager.selectAllHistory().isEmpty());
    }

    /**
     * Every contact is owned by GUID and MY_WX and gets the nickname "Nick " plus its id, e.g.
     * "Nick wx_a", the name the session test expects.
     */
    private static WxContactInfo contact(String noWx, String memberNo, long version) {
        WxContactInfo contact = new WxContactInfo();
        contact.setNoWx(noWx);
        contact.setMemberNo(memberNo);
        contact.setMemberNoGm(GUID);
        contact.setZkWx(MY_WX);
        contact.setNickNameWx("Nick " + noWx);
        contact.setVersion(version);
        return contact;
    }

    /** An unread text message from contact wx_a (member m_a) to the logged-in account. */
    private static ChatContentEntity message(String msgId, long createTime) {
        ChatContentEntity message = new ChatContentEntity();
        message.setMsgID(msgId);
        message.setNoWx("wx_a");
        message.setMemberNo("m_a");
        message.setMemberNoGm(GUID);
        message.setNoWxGm(MY_WX);
        message.setType("1");
        message.setContent("hi " + msgId);
        // createTime decides the order of messages in history and which message a session shows
        // last.
        message.setCreateTime(createTime);
        message.setChatDirect(ChatDirect.RECEIVE);
        // Set on every message built here, which the unread counts in these tests rely on.
        message.setIsUnCheck(true);
        return message;
    }

    /**
     * Collects the code of each expression in list order, so the result can be compared with
     * Arrays.asList; an empty input gives an empty list.
     */
    private static List<String> codes(List<ExpressionEntity> expressions) {
        String[] codes = new String[expressions.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = expressions.get(i).getCode();
        }
        return Arrays.asList(codes);
    }
}
