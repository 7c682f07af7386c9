// Stand-in for the obfuscated TreeRecyclerView copy's TreeItem: c() = data.
package b.b.a.e;

import com.baozi.treerecyclerview.c.c;

public abstract class c_2<D> extends c<D> {

    public D c() {
        return a;
    }
}
