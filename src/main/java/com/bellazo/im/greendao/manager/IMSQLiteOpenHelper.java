/*
 * Open helper used for both IM databases. When a schema version rise is reported, it carries each
 * of the seven listed entity tables across with IMMigrationHelper instead of dropping them. Only
 * onUpgrade is overridden, so table creation stays with DaoMaster.OpenHelper. ImGreenDaoManager
 * builds one instance for im_db and one for the member database, and can also call onUpgrade
 * directly through upgradeCommonDB and upgradeDB.
 */
package com.bellazo.im.greendao.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellazo.common.log.LogUtil;
import com.bellazo.im.greendao.gen.ChatContentEntityDao;
import com.bellazo.im.greendao.gen.ChatSessionEntityDao;
import com.bellazo.im.greendao.gen.DaoMaster;
import com.bellazo.im.greendao.gen.ExpressionEntityDao;
import com.bellazo.im.greendao.gen.ExpressionPackageEntityDao;
import com.bellazo.im.greendao.gen.HuaShuInfoDao;
import com.bellazo.im.greendao.gen.HuaShuPanelEntityDao;
import com.bellazo.im.greendao.gen.WxContactInfoDao;

import org.greenrobot.greendao.database.Database;

public class IMSQLiteOpenHelper extends DaoMaster.OpenHelper {
    public IMSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    private static final String TAG = "IMSQLiteOpenHelper";

    @Override
    synchronized public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The manual upgrade calls may pass any pair of versions. Equal or lower versions
        // therefore leave every table untouched.
        if (oldVersion < newVersion) {
            LogUtil.logInfoWithTag(TAG, "进行数据库安全升级.");

            // Tables are migrated one DAO class at a time in this order. An entity added to the
            // schema is only migrated here if its DAO is listed.
            IMMigrationHelper.migrate(db, ChatContentEntityDao.class);
            IMMigrationHelper.migrate(db, WxContactInfoDao.class);
            IMMigrationHelper.migrate(db, ChatSessionEntityDao.class);
            IMMigrationHelper.migrate(db, ExpressionEntityDao.class);
            IMMigrationHelper.migrate(db, ExpressionPackageEntityDao.class);
            IMMigrationHelper.migrate(db, HuaShuInfoDao.class);
            IMMigrationHelper.migrate(db, HuaShuPanelEntityDao.class);
            LogUtil.logInfoWithTag(TAG, "数据库安全升级成功.");
        }

    }
}
