// Stand-in for TreeRecyclerView's SwipeItem: the row's swipe menu (see b.b.a.e.d_2) plus c() =
// drag edge.
package com.baozi.treerecyclerview.item;

import com.baozi.treerecyclerview.widget.swipe.SwipeLayout;

public interface SwipeItem extends b.b.a.e.d_2 {

    SwipeLayout.DragEdge c();
}
