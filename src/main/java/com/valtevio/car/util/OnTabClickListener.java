/*
 * Callback reporting the position of a selected tab.
 */
package com.valtevio.car.util;

public interface OnTabClickListener {
    void tabSelectedListener(int position);
}
