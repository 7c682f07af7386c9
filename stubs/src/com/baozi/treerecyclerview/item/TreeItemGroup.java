// Stand-in for TreeRecyclerView's TreeItemGroup.
package com.baozi.treerecyclerview.item;

import java.util.List;

public abstract class TreeItemGroup<D> extends TreeItem<D> {

    public abstract List<TreeItem> initChildList(D data);

    @Override
    protected List<? extends TreeItem> initChildren() {
        return initChildList(data);
    }
}
