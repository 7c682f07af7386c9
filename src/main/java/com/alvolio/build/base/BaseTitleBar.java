/*
 * Title bar view used by BaseActivity: it inflates R.layout.title_bar into itself and keeps
 * references to the left, right and title child views. Setters show the left or right area as
 * content is set, and attach click listeners to the outer layouts or the right icon and text.
 * BaseActivity finds it in the decor view, sets the title from the activity label and hooks the
 * left area to going back.
 */
package com.alvolio.build.base;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolio.build.R;

public class BaseTitleBar extends LinearLayout{
    private View rootView, leftLayout, rightLayout;

    private ImageView leftIcon, rightIcon;
    private TextView titleText, rightText, leftText;
    private View divider;

    public BaseTitleBar(Context context) {
        super(context);
        // Both constructors inflate the same layout, so the bar works from code or from XML.
        initViews();
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Inflated with a null parent and then added with explicit LayoutParams, so the layout's
        // own root size is replaced by full width and a height of R.dimen.dp_44.
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.title_bar, null);
        LayoutParams rootLp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_44));
        addView(rootView, rootLp);

        // Every setter below uses these references; an id missing from title_bar leaves its field
        // null and that setter throws.
        leftLayout = rootView.findViewById(R.id.tool_left_lay);
        rightLayout = rootView.findViewById(R.id.tool_right_lay);
        leftIcon = (ImageView) rootView.findViewById(R.id.tool_left_img);
        rightText = (TextView) rootView.findViewById(R.id.tool_right_txt);
        rightIcon = (ImageView) rootView.findViewById(R.id.tool_right_img);
        leftText = (TextView) rootView.findViewById(R.id.tool_left_txt);
        titleText = (TextView) rootView.findViewById(R.id.title_bar_tv);
        divider = rootView.findViewById(R.id.v_divider);
    }

    public void setBgColor(int resId) {
        rootView.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        setTitleStyled(title, 0);
    }

    /**
     * The title view is made visible each call; null or empty text becomes an empty string.
     */
    public void setTitleStyled(String titleStr, int style) {
        titleText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(titleStr)) {
            titleStr = "";
        }
        titleText.setText(titleStr);
        // Only style 1 changes appearance (18dip, bold, R.color.black_07). Any other value keeps
        // whatever size, weight and color were set before, so these are not reset.
        if (style == 1) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            Paint paint = titleText.getPaint();
            paint.setFakeBoldText(true);
            titleText.setTextColor(getResources().getColor(R.color.black_07));
        }
    }

    public TextView getTitleView() {
        return titleText;
    }

    public String getText() {
        return titleText.getText().toString();
    }

    public void setLeftImg(int backResId) {
        setLeftViewVisible(true);
        leftIcon.setImageResource(backResId);
    }

    public void setRightImg(int resId) {
        // A null listener leaves any listener already set on the icon in place.
        setRightImgWithListener(resId, null);
    }

    public void setRightImgWithListener(int resId, OnClickListener listener) {
        setRightViewVisible(true);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(resId);
        if (null != listener) {
            rightIcon.setOnClickListener(listener);
        }
    }

    public ImageView getRightImgView() {
        return rightIcon;
    }


    public void setRightText(String label) {
        setRightViewVisible(true);

        rightText.setVisibility(View.VISIBLE);
        // A transparent background is set each time, replacing any background set before.
        rightText.setBackgroundResource(R.color.transparent);
        rightText.setText(label);
    }

    public void setRightTextStyled(String label, int color, OnClickListener listener) {
        setRightText(label);
        rightText.setTextColor(color);
        // Unlike setRightImgWithListener, the listener is set even when null, which replaces any
        // earlier one.
        rightText.setOnClickListener(listener);
    }


    public void setLeftViewVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden area takes no space in the layout.
        leftLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRightViewVisible(boolean isVisible) {
        rightLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setLeftOnClickListener(OnClickListener leftListener) {
        leftLayout.setOnClickListener(leftListener);
    }

    public void setRightOnClickListener(OnClickListener rightListener) {
        rightLayout.setOnClickListener(rightListener);
    }

}
