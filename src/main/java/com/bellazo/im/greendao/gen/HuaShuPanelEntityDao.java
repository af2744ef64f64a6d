/*
 * Maps HuaShuPanelEntity objects to a two-column table of code and content that has no primary
 * key. bindValues fills parameters 1 and 2, and readEntity reads columns offset+0 and offset+1 in
 * the same order. The key methods return null or false because no key column exists.
 */
package com.bellazo.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.bellazo.im.ui.entity.HuaShuPanelEntity;

/** 
 * DAO for table "HUA_SHU_PANEL_ENTITY".
*/
public class HuaShuPanelEntityDao extends AbstractDao<HuaShuPanelEntity, Void> {

    public static final String TABLENAME = "HUA_SHU_PANEL_ENTITY";

    /**
     * Properties of entity HuaShuPanelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position for readEntity and the last argument is its SQL
         * name. Keep both aligned with createTable.
         */
        public final static Property Code = new Property(0, String.class, "code", false, "CODE");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public HuaShuPanelEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HuaShuPanelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CODE is UNIQUE, so a second row with the same non-null code fails to insert. Both
        // columns are nullable, which is why every read checks isNull first.
        db.execSQL("CREATE TABLE " + constraint + "\"HUA_SHU_PANEL_ENTITY\" (" + //
                "\"CODE\" TEXT UNIQUE ," + // 0: code
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HUA_SHU_PANEL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HuaShuPanelEntity entity) {
        // Clearing first means a null code or content leaves its parameter unbound and stored as
        // NULL, instead of reusing the previous entity's value on the same statement.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HuaShuPanelEntity entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public HuaShuPanelEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, code comes from column 0 and content from column 1. A NULL column becomes
        // a null field rather than a string.
        HuaShuPanelEntity entity = new HuaShuPanelEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HuaShuPanelEntity entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * There is no key field, so the rowid SQLite assigns is not written back.
     */
    @Override
    protected final Void updateKeyAfterInsert(HuaShuPanelEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(HuaShuPanelEntity entity) {
        return null;
    }

    /**
     * Always reports no key, in line with getKey returning null.
     */
    @Override
    public boolean hasKey(HuaShuPanelEntity entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
