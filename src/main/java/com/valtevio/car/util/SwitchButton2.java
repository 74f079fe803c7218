/*
 * A Switch that keeps the listener it was given, so setChecked2 can detach it, change the state
 * and attach it again. A state change made that way fires no callback, while taps and plain
 * setChecked still do.
 */
package com.valtevio.car.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮。setChecked2 只改开关状态，不通知监听器（列表行复用时绑定数据用），用户拨动时照常通知。
 */
public class SwitchButton2 extends Switch {

    private OnCheckedChangeListener mListener;

    public SwitchButton2(Context context) {
        super(context);
    }

    public SwitchButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept here because the platform Switch exposes no getter for its listener; setChecked2
        // reattaches this one.
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setChecked2(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }
}
