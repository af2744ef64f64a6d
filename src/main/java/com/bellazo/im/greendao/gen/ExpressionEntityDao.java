/*
 * Maps seven-column expression rows to and from ExpressionEntity objects for greenDAO. createTable
 * and dropTable define the table. The two bindValues methods copy an entity's fields into
 * statement parameters 1 to 7, and the two readEntity methods rebuild the fields from cursor
 * columns offset+0 to offset+6 in the same order. The table has no primary key, so every key
 * method returns null or false.
 */
package com.bellazo.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.bellazo.im.ui.entity.ExpressionEntity;

/** 
 * DAO for table "EXPRESSION_ENTITY".
*/
public class ExpressionEntityDao extends AbstractDao<ExpressionEntity, Void> {

    public static final String TABLENAME = "EXPRESSION_ENTITY";

    /**
     * Properties of entity ExpressionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which readEntity reads as offset plus this
         * ordinal, and the last argument is the SQL column name. Keep both in step with
         * createTable.
         */
        public final static Property Code = new Property(0, String.class, "code", false, "CODE");
        public final static Property PackageCode = new Property(1, String.class, "packageCode", false, "PACKAGE_CODE");
        public final static Property EmojiName = new Property(2, String.class, "emojiName", false, "EMOJI_NAME");
        public final static Property EmojiUrl = new Property(3, String.class, "emojiUrl", false, "EMOJI_URL");
        public final static Property LocalPath = new Property(4, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property ShowIndex = new Property(6, int.class, "showIndex", false, "SHOW_INDEX");
    }

    public ExpressionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ExpressionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CODE is UNIQUE, so inserting a row whose non-null code matches an existing one fails,
        // while SQLite lets several rows keep a NULL code. STATUS and SHOW_INDEX are NOT NULL,
        // matching the int fields, which are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPRESSION_ENTITY\" (" + //
                "\"CODE\" TEXT UNIQUE ," + // 0: code
                "\"PACKAGE_CODE\" TEXT ," + // 1: packageCode
                "\"EMOJI_NAME\" TEXT ," + // 2: emojiName
                "\"EMOJI_URL\" TEXT ," + // 3: emojiUrl
                "\"LOCAL_PATH\" TEXT ," + // 4: localPath
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"SHOW_INDEX\" INTEGER NOT NULL);"); // 6: showIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPRESSION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionEntity entity) {
        // The statement is reused across entities. Clearing first means a null string field leaves
        // its parameter unbound and stored as NULL, rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            // Parameters are 1-based while cursor offsets are 0-based: code is parameter 1 here
            // and column offset+0 in readEntity.
            stmt.bindString(1, code);
        }
 
        String packageCode = entity.getPackageCode();
        if (packageCode != null) {
            stmt.bindString(2, packageCode);
        }
 
        String emojiName = entity.getEmojiName();
        if (emojiName != null) {
            stmt.bindString(3, emojiName);
        }
 
        String emojiUrl = entity.getEmojiUrl();
        if (emojiUrl != null) {
            stmt.bindString(4, emojiUrl);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }
 
        stmt.bindLong(6, entity.getStatus());
 
        stmt.bindLong(7, entity.getShowIndex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionEntity entity) {
        // This does the same binding as the DatabaseStatement variant, but on the raw Android
        // statement, so a column change must be made in both methods.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String packageCode = entity.getPackageCode();
        if (packageCode != null) {
            stmt.bindString(2, packageCode);
        }
 
        String emojiName = entity.getEmojiName();
        if (emojiName != null) {
            stmt.bindString(3, emojiName);
        }
 
        String emojiUrl = entity.getEmojiUrl();
        if (emojiUrl != null) {
            stmt.bindString(4, emojiUrl);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }
 
        stmt.bindLong(6, entity.getStatus());
 
        stmt.bindLong(7, entity.getShowIndex());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ExpressionEntity readEntity(Cursor cursor, int offset) {
        // offset lets the row start partway along the cursor. With offset 2, code is read from
        // column 2 and showIndex from column 8. Status and showIndex are read without a null check
        // because their columns are NOT NULL.
        ExpressionEntity entity = new ExpressionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // emojiName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // emojiUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localPath
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6) // showIndex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExpressionEntity entity, int offset) {
        // Overwrites every field of an existing instance and sets string fields to null where the
        // column is NULL.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPackageCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmojiName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmojiUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setShowIndex(cursor.getInt(offset + 6));
     }
    
    /**
     * SQLite still assigns a rowid on insert, but there is no key field to receive it, so nothing
     * is written back to the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(ExpressionEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ExpressionEntity entity) {
        return null;
    }

    /**
     * Always reports no key, in line with getKey returning null.
     */
    @Override
    public boolean hasKey(ExpressionEntity entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
