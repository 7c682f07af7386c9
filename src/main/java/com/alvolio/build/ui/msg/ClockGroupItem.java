/*
 * Builds the group clock list as a tree. Each section item shows its type and gets one child per
 * clock from the model's group list. Each clock child fills one grid span and shows its title,
 * plus a start time with a repeat label. It also supplies a swipe-revealed delete layout whose
 * button closes every open swipe and hands the clock to ClockDeleteNotifier.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.NonNull;
import android.view.View;

import b.b.a.e.d_2;

import com.alvolio.build.R;
import com.alvolio.build.model.ClockListItemModel;
import com.alvolio.build.model.ClockListModel;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.baozi.treerecyclerview.widget.swipe.SwipeItemMangerInterface;

import java.util.List;

/**
 * One section of the group clock list (in progress, not started, closed) with its clocks, two per
 * row. A clock swiped open shows a delete button, which goes to ClockDeleteNotifier.
 */
public class ClockGroupItem extends TreeItemGroup<ClockListModel> {

    @Override
    public List<TreeItem> initChildList(ClockListModel model) {
        return ItemHelperFactory.createTreeItemList(model.getGroupList(), ClockItem.class, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.clock_list_item_group;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_clock_type, data.getClockType());
    }

    public static class ClockItem extends TreeItem<ClockListItemModel> implements d_2 {

        @Override
        public int getLayoutId() {
            return R.layout.clock_list_item_clock;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder) {
            holder.setText(R.id.tv_title, data.getTitle());
            // Repeat type 1 is a one-off clock; any other value repeats daily.
            holder.setText(R.id.tv_time, data.getStartTime() + " " + (data.getRepeatType() == 1 ? "仅一次" : "每日"));
        }

        @Override
        public int getSpanSize(int maxSpan) {
            // One span of whatever maximum the grid has, so how many clocks share a row depends on
            // the grid's span count.
            return 1;
        }

        @Override
        public int b() {
            // Layout revealed by swiping a clock row; the click setup below expects it to contain
            // tv_delete.
            return R.layout.invisit_list_item_delete;
        }

        @Override
        public void a(@NonNull ViewHolder holder, int position, final SwipeItemMangerInterface manager) {
            holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open rows are closed before the delete is reported, so no row stays swiped
                    // open while the list changes.
                    manager.closeAllItems();
                    ClockDeleteNotifier.notifyDelete(data);
                }
            });
        }
    }
}
