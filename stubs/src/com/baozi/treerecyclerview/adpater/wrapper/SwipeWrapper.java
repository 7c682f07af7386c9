// Stand-in for TreeRecyclerView's SwipeWrapper: shows the wrapped adapter's rows, putting rows
// whose item has a swipe menu (b.b.a.e.d_2) into a SwipeLayout. a() and c() = the item manager.
package com.baozi.treerecyclerview.adpater.wrapper;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.widget.TreeSortAdapter;
import com.baozi.treerecyclerview.widget.swipe.SwipeLayout;
import com.baozi.treerecyclerview.widget.swipe.SwipeItemMangerInterface;

import java.util.ArrayList;
import java.util.List;

import b.b.a.e.d_2;

public class SwipeWrapper extends RecyclerView.Adapter<ViewHolder> {

    private final TreeSortAdapter adapter;
    // Swipe menu layout per row layout.
    private final SparseIntArray menus = new SparseIntArray();
    private final List<SwipeLayout> rows = new ArrayList<>();
    private final SwipeItemMangerInterface closer = new SwipeItemMangerInterface() {
        @Override
        public void closeAllItems() {
            for (SwipeLayout row : rows) {
                row.smoothScrollTo(0, 0);
            }
        }
    };

    public SwipeWrapper(TreeSortAdapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public TreeSortAdapter a() {
        return adapter;
    }

    public TreeSortAdapter c() {
        return adapter;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = adapter.getItemViewType(position);
        Object item = adapter.b(position);
        if (item instanceof d_2) {
            menus.put(viewType, ((d_2) item).b());
        }
        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int menu = menus.get(viewType);
        if (menu == 0) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SwipeLayout row = new SwipeLayout(parent.getContext(), inflater.inflate(viewType, parent, false),
                inflater.inflate(menu, parent, false));
        rows.add(row);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        Object item = adapter.b(position);
        if (item instanceof d_2) {
            holder.itemView.scrollTo(0, 0);
            ((d_2) item).a(holder, position, closer);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }
}
