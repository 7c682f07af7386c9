/*
 * Keeps one float, offset, the scroll distance in pixels; item i sits centered when offset equals
 * i times itemHeight. Drags add the gesture distance to offset, while flings and finger lifts
 * animate it to the nearest whole item, and the animation's last frame reports the centered index
 * to the listener. In cyclic mode offset is unbounded and indexes wrap by the item count;
 * otherwise clamp keeps offset between the first and the last item. onDraw derives every row's
 * position from offset alone.
 */
package com.alvolio.build.WheelView.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvolio.build.WheelView.adapter.ArrayWheelAdapter;
import com.alvolio.build.WheelView.listener.OnItemSelectedListener;

/**
 * Vertical picker wheel: drag or fling the items, the one that settles in the middle between the
 * two lines is the current item.
 */
public class WheelView extends View {
    /**
     * Sets the preferred height and the range of the draw loop.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener listener;
    /**
     * True by default, so the wheel wraps from the last item back to the first.
     */
    private boolean cyclic = true;
    /**
     * Pixels scrolled; offset divided by itemHeight and rounded gives the centered item before
     * wrapping.
     */
    private float offset;
    /**
     * Set to 2.4 times the text size, so 18sp text gives rows 43.2sp tall.
     */
    private float itemHeight;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    /**
     * The latest settle animation; onDown cancels it when a new touch starts.
     */
    private ValueAnimator animator;
    private GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        itemHeight = textPaint.getTextSize() * 2.4f;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is positive when the finger moves up, which raises offset and brings later
                // items to the center.
                offset = clamp(offset + dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Projects 0.2 s of velocity ahead: an upward fling of -2000 px/s aims 400 px
                // further before snapping.
                settle(offset - vy * 0.2f);
                return true;
            }
        });
    }

    /**
     * Goes back to the first item without calling the listener.
     */
    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Turning cyclic off pulls an out-of-range offset back inside the list.
        offset = clamp(offset);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        int count = getCount();
        // Example with itemHeight 100: an offset of 230 rounds to 2, and an offset of -100 gives
        // -1, which wrap turns into count - 1.
        return count == 0 ? 0 : wrap(Math.round(offset / itemHeight), count);
    }

    private static int wrap(int index, int count) {
        // Adding count after % turns negative indexes positive: wrap(-1, 5) is 4 and wrap(7, 5) is
        // 2.
        return (index % count + count) % count;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float clamp(float value) {
        // The non-cyclic range is 0 to (count - 1) * itemHeight; with no items the upper bound is
        // 0, so offset stays at 0.
        return cyclic ? value : Math.max(0, Math.min(value, Math.max(0, getCount() - 1) * itemHeight));
    }

    private void settle(float target) {
        // Snaps to a whole item inside the range. With three items of height 100, not cyclic, a
        // target of 260 clamps to 200 and ends at 200; when cyclic it rounds to 300.
        float end = clamp(Math.round(clamp(target) / itemHeight) * itemHeight);
        // Runs for 250 ms, starting from the current offset.
        animator = ValueAnimator.ofFloat(offset, end);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
                // Only the final frame reports the item, so a settle cut short by onDown's cancel
                // reports nothing.
                if (animation.getAnimatedFraction() == 1f && listener != null) {
                    listener.onItemSelected(getCurrentItem());
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // Settles on a lift only when no animation is running, so a plain drag still snaps to a
        // whole item.
        if (event.getAction() == MotionEvent.ACTION_UP && (animator == null || !animator.isRunning())) {
            settle(offset);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height fits five rows; resolveSize lets an exact or smaller parent limit
        // win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float centerY = getHeight() / 2f;
        // The two lines bracket the center row, one itemHeight apart.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        // With an offset of 250 and itemHeight 100, floor gives 2, and subtracting 2 and 1 gives
        // -1. The loop then draws rows -1 to 6, eight rows, which covers partly visible rows at
        // both edges.
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            // Not cyclic: space past either end stays empty instead of wrapping.
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            // Row i sits i * itemHeight below the center, shifted up by offset.
            float y = centerY + i * itemHeight - offset;
            // Only the row within half a row of the center is drawn black; the rest are gray.
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent centers the text vertically on y, since
            // ascent is negative.
            canvas.drawText(String.valueOf(adapter.getItem(wrap(i, count))), getWidth() / 2f,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
