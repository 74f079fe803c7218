/*
 * Holds the database name, schema version and the four entity classes handed to AbDBHelper. Each
 * DAO in this package builds its own helper from these same constants.
 */
package com.valtevio.car.dao;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;
import com.valtevio.car.data.CarEndInfo;
import com.valtevio.car.data.CarStartInfo2;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.WorkloadInfo;

//保存这个项目的所有表
public class ProjectHelper extends AbDBHelper{
	//创建了数据库名为jobmanage.db
	private static final String DBNAME = "jobmanage.db";
	//数据库版本
	private static final int DBVERSION = 5;
	//要初始化的表
	private static final Class<?>[] clazz = {WorkloadInfo.class, OilInfo.class, CarStartInfo2.class, CarEndInfo.class};

	/**
	 * Passes null as the third argument, alongside the fixed name, version and class list.
	 */
	public ProjectHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}
}
