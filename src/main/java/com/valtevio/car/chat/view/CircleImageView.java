package com.valtevio.car.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.valtevio.car.R;

/**
 * Image view with a configurable shape.
 */
public class CircleImageView extends BaseImageView {

    private int mShape = Shape.CIRCLE;

    /**
     * This constructor reads no attributes, so the shape stays CIRCLE unless it is set otherwise.
     */
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructor(context, attrs);
    }

    public CircleImageView(Context context, int resId, int shape, int gridSize) {
        this(context);
        setImageResource(resId);
        mShape = shape;
    }

    /**
     * Reads the shape from the styled attributes.
     */
    private void sharedConstructor(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Reads the shape from index 3 of the CircleImageView styleable and falls back to CIRCLE.
        mShape = a.getInt(3, Shape.CIRCLE);
        a.recycle();
    }

    /**
     * Supported image shapes.
     */
    public static class Shape {
        public static final int CIRCLE = 1;
        public static final int RECTANGLE = 2;
        public static final int SVG = 3;
    }

    /**
     * Draw the round circle.
     * @param weight
     * @param height
     * @return Bitmap
     */
    public Bitmap getBitmap(int weight, int height) {
        // ARGB_8888 keeps alpha, so only the oval is opaque black and the corners stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(weight, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final RectF rectF = new RectF(0, 0, weight, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawOval(rectF, paint);
        return output;
    }

    /**
     * Call the getBitmap Method to draw the round circle.
     * @return bitmap, or null if the shape is not a circle
     */
    @Override
    public Bitmap getBitmap() {
        // RECTANGLE and SVG both return null here.
        if (mShape != Shape.CIRCLE) {
            return null;
        }
        // Uses the current view size; before layout it is zero, and createBitmap rejects a zero
        // width or height.
        return getBitmap(getWidth(), getHeight());
    }
}
