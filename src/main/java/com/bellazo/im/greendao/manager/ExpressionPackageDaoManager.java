/*
 * Stores expression packages in ImGreenDaoManager's common DAO sessions, writing through the
 * writable one and reading through the readable one. queryAllList returns only packages with
 * Status 1, ordered by ShowIndex ascending. insertEntity replaces any row with the same key and
 * returns its row id.
 */
package com.bellazo.im.greendao.manager;

import com.bellazo.im.greendao.gen.ExpressionPackageEntityDao;
import com.bellazo.im.ui.entity.ExpressionPackageEntity;

import java.util.List;

public class ExpressionPackageDaoManager {
    /**
     * 获取写入的dao
     */
    public static ExpressionPackageEntityDao getWriteDao() {
        return ImGreenDaoManager.getInstance().getCommonWritableDaoSession().getExpressionPackageEntityDao();
    }

    /**
     * 获取读取的dao
     */
    public static ExpressionPackageEntityDao getReadDao() {
        return ImGreenDaoManager.getInstance().getCommonReadableDaoSession().getExpressionPackageEntityDao();
    }

    public static List<ExpressionPackageEntity> queryAllList() {
        return getReadDao().queryBuilder().where(ExpressionPackageEntityDao.Properties.Status.eq(1))
                .orderAsc(ExpressionPackageEntityDao.Properties.ShowIndex).list();
    }

    public static long insertEntity(ExpressionPackageEntity entity) {
        return getWriteDao().insertOrReplace(entity);
    }
}
