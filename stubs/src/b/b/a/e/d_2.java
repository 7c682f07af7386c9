// Stand-in for the obfuscated TreeRecyclerView copy's SwipeItem: b() = swipe menu layout,
// a(holder, position, manager) = bind the menu.
package b.b.a.e;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.widget.swipe.SwipeItemMangerInterface;

public interface d_2 {

    int b();

    void a(ViewHolder holder, int position, SwipeItemMangerInterface manager);
}
