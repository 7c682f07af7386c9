// Stand-in for TreeRecyclerView's TreeItemGroup: b() = isExpand, b(data) = initChildList.
package com.baozi.treerecyclerview.c;

import java.util.List;

public abstract class d<D> extends c<D> {

    public boolean b() {
        return isExpand();
    }

    public abstract List<c> b(D data);

    @Override
    protected List<? extends c> initChildren() {
        return b(a);
    }
}
