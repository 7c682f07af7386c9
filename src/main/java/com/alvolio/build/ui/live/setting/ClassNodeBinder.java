/*
 * Binds a class row that has no selection logic and whose children are swipe-to-delete group rows
 * built from the class model's group list. It shows the class name and an arrow that matches the
 * expand state. It spaces rows the same way as the selectable class rows.
 */
package com.alvolio.build.ui.live.setting;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeSelectItemGroup;
import com.alvolio.build.R;
import com.alvolio.build.model.response.LiveClassModel;

import java.util.List;

public class ClassNodeBinder extends TreeSelectItemGroup {

    /**
     * 构建子节点列表
     */
    @Override
    public List initChildList(Object o) {
        return buildChildren((LiveClassModel) o);
    }

    public List<TreeItem> buildChildren(LiveClassModel dateModel) {
        // The children get this binder as their parent, and the group list goes to the factory
        // unchecked.
        return ItemHelperFactory.createTreeItemList(dateModel.getGroupList(), SwipeGroupBinder.class, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.invisit_list_item_one;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        // The arrow icon depends on isExpand(): down when true, right otherwise. The same choice is
        // repeated in onClick(ViewHolder) after the super call.
        if (isExpand()) {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_down_arrow);
        } else {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_right_arrow);
        }
        // getData() is cast to LiveClassModel, the same type initChildList receives.
        holder.setText(R.id.tv_class_name, ((LiveClassModel) getData()).getClassName());
    }

    @Override
    public void onClick(ViewHolder holder) {
        super.onClick(holder);
        if (isExpand()) {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_down_arrow);
        } else {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_right_arrow);
        }

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams layoutParams, int position) {
        super.getItemOffsets(outRect, layoutParams, position);
        // Example: position 0 gets a top offset of 0, while positions 1, 2 and later get 10 px.
        outRect.top = 10;
        if (position == 0) outRect.top = 0;
    }

}
