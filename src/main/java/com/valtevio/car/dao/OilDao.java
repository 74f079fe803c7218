/*
 * Data access object for OilInfo rows, built on AbDBDaoImpl with its own ProjectHelper.
 */
package com.valtevio.car.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.valtevio.car.data.OilInfo;

public class OilDao extends AbDBDaoImpl<OilInfo> {
	public OilDao(Context context) {
		super(new ProjectHelper(context), OilInfo.class);
	}
}
