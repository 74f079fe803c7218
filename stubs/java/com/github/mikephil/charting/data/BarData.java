// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.data.BarData): the x labels and the bar
// series drawn side by side at each x position.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<String> mXVals;
    private final List<BarDataSet> mDataSets = new ArrayList<>();

    public BarData(List<String> xVals) {
        this.mXVals = xVals == null ? new ArrayList<String>() : xVals;
    }

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this(xVals);
        addDataSet(dataSet);
    }

    public void addDataSet(BarDataSet dataSet) {
        if (dataSet != null) {
            mDataSets.add(dataSet);
        }
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getYValCount() {
        int n = 0;
        for (BarDataSet set : mDataSets) {
            n += set.getEntryCount();
        }
        return n;
    }

    /**
     * Both extremes start from 0, so the max is never below 0 and the min never above it; the
     * library gives the true largest and smallest values.
     */
    public float getYMax() {
        float max = 0f;
        for (BarDataSet set : mDataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    public float getYMin() {
        float min = 0f;
        for (BarDataSet set : mDataSets) {
            min = Math.min(min, set.getYMin());
        }
        return min;
    }
}
