/*
 * Bottom tab bar that shows each tab as a MainBottomTabItem. A second tap on the already selected
 * tab within 800 ms is reported to the double-click listener. Taps on any other tab go to the
 * parent class's normal click handling.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MainBottomTabGroupView extends TabGroupView {

    private TabDoubleClickListener doubleClickListener;
    /**
     * Time of a pending first tap on the selected tab; 0 means none is pending.
     */
    private long lastClickTime = 0;

    public MainBottomTabGroupView(Context context) {
        super(context);
    }

    public MainBottomTabGroupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MainBottomTabGroupView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }


    @Override
    protected View createTabView(TabItem tabItem) {
        MainBottomTabItem bottomTabItem = new MainBottomTabItem(getContext());
        bottomTabItem.setDrawable(tabItem.drawable);
        bottomTabItem.setName(tabItem.name);
        return bottomTabItem;
    }

    @Override
    protected void onTabClicked(TabItem tabItem, TabSelectListener listener, View view) {
        if (getSelectedItemId() == tabItem.id) {
            if (lastClickTime == 0) {
                lastClickTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                // For example, a first tap at 1000 stores 1000; a tap at 1500 gives 500, which
                // fires the callback and clears the pending tap. A tap at 2000 instead gives 1000,
                // which is too late, so 2000 becomes the new first tap. A gap of 0 does not count.
                if (now - lastClickTime > 0 && now - lastClickTime <= 800) {
                    if (doubleClickListener != null) {
                        doubleClickListener.onTabDoubleClick(tabItem, view);
                    }
                    // Resetting here means a third quick tap starts a new pair instead of firing
                    // again.
                    lastClickTime = 0;
                } else {
                    lastClickTime = now;
                }
            }
        } else {
            super.onTabClicked(tabItem, listener, view);
        }
    }


    public void setOnTabDoubleClickListener(TabDoubleClickListener doubleClickListener){
        this.doubleClickListener = doubleClickListener;
    }

    public interface TabDoubleClickListener{

        void onTabDoubleClick(TabItem tabItem, View v);

    }

}
