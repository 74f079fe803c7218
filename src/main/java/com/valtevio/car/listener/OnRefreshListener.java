/*
 * Two no-argument callbacks, each returning nothing, that an implementer supplies.
 */
package com.valtevio.car.listener;

/**
 * 下拉刷新和上拉加载监听
 */

public interface OnRefreshListener {

    void onLoadingMore();

    void onDownPullRefresh();
}
