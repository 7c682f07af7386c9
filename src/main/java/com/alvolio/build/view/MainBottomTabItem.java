/*
 * Builds a vertical tab item in code: a 24 dp icon above an 11 sp label whose color follows the
 * selected state. Callers set the icon and label with setDrawable and setName; selection itself is
 * set from outside through the standard selected state.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.utils.DensityUtils;

/**
 * 底部标签项：图标在上、名称在下，选中时名称变色
 */
public class MainBottomTabItem extends LinearLayout {
    private ImageView iv_icon;
    private TextView tv_name;

    public MainBottomTabItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The 24 dp icon size is converted to pixels once and used for both width and height.
        int iconSize = DensityUtils.dp2px(context, 24);
        iv_icon = new ImageView(context);
        addView(iv_icon, new LayoutParams(iconSize, iconSize));
        tv_name = new TextView(context);
        // Without a unit, setTextSize takes sp, so the label follows the user's font scale.
        tv_name.setTextSize(11);
        // Selected gives colorPrimary and anything else gray; the empty state set matches every
        // state, so it must come last.
        tv_name.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getResources().getColor(R.color.colorPrimary), Color.GRAY}));
        addView(tv_name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDrawable(int resId) {
        iv_icon.setImageResource(resId);
    }

    public void setName(String name) {
        tv_name.setText(name);
    }
}
