/*
 * Draws a battery gauge. Each onDraw decodes the empty-battery drawable, fills a coloured bar in
 * proportion to powerQuantity, then paints the drawable over it. The bitmap's size, read on every
 * draw, sets the bar's height and full length. setPowerQuantity only stores the level, and relese
 * invalidates the view so the next onDraw shows it.
 */
package com.valtevio.car.chat.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valtevio.car.R;

/**
 * 电池控件，用于显示车的电量
 */
public class BatteryState extends View {

    private Paint mPaint = new Paint();
    private Context mContext;
    private float width;
    private float height;
    /**
     * Charge fraction, expected from 0 to 1; it scales the bar length and picks its colour.
     */
    private float powerQuantity = 0.5f;
    
    /** 得到电池显示的电量 */
    public float getPowerQuantity() {
    	return powerQuantity;
    }
    
    /** 设置电池要显示的电量 */
    public void setPowerQuantity(float level) {
    	powerQuantity = level;
    }

    public BatteryState(Context context) {
        this(context, null);
    }

    public BatteryState(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画背景和描边
        Bitmap background = ReadBitMap(mContext, R.drawable.battery_empty);
        width = background.getWidth();
        height = background.getHeight();
        // Below 0.4 is red, 0.4 up to 0.8 is yellow, and 0.8 to 1 is green; a level outside 0 to 1
        // matches no band and keeps the paint's previous colour.
        if (powerQuantity >= 0.4 && powerQuantity < 0.8) {
        	mPaint.setColor(Color.parseColor("#fbd029"));
        }
        if (powerQuantity >= 0.8 && powerQuantity <= 1) {
        	mPaint.setColor(Color.parseColor("#7cd612"));
        }
        if (powerQuantity >= 0 && powerQuantity < 0.4) {
        	mPaint.setColor(Color.parseColor("#ff6c6b"));
        	new AlertDialog.Builder(mContext);
        }
        
        // The bar runs to 95% of the bitmap width times the level, so a 100 px bitmap at 0.5 gives
        // 47.5; it is drawn first so the bitmap lies on top.
        canvas.drawRect(1, 0, (this.width - 0.05f * width) * powerQuantity, height, mPaint);
        canvas.drawBitmap(background, 0, 0, mPaint);

    }

    /**
     * 读取对应的图片，会根据手机的分辨率从 SRC 重绘制位图尺寸。
     */
    public Bitmap ReadBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获得资源图片
        return BitmapFactory.decodeResource(context.getResources(), resId, opt);
    }

    public void relese() {
        invalidate();
    }
}
