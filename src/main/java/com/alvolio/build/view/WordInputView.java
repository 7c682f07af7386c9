/*
 * Single-line input that paints its text one character per cell across maxLength cells, with
 * underlines (style 0) or rounded boxes (style 1). The constructor reads the styled attributes,
 * caps the length with a LengthFilter and builds the paints. onMeasure and onSizeChanged then
 * derive the cell width from the view width, and onDraw paints the characters from the text that
 * onTextChanged caches. When the length reaches maxLength, onTextChanged also hides the keyboard
 * and fires the completion and full listeners, while onSelectionChanged keeps a collapsed cursor
 * at the end.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alvolio.build.attrs.StyleAttrs;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.KeyboardUtils;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.ScreenUtils;

/**
 *<br>类说明：按格子逐字显示输入内容的输入框View
 */
public class WordInputView extends AppCompatEditText {

    /**
     * Number of cells, the input length cap and the length that fires the listeners. The
     * attributes can override the default of 6.
     */
    private int maxLength = 6;
    private Context context;
    /**
     * 下划线、方框颜色
     */
    private int underlineColor;
    /**
     * Stays 0, which is fully transparent, when the attribute is absent; underlineColor behaves
     * the same way.
     */
    private int boxColor;

    /**
     * 下划线、方框 粗细
     */
    private int underlineWidth;
    private int boxStrokeWidth;

    /**
     * 圆角半径
     */
    private int cornerRadius;
    /**
     * 间隔距离
     */
    private int cellSpacing;
    private int strokeWidth = 2;//文字线粗细
    private int lineColor = Color.GRAY;//线颜色
    private int focusColor = Color.BLUE;//选中颜色
    private Paint underlinePaint;
    private Paint textPaint;
    private Paint boxPaint;

    /**
     * Set in onSizeChanged; the underlines are drawn at y = height.
     */
    private int height;
    private int width;
    private RectF boundsRect = new RectF();
    /**
     * Cached by onTextChanged because onDraw paints from this field rather than from getText().
     */
    private String text;


    //光标位置
    private int cursorPosition = 0;
    private PasswordCompleteListener or;

    /**
     * 绘制样式 0 下划线 1 方框
     */
    private int style;
    /**
     * 输入框文字颜色
     */
    private int textColor;

    /**
     * 绘制起点
     * */
    private int drawOffsetX;
    /**
     * 格子宽度
     * */
    private int cellWidth;
    /**
     * 格子计算宽度
     * */
    private int computedCellWidth;

    /**
     * 满值监听
     */
    private TextFullListener eventListener;

    public void setEventListener(TextFullListener listener) {
        eventListener = listener;
    }

    public WordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

      //  读取自定义属性
        readAttributes(attrs);

        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(true);
        // Set after readAttributes so the filter uses the configured maxLength rather than the
        // default.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});


        // The paints need the colors and widths read above, so this must follow readAttributes.
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray t = context.obtainStyledAttributes(attrs, StyleAttrs.WordInputView);
        maxLength = t.getInt(8, maxLength);
        style = t.getInt(9, 0);
      //  下划线相关属性
        underlineColor = t.getColor(3, underlineColor);
        underlineWidth = t.getDimensionPixelSize(4, ScreenUtils.dp2px(context, 2f));
        // Taken from the text color the superclass constructor already applied, including any
        // textColor set in XML.
        textColor = this.getTextColors().getDefaultColor();
      //  方框边框相关属性
        cellSpacing = t.getDimensionPixelSize(6, ScreenUtils.dp2px(context, 5f));
        lineColor = t.getColor(5, lineColor);
        focusColor = t.getColor(7, focusColor);
        boxStrokeWidth = t.getDimensionPixelSize(2, ScreenUtils.dp2px(context, 2f));
        boxColor = t.getColor(0, boxColor);
        cornerRadius = t.getDimensionPixelSize(1, ScreenUtils.dp2px(context, 3f));

        // The TypedArray must be recycled after the last read, and no get call may follow.
        t.recycle();
    }

    private void initPaints() {
        textPaint = createTextPaint(textColor);
        underlinePaint = createPaint(underlineWidth, Paint.Style.FILL, underlineColor);
        boxPaint = createPaint(boxStrokeWidth, Paint.Style.STROKE, boxColor);
        boxPaint.setStrokeJoin(Paint.Join.ROUND);// 设置线拐弯的样式为圆弧
    }

  /**
   *<br>方法描述：创建字画笔
   */
    private Paint createTextPaint(int color) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextSize(ScreenUtils.dp2px(context, 30f));
        textPaint.setColor(color);
        // Centered alignment makes the x passed to drawText the middle of the glyph, which is how
        // drawText centers each character in its cell.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        return textPaint;
    }

  /**
   *<br>方法描述：创建对应Style的画笔
   */
    private Paint createPaint(int strokeWidth, Paint.Style style, int color) {
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(style);
        linePaint.setColor(color);
        linePaint.setAntiAlias(true);
        return linePaint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;

      //  总宽度需减去间隔部分
        computedCellWidth = (width - (maxLength - 1) * cellSpacing - DensityUtils.dp2px(context,strokeWidth) - getPaddingLeft() - getPaddingRight()) / Math.max(1, maxLength);
        // Before the width is split, the gaps between cells, a stroke allowance and the horizontal
        // padding are subtracted. For example, width 600, maxLength 6, spacing 15, padding 0 and a
        // 6px allowance give (600 - 75 - 6) / 6 = 86 by integer division. Math.max guards against
        // a maxLength of 0. The cell width is then capped at the height.
        cellWidth = (computedCellWidth > h) ? h : computedCellWidth;//格子宽度不超过控件高度

        //背景边界
        boundsRect.set(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset every frame so the cells start at the left edge. super.onDraw is not called, so
        // only what these methods paint appears.
        drawOffsetX = 0;
        drawText(canvas);


        // The text is drawn first and the lines or boxes over it. Any style other than 0 or 1
        // shows the characters with no cell markings.
        if (style == 0) {
            drawUnderlines(canvas);
        } else if(style == 1)
        {
            drawBoxes(canvas);
        }
    }

    /**
     *<br>方法描述：画下划线，当前输入位置的下划线高亮
     */
    private void drawUnderlines(Canvas canvas) {
        // Filled cells get no underline; drawing starts after the last character.
        final int charCount = TextUtils.isEmpty(text) ? 0 : text.length();
        // For example, text "12" with maxLength 6 starts at 2 * (cellWidth + cellSpacing) and
        // draws four lines.
        int startX = drawOffsetX + charCount * (cellWidth+cellSpacing);

      for (int i = charCount; i < maxLength;i++)
      {
          // The first empty cell, which is the next input position, gets the fixed highlight
          // color; the cells after it get underlineColor.
          if (charCount == i){
              underlinePaint.setColor(0xffbecdf1);
          }else{
              underlinePaint.setColor(underlineColor);
          }

          canvas.drawLine(startX, height, startX + cellWidth, height, underlinePaint);
          startX += cellWidth + cellSpacing;
      }
    }

  /**
   *<br>方法描述：画方框来当边框
   */
    private void drawBoxes(Canvas canvas) {

        // strokeWidth / 2 uses integer division, so the default of 2 gives 1 before conversion.
        int startx = drawOffsetX + DensityUtils.dp2px(context, strokeWidth / 2);
        // Every cell gets a box, filled or not. Its top sits below the stroke allowance and its
        // bottom at cellWidth, so a box is shorter than it is wide by that allowance.
        for (int i = 0; i < maxLength; i++) {


        //  画笔
            boxPaint.setColor(boxColor);
            underlinePaint.setStrokeWidth(1);

        //  坐标
            RectF rectf = new RectF(startx, DensityUtils.dp2px(context, strokeWidth),
                    startx + cellWidth, cellWidth);
        //  画的是指定矩形中的圆角矩形(左，上，右，下)
            canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, boxPaint);
            startx += cellWidth + cellSpacing;
        }
    }

  /**
   *<br>方法描述：逐格画出输入的文字
   */
    private void drawText(Canvas canvas) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        int offsetX = drawOffsetX;
        // One character per cell from left to right, advancing by cellWidth + cellSpacing like the
        // underlines and boxes.
        for (int i = 0; i < text.length(); i++) {
            Rect textRect = new Rect();//文字区域
            String string = "" + text.charAt(i);
            textPaint.getTextBounds(string, 0, string.length(), textRect);//获取文字所需区域

          //  相对每个格子内部居中
            int axisx = cellWidth / 2;
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centers the font's top-to-bottom extent vertically in the measured height. For
            // example, with height 100, top -70 and bottom 20: (100 - 20 - 70) / 2 + 70 = 75, so
            // the glyph spans 5 to 95.
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            canvas.drawText(string, offsetX + axisx, baseline, textPaint);
            offsetX += cellWidth + cellSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureWidth(widthMeasureSpec);
        // Same split as in onSizeChanged but without the stroke allowance, so it can be a pixel
        // larger than cellWidth. The height is one cell plus the allowance above and below.
        // Continuing the example: 525 / 6 = 87 and 87 + 2 * 6 = 99, so cellWidth 86 is not capped
        // by the height.
        int itemSize = (widthSize - (maxLength - 1) * cellSpacing - getPaddingLeft() - getPaddingRight()) / Math.max(1, maxLength);


    //  控件高度就是格子大小加上下边距
        setMeasuredDimension(widthSize, itemSize + DensityUtils.dp2px(context,strokeWidth)*2);
    }

    /**
     * Determine the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
    //  得到测量模式，和实际大小
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        Logger.error("CustomTextViewWidth" ,"---speSize = " + specSize);
    //  获取测量模式
        switch (specMode) {
            // Every mode returns the spec size, under UNSPECIFIED clamped at 0, so the view takes
            // all the width offered and wrap_content does not shrink it to the cells.
            case MeasureSpec.AT_MOST:
            //  当layout_width = wrap_content时对应at_most
            //  Respect AT_MOST value if that was what is called for by measureSpec
                result = specSize;

                Logger.error("CustomTextViewWidth" ,"---speMode = AT_MOST");
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                Logger.error("CustomTextViewWidth" ,"---speMode = EXACTLY");
                break;
            case MeasureSpec.UNSPECIFIED:
            //  默认的
                Logger.error("CustomTextViewWidth" ,"---speMode = UNSPECIFIED");
                result = Math.max(0, specSize);
                break;
        }

        Logger.error("CustomTextViewWidth" ,"---result = " + result);
        return result;
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // End of the changed range; for example, start 2 with lengthAfter 1 gives 3.
        cursorPosition = start + lengthAfter;
        this.text = text.toString();
        Logger.info("text:" + text.toString() + ", maxCount:" + maxLength);

        //输入完成,等于最大值可以达到自动提交
        if (or != null && this.text.length() == maxLength) {
            // Runs only when a completion listener is set and the length equals maxLength. The
            // keyboard is hidden first, and then the listener gets the trimmed text.
            KeyboardUtils.hideKeyboard(this);
            or.onPasswordComplete(getPasswordString());
        }
        final int length = TextUtils.isEmpty(this.text) ? 0 : this.text.length();
        // length != 0 keeps this from firing on empty text when maxLength is 0. It fires after the
        // completion listener, and again whenever a deletion and retyping bring the length back to
        // maxLength.
        if (length != 0 && length == maxLength && eventListener != null)
        {
            eventListener.onTextFull();
        }

    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //guarantee always the cursor is at the last of the text
        if (selStart == selEnd) {
            // Cells fill strictly left to right, so only a collapsed cursor is moved, to the end
            // of the text; a ranged selection is left alone.
            setSelection(getText().length());
        }
    }

    /**
     * 获取内容
     */
    public String getPasswordString() {
        // Trimmed, so leading and trailing spaces are dropped and the result can be shorter than
        // maxLength.
        return getText().toString().trim();
    }

    /**
     * 设置输入完成监听
     */
    public void setComparePassword(PasswordCompleteListener or) {
        this.or = or;
    }

    public interface PasswordCompleteListener {
        void onPasswordComplete(String psw);
    }

    public interface TextFullListener {
        void onTextFull();
    }
}
