package com.alvolio.build.ui.live.setting;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.baozi.treerecyclerview.b.b_2;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.c.c;
import com.baozi.treerecyclerview.c.e;
import com.alvolio.build.R;
import com.alvolio.build.model.response.LiveClassModel;

import java.util.List;

/**
 * Class row for the swipe list. Its children are SwipeGroupBinder rows, not the checkable
 * GroupItemBinder rows.
 */
public class ClassNodeBinder extends e {

    /**
     * 构建子节点列表
     */
    @Override
    public List b(Object o) {
        return buildChildren((LiveClassModel) o);
    }

    public List<c> buildChildren(LiveClassModel dateModel) {
        // Builds one child per entry of getGroupList().
        return b_2.a(dateModel.getGroupList(), SwipeGroupBinder.class, this);
    }

    @Override
    public int a() {
        return R.layout.invisit_list_item_one;
    }

    @Override
    public void a(@NonNull ViewHolder holder) {
        // The arrow icon depends on b(): down when true, right otherwise. The same choice is
        // repeated in b(ViewHolder) after the super call.
        if (b()) {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_down_arrow);
        } else {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_right_arrow);
        }
        holder.setText(R.id.tv_class_name, ((LiveClassModel) g()).getClassName());
    }

    @Override
    public void b(ViewHolder holder) {
        super.b(holder);
        if (b()) {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_down_arrow);
        } else {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_right_arrow);
        }

    }

    @Override
    public void a(@NonNull Rect outRect, RecyclerView.LayoutParams layoutParams, int position) {
        super.a(outRect, layoutParams, position);
        // Leaves a 10 pixel gap above every class row except the first, so the list starts flush.
        outRect.top = 10;
        if (position == 0) outRect.top = 0;
    }

}
