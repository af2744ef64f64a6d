/*
 * Maps WxContactInfo objects to rows of the WX_CONTACT_INFO SQLite table for greenDAO's
 * AbstractDao. The base class drives the work: it calls bindValues to fill insert and update
 * statements, readEntity and readKey to turn cursor rows back into objects, and
 * updateKeyAfterInsert to hand the new row id to the entity. Every method relies on one fixed
 * column order, ordinals 0 to 20 as listed in Properties. Statement parameters are that ordinal
 * plus one, and cursor columns are offset plus that ordinal. createTable and dropTable are static
 * and take the Database directly; IMMigrationHelper finds createTable by reflection through
 * exactly its (Database, boolean) signature.
 */
package com.bellazo.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.bellazo.network.bean.dto.clientBean.WxContactInfo;

/** 
 * DAO for table "WX_CONTACT_INFO".
*/
public class WxContactInfoDao extends AbstractDao<WxContactInfo, Long> {

    /**
     * DaoConfig reads this field for its tablename, so IMMigrationHelper names its temporary copy
     * of this table WX_CONTACT_INFO_TEMP.
     */
    public static final String TABLENAME = "WX_CONTACT_INFO";

    /**
     * Properties of entity WxContactInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal must match the column's position in createTable and its cursor index in
         * readEntity. Id is the only key and maps to _id, which SQLite treats as the rowid alias
         * because it is declared INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * NO_WX and MEMBER_NO_GM together form the unique index that createTable builds.
         */
        public final static Property NoWx = new Property(1, String.class, "noWx", false, "NO_WX");
        public final static Property Alias = new Property(2, String.class, "alias", false, "ALIAS");
        public final static Property ZkWx = new Property(3, String.class, "zkWx", false, "ZK_WX");
        public final static Property MemberNo = new Property(4, String.class, "memberNo", false, "MEMBER_NO");
        public final static Property MemberNoGm = new Property(5, String.class, "memberNoGm", false, "MEMBER_NO_GM");
        public final static Property MemberName = new Property(6, String.class, "memberName", false, "MEMBER_NAME");
        public final static Property NickNameWx = new Property(7, String.class, "nickNameWx", false, "NICK_NAME_WX");
        public final static Property NickNameRemarkWx = new Property(8, String.class, "nickNameRemarkWx", false, "NICK_NAME_REMARK_WX");
        public final static Property NickNameRemarkLocal = new Property(9, String.class, "nickNameRemarkLocal", false, "NICK_NAME_REMARK_LOCAL");
        public final static Property HeadAddress = new Property(10, String.class, "headAddress", false, "HEAD_ADDRESS");
        public final static Property Mobile = new Property(11, String.class, "mobile", false, "MOBILE");
        public final static Property Sex = new Property(12, String.class, "sex", false, "SEX");
        public final static Property CodePm = new Property(13, String.class, "codePm", false, "CODE_PM");
        public final static Property NewCodePm = new Property(14, String.class, "newCodePm", false, "NEW_CODE_PM");
        public final static Property PmTypeCode = new Property(15, String.class, "pmTypeCode", false, "PM_TYPE_CODE");
        public final static Property PmTypeName = new Property(16, String.class, "pmTypeName", false, "PM_TYPE_NAME");
        public final static Property NamePinyin = new Property(17, String.class, "namePinyin", false, "NAME_PINYIN");
        public final static Property PingyinAll = new Property(18, String.class, "pingyinAll", false, "PINGYIN_ALL");
        /**
         * Version and CreateTime are typed as primitive long, so their columns are NOT NULL,
         * always bound and read without a null check; every other column may hold NULL.
         */
        public final static Property Version = new Property(19, long.class, "version", false, "VERSION");
        public final static Property CreateTime = new Property(20, long.class, "createTime", false, "CREATE_TIME");
    }

    public WxContactInfoDao(DaoConfig config) {
        super(config);
    }
    
    public WxContactInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index. With ifNotExists true a repeat call
        // does nothing, while with false it fails once the table exists; IMMigrationHelper passes
        // false right after dropping the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals used by Properties, bindValues and readEntity, so
        // adding or moving a column means changing all of them together. The unique index created
        // next allows one row per NO_WX and MEMBER_NO_GM pair. SQLite treats NULLs as distinct in
        // a unique index, so rows with either value NULL never collide: two rows (A, NULL) are
        // both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"WX_CONTACT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NO_WX\" TEXT ," + // 1: noWx
                "\"ALIAS\" TEXT ," + // 2: alias
                "\"ZK_WX\" TEXT ," + // 3: zkWx
                "\"MEMBER_NO\" TEXT ," + // 4: memberNo
                "\"MEMBER_NO_GM\" TEXT ," + // 5: memberNoGm
                "\"MEMBER_NAME\" TEXT ," + // 6: memberName
                "\"NICK_NAME_WX\" TEXT ," + // 7: nickNameWx
                "\"NICK_NAME_REMARK_WX\" TEXT ," + // 8: nickNameRemarkWx
                "\"NICK_NAME_REMARK_LOCAL\" TEXT ," + // 9: nickNameRemarkLocal
                "\"HEAD_ADDRESS\" TEXT ," + // 10: headAddress
                "\"MOBILE\" TEXT ," + // 11: mobile
                "\"SEX\" TEXT ," + // 12: sex
                "\"CODE_PM\" TEXT ," + // 13: codePm
                "\"NEW_CODE_PM\" TEXT ," + // 14: newCodePm
                "\"PM_TYPE_CODE\" TEXT ," + // 15: pmTypeCode
                "\"PM_TYPE_NAME\" TEXT ," + // 16: pmTypeName
                "\"NAME_PINYIN\" TEXT ," + // 17: namePinyin
                "\"PINGYIN_ALL\" TEXT ," + // 18: pingyinAll
                "\"VERSION\" INTEGER NOT NULL ," + // 19: version
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 20: createTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WX_CONTACT_INFO_NO_WX_MEMBER_NO_GM ON \"WX_CONTACT_INFO\"" +
                " (\"NO_WX\" ASC,\"MEMBER_NO_GM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's index along with the table; with ifExists false a missing
        // table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WX_CONTACT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WxContactInfo entity) {
        // Resets every parameter to NULL first, so a nullable field skipped below is stored as
        // NULL and no value bound for an earlier entity on the same statement survives.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite picks a new rowid for _id, which
        // updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The parameter index is the Properties ordinal plus one because SQLite parameters start
        // at 1: noWx has ordinal 1 and binds at 2.
        String noWx = entity.getNoWx();
        if (noWx != null) {
            stmt.bindString(2, noWx);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }
 
        String zkWx = entity.getZkWx();
        if (zkWx != null) {
            stmt.bindString(4, zkWx);
        }
 
        String memberNo = entity.getMemberNo();
        if (memberNo != null) {
            stmt.bindString(5, memberNo);
        }
 
        String memberNoGm = entity.getMemberNoGm();
        if (memberNoGm != null) {
            stmt.bindString(6, memberNoGm);
        }
 
        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(7, memberName);
        }
 
        String nickNameWx = entity.getNickNameWx();
        if (nickNameWx != null) {
            stmt.bindString(8, nickNameWx);
        }
 
        String nickNameRemarkWx = entity.getNickNameRemarkWx();
        if (nickNameRemarkWx != null) {
            stmt.bindString(9, nickNameRemarkWx);
        }
 
        String nickNameRemarkLocal = entity.getNickNameRemarkLocal();
        if (nickNameRemarkLocal != null) {
            stmt.bindString(10, nickNameRemarkLocal);
        }
 
        String headAddress = entity.getHeadAddress();
        if (headAddress != null) {
            stmt.bindString(11, headAddress);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(13, sex);
        }
 
        String codePm = entity.getCodePm();
        if (codePm != null) {
            stmt.bindString(14, codePm);
        }
 
        String newCodePm = entity.getNewCodePm();
        if (newCodePm != null) {
            stmt.bindString(15, newCodePm);
        }
 
        String pmTypeCode = entity.getPmTypeCode();
        if (pmTypeCode != null) {
            stmt.bindString(16, pmTypeCode);
        }
 
        String pmTypeName = entity.getPmTypeName();
        if (pmTypeName != null) {
            stmt.bindString(17, pmTypeName);
        }
 
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(18, namePinyin);
        }
 
        // Worked case of the index shift: pingyinAll has ordinal 18, binds at parameter 19 here
        // and is read from offset + 18 in readEntity.
        String pingyinAll = entity.getPingyinAll();
        if (pingyinAll != null) {
            stmt.bindString(19, pingyinAll);
        }
 
        // No null check is needed because version and createTime are primitive long properties
        // mapped to NOT NULL columns.
        stmt.bindLong(20, entity.getVersion());
 
        stmt.bindLong(21, entity.getCreateTime());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's own SQLiteStatement. The
     * base class picks one by the statement type it holds, so the two must stay identical in
     * parameter order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WxContactInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String noWx = entity.getNoWx();
        if (noWx != null) {
            stmt.bindString(2, noWx);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }
 
        String zkWx = entity.getZkWx();
        if (zkWx != null) {
            stmt.bindString(4, zkWx);
        }
 
        String memberNo = entity.getMemberNo();
        if (memberNo != null) {
            stmt.bindString(5, memberNo);
        }
 
        String memberNoGm = entity.getMemberNoGm();
        if (memberNoGm != null) {
            stmt.bindString(6, memberNoGm);
        }
 
        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(7, memberName);
        }
 
        String nickNameWx = entity.getNickNameWx();
        if (nickNameWx != null) {
            stmt.bindString(8, nickNameWx);
        }
 
        String nickNameRemarkWx = entity.getNickNameRemarkWx();
        if (nickNameRemarkWx != null) {
            stmt.bindString(9, nickNameRemarkWx);
        }
 
        String nickNameRemarkLocal = entity.getNickNameRemarkLocal();
        if (nickNameRemarkLocal != null) {
            stmt.bindString(10, nickNameRemarkLocal);
        }
 
        String headAddress = entity.getHeadAddress();
        if (headAddress != null) {
            stmt.bindString(11, headAddress);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(12, mobile);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(13, sex);
        }
 
        String codePm = entity.getCodePm();
        if (codePm != null) {
            stmt.bindString(14, codePm);
        }
 
        String newCodePm = entity.getNewCodePm();
        if (newCodePm != null) {
            stmt.bindString(15, newCodePm);
        }
 
        String pmTypeCode = entity.getPmTypeCode();
        if (pmTypeCode != null) {
            stmt.bindString(16, pmTypeCode);
        }
 
        String pmTypeName = entity.getPmTypeName();
        if (pmTypeName != null) {
            stmt.bindString(17, pmTypeName);
        }
 
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(18, namePinyin);
        }
 
        String pingyinAll = entity.getPingyinAll();
        if (pingyinAll != null) {
            stmt.bindString(19, pingyinAll);
        }
 
        stmt.bindLong(20, entity.getVersion());
 
        stmt.bindLong(21, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's columns; a NULL there becomes a
        // null Long instead of whatever getLong would return for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WxContactInfo readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row: with offset 0 the id is
        // column 0 and createTime is column 20. Each nullable column is checked with isNull so
        // NULL stays null. Argument order must match the entity constructor's parameter order.
        WxContactInfo entity = new WxContactInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // noWx
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alias
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zkWx
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memberNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // memberNoGm
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // memberName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickNameWx
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nickNameRemarkWx
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nickNameRemarkLocal
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // headAddress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mobile
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // codePm
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // newCodePm
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pmTypeCode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // pmTypeName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // namePinyin
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pingyinAll
            cursor.getLong(offset + 19), // version
            cursor.getLong(offset + 20) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WxContactInfo entity, int offset) {
        // Fills an existing entity using the same column mapping as the constructor form, for
        // callers that reuse an object instead of creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoWx(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setZkWx(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemberNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemberNoGm(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMemberName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickNameWx(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNickNameRemarkWx(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickNameRemarkLocal(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeadAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMobile(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSex(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCodePm(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNewCodePm(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPmTypeCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPmTypeName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNamePinyin(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPingyinAll(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVersion(cursor.getLong(offset + 19));
        entity.setCreateTime(cursor.getLong(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WxContactInfo entity, long rowId) {
        // rowId is what SQLite returned for the insert, and because _id is the rowid alias it
        // equals the stored id. An entity inserted with a null id that receives rowid 42 gets id
        // 42, and 42 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WxContactInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WxContactInfo entity) {
        // Expects a non-null entity; a null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing entity objects, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
