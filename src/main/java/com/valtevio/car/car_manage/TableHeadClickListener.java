/*
 * Callback receiving a clicked cell's row pairs, cell number and row position.
 */
package com.valtevio.car.car_manage;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 表单头部点击监听
 */
public interface TableHeadClickListener {
    void onHeadClick(ArrayList<BasicNameValuePair> bean, int index,int position);
}
