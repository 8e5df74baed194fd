package com.lanrato.riversdk.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc that shows work going on for an unknown time. Its background colour (from the
 * layout or setBackgroundColor) is the arc's colour; the view itself stays transparent.
 */
public class ProgressBarCircularIndeterminate extends View {

    private static final int DEGREES_PER_FRAME = 8;
    private static final int SWEEP = 270;

    int color = 0xFF1E88E5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startAngle;

    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            setBackgroundColor(((ColorDrawable) background).getColor());
        }
    }

    /** Takes the colour for the arc and keeps the view's own background transparent. */
    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        super.setBackground(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, startAngle, SWEEP, false, paint);
        startAngle = (startAngle + DEGREES_PER_FRAME) % 360;
        postInvalidateOnAnimation();
    }
}
