/*
 * Draws progress as an arc of a circular ring that starts at the top and sweeps clockwise. Stroke
 * width, color and style come from XML attributes. onMeasure makes the view square and works out
 * the ring radius, and onSizeChanged uses that radius to centre the arc bounds. onDraw then sweeps
 * progress/maxProgress of a full circle.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alvolio.build.R;
import com.alvolio.build.attrs.StyleAttrs;
import com.alvolio.build.utils.ScreenUtils;

/**
 * description: 进度条
 */
public class ProgressView extends View {

    private Paint paint;
    private RectF bounds;
    private RectF arcBounds;
    /**
     * Both values are floats so the sweep fraction in drawProgress is not cut to a whole number.
     */
    private float progress = 0;
    private float maxProgress = 100;
    private int style;
    private int strokeWidth;
    private int color;
    private int radius;
    private int measuredWidth;
    private int measuredHeight;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * -90 degrees is the 12 o'clock position, since Canvas angles start at 3 o'clock.
     */
    private int startAngle = -90;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attributes are read by index from StyleAttrs.progressView: 2 is the style, 0 is the
        // stroke width (3dp by default) and 1 is the color (colorAccent by default).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.progressView);
        style = typedArray.getInt(2, 0);
        strokeWidth = typedArray.getDimensionPixelSize(0, ScreenUtils.dpToPx(context, 3));
        color = typedArray.getInt(1, getResources().getColor(R.color.colorAccent));
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The stored strokeWidth is already in pixels. onMeasure uses the same value.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int measureWidth, int measureHeight) {
        super.onMeasure(measureWidth, measureHeight);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        int pading = Math.max(paddingLeft, Math.max(paddingTop, Math.max(paddingRight, paddingBottom)));

        int min = Math.min(measuredWidth, measuredHeight);
        // The view is forced square using its smaller measured side, so the ring fits both ways.
        setMeasuredDimension(min, min);

        if (style == 0) {
            //圆半径= 宽/2 - 圆环宽度less/2 - paading值
            radius = min / 2 - strokeWidth / 2 - pading;
        }

        if (style == 1) {

        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // This runs after measuring, so radius is already set; arcBounds is a 2*radius square
        // centred in the view.
        bounds = new RectF(0F, 0F, w, h);
        arcBounds = new RectF(bounds.centerX() - radius,
                bounds.centerY() - radius,
                bounds.centerX() + radius,
                bounds.centerY() + radius);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);


    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets progress be set from a background thread.
        postInvalidate();
    }


    public void setMaxProgress(int maxProgress) {
        // No redraw is requested; the new maximum shows on the next draw.
        this.maxProgress = maxProgress;
    }


    private void drawProgress(Canvas canvas) {

        // A value above the maximum is reset to 0 in the stored field, so the ring starts over.
        if (progress > maxProgress) {
            progress = 0;
        }


        // Example: progress 25 of 100 sweeps 90 degrees, from the top to 3 o'clock. Passing
        // useCenter false draws only the ring segment, not a pie slice.
        canvas.drawArc(arcBounds, startAngle, 360 * (progress / maxProgress), false, paint);


    }


}
