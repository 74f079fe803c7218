/*
 * Callback for a table item click, given field names and values.
 */
package com.valtevio.car.car_manage;

import java.util.List;

/**
 * 表单item点击监听
 */
public interface TableItemClickListener {
	void onTableItemClick(String fieldName, String fieldValue, List<String> fieldNames, List<String> fieldValues);
}
