/*
 * Runs in three steps that must keep their order. It copies the old rows into a temporary table,
 * rebuilds the real table by calling the DAO's static createTable through reflection, then inserts
 * back only the columns present in both the copy and the new DAO's allColumns. tableExists decides
 * whether the copy and restore steps run at all, and getColumns reads the copy's column names. If
 * the table was missing, only the create step runs.
 */
package com.bellazo.im.greendao.manager;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades one greenDAO table: the rows are copied aside, the table is dropped and created again
 * from the DAO, and the columns that both versions have are copied back.
 */
public class IMMigrationHelper {

    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig daoConfig = new DaoConfig(db, daoClass);
        String tableName = daoConfig.tablename;
        // WX_CONTACT_INFO becomes WX_CONTACT_INFO_TEMP; a leftover copy with that name is dropped
        // first so the CREATE ... AS SELECT does not fail.
        String tempTableName = tableName + "_TEMP";
        boolean exists = tableExists(db, tableName);
        if (exists) {
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
            db.execSQL("DROP TABLE \"" + tableName + "\"");
        }
        try {
            // createTable is static, so invoke gets null as its target. The false argument makes
            // creation fail if the table still exists, and any reflection or SQL error is rethrown
            // as DaoException.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            throw new DaoException(e);
        }
        if (exists) {
            List<String> oldColumns = getColumns(db, tempTableName);
            StringBuilder columns = new StringBuilder();
            // The list follows the new DAO's column order and keeps only names the old table had.
            // For example, old (_id, NO_WX) and new (_id, NO_WX, ALIAS) give "_id","NO_WX".
            for (String column : daoConfig.allColumns) {
                if (oldColumns.contains(column)) {
                    if (columns.length() > 0) {
                        columns.append(",");
                    }
                    columns.append("\"").append(column).append("\"");
                }
            }
            // With no shared column nothing is inserted, but the copy is still dropped, leaving
            // the new table empty.
            if (columns.length() > 0) {
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columns + ") SELECT " + columns
                        + " FROM \"" + tempTableName + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        // The result is true only when sqlite_master has at least one entry of type table with
        // this name.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
