/*
 * Static helpers that store, delete and list HuaShuInfo rows in the per-member database that
 * ImGreenDaoManager opens. Writes go through that manager's cached writable session and reads
 * through its cached readable one.
 */
package com.bellazo.im.greendao.manager;

import android.text.TextUtils;

import com.bellazo.im.greendao.gen.HuaShuInfoDao;
import com.bellazo.im.ui.entity.HuaShuInfo;

import java.util.List;

public class HuaShuDaoManager {
	public static HuaShuInfoDao getWriteDao() {
		return ImGreenDaoManager.getInstance().getWritableDaoSession().getHuaShuInfoDao();
	}

	public static HuaShuInfoDao getReadDao() {
		return ImGreenDaoManager.getInstance().getReadableDaoSession().getHuaShuInfoDao();
	}

	/**
	 * 插入话术
	 */
	public static long insertHuaShuInfo(HuaShuInfo huaShuInfo) {
		// A record with a null or empty code is not stored, and -1 comes back instead of a row id.
		// Otherwise insertOrReplace overwrites any row with the same key.
		if (TextUtils.isEmpty(huaShuInfo.getCode())) {
			return -1;
		}
		return getWriteDao().insertOrReplace(huaShuInfo);
	}

	/**
	 * 删除一条话术
	 */
	public static void deleteItemHuaShuHistory(HuaShuInfo huaShuInfo) {
		getWriteDao().delete(huaShuInfo);
	}

	/**
	 * 批量删除
	 *
	 * @param willDeletes 待删除的记录
	 */
	public static void deleteByList(List<HuaShuInfo> willDeletes) {
		// A null or empty list is skipped, so deleteInTx only runs when there is something to
		// remove.
		if (willDeletes != null && willDeletes.size() > 0) {
			getWriteDao().deleteInTx(willDeletes);
		}
	}

	/**
	 * 查询所有历史话术
	 */
	public static List<HuaShuInfo> selectAllHistory() {
		return getReadDao().loadAll();
	}
}
