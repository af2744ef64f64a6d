/*
 * Process-wide singleton that owns two SQLite databases: the shared im_db, opened when the
 * instance is built, and a per-member database, opened lazily on first use. Each database has one
 * helper, a writable and a readable DaoMaster, and one cached session per side. The getters
 * rebuild whatever is missing, while the NewSession getters hand out fresh sessions that are not
 * cached. closeCommonDB also drops the singleton, so the next getInstance call builds a new
 * manager and reopens im_db.
 */
package com.bellazo.im.greendao.manager;

import android.content.Context;

import com.bellazo.common.log.LogUtil;
import com.bellazo.im.external.UserInfo2;
import com.bellazo.im.greendao.gen.DaoMaster;
import com.bellazo.im.greendao.gen.DaoSession;
import com.bellazo.im.ui.ImCore;

public class ImGreenDaoManager {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * manager.
     */
    private static volatile ImGreenDaoManager sGreenDaoManager;
    private final String TAG = ImGreenDaoManager.class.getSimpleName();
    /**
     * Fixed file name of the shared database. The per-member file name instead comes from the user
     * at open time.
     */
    private static final String DB_COMMON_NAME = "im_db";


    /**
     * Per-member database objects. They stay null until initDBForGuideNo runs with both a context
     * and user info available.
     */
    private DaoMaster mRDaoMasterForGuideNo;
    private DaoMaster mWDaoMasterForGuideNo;
    private DaoSession mWDaoSessionForGuideNo;
    private DaoSession mRDaoSessionForGuideNo;
    private IMSQLiteOpenHelper mSQLiteOpenHelperForGuideNo;

    /**
     * Shared im_db objects, filled in by initCommonDB.
     */
    private DaoMaster mCommonReadableDaoMaster;
    private DaoMaster mCommonWritableDaoMaster;
    private DaoSession mCommonWritableDaoSession;
    private DaoSession mCommonReadableDaoSession;
    private IMSQLiteOpenHelper mCommonSQLiteOpenHelper;

    /**
     * Opening im_db here means the first getInstance call does disk work. If ImCore has no context
     * yet, the common fields stay null until a getter retries.
     */
    private ImGreenDaoManager() {
        initCommonDB();
    }

    private synchronized void initCommonDB() {
        if (mCommonSQLiteOpenHelper != null) {
            closeCommonDB();
        }
        Context context = ImCore.getContext();
        // Without a context nothing is opened. Each public common getter checks for a null helper
        // and calls initCommonDB again.
        if (context != null) {
            LogUtil.logInfoWithTag(TAG, "初始化IM公用数据库配置");
            mCommonSQLiteOpenHelper = new IMSQLiteOpenHelper(context, DB_COMMON_NAME, null);
            // The first getWritableDatabase call is where SQLiteOpenHelper runs onCreate or
            // IMSQLiteOpenHelper.onUpgrade, so migration finishes before any session is handed
            // out.
            mCommonWritableDaoMaster = new DaoMaster(mCommonSQLiteOpenHelper.getWritableDatabase());
            mCommonReadableDaoMaster = new DaoMaster(mCommonSQLiteOpenHelper.getReadableDatabase());
            mCommonWritableDaoSession = mCommonWritableDaoMaster.newSession();
            mCommonReadableDaoSession = mCommonReadableDaoMaster.newSession();
            LogUtil.logInfoWithTag(TAG, "IM:" + "mCommonSQLiteOpenHelper:" + mCommonSQLiteOpenHelper.hashCode() +
                    "mCommonWritableDaoMaster:" + mCommonWritableDaoMaster.hashCode() +
                    "mCommonReadableDaoMaster:" + mCommonReadableDaoMaster.hashCode());
        }

    }


    /**
     * 初始化SQLiteDatabase
     */
    private synchronized void initDBForGuideNo() {
        if (mSQLiteOpenHelperForGuideNo != null) {
            closeDB();
        }
        Context context = ImCore.getContext();
        UserInfo2 userInfo = ImCore.getUserInfo();
        // Both a context and the current user are required. The file is named by the user's
        // getMemberNoGuid value, so different values open different database files.
        if (context != null && userInfo != null) {
            String dbName = userInfo.getMemberNoGuid();
            LogUtil.logInfoWithTag(TAG, "初始化IM导购数据库相关配置");
            mSQLiteOpenHelperForGuideNo = new IMSQLiteOpenHelper(context, dbName, null);
            mWDaoMasterForGuideNo = new DaoMaster(mSQLiteOpenHelperForGuideNo.getWritableDatabase());
            mRDaoMasterForGuideNo = new DaoMaster(mSQLiteOpenHelperForGuideNo.getReadableDatabase());
            mWDaoSessionForGuideNo = mWDaoMasterForGuideNo.newSession();
            mRDaoSessionForGuideNo = mRDaoMasterForGuideNo.newSession();
        }
    }

    /**
     * 初始化DaoMaster
     */
    private void initRDaoMasterForGuideNo() {
        // Only fills in a missing master. It requires mSQLiteOpenHelperForGuideNo to be set
        // already.
        if (mRDaoMasterForGuideNo == null) {
            mRDaoMasterForGuideNo = new DaoMaster(mSQLiteOpenHelperForGuideNo.getReadableDatabase());
        }
    }

    private void initWDaoMasterForGuideNo() {
        if (mWDaoMasterForGuideNo == null) {
            mWDaoMasterForGuideNo = new DaoMaster(mSQLiteOpenHelperForGuideNo.getWritableDatabase());
        }
    }

    /**
     * Same lazy fill-in for im_db. It requires mCommonSQLiteOpenHelper to be non-null.
     */
    private void initRDaoMasterCommon() {
        if (mCommonReadableDaoMaster == null) {
            mCommonReadableDaoMaster = new DaoMaster(mCommonSQLiteOpenHelper.getReadableDatabase());
        }
    }

    private void initWDaoMasterCommon() {
        if (mCommonWritableDaoMaster == null) {
            mCommonWritableDaoMaster = new DaoMaster(mCommonSQLiteOpenHelper.getWritableDatabase());
        }
    }

    /**
     * 获取单例
     */
    public static ImGreenDaoManager getInstance() {
        // The volatile field is read once into a local, so an existing instance costs a single
        // read. The second check inside the lock stops two racing threads from both constructing a
        // manager.
        ImGreenDaoManager instance = sGreenDaoManager;
        if (instance == null) {
            synchronized (ImGreenDaoManager.class) {
                instance = sGreenDaoManager;
                if (instance == null) {
                    instance = new ImGreenDaoManager();
                    sGreenDaoManager = instance;
                }
            }
        }
        return instance;
    }

    // =====================================公用数据库直接调用处理START===============================================

    public void upgradeCommonDB(int oldVersion, int newVersion) {
        // Runs the migration by hand on the current im_db connection. The common helper must be
        // open, and tables only move when oldVersion < newVersion.
        mCommonSQLiteOpenHelper.onUpgrade(mCommonSQLiteOpenHelper.getReadableDb(), oldVersion, newVersion);
    }


    public DaoMaster getCommonWritableDaoMaster() {
        // Every common getter repeats this chain: open the database if the helper is missing, then
        // build the needed master if it is missing.
        if (mCommonSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonWritableDaoMaster == null) {
            initWDaoMasterCommon();
        }
        return mCommonWritableDaoMaster;
    }

    public DaoMaster getCommonReadableDaoMaster() {
        if (mCommonSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonReadableDaoMaster == null) {
            initRDaoMasterCommon();
        }
        return mCommonReadableDaoMaster;
    }

    public DaoSession getCommonWritableDaoSession() {
        if (mCommonSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonWritableDaoMaster == null) {
            initWDaoMasterCommon();
        }
        if (mCommonWritableDaoSession == null) {
            mCommonWritableDaoMaster.newSession();
        }
        return mCommonWritableDaoSession;
    }

    public DaoSession getCommonReadableDaoSession() {
        if (mCommonSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonReadableDaoMaster == null) {
            initRDaoMasterCommon();
        }
        if (mCommonReadableDaoSession == null) {
            mCommonReadableDaoMaster.newSession();
        }
        return mCommonReadableDaoSession;
    }

    /**
     * Returns a new session on every call rather than the cached one. Entities loaded through it
     * are therefore not shared with the cached session's identity scope.
     */
    public DaoSession getCommonWritableNewSession() {
        if (mCommonSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonWritableDaoMaster == null) {
            initWDaoMasterCommon();
        }
        return mCommonWritableDaoMaster.newSession();
    }

    public DaoSession getCommonReadableNewSession() {
        if (mCommonSQLiteOpenHelper == null) {
            initCommonDB();
        }
        if (mCommonReadableDaoMaster == null) {
            initRDaoMasterCommon();
        }
        return mCommonReadableDaoMaster.newSession();
    }

    /**
     * Opens im_db only when no helper exists; an open database is left as it is.
     */
    public void startCommonDB() {
        if (mCommonSQLiteOpenHelper == null) {
            initCommonDB();
        }
    }


    /**
     * 关闭数据库连接通道
     */
    public void closeCommonDB() {
        // Only the shared database is closed here; this instance's member database stays open,
        // which is why closeAllDB also calls closeDB.
        LogUtil.logInfoWithTag(TAG, "关闭公用数据库连接通道");
        if (mCommonSQLiteOpenHelper != null) {
            mCommonSQLiteOpenHelper.close();
            mCommonSQLiteOpenHelper = null;
        }
        // Locked on the class, as getInstance is, so the reset cannot interleave with a concurrent
        // first creation.
        synchronized (ImGreenDaoManager.class) {
            sGreenDaoManager = null;
        }

    }
    // =====================================公用数据库直接调用处理END===============================================

    // =====================================导购数据库直接调用处理START==============================================
    /**
     * 获取DaoMaster写入通道
     */
    public DaoMaster getWritableDaoMaster() {
        // The member database is opened on first use rather than in the constructor, because its
        // name depends on the logged-in user.
        if (mSQLiteOpenHelperForGuideNo == null) {
            initDBForGuideNo();
        }
        if (mWDaoMasterForGuideNo == null) {
            initWDaoMasterForGuideNo();
        }
        return mWDaoMasterForGuideNo;
    }

    /**
     * 获取DaoMaster读取通道
     */
    public DaoMaster getReadableDaoMaster() {
        if (mSQLiteOpenHelperForGuideNo == null) {
            initDBForGuideNo();
        }
        if (mRDaoMasterForGuideNo == null) {
            initRDaoMasterForGuideNo();
        }
        return mRDaoMasterForGuideNo;
    }

    /**
     * 获取Dao写入通道
     */
    public synchronized DaoSession getWritableDaoSession() {
        if (mSQLiteOpenHelperForGuideNo == null) {
            initDBForGuideNo();
        }
        if (mWDaoMasterForGuideNo == null) {
            initWDaoMasterForGuideNo();
        }
        if (mWDaoSessionForGuideNo == null) {
            // This cached session serves HuaShuDaoManager and every other caller of this getter,
            // so they all share one greenDAO identity scope.
            mWDaoSessionForGuideNo = mWDaoMasterForGuideNo.newSession();
        }
        return mWDaoSessionForGuideNo;
    }

    /**
     * 获取Dao读取通道
     */
    public synchronized DaoSession getReadableDaoSession() {
        if (mSQLiteOpenHelperForGuideNo == null) {
            initDBForGuideNo();
        }
        if (mRDaoMasterForGuideNo == null) {
            initRDaoMasterForGuideNo();
        }
        if (mRDaoSessionForGuideNo == null) {
            mRDaoSessionForGuideNo = mRDaoMasterForGuideNo.newSession();
        }
        return mRDaoSessionForGuideNo;
    }

    public DaoSession getWritableNewSession() {
        if (mSQLiteOpenHelperForGuideNo == null) {
            initDBForGuideNo();
        }
        if (mWDaoMasterForGuideNo == null) {
            initWDaoMasterForGuideNo();
        }
        return mWDaoMasterForGuideNo.newSession();
    }

    public DaoSession getReadableNewSession() {
        if (mSQLiteOpenHelperForGuideNo == null) {
            initDBForGuideNo();
        }
        if (mRDaoMasterForGuideNo == null) {
            initRDaoMasterForGuideNo();
        }
        return mRDaoMasterForGuideNo.newSession();
    }

    /**
     * 开启数据库连接通道
     */
    public void startDB() {
        // Lets callers open the member database ahead of the first query.
        if (mSQLiteOpenHelperForGuideNo == null) {
            initDBForGuideNo();
        }

    }

    /**
     * 关闭数据库连接通道
     */
    public void closeDB() {
        LogUtil.logInfoWithTag(TAG, "关闭导购相关数据库连接通道");
        // Only the helper is closed and cleared. The next getter sees it missing and runs
        // initDBForGuideNo, which builds new masters and sessions when a user is known.
        if (mSQLiteOpenHelperForGuideNo != null) {
            mSQLiteOpenHelperForGuideNo.close();
            mSQLiteOpenHelperForGuideNo = null;
        }

    }
    // =====================================导购数据库直接调用处理END===============================================

    public void upgradeDB(int oldVersion, int newVersion) {
        // Same manual upgrade as upgradeCommonDB, but on the member database, which must already
        // be open.
        mSQLiteOpenHelperForGuideNo.onUpgrade(mSQLiteOpenHelperForGuideNo.getReadableDb(), oldVersion, newVersion);
    }

    public void closeAllDB() {
        // closeCommonDB clears the singleton first, and closeDB then still closes this instance's
        // member database. Both files end up closed, and the next getInstance starts from scratch.
        closeCommonDB();
        closeDB();
    }

}
