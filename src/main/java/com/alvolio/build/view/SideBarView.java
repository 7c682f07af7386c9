/*
 * Vertical letter index bar. Letters are drawn centred in a band whose height is capped at one
 * itemHeight per letter. Touches inside that band are mapped back to a letter index. The listener
 * is told which letter is chosen and whether to show or hide its indicator. The touched letter is
 * highlighted until the finger lifts.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.alvolio.build.R;

public class SideBarView extends View {

    /**
     * -1 means no letter is highlighted.
     */
    private int selectedIndex = -1;
    private Paint paint;
    private int viewWidth;
    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, getResources().getDisplayMetrics());
    /**
     * Each letter slot is at most 11sp tall; if the view is shorter, the slots shrink to fit.
     */
    private int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, getResources().getDisplayMetrics());
    private int offsetY;
    private String[] letters;
    private int touchIndex;
    private int contentHeight;
    private boolean isTouching;
    private LetterTouchListener listener;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SideBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(getResources().getColor(R.color.grey_5f));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.length == 0) {
            return;
        }

        viewWidth = getWidth();

        // For example, 10 letters with a 30px itemHeight in a 500px view give a content height of
        // 300.
        contentHeight = (getHeight() > letters.length * itemHeight) ? letters.length * itemHeight : getHeight();
        boolean moved = isTouching;

        offsetY = (
                getHeight() == contentHeight) ? 0 : (getHeight() - contentHeight) / 2;

        // Both operands are ints, so the slot height is a whole number of pixels before it becomes
        // a float.
        float dy = (contentHeight / letters.length);

        for (int i = 0; i < letters.length; i++) {
            // dx centres each letter horizontally by its measured text width.
            float dx = viewWidth / 2 - paint.measureText(letters[i]) / 2;
            // Baseline of letter i is dy*(i+1) plus offsetY, matching the touch mapping over
            // contentHeight.
            float cy = dy + (i * dy) + offsetY;

            if (selectedIndex == i) {
                paint.setColor(getResources().getColor(R.color.major_color));
            } else {
                paint.setColor(getResources().getColor(R.color.grey_60));

            }
            canvas.drawText(letters[i], dx, cy, paint);
        }

        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触点的y坐标
        float currentY = event.getY();
        // Touches above or below the band hide the indicator and are still consumed. A listener
        // must be set before any touch arrives.
        if ((currentY - offsetY > contentHeight) || currentY - offsetY < 0) {
            listener.onTouchStateChanged(View.GONE);
            return true;
        }
        //y坐标在字母列表范围内，则计算y在字母列表中的位置
        touchIndex = (int) ((currentY - offsetY) / contentHeight * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchIndex > -1 && touchIndex < letters.length) {
                    // Only the first touch shows the indicator; moves just update the chosen
                    // letter.
                    listener.onTouchStateChanged(View.VISIBLE);
                    listener.onLetterSelected(letters[touchIndex]);
                    selectedIndex = touchIndex;
                    isTouching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchIndex > -1 && touchIndex < letters.length) {
                    listener.onLetterSelected(letters[touchIndex]);
                    selectedIndex = touchIndex;
                    isTouching = true;
                }
                break;
            // Lifting the finger or a cancelled gesture clears the highlight and hides the indicator.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchStateChanged(View.GONE);
                selectedIndex = -1;
                isTouching = false;
                break;
        }

        return true;
    }

    public void setLetterTouchListener(LetterTouchListener listener) {
        this.listener = listener;
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        // Redraws right away so the new letters and band height take effect.
        invalidate();
    }

    public interface LetterTouchListener {

        void onTouchStateChanged(int state);

        void onLetterSelected(String letter);

    }

}
