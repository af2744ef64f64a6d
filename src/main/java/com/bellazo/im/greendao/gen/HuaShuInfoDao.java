/*
 * Maps HuaShuInfo objects to a three-column table keyed by a Long id. Fields are bound as
 * statement parameters 1 to 3 and read back from cursor columns offset+0 to offset+2. The id
 * column lets greenDAO find, update and delete rows by key, and lets it write a new row's id back
 * into the entity after insert.
 */
package com.bellazo.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.bellazo.im.ui.entity.HuaShuInfo;

/** 
 * DAO for table "HUA_SHU_INFO".
*/
public class HuaShuInfoDao extends AbstractDao<HuaShuInfo, Long> {

    public static final String TABLENAME = "HUA_SHU_INFO";

    /**
     * Properties of entity HuaShuInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks id as the primary key, stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }

    public HuaShuInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HuaShuInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the rowid itself, so a row inserted with a
        // NULL id gets the next rowid. CODE is also UNIQUE, so a repeated non-null code fails to
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"HUA_SHU_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT UNIQUE ," + // 1: code
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HUA_SHU_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HuaShuInfo entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound after clearBindings, so SQLite picks the id. A
        // non-null id inserts or matches that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HuaShuInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from column offset+0 without building an entity, and returns null
        // when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HuaShuInfo readEntity(Cursor cursor, int offset) {
        HuaShuInfo entity = new HuaShuInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HuaShuInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HuaShuInfo entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as rowid 12 sets the
        // entity's id to 12 and returns 12. A later update or delete on the same object then finds
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HuaShuInfo entity) {
        // A null entity yields null here, whereas hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HuaShuInfo entity) {
        // An entity counts as keyed only once its id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
