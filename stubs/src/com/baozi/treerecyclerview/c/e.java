// Stand-in for TreeRecyclerView's TreeSelectItemGroup (a group whose rows carry their own checks).
package com.baozi.treerecyclerview.c;

public abstract class e<D> extends d<D> {
}
