// Stand-in for TreeRecyclerView's TreeItem: one row of a tree list. A group supplies its children
// through initChildren().
package com.baozi.treerecyclerview.item;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.baozi.treerecyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeItem<D> {

    protected D data;
    private TreeItem parent;
    private boolean expand;
    private List<TreeItem> children;

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);

    public void onClick(ViewHolder holder) {
    }

    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams layoutParams, int position) {
    }

    // Span size in a grid; maxSpan (a whole row) unless overridden.
    public int getSpanSize(int maxSpan) {
        return maxSpan;
    }

    public D getData() {
        return data;
    }

    public TreeItemGroup getParentItem() {
        return parent instanceof TreeItemGroup ? (TreeItemGroup) parent : null;
    }

    // Children of a group, null for a leaf.
    protected List<? extends TreeItem> initChildren() {
        return null;
    }

    public List<TreeItem> getChildren() {
        if (children == null) {
            List<? extends TreeItem> list = initChildren();
            if (list != null) children = new ArrayList<TreeItem>(list);
        }
        return children;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    // Makes one item of the given class per data entry (none for a null list), each knowing its
    // parent.
    @SuppressWarnings("unchecked")
    public static <T extends TreeItem> List<T> create(List data, Class<? extends T> cls, TreeItem parent) {
        List<T> items = new ArrayList<>();
        if (data != null) {
            for (Object o : data) {
                items.add(create(o, cls, parent));
            }
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    public static <T extends TreeItem> T create(Object data, Class<? extends T> cls, TreeItem parent) {
        try {
            TreeItem item = cls.newInstance();
            item.data = data;
            item.parent = parent;
            return (T) item;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls, e);
        }
    }
}
