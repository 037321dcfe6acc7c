/*
 * Deletes or lists FlowDataItem rows by the value of their type column, through the flow DAO
 * obtained from DbManager; the type RATE_ALL widens both operations to three type values.
 */
package com.brirario.dao;

import com.brirario.manager.DbManager;
import com.brirario.model.FlowDataItem;

import java.util.List;

public class FlowDataUtil {
	
	// "RATE_ALL" also covers the "NAV_ME" and "NAV_BRIRARIO" entries
	public static void deleteRateData(String rateType){
		// The delete runs directly in SQL without detaching, so entities already cached in the
		// session's identity scope remain there after their rows are gone. Any value other than
		// RATE_ALL matches that single type exactly.
		if("RATE_ALL".equals(rateType)){
			DbManager.getFlowDao().queryBuilder().whereOr(FlowDataItemDao.Properties.type.eq("RATE_ALL"),
					FlowDataItemDao.Properties.type.eq("NAV_ME"),FlowDataItemDao.Properties.type.eq("NAV_BRIRARIO")).buildDelete().executeDeleteWithoutDetachingEntities();
		}else{
			DbManager.getFlowDao().queryBuilder().where(FlowDataItemDao.Properties.type.eq(rateType)).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}
	
	public static List<FlowDataItem> queryRateData(String rateType){
		// Uses the same filter as deleteRateData, so this lists exactly the rows that a delete
		// with the same type removes; a type with no rows gives an empty list.
		if("RATE_ALL".equals(rateType)){
			return DbManager.getFlowDao().queryBuilder().whereOr(FlowDataItemDao.Properties.type.eq("RATE_ALL"),
					FlowDataItemDao.Properties.type.eq("NAV_ME"),FlowDataItemDao.Properties.type.eq("NAV_BRIRARIO")).list();
		}else{
			return DbManager.getFlowDao().queryBuilder().where(FlowDataItemDao.Properties.type.eq(rateType)).list();
		}
	}
}
