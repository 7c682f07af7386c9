package com.alvolio.build.ui.live.room;

import android.support.annotation.NonNull;

import b.b.a.e.c_2;

import com.alvolio.build.R;
import com.baozi.treerecyclerview.base.ViewHolder;

/**
 * The summary line of the online member list, e.g. "— 12人参与直播，3人缺席 —".
 */
public class HeaderNode extends c_2<String> {

    @Override
    public int a() {
        return R.layout.online_member_item_summary;
    }

    @Override
    public void a(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_summary, a);
    }
}
