/*
 * Shows one child view per TabItem in a horizontal LinearLayout and keeps one tab selected at a
 * time; a subclass builds each child in createTabView. setTabs adds the views, tags each one with
 * its item, stores it in a map keyed by item id and sends clicks to onTabClicked. onTabClicked
 * calls setSelected, which walks the children by tag, sets the selected flags and notifies the
 * stored listener when a tab becomes newly selected. selectedId remembers the last chosen id.
 * findTabView and setEnabled both work through the id map.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br>类描述:标签集合视图
 */
public abstract class TabGroupView extends LinearLayout {
    private TabSelectListener listener;
    /**
     * Id of the selected tab. It stays -1 until setSelected runs while at least one child exists,
     * so at first no tab counts as selected.
     */
    private int selectedId = -1;

    /**
     * Created on the first non-empty setTabs call and null before that, which is why findTabView
     * and setEnabled check it. A repeated id keeps only the last view here, but every view stays a
     * child.
     */
    private HashMap<Integer, View> tabViews;

    public TabGroupView(Context context) {
        super(context);
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTabs(List<TabItem> tabItems, final TabSelectListener listener) {
        if (tabItems == null || tabItems.size() <= 0) {
            return;
        }

        // Each call appends new views without removing earlier children, and replaces the listener
        // that setSelected notifies.
        this.listener = listener;

        for (final TabItem item : tabItems) {
            if (tabViews==null)
            {
                tabViews=new HashMap<>();
            }
            final View tabView = createTabView(item);// & 每个tabView的样式在该抽象方法中确定
            // Width WRAP_CONTENT with weight 1 lets the tabs share the leftover width equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, 1);
            tabViews.put(item.id, tabView);
            // setSelected uses this tag to map a child back to its item id.
            tabView.setTag(item);
            addView(tabView, layoutParams);// & 将该tabView添加进this中

        //  注册监听
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(item, listener, tabView);
                }
            });
        }
    }

    /**
     * 每个tabView的样式需要在此抽象方法中实现
     */
    protected abstract View createTabView(TabItem tabItem);

    /**
     *<br>方法描述:被点击后设置选中状态并回调点击事件
     *@param tabItem 标签数据
     *@param listener 点击监听
     */
    protected void onTabClicked(TabItem tabItem, TabSelectListener listener, View view) {
        // True exactly when the setSelected call below will notify this same listener because the
        // tab is newly selected; the direct callback is then skipped, so each click fires once.
        // Clicking the tab that is already selected leaves this false, so the listener is still
        // called.
        final boolean notified = listener == this.listener && getSelectedItemId() != tabItem.id
                && !view.isSelected();
        setSelected(tabItem);// & 标签点击后保持选中
        if (listener != null && !notified) {
            listener.onTabSelected(view, tabItem);
        }
    }

    public void setSelected(TabItem tabItem) {
        this.setSelected(tabItem.id);
    }

    public void setSelected(int itemId) {
        // Selecting the current id again does nothing and fires no callback.
        if (getSelectedItemId() == itemId) {
            return;
        }
    //  根据item的id来找到它的view并改变样式
        final int childViewCount = getChildCount();
        if (childViewCount > 0) {
            for (int i = 0; i < childViewCount; i++) {
                final View childView = getChildAt(i);
            //  View设置过数据(TabItem)后再调用此函数时childView.getTag()==null为false
                final Object tag = childView.getTag();
                // 除了选中的item其他所有的item都不选中
                if (tag != null && tag instanceof TabItem) {
                    final TabItem item = (TabItem) tag;
                //  若已经为选择状态，则不作改变
                    if (item.id == itemId) {
                        if (!childView.isSelected()) {
                            childView.setSelected(true);
                            if (listener != null) {
                                listener.onTabSelected(childView, item);
                            }
                        }
                    } else {// 其余未选择的view都变成未选中状态
                        childView.setSelected(false);
                    }
                }
            }

            // Only set when there are children, so calling this before setTabs leaves the id at
            // -1.
            selectedId = itemId;
        }
    }
    public <T extends View> T findTabView(int tabId) {
        if (tabViews == null) {
            return null;
        }

        final View view = tabViews.get(tabId);
        if (view == null) {
            return null;
        }
        // Unchecked cast: if T doesn't match the stored view, the caller gets a
        // ClassCastException.
        return (T) view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super is not called, so only the mapped tab views change enabled state, not the group
        // itself.
        if (tabViews == null) {
            return;
        }

        for (Map.Entry<Integer, View> entry : tabViews.entrySet()) {
            entry.getValue().setEnabled(enabled);
        }
    }

    public int getSelectedItemId() {
        return selectedId;
    }

    public interface TabSelectListener {
        void onTabSelected(View tabView, TabItem tabItem);
    }
}
