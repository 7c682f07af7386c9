// Stand-in for TreeRecyclerView's ItemHelperFactory.
package com.baozi.treerecyclerview.factory;

import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.List;

public class ItemHelperFactory {

    public static List<TreeItem> createTreeItemList(List data, Class<? extends TreeItem> cls, TreeItemGroup parent) {
        return TreeItem.create(data, cls, parent);
    }

    public static TreeItem createTreeItem(Object data, Class<? extends TreeItem> cls, TreeItemGroup parent) {
        return TreeItem.create(data, cls, parent);
    }
}
