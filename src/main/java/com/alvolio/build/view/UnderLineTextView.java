/*
 * Text view that draws a straight line under each laid-out line of text. The color and stroke
 * width come from styled attributes and can be changed later. The setters update both the field
 * and the single shared Paint and then invalidate, so the next draw uses the new values.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class UnderLineTextView extends AppCompatTextView {

    private int underLineColor;
    private float underlineWidth;
    private float density;
    /**
     * Reused for every line in onDraw so no Rect is allocated while drawing.
     */
    private Rect textBounds;
    private Paint paint;

    // 一个参数的构造
    public UnderLineTextView(Context context) {
        this(context, null);
    }

    // 两个参数的构造方法
    public UnderLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 三个参数的构造方法
    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 初始化属性的方法，在构造中调用。<br>
     *
     * @param context      上下文
     * @param attrs        属性值
     * @param defStyleAttr 默认style
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        // 获取屏幕某些信息
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // 获取屏幕密度
        density = displayMetrics.density;

        // 获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ui.res.styles.StyleableAttrs.UnderlinedTextView, defStyleAttr, 0);

        // 获取线的颜色
        underLineColor = typedArray.getColor(0, Color.RED);
        // The default stroke is 2 dp converted to pixels, e.g. 6 px at density 3.
        underlineWidth = typedArray.getDimension(1, 2 * density);

        typedArray.recycle();

        // 初始化
        textBounds = new Rect();
        paint = new Paint();
        // 设置为描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(underLineColor);
        // 设置画笔粗细
        paint.setStrokeWidth(underlineWidth);
    }

    public int getUnderLineColor() {
        return underLineColor;
    }

    public float getUnderlineWidth() {
        return underlineWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 获取行数
        int lineCount = getLineCount();
        // 布局
        Layout layout = getLayout();

        // 遍历每一行进行绘制
        for (int i = 0; i < lineCount; i++) {
            // 获取得到每一行的y坐标
            int baseLine = getLineBounds(i, textBounds);

            // 获取该行起始字符的位置
            int start = layout.getLineStart(i);
            // 获取该行结束字符的位置
            int end = layout.getLineEnd(i);

            // 获取到在第start位置的x的坐标（X1）
            float left = layout.getPrimaryHorizontal(start);
            // 获取到在第start+1位置的x的坐标
            float right = layout.getPrimaryHorizontal(start + 1);
            // 每一个字符的宽度
            float charWidth = right - left;

            // 获取到在end字符的x坐标（X2）
            float rightX = layout.getPrimaryHorizontal(end - 1) + charWidth;

            // The right end is the x of the line's last character plus the width of its first
            // character, so the length is exact only when characters share one width. The line
            // sits underlineWidth plus 3 px below the baseline, e.g. 6 + 3 = 9 px with the default
            // width at density 3.
            canvas.drawLine(left, baseLine + underlineWidth + 3, rightX, baseLine + underlineWidth + 3, paint);

        }
        // Called after the loop so the text is painted over the underlines; with no text the loop
        // does not run and only the text is drawn.
        super.onDraw(canvas);
    }


    /**
     * The stored color also updates the paint, so the next draw uses it without re-reading
     * attributes.
     */
    public void setUnderLineColor(int color) {
        this.underLineColor = color;
        paint.setColor(color);
        invalidate();
    }

    public void setUnderlineWidth(float width) {
        this.underlineWidth = width;
        paint.setStrokeWidth(width);
        invalidate();
    }
}
