// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.data.BarDataSet): a labelled series of
// bars with colours, the gap between bars and the formatter of the value labels.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> mYVals;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private float mBarSpace = 0.15f;
    private ValueFormatter mValueFormatter;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.mYVals = yVals == null ? new ArrayList<BarEntry>() : yVals;
        this.mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<BarEntry> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public String getLabel() {
        return mLabel;
    }

    /** Gap between bars of neighbouring x positions, in percent of a position's width. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(int[] colors) {
        mColors = new ArrayList<>();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    /** Colours repeat when there are more bars than colours. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public float getYMax() {
        float max = 0f;
        for (BarEntry e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    public float getYMin() {
        float min = 0f;
        for (BarEntry e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }
}
