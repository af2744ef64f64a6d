/*
 * Maps ChatContentEntity objects to rows of the SQLite table CHAT_CONTENT_ENTITY through
 * greenDAO's AbstractDao, with a Long key held in the _id column. The Properties ordinals, the
 * column order in createTable, the bind indexes in both bindValues overloads and the cursor
 * offsets in readKey and both readEntity methods all describe one layout. A field with ordinal n
 * is bound at index n + 1 and read from offset + n. The two converter fields turn ChatDirect and
 * ChatContentState values into integers on write and back on read. After an insert, the new row id
 * reaches updateKeyAfterInsert, which stores it on the entity as its key.
 */
package com.bellazo.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.bellazo.im.ui.entity.ChatDirect;
import com.bellazo.im.ui.entity.ChatContentState;

import com.bellazo.im.ui.entity.ChatContentEntity;

/** 
 * DAO for table "CHAT_CONTENT_ENTITY".
*/
public class ChatContentEntityDao extends AbstractDao<ChatContentEntity, Long> {

    /**
     * Both createTable and dropTable spell this name again in their SQL, so renaming the table
     * means editing all three places.
     */
    public static final String TABLENAME = "CHAT_CONTENT_ENTITY";

    /**
     * Properties of entity ChatContentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key,
         * and the column name. The ordinal is the column's position, so MsgID at 0 is bound at
         * index 1 and read from offset + 0. Inserting or reordering a property shifts every later
         * index in createTable, both bindValues methods and both readEntity methods.
         */
        public final static Property MsgID = new Property(0, String.class, "msgID", false, "MSG_ID");
        public final static Property Alias = new Property(1, String.class, "alias", false, "ALIAS");
        public final static Property MemberNoGm = new Property(2, String.class, "memberNoGm", false, "MEMBER_NO_GM");
        public final static Property NoWxGm = new Property(3, String.class, "noWxGm", false, "NO_WX_GM");
        public final static Property MemberNo = new Property(4, String.class, "memberNo", false, "MEMBER_NO");
        public final static Property NoWx = new Property(5, String.class, "noWx", false, "NO_WX");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Resources = new Property(8, String.class, "resources", false, "RESOURCES");
        public final static Property ShareTitle = new Property(9, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareDes = new Property(10, String.class, "shareDes", false, "SHARE_DES");
        public final static Property ShareUrl = new Property(11, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property CreateTime = new Property(12, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property SenderFlag = new Property(13, String.class, "senderFlag", false, "SENDER_FLAG");
        public final static Property GroupUserName = new Property(14, String.class, "groupUserName", false, "GROUP_USER_NAME");
        public final static Property HeadUrl = new Property(15, String.class, "headUrl", false, "HEAD_URL");
        public final static Property RoomNickName = new Property(16, String.class, "roomNickName", false, "ROOM_NICK_NAME");
        public final static Property MemberNickName = new Property(17, String.class, "memberNickName", false, "MEMBER_NICK_NAME");
        public final static Property MemberHeadUrl = new Property(18, String.class, "memberHeadUrl", false, "MEMBER_HEAD_URL");
        /**
         * The key is not the first column: at ordinal 19 it binds at index 20 and is read from
         * offset + 19, which is why readKey reads offset + 19 rather than offset + 0.
         */
        public final static Property Id = new Property(19, Long.class, "id", true, "_id");
        /**
         * The properties typed with a primitive, here at ordinals 20 and 25 to 28, map to NOT NULL
         * columns and are always bound. The boxed and String properties may be NULL.
         */
        public final static Property UnReadCount = new Property(20, int.class, "unReadCount", false, "UN_READ_COUNT");
        /**
         * ChatDirect and ChatContentState are stored in INTEGER columns through the converter
         * fields below, so their Property type is Integer rather than the entity type.
         */
        public final static Property ChatDirect = new Property(21, Integer.class, "chatDirect", false, "CHAT_DIRECT");
        public final static Property ChatContentState = new Property(22, Integer.class, "chatContentState", false, "CHAT_CONTENT_STATE");
        public final static Property ResourceLocalPath = new Property(23, String.class, "resourceLocalPath", false, "RESOURCE_LOCAL_PATH");
        public final static Property PicThumbPath = new Property(24, String.class, "picThumbPath", false, "PIC_THUMB_PATH");
        /**
         * The column is INTEGER, so this boolean is written as 1 for true and 0 for false.
         */
        public final static Property IsUnCheck = new Property(25, boolean.class, "isUnCheck", false, "IS_UN_CHECK");
        public final static Property PicMaxWidth = new Property(26, int.class, "picMaxWidth", false, "PIC_MAX_WIDTH");
        public final static Property PicMaxHeight = new Property(27, int.class, "picMaxHeight", false, "PIC_MAX_HEIGHT");
        public final static Property VoiceTimeLength = new Property(28, int.class, "voiceTimeLength", false, "VOICE_TIME_LENGTH");
        public final static Property Suffix = new Property(29, String.class, "suffix", false, "SUFFIX");
    }

    /**
     * One instance serves every row and is shared by both bindValues overloads and both readEntity
     * methods. convertToDatabaseValue produces the value bound at index 22 (ordinal 21), and
     * convertToEntityProperty rebuilds the field from the stored integer.
     */
    private final ChatDirect.ChatDirectConverter chatDirectConverter = new ChatDirect.ChatDirectConverter();
    /**
     * Does the same job for ChatContentState at ordinal 22, bind index 23. It is used purely as a
     * converter here, whatever its class name suggests.
     */
    private final ChatContentState.ContentState chatContentStateConverter = new ChatContentState.ContentState();

    /**
     * Only the config is handed to the base class; the overload below also passes the owning
     * DaoSession.
     */
    public ChatContentEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChatContentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table changes nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals. MSG_ID is UNIQUE, so inserting a
        // second row with the same non-null msgID fails with a constraint error, while SQLite
        // still allows many NULL msgIDs. _id is INTEGER PRIMARY KEY, which makes it SQLite's
        // rowid, so a row inserted without an id is given one.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_CONTENT_ENTITY\" (" + //
                "\"MSG_ID\" TEXT UNIQUE ," + // 0: msgID
                "\"ALIAS\" TEXT ," + // 1: alias
                "\"MEMBER_NO_GM\" TEXT ," + // 2: memberNoGm
                "\"NO_WX_GM\" TEXT ," + // 3: noWxGm
                "\"MEMBER_NO\" TEXT ," + // 4: memberNo
                "\"NO_WX\" TEXT ," + // 5: noWx
                "\"TYPE\" TEXT ," + // 6: type
                "\"CONTENT\" TEXT ," + // 7: content
                "\"RESOURCES\" TEXT ," + // 8: resources
                "\"SHARE_TITLE\" TEXT ," + // 9: shareTitle
                "\"SHARE_DES\" TEXT ," + // 10: shareDes
                "\"SHARE_URL\" TEXT ," + // 11: shareUrl
                "\"CREATE_TIME\" INTEGER ," + // 12: createTime
                "\"SENDER_FLAG\" TEXT ," + // 13: senderFlag
                "\"GROUP_USER_NAME\" TEXT ," + // 14: groupUserName
                "\"HEAD_URL\" TEXT ," + // 15: headUrl
                "\"ROOM_NICK_NAME\" TEXT ," + // 16: roomNickName
                "\"MEMBER_NICK_NAME\" TEXT ," + // 17: memberNickName
                "\"MEMBER_HEAD_URL\" TEXT ," + // 18: memberHeadUrl
                "\"_id\" INTEGER PRIMARY KEY ," + // 19: id
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 20: unReadCount
                "\"CHAT_DIRECT\" INTEGER ," + // 21: chatDirect
                "\"CHAT_CONTENT_STATE\" INTEGER ," + // 22: chatContentState
                "\"RESOURCE_LOCAL_PATH\" TEXT ," + // 23: resourceLocalPath
                "\"PIC_THUMB_PATH\" TEXT ," + // 24: picThumbPath
                "\"IS_UN_CHECK\" INTEGER NOT NULL ," + // 25: isUnCheck
                "\"PIC_MAX_WIDTH\" INTEGER NOT NULL ," + // 26: picMaxWidth
                "\"PIC_MAX_HEIGHT\" INTEGER NOT NULL ," + // 27: picMaxHeight
                "\"VOICE_TIME_LENGTH\" INTEGER NOT NULL ," + // 28: voiceTimeLength
                "\"SUFFIX\" TEXT);"); // 29: suffix
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_CONTENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatContentEntity entity) {
        // Statements are reused across entities. Clearing first makes any parameter not bound
        // below NULL rather than the previous entity's value, and that is how null fields become
        // NULL columns.
        stmt.clearBindings();
 
        // SQLite parameters start at 1, so each bind index is the ordinal plus one; msgID at
        // ordinal 0 goes to index 1.
        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(1, msgID);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }
 
        String memberNoGm = entity.getMemberNoGm();
        if (memberNoGm != null) {
            stmt.bindString(3, memberNoGm);
        }
 
        String noWxGm = entity.getNoWxGm();
        if (noWxGm != null) {
            stmt.bindString(4, noWxGm);
        }
 
        String memberNo = entity.getMemberNo();
        if (memberNo != null) {
            stmt.bindString(5, memberNo);
        }
 
        String noWx = entity.getNoWx();
        if (noWx != null) {
            stmt.bindString(6, noWx);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String resources = entity.getResources();
        if (resources != null) {
            stmt.bindString(9, resources);
        }
 
        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(10, shareTitle);
        }
 
        String shareDes = entity.getShareDes();
        if (shareDes != null) {
            stmt.bindString(11, shareDes);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(12, shareUrl);
        }
 
        // createTime is a nullable Long; only when it is set is it unboxed into the INTEGER column
        // at index 13.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
 
        String senderFlag = entity.getSenderFlag();
        if (senderFlag != null) {
            stmt.bindString(14, senderFlag);
        }
 
        String groupUserName = entity.getGroupUserName();
        if (groupUserName != null) {
            stmt.bindString(15, groupUserName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(16, headUrl);
        }
 
        String roomNickName = entity.getRoomNickName();
        if (roomNickName != null) {
            stmt.bindString(17, roomNickName);
        }
 
        String memberNickName = entity.getMemberNickName();
        if (memberNickName != null) {
            stmt.bindString(18, memberNickName);
        }
 
        String memberHeadUrl = entity.getMemberHeadUrl();
        if (memberHeadUrl != null) {
            stmt.bindString(19, memberHeadUrl);
        }
 
        // The id is bound at index 20 only when set. If it is left NULL, SQLite assigns a rowid to
        // the INTEGER PRIMARY KEY column, and updateKeyAfterInsert copies that rowid back onto the
        // entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(20, id);
        }
 
        // unReadCount is a primitive int, so it is always bound; this matches the NOT NULL
        // constraint on its column.
        stmt.bindLong(21, entity.getUnReadCount());
 
        // Only a non-null chatDirect reaches the converter; a null one leaves CHAT_DIRECT as NULL,
        // which readEntity turns back into null.
        ChatDirect chatDirect = entity.getChatDirect();
        if (chatDirect != null) {
            stmt.bindLong(22, chatDirectConverter.convertToDatabaseValue(chatDirect));
        }
 
        ChatContentState chatContentState = entity.getChatContentState();
        if (chatContentState != null) {
            stmt.bindLong(23, chatContentStateConverter.convertToDatabaseValue(chatContentState));
        }
 
        String resourceLocalPath = entity.getResourceLocalPath();
        if (resourceLocalPath != null) {
            stmt.bindString(24, resourceLocalPath);
        }
 
        String picThumbPath = entity.getPicThumbPath();
        if (picThumbPath != null) {
            stmt.bindString(25, picThumbPath);
        }
 
        // The boolean is encoded as 1L or 0L. readEntity decodes it with getShort(offset + 25) !=
        // 0, so any non-zero stored value reads back as true.
        stmt.bindLong(26, entity.getIsUnCheck() ? 1L: 0L);
 
        // picMaxWidth, picMaxHeight and voiceTimeLength are primitive ints, always bound at
        // indexes 27 to 29 to satisfy their NOT NULL columns.
        stmt.bindLong(27, entity.getPicMaxWidth());
 
        stmt.bindLong(28, entity.getPicMaxHeight());
 
        stmt.bindLong(29, entity.getVoiceTimeLength());
 
        // suffix is the last of the thirty columns: ordinal 29, bind index 30.
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(30, suffix);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatContentEntity entity) {
        // This overload binds the same values as the DatabaseStatement overload, but into
        // Android's SQLiteStatement. A change to any column's index must be made in both.
        stmt.clearBindings();
 
        String msgID = entity.getMsgID();
        if (msgID != null) {
            stmt.bindString(1, msgID);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }
 
        String memberNoGm = entity.getMemberNoGm();
        if (memberNoGm != null) {
            stmt.bindString(3, memberNoGm);
        }
 
        String noWxGm = entity.getNoWxGm();
        if (noWxGm != null) {
            stmt.bindString(4, noWxGm);
        }
 
        String memberNo = entity.getMemberNo();
        if (memberNo != null) {
            stmt.bindString(5, memberNo);
        }
 
        String noWx = entity.getNoWx();
        if (noWx != null) {
            stmt.bindString(6, noWx);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String resources = entity.getResources();
        if (resources != null) {
            stmt.bindString(9, resources);
        }
 
        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(10, shareTitle);
        }
 
        String shareDes = entity.getShareDes();
        if (shareDes != null) {
            stmt.bindString(11, shareDes);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(12, shareUrl);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
 
        String senderFlag = entity.getSenderFlag();
        if (senderFlag != null) {
            stmt.bindString(14, senderFlag);
        }
 
        String groupUserName = entity.getGroupUserName();
        if (groupUserName != null) {
            stmt.bindString(15, groupUserName);
        }
 
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(16, headUrl);
        }
 
        String roomNickName = entity.getRoomNickName();
        if (roomNickName != null) {
            stmt.bindString(17, roomNickName);
        }
 
        String memberNickName = entity.getMemberNickName();
        if (memberNickName != null) {
            stmt.bindString(18, memberNickName);
        }
 
        String memberHeadUrl = entity.getMemberHeadUrl();
        if (memberHeadUrl != null) {
            stmt.bindString(19, memberHeadUrl);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(20, id);
        }
 
        stmt.bindLong(21, entity.getUnReadCount());
 
        ChatDirect chatDirect = entity.getChatDirect();
        if (chatDirect != null) {
            stmt.bindLong(22, chatDirectConverter.convertToDatabaseValue(chatDirect));
        }
 
        ChatContentState chatContentState = entity.getChatContentState();
        if (chatContentState != null) {
            stmt.bindLong(23, chatContentStateConverter.convertToDatabaseValue(chatContentState));
        }
 
        String resourceLocalPath = entity.getResourceLocalPath();
        if (resourceLocalPath != null) {
            stmt.bindString(24, resourceLocalPath);
        }
 
        String picThumbPath = entity.getPicThumbPath();
        if (picThumbPath != null) {
            stmt.bindString(25, picThumbPath);
        }
 
        stmt.bindLong(26, entity.getIsUnCheck() ? 1L: 0L);
 
        stmt.bindLong(27, entity.getPicMaxWidth());
 
        stmt.bindLong(28, entity.getPicMaxHeight());
 
        stmt.bindLong(29, entity.getVoiceTimeLength());
 
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(30, suffix);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, ordinal 19, without building an entity; a NULL _id yields
        // null.
        return cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19);
    }    

    @Override
    public ChatContentEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order 0 to 29, so the ChatContentEntity constructor must
        // declare its parameters in the same order. The offset lets this entity be read from a
        // column block that starts later in a wider cursor row. For example, with offset 5, msgID
        // comes from cursor column 5 and id from column 24.
        ChatContentEntity entity = new ChatContentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alias
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memberNoGm
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // noWxGm
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memberNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // noWx
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resources
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shareTitle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shareDes
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shareUrl
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // createTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // senderFlag
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // groupUserName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // headUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // roomNickName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // memberNickName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // memberHeadUrl
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // id
            cursor.getInt(offset + 20), // unReadCount
            cursor.isNull(offset + 21) ? null : chatDirectConverter.convertToEntityProperty(cursor.getInt(offset + 21)), // chatDirect
            cursor.isNull(offset + 22) ? null : chatContentStateConverter.convertToEntityProperty(cursor.getInt(offset + 22)), // chatContentState
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // resourceLocalPath
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // picThumbPath
            cursor.getShort(offset + 25) != 0, // isUnCheck
            cursor.getInt(offset + 26), // picMaxWidth
            cursor.getInt(offset + 27), // picMaxHeight
            cursor.getInt(offset + 28), // voiceTimeLength
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // suffix
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatContentEntity entity, int offset) {
        // Refreshes an existing entity in place, using the same column-to-field mapping as the
        // constructor-based readEntity above; the two must be kept identical.
        entity.setMsgID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberNoGm(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNoWxGm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemberNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNoWx(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResources(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShareTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShareDes(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShareUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSenderFlag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGroupUserName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHeadUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRoomNickName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMemberNickName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMemberHeadUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        // The primitive fields are read without an isNull check because their columns are declared
        // NOT NULL.
        entity.setUnReadCount(cursor.getInt(offset + 20));
        // A NULL column gives a null field; otherwise the stored integer passes through the
        // converter, mirroring the bind step.
        entity.setChatDirect(cursor.isNull(offset + 21) ? null : chatDirectConverter.convertToEntityProperty(cursor.getInt(offset + 21)));
        entity.setChatContentState(cursor.isNull(offset + 22) ? null : chatContentStateConverter.convertToEntityProperty(cursor.getInt(offset + 22)));
        entity.setResourceLocalPath(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPicThumbPath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsUnCheck(cursor.getShort(offset + 25) != 0);
        entity.setPicMaxWidth(cursor.getInt(offset + 26));
        entity.setPicMaxHeight(cursor.getInt(offset + 27));
        entity.setVoiceTimeLength(cursor.getInt(offset + 28));
        entity.setSuffix(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatContentEntity entity, long rowId) {
        // rowId is the row id SQLite reported for the insert, which equals _id for an INTEGER
        // PRIMARY KEY table. Writing it onto the entity links the object to its row, and it is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatContentEntity entity) {
        // A null entity yields a null key rather than a dereference.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatContentEntity entity) {
        // An entity counts as keyed once its id is set, either by the caller or by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities as changeable in place, which the setter-based readEntity
        // and updateKeyAfterInsert rely on.
        return true;
    }
    
}
