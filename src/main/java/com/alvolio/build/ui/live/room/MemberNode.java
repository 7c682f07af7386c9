package com.alvolio.build.ui.live.room;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.alvolio.build.R;
import com.alvolio.build.model.RoomMemberModel;
import com.alvolio.build.model.RoomMemberUserModel;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One class of the online member list: the class row opens to show its users, two per row.
 */
public class MemberNode extends TreeItemGroup<RoomMemberModel> {

    @Override
    public List<TreeItem> initChildList(RoomMemberModel model) {
        return ItemHelperFactory.createTreeItemList(model.getUserList(), UserNode.class, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.online_member_item_class;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setImageResource(R.id.iv_left, isExpand() ? R.drawable.btn_down_arrow : R.drawable.btn_right_arrow);
        holder.setText(R.id.tv_class_name, data.getClassName());
        // Members in the live out of all members of the class, e.g. "12/15".
        holder.setText(R.id.tv_class_num, data.getClassIn() + "/" + data.getClassNum());
    }

    public static class UserNode extends TreeItem<RoomMemberUserModel> {

        @Override
        public int getLayoutId() {
            return R.layout.online_member_item_user;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder) {
            ImageView head = holder.getView(R.id.iv_user_head);
            Glide.with(head.getContext()).load(data.getUserImage()).placeholder(R.drawable.img_default_user_head).into(head);
            holder.setText(R.id.tv_name, data.getUserName());
            // inStatus 1 counts as taking part in the live; any other value as absent.
            holder.setText(R.id.tv_status, data.getInStatus() == 1 ? "在线" : "缺席");
        }

        @Override
        public int getSpanSize(int maxSpan) {
            return 1;
        }
    }
}
