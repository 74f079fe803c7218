// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.components.AxisBase): axis line and grid
// line settings shared by both axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawGridLines = true;
    protected int mAxisLineColor = Color.GRAY;

    public void setDrawAxisLine(boolean enabled) {
        this.mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /**
     * Only stored, because no chart here draws grid lines; the library's charts draw them when
     * this is on.
     */
    public void setDrawGridLines(boolean enabled) {
        this.mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisLineColor(int color) {
        this.mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }
}
