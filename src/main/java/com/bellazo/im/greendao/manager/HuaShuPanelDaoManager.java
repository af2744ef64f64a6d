/*
 * Static helpers that insert, replace, wipe or load HuaShuPanelEntity rows. Unlike HuaShuInfo,
 * these rows live in the shared im_db database, so both DAO getters use ImGreenDaoManager's common
 * sessions rather than the per-member ones.
 */
package com.bellazo.im.greendao.manager;

import android.text.TextUtils;

import com.bellazo.im.greendao.gen.HuaShuPanelEntityDao;
import com.bellazo.im.ui.entity.HuaShuPanelEntity;

import java.util.List;

public class HuaShuPanelDaoManager {
	public static HuaShuPanelEntityDao getWriteDao() {
		return ImGreenDaoManager.getInstance().getCommonWritableDaoSession().getHuaShuPanelEntityDao();
	}

	public static HuaShuPanelEntityDao getReadDao() {
		return ImGreenDaoManager.getInstance().getCommonReadableDaoSession().getHuaShuPanelEntityDao();
	}

	/**
	 * 插入话术面板
	 */
	public static long insertHuaShuPanelEntity(HuaShuPanelEntity huaShuPanelEntity) {
		// A null or empty code returns -1 without writing anything.
		if (TextUtils.isEmpty(huaShuPanelEntity.getCode())) {
			return -1;
		}
		return getWriteDao().insertOrReplace(huaShuPanelEntity);
	}

	/**
	 * 删除话术面板
	 */
	public static void deleteHuaShuPanelEntityList() {
		// Clears the whole panel table, not a single entry.
		getWriteDao().deleteAll();
	}

	/**
	 * 插入话术面板列表
	 */
	public static void insertHuaShuPanelEntityList(List<HuaShuPanelEntity> huaShuPanelEntityList) {
		// The whole list is written in one transaction. Rows with an existing key are replaced,
		// and a null or empty list does nothing.
		if (huaShuPanelEntityList != null && huaShuPanelEntityList.size() > 0) {
			getWriteDao().insertOrReplaceInTx(huaShuPanelEntityList);
		}
	}

	/**
	 * 查询所有面板
	 */
	public static List<HuaShuPanelEntity> queryAllPanel() {
		return getReadDao().loadAll();
	}
}
