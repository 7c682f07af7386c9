// Stand-in for the obfuscated TreeRecyclerView copy's TreeItemGroup: b() = isExpand,
// b(data) = initChildList.
package b.b.a.e;

import java.util.List;

public abstract class e_2<D> extends c_2<D> {

    public boolean b() {
        return isExpand();
    }

    public abstract List<? extends c_2> b(D data);

    @Override
    protected List<? extends c_2> initChildren() {
        return b(a);
    }
}
