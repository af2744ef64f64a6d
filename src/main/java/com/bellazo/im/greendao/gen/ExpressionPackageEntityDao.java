/*
 * Maps seven-column expression package rows to and from ExpressionPackageEntity objects. The two
 * bindValues methods fill statement parameters 1 to 7 from the entity's getters. The two
 * readEntity methods read cursor columns offset+0 to offset+6 back in the same order, using
 * getLong for version. No primary key column exists, so the key methods return null or false.
 */
package com.bellazo.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.bellazo.im.ui.entity.ExpressionPackageEntity;

/** 
 * DAO for table "EXPRESSION_PACKAGE_ENTITY".
*/
public class ExpressionPackageEntityDao extends AbstractDao<ExpressionPackageEntity, Void> {

    public static final String TABLENAME = "EXPRESSION_PACKAGE_ENTITY";

    /**
     * Properties of entity ExpressionPackageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position for readEntity and the last argument is its SQL
         * name. Both must follow createTable's column order.
         */
        public final static Property AccessUrl = new Property(0, String.class, "accessUrl", false, "ACCESS_URL");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property ShowIndex = new Property(4, int.class, "showIndex", false, "SHOW_INDEX");
        public final static Property Version = new Property(5, long.class, "version", false, "VERSION");
        public final static Property PackageLogo = new Property(6, String.class, "packageLogo", false, "PACKAGE_LOGO");
    }

    public ExpressionPackageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ExpressionPackageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CODE is UNIQUE, so two packages cannot share a non-null code, while NULL codes may
        // repeat. STATUS, SHOW_INDEX and VERSION are NOT NULL to match primitive fields that are
        // always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPRESSION_PACKAGE_ENTITY\" (" + //
                "\"ACCESS_URL\" TEXT ," + // 0: accessUrl
                "\"CODE\" TEXT UNIQUE ," + // 1: code
                "\"PACKAGE_NAME\" TEXT ," + // 2: packageName
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"SHOW_INDEX\" INTEGER NOT NULL ," + // 4: showIndex
                "\"VERSION\" INTEGER NOT NULL ," + // 5: version
                "\"PACKAGE_LOGO\" TEXT);"); // 6: packageLogo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPRESSION_PACKAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionPackageEntity entity) {
        // Clearing first keeps a null accessUrl, code, packageName or packageLogo from inheriting
        // the previous entity's binding on the reused statement. Such a parameter stays unbound
        // and is stored as NULL.
        stmt.clearBindings();
 
        String accessUrl = entity.getAccessUrl();
        if (accessUrl != null) {
            stmt.bindString(1, accessUrl);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
 
        // Three primitive columns sit between the strings, so packageLogo is parameter 7. For
        // example, status 1, showIndex 2 and version 10 bind to parameters 4, 5 and 6.
        stmt.bindLong(4, entity.getStatus());
 
        stmt.bindLong(5, entity.getShowIndex());
 
        // version is a long and is bound without narrowing, so values beyond the int range are
        // kept intact.
        stmt.bindLong(6, entity.getVersion());
 
        String packageLogo = entity.getPackageLogo();
        if (packageLogo != null) {
            stmt.bindString(7, packageLogo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionPackageEntity entity) {
        // This mirrors the DatabaseStatement variant for the raw Android statement, so any column
        // change must be made in both methods.
        stmt.clearBindings();
 
        String accessUrl = entity.getAccessUrl();
        if (accessUrl != null) {
            stmt.bindString(1, accessUrl);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
 
        stmt.bindLong(4, entity.getStatus());
 
        stmt.bindLong(5, entity.getShowIndex());
 
        stmt.bindLong(6, entity.getVersion());
 
        String packageLogo = entity.getPackageLogo();
        if (packageLogo != null) {
            stmt.bindString(7, packageLogo);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ExpressionPackageEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, accessUrl comes from column 0 and packageLogo from column 6. The three
        // numeric columns are read without null checks because the schema declares them NOT NULL.
        ExpressionPackageEntity entity = new ExpressionPackageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accessUrl
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // packageName
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // showIndex
            cursor.getLong(offset + 5), // version
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // packageLogo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExpressionPackageEntity entity, int offset) {
        // Overwrites all seven fields of an existing instance and sets string fields to null where
        // the column is NULL.
        entity.setAccessUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setShowIndex(cursor.getInt(offset + 4));
        entity.setVersion(cursor.getLong(offset + 5));
        entity.setPackageLogo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Nothing receives the new rowid, because the entity has no key field.
     */
    @Override
    protected final Void updateKeyAfterInsert(ExpressionPackageEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ExpressionPackageEntity entity) {
        return null;
    }

    /**
     * Always reports no key, matching getKey returning null.
     */
    @Override
    public boolean hasKey(ExpressionPackageEntity entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
