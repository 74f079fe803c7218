/*
 * Keeps a bounded integer counter shown in an EditText between a minus and a plus button. Clicks
 * and typed text both go through change(), which clamps to [min, max], redraws when needed and
 * notifies the listener only when the stored value really moves; setValue and the bound setters
 * clamp too but never notify. show() is the single place that syncs the text, the enabled state of
 * both buttons and whether the field takes typing, and it raises the showing flag so its own
 * setText is not read back as input.
 */
package com.valtevio.car.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.R;

/**
 * 数量加减控件：减号、数值、加号。数值限定在 setMinValue / setMaxValue 之间，可点加减或直接输入；
 * setclickBoolean(false) 后不能再改；setIsAddState(true) 时只能用加减（列表里的计数行）。
 * 用户每改动一次数值，OnValueChangeListener 收到新值。
 */
public class CustomizeGoodsAddView extends LinearLayout {
    private final TextView tv_minus;
    private final TextView tv_plus;
    private final EditText et_value;
    private int value;
    private int min;
    /**
     * With min starting at 0 and max at Integer.MAX_VALUE, an unconfigured view accepts any
     * non-negative value.
     */
    private int max = Integer.MAX_VALUE;
    private boolean click = true;
    private boolean addState;
    /** 代码改写输入框时，不当作用户输入 */
    private boolean showing;
    private OnValueChangeListener listener;

    public CustomizeGoodsAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_goods_add, this, true);
        tv_minus = (TextView) findViewById(R.id.goods_add_minus);
        tv_plus = (TextView) findViewById(R.id.goods_add_plus);
        et_value = (EditText) findViewById(R.id.goods_add_value);
        tv_minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(value - 1);
            }
        });
        tv_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(value + 1);
            }
        });
        et_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Empty text is skipped so the user can clear the field before typing a new
                // number; the stored value stays as it was until digits appear.
                if (showing || text.length() == 0) {
                    return;
                }
                // Typed numbers are clamped like clicks: typing 50 with max 20 stores 20 and
                // rewrites the field to 20.
                change(Integer.parseInt(text));
            }
        });
        // The first show writes "0" and disables minus, because value equals min.
        show();
    }

    public interface OnValueChangeListener {
        void onValueChange(int value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Clamps without notifying the listener, unlike a user change.
        this.value = bound(value);
        show();
    }

    public void setMinValue(int min) {
        this.min = min;
        // Re-applying the current value clamps it into the new range, e.g. value 8 then
        // setMaxValue(5) gives 5, with no listener call.
        setValue(value);
    }

    public void setMaxValue(int max) {
        this.max = max;
        setValue(value);
    }

    /** false：加减和输入都不可用 */
    public void setclickBoolean(boolean click) {
        this.click = click;
        show();
    }

    /** true：只能用加减改数值，不能手输 */
    public void setIsAddState(boolean add) {
        this.addState = add;
        show();
    }

    public void setOnValueChangeListene(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private int bound(int v) {
        // If min exceeds max the result is always min, e.g. min 10, max 5 gives 10 for any v.
        return Math.max(min, Math.min(max, v));
    }

    /** 用户改动：越界的取边界值，值变了才通知 */
    private void change(int wanted) {
        int v = bound(wanted);
        boolean changed = v != value;
        value = v;
        // Redraws when the value moved or the request was out of range, so typed 99 with max 20 is
        // replaced by 20 even when 20 was already stored.
        if (v != wanted || changed) {
            show();
        }
        if (changed && listener != null) {
            listener.onValueChange(v);
        }
    }

    private void show() {
        String text = String.valueOf(value);
        // Equal text is left alone, which keeps the cursor where it is while the user types.
        if (!text.equals(et_value.getText().toString())) {
            // setText fires the TextWatcher synchronously, so the flag must be up for the duration
            // of the call.
            showing = true;
            et_value.setText(text);
            et_value.setSelection(text.length());
            showing = false;
        }
        tv_minus.setEnabled(click && value > min);
        tv_plus.setEnabled(click && value < max);
        // Typing needs both click enabled and addState off.
        boolean typing = click && !addState;
        et_value.setFocusable(typing);
        et_value.setFocusableInTouchMode(typing);
        et_value.setCursorVisible(typing);
    }
}
