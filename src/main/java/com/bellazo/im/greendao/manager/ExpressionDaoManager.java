/*
 * Saves expression entities through ImGreenDaoManager's common writable DAO session and reads them
 * through the common readable one, separate from the sessions the chat managers use. Writes
 * replace rows with the same key. The list query returns one package's entries whose Status is 1,
 * ordered by ShowIndex ascending.
 */
package com.bellazo.im.greendao.manager;

import com.bellazo.im.greendao.gen.ExpressionEntityDao;
import com.bellazo.im.ui.entity.ExpressionEntity;

import java.util.List;

public class ExpressionDaoManager {


    /**
     * 获取写入的dao
     */
    public static ExpressionEntityDao getWriteDao() {
        return ImGreenDaoManager.getInstance().getCommonWritableDaoSession().getExpressionEntityDao();
    }

    /**
     * 获取读取的dao
     */
    public static ExpressionEntityDao getReadDao() {
        return ImGreenDaoManager.getInstance().getCommonReadableDaoSession().getExpressionEntityDao();
    }

    /**
     * Returns the row id greenDAO reports for the inserted or replaced row.
     */
    public static long insertEntity(ExpressionEntity entity) {
        return getWriteDao().insertOrReplace(entity);
    }

    /**
     * Null or empty input is ignored; otherwise the whole list is written in one transaction.
     */
    public static void insertList(List<ExpressionEntity> list) {
        if (list != null && list.size() > 0) {
            getWriteDao().insertOrReplaceInTx(list);
        }
    }

    public static List<ExpressionEntity> queryExpressionEntityList(String code) {
        return getReadDao().queryBuilder().where(
                ExpressionEntityDao.Properties.PackageCode.eq(code),
                ExpressionEntityDao.Properties.Status.eq(1))
                .orderAsc(ExpressionEntityDao.Properties.ShowIndex).list();
    }


}
