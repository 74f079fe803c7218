/*
 * Abstract ClickableSpan that paints its text in a color value given by the caller, underlined
 * only when asked, leaving onClick to subclasses.
 */
package com.valtevio.car.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valtevio.car.R;

/**
 * description 实现动态设置spannable里面的ClickableSpan颜色
 */
public abstract class SpannableClickable extends ClickableSpan implements
        View.OnClickListener {
    // 字体的颜色
    private int textColor;
    private int DEFAULT_COLOR_ID = R.color.gray;
    private boolean isUnderLine;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }
    public SpannableClickable(int textColor,boolean isUnderLine) {
        this.textColor = textColor;
        this.isUnderLine=isUnderLine;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the theme's link color and underline first; the calls after it
        // overwrite both and drop any shadow.
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(isUnderLine);
        ds.clearShadowLayer();
    }

}
