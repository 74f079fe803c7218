// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.charts.BarChart): a view that lays out
// and draws grouped bars from a BarData: one slot per x label, the data sets side by side in each
// slot, bar heights scaled to the largest value, value labels through each set's ValueFormatter,
// x labels under the axis, the description in the corner and the no-data text when empty.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private BarData mData;
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground = true;
    private float mExtraBottomOffset;
    private float mPhaseY = 1f;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(BarData data) {
        this.mData = data;
        calculateOffsets();
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public boolean isEmpty() {
        return mData == null || mData.getYValCount() == 0;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        this.mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    /**
     * The touch, drag and scale flags are only stored and this view handles no gestures, while the
     * library's chart pans and zooms by touch when they are on.
     */
    public void setTouchEnabled(boolean enabled) {
        this.mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.mDrawGridBackground = enabled;
    }

    public void setExtraBottomOffset(float offsetDp) {
        this.mExtraBottomOffset = offsetDp * mDensity;
        calculateOffsets();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * The legend keeps its settings but is never drawn, while the library draws it when it is
     * enabled.
     */
    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Grows the bars from the axis to their height over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    private void calculateOffsets() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float left = mAxisLeft.isEnabled() ? 36 * mDensity : 8 * mDensity;
        float top = 16 * mDensity;
        float bottom = 20 * mDensity + mExtraBottomOffset;
        mViewPortHandler.restrainViewPort(left, top, 8 * mDensity, bottom);
    }

    private int slotCount() {
        int count = mData.getXValCount();
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    /**
     * Where the bar of an entry is drawn at full height, or null when the entry is not in the
     * chart's data. The slot of x index i is split among the data sets after taking off the set's
     * bar space; the largest value reaches the top of the content area.
     */
    public RectF getBarBounds(BarEntry entry) {
        if (mData == null) {
            return null;
        }
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            if (mData.getDataSetByIndex(s).getYVals().contains(entry)) {
                return barRect(s, entry, 1f);
            }
        }
        return null;
    }

    private RectF barRect(int setIndex, BarEntry entry, float phase) {
        BarDataSet set = mData.getDataSetByIndex(setIndex);
        float slot = mViewPortHandler.contentWidth() / Math.max(1, slotCount());
        float space = slot * set.getBarSpace();
        float barWidth = (slot - space) / Math.max(1, mData.getDataSetCount());
        float left = mViewPortHandler.contentLeft() + entry.getXIndex() * slot + space / 2f + setIndex * barWidth;
        float max = Math.max(mData.getYMax(), 0f);
        float min = Math.min(mData.getYMin(), 0f);
        float range = max - min == 0f ? 1f : max - min;
        float h = mViewPortHandler.contentHeight();
        float zero = mViewPortHandler.contentBottom() - (-min / range) * h;
        float y = zero - entry.getVal() / range * h * phase;
        return new RectF(left, Math.min(y, zero), left + barWidth, Math.max(y, zero));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(10 * mDensity);
        if (isEmpty()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getYVals().get(i);
                RectF r = barRect(s, e, mPhaseY);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(r, mPaint);
                String label = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getVal(), e, s, mViewPortHandler)
                        : String.valueOf(e.getVal());
                mPaint.setColor(Color.rgb(51, 51, 51));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, r.centerX(), r.top - 2 * mDensity, mPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
            float slot = content.width() / Math.max(1, slotCount());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top - 2 * mDensity
                    : content.bottom + mPaint.getTextSize() + 2 * mDensity;
            for (int i = 0; i < mData.getXValCount(); i++) {
                canvas.drawText(mData.getXVals().get(i), content.left + slot * (i + 0.5f), y, mPaint);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
            }
        }
        // Only the largest value is written beside the left axis, and no grid lines are drawn
        // whatever isDrawGridLinesEnabled returns; the library draws a row of axis labels and grid
        // lines.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(mData.getYMax()), content.left - 2 * mDensity, content.top, mPaint);
        }
        if (mDescription != null) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - 4 * mDensity, getHeight() - 4 * mDensity, mPaint);
        }
    }
}
