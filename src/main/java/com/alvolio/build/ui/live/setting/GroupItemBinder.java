/*
 * Binds a group row whose checkbox writes its state into the group model. After each click it
 * checks the parent item. When the parent is a ClassItemBinder, the class is marked selected only
 * if every group in its list is now selected, and then the host activity's bindAudioService() is
 * called. Under any other parent only the group model changes.
 */
package com.alvolio.build.ui.live.setting;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.alvolio.build.R;
import com.alvolio.build.model.response.LiveClassModel;
import com.alvolio.build.model.response.LiveGroupModel;
import com.alvolio.build.ui.live.choose.ClassListChooseActivity;
import com.alvolio.build.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupItemBinder extends TreeItem<LiveGroupModel> {
    /**
     * Per-row list of group ids, appended on check and stripped of matching ids on uncheck.
     */
    private List<String> selectedGroupIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.class_list_item_two;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder) {
        holder.setText(R.id.tv_class_name, data.getGroupName());
        final CheckBox checkBox = ((CheckBox) holder.getView(R.id.cb_select));
        checkBox.setTag(data.getGroupId());
        // The checkbox mirrors the model on each bind, so a state cascaded from the parent class
        // appears once this row is rebound.
        checkBox.setChecked(data.isSelected());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.error("isChecked:" + checkBox.isChecked());
                if (checkBox.isChecked()) {
                    selectedGroupIds.add(data.getGroupId());
                } else {
                    for (int i = 0; i < selectedGroupIds.size(); i++) {
                        if (TextUtils.equals(data.getGroupId(), selectedGroupIds.get(i))) {
                            selectedGroupIds.remove(i);
                        }
                    }
                }
                // The group model is updated before the parent check, so the loop below already
                // sees this row's new state.
                data.setSelected(checkBox.isChecked());
                TreeItemGroup parentNode = getParentItem();
                if (parentNode instanceof ClassItemBinder) {
                    LiveClassModel parent = ((LiveClassModel) parentNode.getData());
                    if (parent != null && parent.getGroupList() != null) {
                        // 所有小组都选中时同步勾选所属班级
                        boolean isSelected = true;
                        // Example: groups [true, true, false] stop the loop at the third entry and
                        // uncheck the class, while [true, true] checks it. An empty list leaves
                        // isSelected true.
                        for (LiveGroupModel liveGroupModel : parent.getGroupList()) {
                            if (!liveGroupModel.isSelected()) {
                                isSelected = false;
                                break;
                            }
                        }
                        parent.setSelected(isSelected);
                        ((ClassListChooseActivity)holder.itemView.getContext()).bindAudioService();

                    }
                }
            }
        });
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams layoutParams, int position) {
        super.getItemOffsets(outRect, layoutParams, position);
        // Leaves a 1 px gap below each group row.
        outRect.bottom = 1;
    }
}
