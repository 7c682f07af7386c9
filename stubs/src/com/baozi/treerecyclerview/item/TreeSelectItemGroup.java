// Stand-in for TreeRecyclerView's TreeSelectItemGroup (a group whose rows carry their own checks).
package com.baozi.treerecyclerview.item;

public abstract class TreeSelectItemGroup<D> extends TreeItemGroup<D> {
}
