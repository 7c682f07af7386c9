// Stand-in for TreeRecyclerView's SwipeItemMangerInterface.
package com.baozi.treerecyclerview.widget.swipe;

public interface SwipeItemMangerInterface {

    void closeAllItems();
}
