/*
 * Tree-list row that shows a single string: the item's data is the summary text itself, set
 * straight into the row's TextView.
 */
package com.alvolio.build.ui.live.room;

import android.support.annotation.NonNull;

import com.alvolio.build.R;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;

/**
 * The summary line of the online member list, e.g. "— 12人参与直播，3人缺席 —".
 */
public class HeaderNode extends TreeItem<String> {

    @Override
    public int getLayoutId() {
        return R.layout.online_member_item_summary;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_summary, data);
    }
}
