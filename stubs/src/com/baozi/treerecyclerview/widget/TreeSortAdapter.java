// Stand-in for TreeRecyclerView's TreeSortAdapter together with its ItemManager (d() and c()
// return the adapter itself): shows the items and their open groups' children as one list.
// Manager names: a()/b() = clean, b(List) = replace all,
// a(Object) = add, b(int) = item at a position.
package com.baozi.treerecyclerview.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;

import java.util.ArrayList;
import java.util.List;

public class TreeSortAdapter extends BaseRecyclerAdapter {

    private final TreeRecyclerType type;
    private final List<TreeItem> items = new ArrayList<>();
    private final List<TreeItem> shown = new ArrayList<>();
    private final RecyclerView.ItemDecoration offsets = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position >= 0 && position < shown.size()) {
                shown.get(position).getItemOffsets(outRect, (RecyclerView.LayoutParams) view.getLayoutParams(), position);
            }
        }
    };

    public TreeSortAdapter() {
        this(TreeRecyclerType.SHOW_DEFAULT);
    }

    public TreeSortAdapter(TreeRecyclerType type) {
        this.type = type;
    }

    public TreeSortAdapter d() {
        return this;
    }

    public TreeSortAdapter c() {
        return this;
    }

    // Groups open and close without an animation here.
    public void setOpenAnim(boolean openAnim) {
    }

    public void a() {
        b();
    }

    public void b() {
        items.clear();
        refresh();
    }

    public void b(List list) {
        items.clear();
        items.addAll(list);
        refresh();
    }

    public void a(Object item) {
        items.add((TreeItem) item);
        refresh();
    }

    public Object b(int position) {
        return shown.get(position);
    }

    private void refresh() {
        shown.clear();
        for (TreeItem item : items) {
            show(item);
        }
        notifyDataSetChanged();
    }

    private void show(TreeItem item) {
        shown.add(item);
        List<TreeItem> children = item.getChildren();
        if (children != null && (type == TreeRecyclerType.SHOW_ALL || item.isExpand())) {
            for (TreeItem child : children) {
                show(child);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        shown.get(position).onBindViewHolder(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                TreeItem item = shown.get(pos);
                boolean toggle = type != TreeRecyclerType.SHOW_ALL && item.getChildren() != null;
                if (toggle) {
                    item.setExpand(!item.isExpand());
                }
                item.onClick(holder);
                if (toggle) {
                    refresh();
                }
                if (listener != null) {
                    listener.onItemClick(holder, pos);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = shown.get(position).getSpanSize(grid.getSpanCount());
                    return span > 0 && span <= grid.getSpanCount() ? span : grid.getSpanCount();
                }
            });
        }
        recyclerView.addItemDecoration(offsets);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(offsets);
    }
}
