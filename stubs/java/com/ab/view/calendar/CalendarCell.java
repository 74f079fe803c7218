// Stand-in for the andbase library (com.ab, app-modified fork): one day cell of CalendarView.
package com.ab.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/** Shows a day number; a day with a record gets a dot under the number. */
public class CalendarCell extends TextView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasRecord;

    public CalendarCell(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        dotPaint.setColor(Color.RED);
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasRecord) {
            float radius = Math.max(3f, getHeight() / 16f);
            canvas.drawCircle(getWidth() / 2f, getHeight() - radius * 2, radius, dotPaint);
        }
    }
}
