package com.valtevio.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 数量加减控件。p09a writes the full view; this copy only lets P05 build until it lands.
 */
public class CustomizeGoodsAddView extends LinearLayout {
    private int value;
    private int min;
    private int max = Integer.MAX_VALUE;
    private OnValueChangeListener listener;

    public CustomizeGoodsAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        if (listener != null) {
            listener.onValueChange(this.value);
        }
    }

    public void setMinValue(int min) {
        this.min = min;
    }

    public void setMaxValue(int max) {
        this.max = max;
    }

    public void setclickBoolean(boolean click) {
        setEnabled(click);
    }

    public void setIsAddState(boolean add) {
    }

    public void setOnValueChangeListene(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
