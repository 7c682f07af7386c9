package com.alvolio.build.ui.live.room;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import b.b.a.d.b_2;
import b.b.a.e.c_2;
import b.b.a.e.e_2;

import com.alvolio.build.R;
import com.alvolio.build.model.RoomMemberModel;
import com.alvolio.build.model.RoomMemberUserModel;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One class of the online member list: the class row opens to show its users, two per row.
 */
public class MemberNode extends e_2<RoomMemberModel> {

    @Override
    public List<c_2> b(RoomMemberModel model) {
        return b_2.a(model.getUserList(), UserNode.class, this);
    }

    @Override
    public int a() {
        return R.layout.online_member_item_class;
    }

    @Override
    public void a(@NonNull ViewHolder holder) {
        holder.setImageResource(R.id.iv_left, b() ? R.drawable.btn_down_arrow : R.drawable.btn_right_arrow);
        holder.setText(R.id.tv_class_name, a.getClassName());
        // Members in the live out of all members of the class, e.g. "12/15".
        holder.setText(R.id.tv_class_num, a.getClassIn() + "/" + a.getClassNum());
    }

    public static class UserNode extends c_2<RoomMemberUserModel> {

        @Override
        public int a() {
            return R.layout.online_member_item_user;
        }

        @Override
        public void a(@NonNull ViewHolder holder) {
            ImageView head = holder.getView(R.id.iv_user_head);
            Glide.with(head.getContext()).load(a.getUserImage()).placeholder(R.drawable.img_default_user_head).into(head);
            holder.setText(R.id.tv_name, a.getUserName());
            // inStatus 1 counts as taking part in the live; any other value as absent.
            holder.setText(R.id.tv_status, a.getInStatus() == 1 ? "在线" : "缺席");
        }

        @Override
        public int a(int maxSpan) {
            return 1;
        }
    }
}
