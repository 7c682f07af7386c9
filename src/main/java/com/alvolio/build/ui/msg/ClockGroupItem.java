package com.alvolio.build.ui.msg;

import android.support.annotation.NonNull;
import android.view.View;

import b.b.a.d.b_2;
import b.b.a.e.c_2;
import b.b.a.e.d_2;
import b.b.a.e.e_2;

import com.alvolio.build.R;
import com.alvolio.build.model.ClockListItemModel;
import com.alvolio.build.model.ClockListModel;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.widget.swipe.a_2;

import java.util.List;

/**
 * One section of the group clock list (in progress, not started, closed) with its clocks, two per
 * row. A clock swiped open shows a delete button, which goes to ClockDeleteNotifier.
 */
public class ClockGroupItem extends e_2<ClockListModel> {

    @Override
    public List<c_2> b(ClockListModel model) {
        return b_2.a(model.getGroupList(), ClockItem.class, this);
    }

    @Override
    public int a() {
        return R.layout.clock_list_item_group;
    }

    @Override
    public void a(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_clock_type, a.getClockType());
    }

    public static class ClockItem extends c_2<ClockListItemModel> implements d_2 {

        @Override
        public int a() {
            return R.layout.clock_list_item_clock;
        }

        @Override
        public void a(@NonNull ViewHolder holder) {
            holder.setText(R.id.tv_title, a.getTitle());
            // Repeat type 1 is a one-off clock; any other value repeats daily.
            holder.setText(R.id.tv_time, a.getStartTime() + " " + (a.getRepeatType() == 1 ? "仅一次" : "每日"));
        }

        @Override
        public int a(int maxSpan) {
            return 1;
        }

        @Override
        public int b() {
            return R.layout.invisit_list_item_delete;
        }

        @Override
        public void a(@NonNull ViewHolder holder, int position, final a_2 manager) {
            holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manager.a();
                    ClockDeleteNotifier.notifyDelete(a);
                }
            });
        }
    }
}
