/*
 * Data access object for CarStartInfo2 rows, built on AbDBDaoImpl with its own ProjectHelper
 * instance.
 */
package com.valtevio.car.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.valtevio.car.data.CarStartInfo2;

public class CarStartDao extends AbDBDaoImpl<CarStartInfo2> {
	public CarStartDao (Context context) {
		super(new ProjectHelper(context), CarStartInfo2.class);
	}
}
