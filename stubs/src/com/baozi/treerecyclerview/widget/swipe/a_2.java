// Stand-in for TreeRecyclerView's SwipeItemMangerInterface: a() closes every open swipe menu.
package com.baozi.treerecyclerview.widget.swipe;

public interface a_2 {

    void a();
}
