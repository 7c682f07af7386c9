// Stand-in for the obfuscated TreeRecyclerView copy's ItemHelperFactory: a = create items.
package b.b.a.d;

import com.baozi.treerecyclerview.c.c;

import java.util.List;

import b.b.a.e.c_2;

public class b_2 {

    public static List<c_2> a(List data, Class<? extends c_2> cls, c_2 parent) {
        return c.create(data, cls, parent);
    }

    public static c_2 a(Object data, Class<? extends c_2> cls, c_2 parent) {
        return c.create(data, cls, parent);
    }
}
