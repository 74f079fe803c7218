/*
 * Data access object for CarEndInfo rows, built on AbDBDaoImpl with its own ProjectHelper.
 */
package com.valtevio.car.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.valtevio.car.data.CarEndInfo;

public class CarEndDao extends AbDBDaoImpl<CarEndInfo> {
	public CarEndDao(Context context) {
		super(new ProjectHelper(context), CarEndInfo.class);
	}
}
