/*
 * Maps ChatSessionEntity objects to rows of the SQLite table CHAT_SESSION_ENTITY through
 * greenDAO's AbstractDao, with a Long key held in the _id column. Here the key is the first
 * column: ordinal 0, bind index 1, cursor offset + 0. createTable, both bindValues overloads,
 * readKey and both readEntity methods share one layout, in which ordinal n is bound at index n + 1
 * and read from offset + n. No converters are involved; each column maps directly from a String,
 * Long or int field to TEXT or INTEGER.
 */
package com.bellazo.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.bellazo.im.ui.entity.ChatSessionEntity;

/** 
 * DAO for table "CHAT_SESSION_ENTITY".
*/
public class ChatSessionEntityDao extends AbstractDao<ChatSessionEntity, Long> {

    /**
     * createTable and dropTable repeat this name in their SQL, so renaming the table means editing
     * all three.
     */
    public static final String TABLENAME = "CHAT_SESSION_ENTITY";

    /**
     * Properties of entity ChatSessionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Every later Property's ordinal is its column position; for
         * example, MsgId at 7 binds at index 8 and is read from offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MemberNo = new Property(1, String.class, "memberNo", false, "MEMBER_NO");
        public final static Property MemberNoGm = new Property(2, String.class, "memberNoGm", false, "MEMBER_NO_GM");
        public final static Property NoWx = new Property(3, String.class, "noWx", false, "NO_WX");
        public final static Property NoWxGm = new Property(4, String.class, "noWxGm", false, "NO_WX_GM");
        public final static Property NoWxName = new Property(5, String.class, "noWxName", false, "NO_WX_NAME");
        public final static Property NoWxAvatar = new Property(6, String.class, "noWxAvatar", false, "NO_WX_AVATAR");
        /**
         * MSG_ID in this table has no UNIQUE constraint in createTable, so several session rows
         * may hold the same value.
         */
        public final static Property MsgId = new Property(7, String.class, "msgId", false, "MSG_ID");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property SenderFlag = new Property(9, String.class, "senderFlag", false, "SENDER_FLAG");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Resources = new Property(11, String.class, "resources", false, "RESOURCES");
        public final static Property ShareTitle = new Property(12, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareDes = new Property(13, String.class, "shareDes", false, "SHARE_DES");
        public final static Property ShareUrl = new Property(14, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property CreateTime = new Property(15, Long.class, "createTime", false, "CREATE_TIME");
        /**
         * Count is the only primitive-typed property here. It maps to a NOT NULL INTEGER column
         * and is always bound.
         */
        public final static Property Count = new Property(16, int.class, "count", false, "COUNT");
        public final static Property HeadUrl = new Property(17, String.class, "headUrl", false, "HEAD_URL");
        public final static Property GroupUserName = new Property(18, String.class, "groupUserName", false, "GROUP_USER_NAME");
        public final static Property RoomNickName = new Property(19, String.class, "roomNickName", false, "ROOM_NICK_NAME");
        public final static Property MemberHeadUrl = new Property(20, String.class, "memberHeadUrl", false, "MEMBER_HEAD_URL");
        public final static Property MemberNickName = new Property(21, String.class, "memberNickName", false, "MEMBER_NICK_NAME");
    }

    /**
     * Only the config is handed to the base class; the overload below also passes the owning
     * DaoSession.
     */
    public ChatSessionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChatSessionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating the table when
        // it already exists raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which makes it SQLite's rowid, so inserting with a null id
        // lets SQLite choose one. Column order must follow the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_SESSION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEMBER_NO\" TEXT ," + // 1: memberNo
                "\"MEMBER_NO_GM\" TEXT ," + // 2: memberNoGm
                "\"NO_WX\" TEXT ," + // 3: noWx
                "\"NO_WX_GM\" TEXT ," + // 4: noWxGm
                "\"NO_WX_NAME\" TEXT ," + // 5: noWxName
                "\"NO_WX_AVATAR\" TEXT ," + // 6: noWxAvatar
                "\"MSG_ID\" TEXT ," + // 7: msgId
                "\"TYPE\" TEXT ," + // 8: type
                "\"SENDER_FLAG\" TEXT ," + // 9: senderFlag
                "\"CONTENT\" TEXT ," + // 10: content
                "\"RESOURCES\" TEXT ," + // 11: resources
                "\"SHARE_TITLE\" TEXT ," + // 12: shareTitle
                "\"SHARE_DES\" TEXT ," + // 13: shareDes
                "\"SHARE_URL\" TEXT ," + // 14: shareUrl
                "\"CREATE_TIME\" INTEGER ," + // 15: createTime
                "\"COUNT\" INTEGER NOT NULL ," + // 16: count
                "\"HEAD_URL\" TEXT ," + // 17: headUrl
                "\"GROUP_USER_NAME\" TEXT ," + // 18: groupUserName
                "\"ROOM_NICK_NAME\" TEXT ," + // 19: roomNickName
                "\"MEMBER_HEAD_URL\" TEXT ," + // 20: memberHeadUrl
                "\"MEMBER_NICK_NAME\" TEXT);"); // 21: memberNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_SESSION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatSessionEntity entity) {
        // Clearing the reused statement first means any null field skipped below is written as
        // NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        // id goes to index 1. When it is null, SQLite assigns a rowid, which updateKeyAfterInsert
        // later copies onto the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String memberNo = entity.getMemberNo();
        if (memberNo != null) {
            stmt.bindString(2, memberNo);
        }
 
        String memberNoGm = entity.getMemberNoGm();
        if (memberNoGm != null) {
            stmt.bindString(3, memberNoGm);
        }
 
        String noWx = entity.getNoWx();
        if (noWx != null) {
            stmt.bindString(4, noWx);
        }
 
        String noWxGm = entity.getNoWxGm();
        if (noWxGm != null) {
            stmt.bindString(5, noWxGm);
        }
 
        String noWxName = entity.getNoWxName();
        if (noWxName != null) {
            stmt.bindString(6, noWxName);
        }
 
        String noWxAvatar = entity.getNoWxAvatar();
        if (noWxAvatar != null) {
            stmt.bindString(7, noWxAvatar);
        }
 
        // SQLite parameters start at 1, so msgId at ordinal 7 is bound at index 8, and each later
        // field follows the same plus-one rule.
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(8, msgId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String senderFlag = entity.getSenderFlag();
        if (senderFlag != null) {
            stmt.bindString(10, senderFlag);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String resources = entity.getResources();
        if (resources != null) {
            stmt.bindString(12, resources);
        }
 
        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(13, shareTitle);
        }
 
        String shareDes = entity.getShareDes();
        if (shareDes != null) {
            stmt.bindString(14, shareDes);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(15, shareUrl);
        }
 
        // createTime is a nullable Long, unboxed into its INTEGER column at index 16 only when
        // set.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(16, createTime);
        }
 
        // count is a primitive int, always bound at index 17, which satisfies the NOT NULL
        // constraint on COUNT.
        stmt.bindLong(17, entity.getCount());
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(18, headUrl);
        }
 
        String groupUserName = entity.getGroupUserName();
        if (groupUserName != null) {
            stmt.bindString(19, groupUserName);
        }
 
        String roomNickName = entity.getRoomNickName();
        if (roomNickName != null) {
            stmt.bindString(20, roomNickName);
        }
 
        String memberHeadUrl = entity.getMemberHeadUrl();
        if (memberHeadUrl != null) {
            stmt.bindString(21, memberHeadUrl);
        }
 
        // memberNickName is the last column: ordinal 21, bind index 22.
        String memberNickName = entity.getMemberNickName();
        if (memberNickName != null) {
            stmt.bindString(22, memberNickName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatSessionEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Bind indexes in
        // the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String memberNo = entity.getMemberNo();
        if (memberNo != null) {
            stmt.bindString(2, memberNo);
        }
 
        String memberNoGm = entity.getMemberNoGm();
        if (memberNoGm != null) {
            stmt.bindString(3, memberNoGm);
        }
 
        String noWx = entity.getNoWx();
        if (noWx != null) {
            stmt.bindString(4, noWx);
        }
 
        String noWxGm = entity.getNoWxGm();
        if (noWxGm != null) {
            stmt.bindString(5, noWxGm);
        }
 
        String noWxName = entity.getNoWxName();
        if (noWxName != null) {
            stmt.bindString(6, noWxName);
        }
 
        String noWxAvatar = entity.getNoWxAvatar();
        if (noWxAvatar != null) {
            stmt.bindString(7, noWxAvatar);
        }
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(8, msgId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String senderFlag = entity.getSenderFlag();
        if (senderFlag != null) {
            stmt.bindString(10, senderFlag);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String resources = entity.getResources();
        if (resources != null) {
            stmt.bindString(12, resources);
        }
 
        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(13, shareTitle);
        }
 
        String shareDes = entity.getShareDes();
        if (shareDes != null) {
            stmt.bindString(14, shareDes);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(15, shareUrl);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(16, createTime);
        }
 
        stmt.bindLong(17, entity.getCount());
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(18, headUrl);
        }
 
        String groupUserName = entity.getGroupUserName();
        if (groupUserName != null) {
            stmt.bindString(19, groupUserName);
        }
 
        String roomNickName = entity.getRoomNickName();
        if (roomNickName != null) {
            stmt.bindString(20, roomNickName);
        }
 
        String memberHeadUrl = entity.getMemberHeadUrl();
        if (memberHeadUrl != null) {
            stmt.bindString(21, memberHeadUrl);
        }
 
        String memberNickName = entity.getMemberNickName();
        if (memberNickName != null) {
            stmt.bindString(22, memberNickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key from the first column of this entity's block; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatSessionEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order 0 to 21, so ChatSessionEntity's constructor must declare
        // its parameters in that order. With offset 3, for example, id comes from cursor column 3
        // and memberNickName from column 24.
        ChatSessionEntity entity = new ChatSessionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // memberNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memberNoGm
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // noWx
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // noWxGm
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // noWxName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // noWxAvatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // senderFlag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // resources
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shareTitle
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // shareDes
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shareUrl
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // createTime
            cursor.getInt(offset + 16), // count
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // headUrl
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // groupUserName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // roomNickName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // memberHeadUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // memberNickName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatSessionEntity entity, int offset) {
        // Refreshes an existing entity in place, using the same mapping as the constructor-based
        // readEntity; the two must be kept in sync.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemberNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberNoGm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNoWx(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNoWxGm(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNoWxName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNoWxAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSenderFlag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResources(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShareDes(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShareUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreateTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        // COUNT is NOT NULL, so it is read straight into the int field without an isNull check.
        entity.setCount(cursor.getInt(offset + 16));
        entity.setHeadUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGroupUserName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRoomNickName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMemberHeadUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMemberNickName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatSessionEntity entity, long rowId) {
        // Stores the row id SQLite produced for the insert as the entity's id, which equals _id
        // for this INTEGER PRIMARY KEY table, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatSessionEntity entity) {
        // A null entity yields a null key rather than a dereference.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatSessionEntity entity) {
        // An entity counts as keyed once its id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities as changeable in place, as the setter-based readEntity and
        // updateKeyAfterInsert require.
        return true;
    }
    
}
