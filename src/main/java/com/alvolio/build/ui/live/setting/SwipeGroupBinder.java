/*
 * Binds a group row that can be swiped from the right to reveal a delete view. A tap on that view
 * closes open swipes and passes the row's model to a delete callback. The callback is shared by
 * all instances through a static field, so setDeleteCallback has to be called before any delete
 * tap.
 */
package com.alvolio.build.ui.live.setting;

import android.support.annotation.NonNull;
import android.view.View;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.SwipeItem;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.widget.swipe.SwipeItemMangerInterface;
import com.baozi.treerecyclerview.widget.swipe.SwipeLayout;
import com.alvolio.build.R;
import com.alvolio.build.model.response.LiveGroupModel;

public class SwipeGroupBinder extends TreeItem<LiveGroupModel> implements SwipeItem {
    /**
     * Because the field is static, the last callback set serves every row of every list and stays
     * referenced until it is replaced.
     */
    private static GroupDeleteCallback deleteCallback;

    @Override
    public int getLayoutId() {
        return R.layout.invisit_list_item_two;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_class_name, data.getGroupName());
    }

    @Override
    public int b() {
        // Layout of the view revealed when the row is swiped.
        return R.layout.invisit_list_item_delete;
    }

    @Override
    public int getSpanSize(int position) {
        // Integer division by 6: positions 0 to 5 give 0, and positions 6 to 11 give 1.
        return position / 6;
    }

    @Override
    public SwipeLayout.DragEdge c() {
        // The hidden view is pulled out from the right edge.
        return SwipeLayout.DragEdge.Right;
    }

    @Override
    public void a(@NonNull ViewHolder holder, int parentPosition, final SwipeItemMangerInterface swipeItem) {
        // The delete listener is set again each time this runs with a holder, so it always refers
        // to the current row.
        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swipeItem.closeAllItems() runs first. The callback then receives this row's getData()
                // value.
                swipeItem.closeAllItems();
                deleteCallback.onDelete(getData());
            }
        });
    }

    @Override
    public void onClick(ViewHolder holder) {
        super.onClick(holder);
    }

    public interface GroupDeleteCallback {
        public void onDelete(LiveGroupModel liveGroupModel);
    }

    public static void setDeleteCallback(GroupDeleteCallback deleteCallback) {
        // Replaces the callback for every instance at once.
        SwipeGroupBinder.deleteCallback = deleteCallback;
    }
}
