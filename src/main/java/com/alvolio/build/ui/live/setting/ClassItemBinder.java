/*
 * Binds a class row in a two-level tree list whose children are group rows built from the class
 * model's group list. Tapping the row changes the arrow icon to match the expand state. The row's
 * checkbox writes its checked state into the class model and into each child group model. It then
 * asks the hosting ClassListChooseActivity to call bindAudioService(). Child rows read
 * isSelected() from their models when bound, so the cascade appears in them once they are rebound.
 */
package com.alvolio.build.ui.live.setting;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeSelectItemGroup;
import com.alvolio.build.R;
import com.alvolio.build.model.response.LiveClassModel;
import com.alvolio.build.model.response.LiveGroupModel;
import com.alvolio.build.ui.live.choose.ClassListChooseActivity;
import com.alvolio.build.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ClassItemBinder extends TreeSelectItemGroup {
    /**
     * Per-binder list of class ids. An id is appended when the checkbox turns checked, and
     * matching ids are stripped when it turns unchecked.
     */
    private List<String> selectedClassIds = new ArrayList<>();

    /**
     * 构建子节点列表
     */
    @Override
    public List initChildList(Object o) {
        // The tree library passes the row's data here, and the cast requires it to be a
        // LiveClassModel.
        return buildChildren((LiveClassModel) o);
    }

    public List<TreeItem> buildChildren(LiveClassModel dateModel) {
        // Each entry of getGroupList() becomes a GroupItemBinder child with this binder as parent,
        // which lets GroupItemBinder reach this row through getParentItem().
        return ItemHelperFactory.createTreeItemList(dateModel.getGroupList(), GroupItemBinder.class, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.class_list_item_one;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder) {
        // The arrow points down when expanded and right when collapsed, and onClick repeats the
        // same choice.
        if (isExpand()) {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_down_arrow);
        } else {
            holder.setImageResource(R.id.iv_left, R.drawable.btn_right_arrow);
        }
        holder.setText(R.id.tv_class_name, ((LiveClassModel) getData()).getClassName());
        final CheckBox checkBox = ((CheckBox) holder.getView(R.id.cb_select));
        // Tag, checked state and listener are all set again on every bind, because a recycled view
        // may still carry another row's values.
        checkBox.setTag(((LiveClassModel) data).getClassId());
        checkBox.setChecked(((LiveClassModel) data).isSelected());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.error("isChecked:" + checkBox.isChecked());
                // A CheckBox toggles itself before its click listener runs, so isChecked() here is
                // already the new state.
                if (checkBox.isChecked()) {
                    selectedClassIds.add(((LiveClassModel) data).getClassId());
                } else {
                    for (int i = 0; i < selectedClassIds.size(); i++) {
                        if (TextUtils.equals(((LiveClassModel) data).getClassId(), selectedClassIds.get(i))) {
                            selectedClassIds.remove(i);
                        }
                    }
                }
                ((LiveClassModel) data).setSelected(checkBox.isChecked()); //重要代码 修改model
                // The class's new state is copied to every group model in its list, and a null
                // group list skips this step.
                List<LiveGroupModel> children = ((LiveClassModel) data).getGroupList();
                if (children != null) {
                    for (LiveGroupModel liveGroupModel : children) {
                        liveGroupModel.setSelected(checkBox.isChecked());
                    }
                }
                ((ClassListChooseActivity)holder.itemView.getContext()).bindAudioService();
            }
        });
    }

    @Override
    public void onClick(ViewHolder holder) {
        // The icon is chosen after the super call, from whatever isExpand() returns at that point.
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
        // Every class row gets 10 px above it except the one at adapter position 0, so the list
        // starts flush at the top.
        outRect.top = 10;
        if (position == 0) outRect.top = 0;
    }

}
