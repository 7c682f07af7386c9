// Stand-in for TreeRecyclerView's ItemHelperFactory: a = create the items of a data list.
package com.baozi.treerecyclerview.b;

import com.baozi.treerecyclerview.c.c;
import com.baozi.treerecyclerview.c.d;

import java.util.List;

public class b_2 {

    public static List<c> a(List data, Class<? extends c> cls, d parent) {
        return c.create(data, cls, parent);
    }
}
