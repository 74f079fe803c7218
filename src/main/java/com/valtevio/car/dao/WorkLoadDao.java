/*
 * Data access object for WorkloadInfo rows, built on AbDBDaoImpl with its own ProjectHelper
 * instance.
 */
package com.valtevio.car.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.valtevio.car.data.WorkloadInfo;

public class WorkLoadDao extends AbDBDaoImpl<WorkloadInfo> {
	public WorkLoadDao(Context context) {
		super(new ProjectHelper(context), WorkloadInfo.class);
	}
}
