// Stand-in for TreeRecyclerView's TreeItem: one row of a tree list. a = data, a() = layout id,
// a(holder) = bind, b(holder) = click, a(rect, ..) = item offsets, a(maxSpan) = span size,
// g() = data, d() = parent group. A group supplies its children through initChildren().
package com.baozi.treerecyclerview.c;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.baozi.treerecyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class c<D> {

    protected D a;
    private c parent;
    private boolean expand;
    private List<c> children;

    public abstract int a();

    public abstract void a(ViewHolder holder);

    public void b(ViewHolder holder) {
    }

    public void a(Rect outRect, RecyclerView.LayoutParams layoutParams, int position) {
    }

    // Span size in a grid; maxSpan (a whole row) unless overridden.
    public int a(int maxSpan) {
        return maxSpan;
    }

    public D g() {
        return a;
    }

    public d d() {
        return parent instanceof d ? (d) parent : null;
    }

    // Children of a group, null for a leaf.
    protected List<? extends c> initChildren() {
        return null;
    }

    public List<c> getChildren() {
        if (children == null) {
            List<? extends c> list = initChildren();
            if (list != null) children = new ArrayList<c>(list);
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
    public static <T extends c> List<T> create(List data, Class<? extends T> cls, c parent) {
        List<T> items = new ArrayList<>();
        if (data != null) {
            for (Object o : data) {
                items.add(create(o, cls, parent));
            }
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    public static <T extends c> T create(Object data, Class<? extends T> cls, c parent) {
        try {
            c item = cls.newInstance();
            item.a = data;
            item.parent = parent;
            return (T) item;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls, e);
        }
    }
}
