// Stand-in for TreeRecyclerView's BaseRecyclerAdapter: c_2 = OnItemClickListener, a = setter.
package com.baozi.treerecyclerview.base;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    protected c_2 listener;

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public interface c_2 {
        void a(ViewHolder holder, int position);
    }
}
